/*
 * Global static store for language settings: the current language code and a comma-separated list
 * of available codes. loadDefaultConfig seeds both keys with "es".
 */
package com.solronor.CORE.Globals;

import java.util.Hashtable;

public class ConfigLanguage {

	private static Hashtable<String, String> m_ConfigLanguage = new Hashtable<String, String>();

	public static void put (String pName, String pValue) {
		m_ConfigLanguage.put(pName, pValue);
	}

	public static String getCurrentLanguage() {
		return m_ConfigLanguage.get("org.language.this");
	}
	
	public static String[] getLanguageList () {
		// Splits on commas; for example, "es,en" gives {"es","en"}. If the list key was never put,
		// get returns null and split throws.
		return m_ConfigLanguage.get("org.language.list").split(",");
	}
	
	/**
	 * Hashtable rejects null values, so passing null throws NullPointerException.
	 */
	public static void setLanguage (String Lang) {
		m_ConfigLanguage.put("org.language.this", Lang);
	}


	public static void loadDefaultConfig() {
		m_ConfigLanguage.put("org.language.list", "es");
		m_ConfigLanguage.put("org.language.this", "es");
	}
}
