/*
 * Serves as the home menu: six Widgets get their captions from Language by key, and each click
 * opens another screen. Five of them start MainMenuActivity with a Category extra. The sixth
 * starts ConfigurationActivity for a result with request code 1, and its return re-runs
 * initializeControls so the captions follow the language just picked. Back asks for confirmation
 * before finishing; when Main started this screen, finishing it makes Main end the process.
 */
package com.solronor.CORE.Activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;

import com.solronor.BEC.R;
import com.solronor.CORE.Controls.Widget;
import com.solronor.CORE.Globals.Language;

public class MenuActivity extends Activity
{
	Resources m_Res;
	Widget News;
	Widget Expositores;
	Widget Calendar;
	Widget Media;
	Widget Info;
	Widget Config;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		setContentView(R.layout.menu);
		m_Res = getResources();

		initializeControls();

	}

	/**
	 * Looks up the widgets and sets their text and listeners; calling it again, as
	 * onActivityResult does, reloads the captions from Language and replaces each listener.
	 */
	private void initializeControls()
	{
		News           = (Widget)findViewById(R.id.BtnNewsBec);
		Expositores    = (Widget)findViewById(R.id.BtnExpositores);
		Calendar       = (Widget)findViewById(R.id.BtnCalendario);
		Media          = (Widget)findViewById(R.id.BtnMultimedia);
		Info           = (Widget)findViewById(R.id.BtnInfo);
		Config         = (Widget)findViewById(R.id.BtnConfiguracion);

		News.setText(Language.get("NEWS"));
		Expositores.setText(Language.get("EXPOSITORES"));
		Calendar.setText(Language.get("CALENDARIO"));
		Media.setText(Language.get("MULTIMEDIA"));
		// Keys are passed to Language.get exactly as written here, so they must match its text
		// table.
		Info.setText(Language.get("IMFO"));
		Config.setText(Language.get("IDIOMA"));

		News.setOnWidgetClickListener(new Widget.OnWidgetClickListener()
		{
			@Override
			public void onWidgetClick(View v)
			{
				showMainMenu("news");
			};
		});

		Expositores.setOnWidgetClickListener(new Widget.OnWidgetClickListener()
		{
			@Override
			public void onWidgetClick(View v)
			{
				showMainMenu("expositor");
			};
		});

		Calendar.setOnWidgetClickListener(new Widget.OnWidgetClickListener()
		{
			@Override
			public void onWidgetClick(View v)
			{
				showMainMenu("events");
			};
		});

		Media.setOnWidgetClickListener(new Widget.OnWidgetClickListener()
		{
			@Override
			public void onWidgetClick(View v)
			{
				showMainMenu("media");
			};
		});

		Info.setOnWidgetClickListener(new Widget.OnWidgetClickListener()
		{
			@Override
			public void onWidgetClick(View v)
			{
				showMainMenu("info");
			};
		});

		Config.setOnWidgetClickListener(new Widget.OnWidgetClickListener()
		{
			@Override
			public void onWidgetClick(View v)
			{
				showConfiguration();
			};
		});
	}

	/**
	 * Replaces the default back action with a yes/no dialog; yes finishes the menu, no only closes
	 * the dialog.
	 */
	@Override
	public void onBackPressed()
	{
	    AlertDialog ExitAlert;
	    ExitAlert = new AlertDialog.Builder(this).create();
	    ExitAlert.setMessage(m_Res.getString(R.string.want_to_exit));
	    ExitAlert.setButton(DialogInterface.BUTTON_POSITIVE, m_Res.getString(R.string.yes),
	    new DialogInterface.OnClickListener()
	    {
	        public void onClick(DialogInterface dialog, int which)
	        {
	        	MenuActivity.this.finish();
	        }
	    });

	    ExitAlert.setButton(DialogInterface.BUTTON_NEGATIVE, m_Res.getString(R.string.no),
	    new DialogInterface.OnClickListener()
	    {
	        public void onClick(DialogInterface dialog, int which) {}
	    });

	    ExitAlert.show();
	}

	/**
	 * Passes the key as the Category extra; the keys sent are news, expositor, events, media and
	 * info.
	 */
	private void showMainMenu(String category)
	{
		Intent itt = new Intent(this,MainMenuActivity.class);
		itt.putExtra("Category", category);
		startActivity(itt);
	}

	private void showConfiguration()
	{
		Intent ConfigActivity = new Intent(getBaseContext(), ConfigurationActivity.class);
		startActivityForResult(ConfigActivity, 1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		// Request code 1 marks the return from ConfigurationActivity, whatever its result code.
		if (requestCode == 1)
		{
			initializeControls();
		}
	}
}
