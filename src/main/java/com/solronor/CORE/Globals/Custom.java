/*
 * Holds app-wide settings in static fields with built-in defaults. Initialize overwrites them from
 * a string map. The remaining methods derive the data URL, the file name and the storage path from
 * these values. Until Initialize runs, the customer code and hash are empty strings. getFeriasUrl
 * and getBuscadorUrl take the language from ConfigLanguage, while getDataUrl uses this class's own
 * m_Language.
 */
package com.solronor.CORE.Globals;

import android.content.res.Resources;
import android.os.Environment;
import android.util.Log;

import com.solronor.CORE.Parsers.DataFileFormat;

import java.util.Map;

public class Custom {
	
	private static final String m_Platform = "android";
	
	private static String         m_CustomerCode      = "";
	private static String         m_CustomerHash      = "";
	private static DataFileFormat m_FileFormat        = DataFileFormat.XML;
	private static String         m_ExpectedFileVersion = "";
	
	private static String         m_ServiceUrl        = "http://www.acmeapp.example/o0o-service/configuration";
	private static Resources      m_CustomRes         = null;
	
	private static long           m_SlideshowPeriod   = 5000;
	private static boolean        m_UseSimpleAgenda   = false;
	private static int            m_UpcomingEventsThreshold = 7;
	
	private static int            m_CalendarType      = 0;
	
	private static String         twitterName		  = "ExampleVenue";	
	
	private static String         m_TweetsUrl = "https://twitter.com/";

	private static String         m_Language = "es";
	
	public static String  getCustomerCode()     { return m_CustomerCode; }
	public static String  getCustomerHash()     { return m_CustomerHash; }
	public static DataFileFormat getFileFormat() { return m_FileFormat; }
	public static String getExpectedFileVersion() { return m_ExpectedFileVersion; }
	public static String  getServiceUrl()       { return m_ServiceUrl; }
	public static long getSlideshowPeriod()    { return m_SlideshowPeriod; }
	public static int getCalendarType()        { return m_CalendarType; }
	public static String getLanguage() { return m_Language; }
	public static void setLanguage(String language) { m_Language = language; }
	
	public static Resources Res()               { return m_CustomRes; }

	/**
	 * Appends the query in a fixed order. For example, hash "abc" with JSON and language "es"
	 * gives serviceUrl + "?cp=abc&fmt=JSON&plat=android&lang=es"; for XML the fmt parameter is
	 * omitted.
	 */
	public static String getDataUrl() {
		String DataUrl = "";
		DataUrl = getServiceUrl() + "?cp=" + getCustomerHash();
		if(getFileFormat() == DataFileFormat.JSON)
			DataUrl += "&fmt=JSON";
		DataUrl += "&plat=" + m_Platform;
		DataUrl += "&lang=" + m_Language;
		Log.d("acmeapp", DataUrl);
		return DataUrl;
	}

	public static String getTweetsUrl() {
		return m_TweetsUrl;
	}
	
	public static String getTweetsFilename() {
		return "acmeapp_Tweets.json";
	}

	/**
	 * The extension follows the format; for example, code "X1" with XML gives "acmeapp_X1.xml".
	 */
	public static String getDataFileName() {
		if(getFileFormat() == DataFileFormat.JSON)
			return "acmeapp_" + getCustomerCode() + ".json";
		else if(getFileFormat() == DataFileFormat.XML)
				return "acmeapp_" + getCustomerCode() + ".xml";
				else
				return "acmeapp_" + getCustomerCode() + ".dat";

	}
	
	/**
	 * The path always ends in "/", for example root + "/acmeapp_X1/"; with an empty customer code
	 * it becomes root + "/acmeapp_/".
	 */
	public static String getDataPath() {
		return Environment.getExternalStorageDirectory() + "/acmeapp_" + m_CustomerCode.concat("/");
	}
	
	public static boolean UseSimpleAgenda() { return m_UseSimpleAgenda; }

	public static int upcomingEventsThreshold() { return m_UpcomingEventsThreshold; }	
	

	/**
	 * Keys are matched exactly and case-sensitively, and unknown keys are ignored. FileFormat,
	 * ServiceUrl and SlideshowPeriod are collected into locals and applied after the loop; every
	 * other setting is written as soon as its key is seen.
	 */
	public static void Initialize(Map<String, String> pParams) {

		String FileFormat = "XML";
		String ServiceUrl = "http://www.acmeapp.example/o0o-service/configuration";
		String SlideshowPeriod = "";
		
		for(String key : pParams.keySet()) {
			
			if(key.equals("CustomerCode")) {
				m_CustomerCode = pParams.get(key);
			} else
				
				if(key.equals("CustomerHash")) {
					m_CustomerHash = pParams.get(key);
				} else

					if(key.equals("FileFormat")) {
						FileFormat = pParams.get(key);
					} else
						
						if(key.equals("ExpectedFileVersion")) {
							m_ExpectedFileVersion = pParams.get(key);
						} else
							
							if(key.equals("ServiceUrl")) {
								ServiceUrl = pParams.get(key);
							} else
								
								if(key.equals("SlideshowPeriod")) {
									SlideshowPeriod = pParams.get(key);
								} else

									if(key.equals("UseSimpleAgenda")) {
										// Accepts "true" in any letter case. Any other value
										// leaves the flag as it was rather than clearing it.
										if(pParams.get(key).toUpperCase().equals("TRUE"))
											m_UseSimpleAgenda = true;
									} else
										
										if(key.equals("UpcomingEventsThreshold")) {
											try {
												m_UpcomingEventsThreshold = Integer.parseInt(pParams.get(key));
											} catch (Exception e) {
												// An unparsable threshold falls back to 7, which
												// matches the field default.
												m_UpcomingEventsThreshold = 7;
											}
										} else

											if(key.equals("CalendarType")) {
												try {
													m_CalendarType = Integer.parseInt(pParams.get(key));
												} catch (Exception e) {
													// An unparsable calendar type falls back to 0.
													m_CalendarType = 0;
												}
											} else 
											if (key.equals("Language")){
												
												m_Language = pParams.get(key);
											}
		}
		
		// An empty ServiceUrl value keeps the previous URL.
		if(ServiceUrl.length() > 0)
			m_ServiceUrl = ServiceUrl;

			// Only the exact string "JSON" selects JSON. A missing key leaves the local at "XML",
			// so every call without FileFormat resets the format to XML.
			if("JSON".equals(FileFormat))
				m_FileFormat = DataFileFormat.JSON;
			else
				m_FileFormat = DataFileFormat.XML;
		
			// On a parse failure the stack trace is printed and the previous period is kept (5000
			// ms by default).
			if(SlideshowPeriod.length() > 0) {
				try {
					m_SlideshowPeriod = Long.parseLong(SlideshowPeriod);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
	}


	public static void setTwitterName(String twitterName) {
		Custom.twitterName = twitterName;
	}
	
	public static String getTwitterName() {
		return twitterName;
	}
	
	private static String buscador_url = "http://www.acmeapp.example/o0o-ext/venue/";
	private static String ferias_url="/ferias";
	
	public static String getFeriasUrl() {
		// With current language "es" this yields buscador_url + "es/ferias".
		return buscador_url + ConfigLanguage.getCurrentLanguage()+ferias_url;
	}
	
	public static String getBuscadorUrl()
	{
		return buscador_url + ConfigLanguage.getCurrentLanguage()+"/";
	}
}
