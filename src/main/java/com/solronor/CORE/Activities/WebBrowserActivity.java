/*
 * Shows the page named by the URL extra in a WebView inside this screen, with a progress bar and a
 * back button that finishes it. Settings made in InitializeComponent are defaults that
 * CheckInputParams may override from the CanOpenWindow, JsEnabled and PluginsEnabled extras, so
 * the two calls must keep their order.
 */
package com.solronor.CORE.Activities;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.solronor.BEC.R;

public class WebBrowserActivity extends Activity 
{	
	private WebView m_Browser;
	private ProgressBar m_Progress;
	private static Resources m_Res;
	private ImageView m_BtnBack;

	
	@Override
    public void onCreate(Bundle savedInstanceState) 
	{
        super.onCreate(savedInstanceState);

        // Must be requested before setContentView, since Android rejects window features requested
        // after the content is set.
        getWindow().requestFeature(Window.FEATURE_PROGRESS);

		setContentView(R.layout.web_browser);
		InitializeComponent();
		CheckInputParams(getIntent());
	}

	/**
	 * WebView reports progress from 0 to 100 while window progress runs to 10000, hence progress *
	 * 100; the bar hides at 100.
	 */
	private void InitializeComponent()
	{
		m_Res = getResources();

		m_BtnBack = (ImageView)findViewById(R.id.BtnBack);
		m_Browser = (WebView) findViewById(R.id.Content);
		m_Progress = (ProgressBar)findViewById(R.id.progressbar_Horizontal);

		m_Browser.getSettings().setDomStorageEnabled(true);
		m_Browser.getSettings().setJavaScriptEnabled(true);
		m_Browser.getSettings().setJavaScriptCanOpenWindowsAutomatically(false);
		m_Browser.setWebViewClient(new HelloWebViewClient());

		m_Browser.setWebChromeClient(new WebChromeClient() 
		{
			@Override
			public void onProgressChanged(WebView view, int progress) 
			{
				m_Progress.setProgress(progress);
				setProgress(progress * 100);
				if (progress == 100) 
				{
					m_Progress.setVisibility(View.GONE);
				}
				else 
				{
					m_Progress.setVisibility(View.VISIBLE);
				} 
			}
		});

		m_BtnBack.setOnClickListener(OnClickBack);
		getWindow().setFeatureInt(Window.FEATURE_PROGRESS, Window.PROGRESS_VISIBILITY_ON);	
	}

	private void CheckInputParams(Intent intent)
	{
		//Obtener los parametros pasados
		Bundle AllParams = intent.getExtras();

		//Obtenemos la URL que nos han indicado
		String ValorParametro = AllParams.getString("URL");

		if (AllParams.containsKey("CanOpenWindow") && AllParams.getBoolean("CanOpenWindow"))
		{
			m_Browser.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);	
		}
		if (AllParams.containsKey("JsEnabled"))
		{
			m_Browser.getSettings().setJavaScriptEnabled(AllParams.getBoolean("JsEnabled"));
		}
		if (AllParams.containsKey("PluginsEnabled"))
		{
			m_Browser.getSettings().setPluginsEnabled(AllParams.getBoolean("PluginsEnabled"));
		}
		
		//Lanzamos el navegador
		m_Browser.loadUrl(ValorParametro);
	}

	private class HelloWebViewClient extends WebViewClient 
	{
		/**
		 * Loading the URL here and returning true keeps every followed link inside this WebView.
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) 
		{
			view.loadUrl(url);
			return true;
		}
	}

	private View.OnClickListener OnClickBack = new View.OnClickListener() 
	{
        @Override
        public void onClick(View v) 
        {
        	finish();
        }
      };
}
