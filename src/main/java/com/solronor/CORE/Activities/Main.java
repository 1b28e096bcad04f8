/*
 * Acts as the splash screen. onCreate loads the default resources, texts and stored language, then
 * starts two background threads that share the m_ flags and m_ProgressText. DownloadThread fetches
 * the data file, falls back to the local copy when the download yields nothing, parses it into
 * WorkData and finally raises m_Finish. ProgressThread wakes every 100 ms and posts to a Handler
 * on the UI thread. The Handler shows the current text and, once m_Finish is set, hides the bar,
 * stops the polling and opens MenuActivity for a result.
 */
package com.solronor.CORE.Activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.solronor.BEC.R;
import com.solronor.CORE.Globals.ConfigLanguage;
import com.solronor.CORE.Globals.Custom;
import com.solronor.CORE.Globals.Language;
import com.solronor.CORE.Globals.WorkData;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;

import org.apache.http.util.ByteArrayBuffer;

public class Main extends Activity
{
	ProgressBar      m_ProgressBar;
	TextView         m_Label;
	boolean          m_Finish              = false;
	boolean          m_CloseThread         = false;
	boolean          m_MainMenuOpened      = false;
	boolean          m_CouldReadFile       = false;
	boolean          m_CouldDeserializeFile= false;
	/**
	 * String resource id written by DownloadThread and copied into m_Label by the Handler on each
	 * 100 ms tick.
	 */
	int              m_ProgressText        = R.string.splash_loading;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

     	Resources Res = getResources();
    	WorkData.Init(Res);

		m_ProgressBar = (ProgressBar)findViewById(R.id.progressbar_default);
		m_Label = (TextView) findViewById(R.id.LblProgress);
		m_Label.setText(R.string.splash_loading);
		ConfigLanguage.loadDefaultConfig();
		Language.loadDefaultTexts();

		getLanguage();
		
		// Both threads are started and their local references dropped. They keep running on their
		// own and reach the UI only through the fields and ProgressThread's Handler.
		Thread contador = new Thread(this.ProgressThread);
		contador.start();
		contador = null;

		Thread descarga = new Thread(this.DownloadThread);
		descarga.start();
		descarga = null;
	}

	@Override
	protected void onResume()
	{
		super.onResume();
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Reached when MenuActivity, started with request code 0, returns; the splash closes and
		// System.exit ends the whole process instead of leaving this screen showing.
		finish();
		System.exit(0);
	}

	/**
	 * Returns the whole response body decoded with the platform default charset, or an empty
	 * string when any step throws, which DownloadThread treats as a failed download. The raw bytes
	 * are written to pLocalFile before decoding, so each good download refreshes the local copy.
	 */
	String DownloadTextFile(String pUrl, String pLocalFile)
	{
		String Text = "";
		try
		{
			URL url = new URL(pUrl);
			URLConnection ucon = url.openConnection();
			InputStream is;

			if(Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1)
			{
				is = ucon.getInputStream();
			}
			else
			{
				is = WorkData.getHttpInputStream(pUrl);
			}

			BufferedInputStream bis = new BufferedInputStream(is);
			// The buffer starts at 50 bytes and grows as each single byte is appended, until read
			// returns -1 at end of stream.
			ByteArrayBuffer baf = new ByteArrayBuffer(50);

			int current = 0;
			while ((current = bis.read()) != -1)
			{
				baf.append((byte) current);
			}
			bis.close();
			SaveStringToFile(baf, pLocalFile);

			try
			{
				Text = new String(baf.toByteArray());
				Log.d("", Text);
			}
			catch (Exception e)
			{
				e.printStackTrace();
				Log.e("", e.getMessage());
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			Log.e("", ex.getMessage());
		}

		return Text;
	}

	/**
	 * Deletes any existing file with that name, then writes all bytes into private app storage
	 * with MODE_PRIVATE; returns false only when opening or writing throws.
	 */
	boolean SaveStringToFile(ByteArrayBuffer baf, String pLocalFile)
	{
		boolean Result = true;

		try
		{
			File f = new File(pLocalFile);
			if (f.exists())
			{
				Toast.makeText(this, "Intentamos borrar", Toast.LENGTH_LONG).show();
				f.delete();
			}
		}
		catch (Exception e)
		{
		}

		FileOutputStream fos = null;
		try
		{
			fos = openFileOutput(pLocalFile, Context.MODE_PRIVATE);
			fos.write(baf.toByteArray());
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			Result = false;
		}
		finally
		{
			try
			{
				fos.close();
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}
		}

		return Result;
	}

	/**
	 * Reads a private file line by line and ends every line with a newline, so a file with lines a
	 * and b comes back as a, newline, b, newline; any read error gives an empty string.
	 */
	private String LoadFromFile(String pFileName)
	{
		String texto = "";
		FileInputStream fis = null;
		try
		{
			fis = this.openFileInput(pFileName);

			InputStreamReader reader = new InputStreamReader(fis);
			BufferedReader buffRead = new BufferedReader(reader);
			String linea = buffRead.readLine();

			while (linea != null)
			{
				texto += linea + "\n";
				linea = buffRead.readLine();
			}
		}
		catch (Exception e)
		{
			texto = "";
		}
		finally
		{
			try
			{
				fis.close();
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}
		}
		return texto;
	}

	private Runnable ProgressThread = new Runnable()
	{
		// Created while Main itself is constructed on the main thread, so this Handler is bound to
		// the UI looper and handleMessage may touch views.
		Handler myHandle = new Handler()
		{
			@Override
			public void handleMessage(Message msg)
			{
				if (m_Finish == true)
				{
					m_ProgressBar.setVisibility(View.INVISIBLE);
					m_CloseThread = true;

					// m_MainMenuOpened lets only the first tick after m_Finish start the menu;
					// ticks already queued find it true and only refresh the label.
					if ((m_MainMenuOpened == false) && (m_CouldReadFile == true))
					{
						m_MainMenuOpened = true;
						startActivityForResult(new Intent(Main.this,MenuActivity.class), 0);
					}
				}

				m_Label.setText(m_ProgressText);
			}
		};

		public void run()
		{
			// Loops until the Handler sets m_CloseThread, sending one message per 100 ms; any
			// throwable is swallowed so the loop keeps going.
			while (m_CloseThread == false)
			{
				try
				{
					Thread.sleep(100);
					myHandle.sendMessage(myHandle.obtainMessage());
				}
				catch (Throwable t)
				{
				}
			}
		}
	};

	private Runnable DownloadThread = new Runnable()
	{
		public void run()
		{
			m_ProgressText = R.string.splash_downloading;
			String FileData = DownloadTextFile(Custom.getDataUrl(), Custom.getDataFileName());

			if (FileData.length() == 0)
			{
				m_ProgressText = R.string.splash_download_error;

				try
				{
					Thread.sleep(1000);
				}
				catch (Exception ex)
				{
				}
			}


			m_ProgressText = R.string.splash_processingdata;

			if (FileData.length() == 0)
			{
				FileData = LoadFromFile(Custom.getDataFileName());
			}

			// Set before the content is checked, so the menu opens once m_Finish is raised whether
			// or not any data was found.
			m_CouldReadFile = true;

			if (FileData.length() > 0)
			{
				try
				{
					WorkData.LoadFromString(FileData);
					m_CouldDeserializeFile = true;
				}
				catch (Exception ex)
				{
					m_ProgressText = R.string.splash_badfile;
					m_CouldDeserializeFile = false;
					ex.printStackTrace();
					
					//En caso contrario eliminamos el fichero local para obligar a descargarlo la proxima vez
					try
					{
						// Removes the local file after a parse failure so the same copy is not
						// picked up by the fallback on the next launch.
						deleteFile(Custom.getDataFileName());
					}
					catch (Exception ex2)
					{
					}
				}
			}
			else
			{
				m_ProgressText = R.string.splash_cantreadfile;

				// With no data at all, the cant-read message stays up for about 15 seconds before
				// the final pause and m_Finish.
				for (int Loop = 0; Loop < 15; Loop++)
				{
					try
					{
						Thread.sleep(1000);
					}
					catch (Exception ex)
					{
					}
				}
			}

			try
			{
				Thread.sleep(1000);
			}
			catch (Exception ex)
			{
			}
			m_Finish = true;
		}
	};

	private void getLanguage()
	{
		SharedPreferences sp = getSharedPreferences("o0o", Context.MODE_PRIVATE);
		// Falls back to es when no language has been saved in the o0o preferences.
		String language = sp.getString("language", "es");
		Custom.setLanguage(language);
	}
}
