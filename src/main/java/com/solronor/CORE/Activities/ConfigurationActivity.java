/*
 * Shows a preference screen for choosing the app's language and, when a different language is
 * picked, stores it and reloads the app's data in two background threads. DownloadThread fetches
 * the data from the configured URL, keeps a private copy, falls back to that copy when the
 * download yields nothing, and loads the text into WorkData. ProgressThread polls every 100 ms
 * through a Handler created on the UI thread, which shows the progress bar until the work is
 * flagged done, then hides it and closes the screen if the data was read and deserialized. While
 * the work runs m_Finish is false, and both back paths are ignored.
 */
package com.solronor.CORE.Activities;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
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

public class ConfigurationActivity extends PreferenceActivity
{
	/**
	 * Its entries are the translated language names and its values the language codes from
	 * ConfigLanguage.
	 */
	ListPreference mLanguages;
	ImageView mVolver;
	PreferenceCategory m_Category;
	ProgressBar m_ProgressBar;
	TextView m_Label;
	int m_ProgressText = R.string.splash_loading;
	
	/**
	 * Set by the Handler once the work is finished; it ends ProgressThread's polling loop.
	 */
	boolean m_CloseThread = false;
	/**
	 * True when no reload is running; ProgressThread clears it and DownloadThread sets it again at
	 * its end, and the back button and back image only close the screen while it is true.
	 */
	boolean m_Finish = true;
	/**
	 * Keeps repeated Handler messages from calling finish more than once.
	 */
	boolean m_MainMenuOpened = false;
	
	/**
	 * Results of the reload that the Handler checks before closing the screen.
	 */
	boolean m_CouldReadFile = false;
	boolean m_CouldDeserializeFile = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Preferences come from XML and the header layout is set afterwards; Initialize then looks
		// up views and preferences from both.
		addPreferencesFromResource(R.xml.configuration);
		setContentView(R.layout.cabecera_configuracion);
		Initialize();
	}
	
	@Override
	public void onBackPressed()
	{
		if ( m_Finish ) super.onBackPressed();
	}
	
	private void Initialize()
	{
		mVolver = (ImageView) findViewById(R.id.BtnConfigBack);
		mLanguages = (ListPreference)findPreference("prefIdioma");
		m_ProgressBar = (ProgressBar)findViewById(R.id.progressBarConfig);
		
		m_Category = (PreferenceCategory)findPreference("language_title"); 
		m_Category.setTitle(Language.get("IDIOMA"));
		
		if( mLanguages != null )
		{
			String languages[] = ConfigLanguage.getLanguageList();
			CharSequence entries[] = new String[languages.length];
			CharSequence entryValues[] = new String[languages.length];

			// Each language code becomes a list value and its "LENGUAJE."-prefixed key is
			// translated for the visible label, e.g. code "es" gets its label from key
			// "LENGUAJE.es".
			for(int i=0; i<languages.length; i++)
			{
				String languageKey = "LENGUAJE.".concat(languages[i]);
				entries[i] = Language.get(languageKey);
				entryValues[i] = languages[i];
			}
			
			String languageKey = "LENGUAJE.".concat(ConfigLanguage.getCurrentLanguage());
			
			mLanguages.setEntries(entries);
			mLanguages.setEntryValues(entryValues);
			// The list opens on the language currently in effect, with its translated name as
			// summary.
			mLanguages.setValue(ConfigLanguage.getCurrentLanguage());
			mLanguages.setSummary(Language.get(languageKey));
			mLanguages.setTitle(Language.get("IDIOMA"));
		}
		
		mVolver.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				if (m_Finish)
					finish();
			}
		});
		
		mLanguages.setOnPreferenceChangeListener( new Preference.OnPreferenceChangeListener()
		{
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue)
			{
				String language = newValue.toString();
				// Picking the language already in use does nothing beyond accepting the value.
				if( !language.equals(ConfigLanguage.getCurrentLanguage()))
				{
					String languageKey = "LENGUAJE.".concat(language);
					
					mLanguages.setSummary(Language.get(languageKey));
					
					// The language is set in ConfigLanguage, stored in shared preferences, then
					// read back into Custom, all before the threads start.
					ConfigLanguage.setLanguage(language);
					saveLanguage(language);
					getLanguage();

					// Both threads start together; ProgressThread marks the work as running and
					// DownloadThread marks it finished.
					Thread progressThread = new Thread(ProgressThread);
					progressThread.start();
					
					Thread downloadThread = new Thread(DownloadThread);
					downloadThread.start();
				}
				// Returning true lets the preference keep the newly chosen value.
				return true;
			}
		});
	}
	
	private Runnable ProgressThread = new Runnable() 
	{
		// Handler para manejar la barra de progreso
		Handler myHandle = new Handler() 
		{
			@Override
			public void handleMessage(Message msg) 
			{
				// m_Finish true means DownloadThread is done: hide the bar and stop polling;
				// otherwise keep the bar visible.
				if (m_Finish) 
				{
					m_ProgressBar.setVisibility(ProgressBar.INVISIBLE);
					m_CloseThread = true;
					
					// Closes the screen only once and only when the data was both read and
					// deserialized; otherwise the screen stays open with the bar hidden.
					if (!m_MainMenuOpened && m_CouldReadFile && m_CouldDeserializeFile)
					{
						m_MainMenuOpened = true;
						finish();
					}
				}
				else 
				{
					m_ProgressBar.setVisibility(ProgressBar.VISIBLE);
				}
			}	
		};
		
		@Override
		public void run() 
		{

			// Comienzo del thread Downloading...
			m_Finish = false;
			// m_Finish is cleared just above so the Handler shows the bar, and m_CloseThread is
			// reset so a later reload polls again.
			m_CloseThread = false;
			
			// Comprueba periódicamente si la descarga ha terminado para ocultar la barra de progreso.
			while (!m_CloseThread) 
			{
				try
				{
					// Each 100 ms tick posts an empty message so the Handler does the view work on
					// the UI thread; any exception from the sleep is swallowed.
					Thread.sleep(100);
					myHandle.sendMessage(myHandle.obtainMessage());
				} catch (Throwable t) 
				{
				}
			}
		}
	};
	
	private Runnable DownloadThread = new Runnable() 
	{
		@Override
		public void run() 
		{
			// Downloading...
			m_ProgressText = R.string.splash_downloading;
			
			// An empty string means the download failed or returned nothing; on success
			// DownloadTextFile has already stored a copy.
			String FileData = DownloadTextFile(Custom.getDataUrl(), Custom.getDataFileName());
			if (FileData.length()==0)
			{
				m_ProgressText = R.string.splash_download_error;
				try{Thread.sleep(1000);} catch(Exception ex) {}
			}

			m_ProgressText = R.string.splash_processingdata;
			//Si no pudo descargarse, recuperamos el último archivo guardado.
			if (FileData.length()==0)
			{
				// Falls back to the copy stored by an earlier successful download.
				FileData = LoadFromFile(Custom.getDataFileName());
			}
			m_CouldReadFile = true;

			if (FileData.length()>0)
			{
				try
				{
					// Deserialización de los datos.
					WorkData.LoadFromString(FileData);
					// Reached only if LoadFromString does not throw.
					m_CouldDeserializeFile = true;
				}
				catch (Exception ex)
				{
					m_ProgressText = R.string.splash_badfile;
					m_CouldDeserializeFile = false;
					ex.printStackTrace();
					// A file that fails to deserialize is deleted so the next fallback does not
					// load it again.
					try
					{
						//Borramos el archivo malo.
						File f = getFileStreamPath(Custom.getDataFileName());
						f.delete();
					}
					catch (Exception ex1){}
				}
			}
			else
			{
				// With neither a download nor a stored copy, the thread waits through 15
				// one-second sleeps before finishing.
				m_ProgressText = R.string.splash_cantreadfile;
				//Mostramos este mensaje durante 15 segundos
				for( int i = 0; i<15; i++)
				{
					try{Thread.sleep(1000);} catch(Exception ex){}
				}
			}

			// After a final one-second pause m_Finish is set, which lets the Handler hide the bar
			// and possibly close the screen.
			try{Thread.sleep(1000);} catch(Exception ex) {}
				
			// El proceso ha acabado...
			m_Finish = true;
		}
	};
	
	/**
	 * Reads the whole response one byte at a time into a growing buffer with initial capacity 50,
	 * saves the raw bytes to pLocalFile, then decodes them with the platform default charset. Any
	 * failure returns the empty string, as does an empty response.
	 */
	String DownloadTextFile(String pUrl, String pLocalFile)
	{
		String Text = "";
		try
		{
		    URL url = new URL(pUrl);
	        URLConnection ucon = url.openConnection();
	        InputStream is = ucon.getInputStream();
	        BufferedInputStream bis = new BufferedInputStream(is);
	
	        ByteArrayBuffer baf = new ByteArrayBuffer(50);
	        int current = 0;
	        while ((current = bis.read()) != -1) 
	        {
	           baf.append((byte) current);
	        }
	        bis.close();
	
	        //Guardamos el archivo descargado
	        SaveStringToFile(baf, pLocalFile);
	        // The save result is not checked, so the text is returned whether or not storing it
	        // succeeded.
	        try
	        {
	        	Text = new String(baf.toByteArray());
		        Log.d("", Text);
	        }
	        catch (Exception ex)
	        {
	        	ex.printStackTrace();
	        	Log.e("", ex.getMessage());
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
	 * Deletes any file at pLocalFile with a toast, then writes the bytes into the app's private
	 * storage under that name; returns true only if the write completed.
	 */
	boolean SaveStringToFile(ByteArrayBuffer baf, String pLocalFile)
	{
		boolean Result = false;
		FileOutputStream fos = null;
		try
		{
			try
			{
				// Borramos el archivo viejo si lo hubiera
				File f = new File(pLocalFile);
				if(f.exists()) 
				{
					Toast.makeText(this, "Intentamos borrar", Toast.LENGTH_LONG).show();
					f.delete();
				}
			} catch(Exception ex)
			{
			}

			// MODE_PRIVATE replaces the contents of an existing private file, so the new bytes
			// overwrite the old data.
			fos = openFileOutput(pLocalFile, MODE_PRIVATE);
			fos.write(baf.toByteArray());
			Result = true;
		}
		catch (Exception ex)
		{
			Result = false;
			ex.printStackTrace();
		}
		finally
		{
			try
			{
				// fos is null when opening failed; the exception from closing it is caught and
				// printed here.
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
	 * Reads the private file line by line and ends each line with "\n", so "a\r\nb" becomes
	 * "a\nb\n"; on any error it returns "" and shows a toast.
	 */
	private String LoadFromFile(String pFileName)
	{
		FileInputStream fis = null;
		String texto= "";
		try
		{
			fis = openFileInput(pFileName);
			InputStreamReader reader = new InputStreamReader(fis);
			BufferedReader buffRead = new BufferedReader(reader);
			String linea;
			while ((linea=buffRead.readLine())!=null)
			{
				texto+=linea+"\n";
			}
		} catch (Exception e) {
			texto = "";
			// The toast goes through runOnUiThread because this method runs on the download
			// thread.
			runOnUiThread(new Runnable() { public void run() { Toast.makeText(ConfigurationActivity.this, "Error leyendo " + pFileName, Toast.LENGTH_LONG).show(); } });
		}
		finally
		{
			try
			{
				fis.close();
			} catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		return texto;
	}
	
	private void getLanguage()
	{
		// Reads back the value saveLanguage just stored, defaulting to "es" when none exists, and
		// passes it to Custom.
		SharedPreferences prefs = getSharedPreferences("o0o", MODE_PRIVATE);
		String language = prefs.getString("language", "es");
		Custom.setLanguage(language);
	}

	private void saveLanguage(String language)
	{
		SharedPreferences prefs = getSharedPreferences("o0o", MODE_PRIVATE);
		
		SharedPreferences.Editor ed = prefs.edit();
		ed.putString("language", language);
		// commit writes the value before returning, so getLanguage called right after reads the
		// new language.
		ed.commit();
	}
}
