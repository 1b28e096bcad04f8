/*
 * Decomposes a fixed set of precomposed letters into a base letter followed by one combining mark,
 * and tells whether a string contains any of them. One shared instance fills its table once in the
 * constructor. After that, both public methods only read the table, scanning the input one char at
 * a time. Characters outside the table pass through unchanged.
 */
package com.solronor.CORE.Utils;

import java.util.Hashtable;

public class UnicodeNormalizer {
	
	/**
	 * Created lazily by getInstance under the class lock, so concurrent first calls still build
	 * only one table.
	 */
	private static UnicodeNormalizer	instance;
	/**
	 * Keys are char codes widened to long, and every lookup must cast to long as well: a boxed
	 * Character or Integer never equals a Long key, so the lookup would always miss.
	 */
	private Hashtable<Long, String>	normalizerTable = new Hashtable<Long, String>();
	
	public synchronized static UnicodeNormalizer getInstance(){
		if( instance == null)
			instance = new UnicodeNormalizer();
		return instance;
	}
	
	/**
	 * Every code point from U+1EA0 to U+1EF9 gets exactly one entry, 90 in all, lowercase first
	 * and then uppercase. Each maps to two chars: a base letter and a combining mark from U+0300,
	 * U+0301, U+0303, U+0309 or U+0323. The base letter may itself be precomposed, such as U+00E2
	 * or U+01A1, so U+1EA5 becomes U+00E2 followed by U+0301.
	 */
	private UnicodeNormalizer(){
		
		normalizerTable.put((long)'\u1EA3', "a\u0309");
		normalizerTable.put((long)'\u1EA1', "a\u0323");
		
		normalizerTable.put((long)'\u1EAF', "\u0103\u0301");
		normalizerTable.put((long)'\u1EB1', "\u0103\u0300");
		normalizerTable.put((long)'\u1EB3', "\u0103\u0309");
		normalizerTable.put((long)'\u1EB5', "\u0103\u0303");
		normalizerTable.put((long)'\u1EB7', "\u0103\u0323");
		
		normalizerTable.put((long)'\u1EA5', "\u00e2\u0301");
		normalizerTable.put((long)'\u1EA7', "\u00e2\u0300");
		normalizerTable.put((long)'\u1EA9', "\u00e2\u0309");
		normalizerTable.put((long)'\u1EAB', "\u00e2\u0303");
		normalizerTable.put((long)'\u1EAD', "\u00e2\u0323");
	
		normalizerTable.put((long)'\u1EBB', "e\u0309");
		normalizerTable.put((long)'\u1EBD', "e\u0303");
		normalizerTable.put((long)'\u1EB9', "e\u0323");
			
		normalizerTable.put((long)'\u1EBF', "\u00ea\u0301");
		normalizerTable.put((long)'\u1EC1', "\u00ea\u0300");
		normalizerTable.put((long)'\u1EC3', "\u00ea\u0309");
		normalizerTable.put((long)'\u1EC5', "\u00ea\u0303");
		normalizerTable.put((long)'\u1EC7', "\u00ea\u0323");

		normalizerTable.put((long)'\u1EC9', "i\u0309");
		normalizerTable.put((long)'\u1ECB', "i\u0323");

		normalizerTable.put((long)'\u1ECF', "o\u0309");
		normalizerTable.put((long)'\u1ECD', "o\u0323");
		normalizerTable.put((long)'\u1ED1', "\u00f4\u0301");
		normalizerTable.put((long)'\u1ED3', "\u00f4\u0300");
		normalizerTable.put((long)'\u1ED5', "\u00f4\u0309");
		normalizerTable.put((long)'\u1ED7', "\u00f4\u0303");
		normalizerTable.put((long)'\u1ED9', "\u00f4\u0323");

		normalizerTable.put((long)'\u1EDB', "\u01a1\u0301");
		normalizerTable.put((long)'\u1EDD', "\u01a1\u0300");
		normalizerTable.put((long)'\u1EDF', "\u01a1\u0309");
		normalizerTable.put((long)'\u1EE1', "\u01a1\u0303");
		normalizerTable.put((long)'\u1EE3', "\u01a1\u0323");
	
		normalizerTable.put((long)'\u1EE7', "u\u0309");
		normalizerTable.put((long)'\u1EE5', "u\u0323");
		normalizerTable.put((long)'\u1EE9', "\u01b0\u0301");
		normalizerTable.put((long)'\u1EEB', "\u01b0\u0300");
		normalizerTable.put((long)'\u1EED', "\u01b0\u0309");
		normalizerTable.put((long)'\u1EEF', "\u01b0\u0303");
		normalizerTable.put((long)'\u1EF1', "\u01b0\u0323");
		
		normalizerTable.put((long)'\u1EF3', "y\u0300");
		normalizerTable.put((long)'\u1EF7', "y\u0309");
		normalizerTable.put((long)'\u1EF9', "y\u0303");
		normalizerTable.put((long)'\u1EF5', "y\u0323");
		
		normalizerTable.put((long)'\u1EA2', "A\u0309");
		normalizerTable.put((long)'\u1EA0', "A\u0323");
		
		normalizerTable.put((long)'\u1EAE', "\u0102\u0301");
		normalizerTable.put((long)'\u1EB0', "\u0102\u0300");
		normalizerTable.put((long)'\u1EB2', "\u0102\u0309");
		normalizerTable.put((long)'\u1EB4', "\u0102\u0303");
		normalizerTable.put((long)'\u1EB6', "\u0102\u0323");
		
		normalizerTable.put((long)'\u1EA4', "\u00c2\u0301");
		normalizerTable.put((long)'\u1EA6', "\u00c2\u0300");
		normalizerTable.put((long)'\u1EA8', "\u00c2\u0309");
		normalizerTable.put((long)'\u1EAA', "\u00c2\u0303");
		normalizerTable.put((long)'\u1EAC', "\u00c2\u0323");
		
		normalizerTable.put((long)'\u1EBA', "E\u0309");
		normalizerTable.put((long)'\u1EBC', "E\u0303");
		normalizerTable.put((long)'\u1EB8', "E\u0323");
		
		normalizerTable.put((long)'\u1EBE', "\u00ca\u0301");
		normalizerTable.put((long)'\u1EC0', "\u00ca\u0300");
		normalizerTable.put((long)'\u1EC2', "\u00ca\u0309");
		normalizerTable.put((long)'\u1EC4', "\u00ca\u0303");
		normalizerTable.put((long)'\u1EC6', "\u00ca\u0323");
		
		normalizerTable.put((long)'\u1EC8', "I\u0309");
		normalizerTable.put((long)'\u1ECA', "I\u0323");
		
		normalizerTable.put((long)'\u1ECE', "O\u0309");
		normalizerTable.put((long)'\u1ECC', "O\u0323");
		normalizerTable.put((long)'\u1ED0', "\u00d4\u0301");
		normalizerTable.put((long)'\u1ED2', "\u00d4\u0300");
		normalizerTable.put((long)'\u1ED4', "\u00d4\u0309");
		normalizerTable.put((long)'\u1ED6', "\u00d4\u0303");
		normalizerTable.put((long)'\u1ED8', "\u00d4\u0323");

		normalizerTable.put((long)'\u1EDA', "\u01a0\u0301");
		normalizerTable.put((long)'\u1EDC', "\u01a0\u0300");
		normalizerTable.put((long)'\u1EDE', "\u01a0\u0309");
		normalizerTable.put((long)'\u1EE0', "\u01a0\u0303");
		normalizerTable.put((long)'\u1EE2', "\u01a0\u0323");
		
		normalizerTable.put((long)'\u1EE6', "U\u0309");
		normalizerTable.put((long)'\u1EE4', "U\u0323");
		
		normalizerTable.put((long)'\u1EE8', "\u01af\u0301");
		normalizerTable.put((long)'\u1EEA', "\u01af\u0300");
		normalizerTable.put((long)'\u1EEC', "\u01af\u0309");
		normalizerTable.put((long)'\u1EEE', "\u01af\u0303");
		normalizerTable.put((long)'\u1EF0', "\u01af\u0323");
		
		normalizerTable.put((long)'\u1EF2', "Y\u0300");
		normalizerTable.put((long)'\u1EF6', "Y\u0309");
		normalizerTable.put((long)'\u1EF8', "Y\u0303");
		normalizerTable.put((long)'\u1EF4', "Y\u0323");

	}
	
	/**
	 * Stops at the first mapped char. Empty input gives false and null input throws. Example: "ba"
	 * followed by U+1EA1 and "n" is true at index 2.
	 */
	public	boolean	hasNormalizableCharacters(String input){
		boolean HasNormalizableCharacters = false;
		{
			int	size = input.length();
			for(int i=0;i< size; i++){
				char currentChar = input.charAt(i);
				if(normalizerTable.containsKey((long)currentChar)){
					HasNormalizableCharacters = true;
					break;
				}
			}
		}
		return HasNormalizableCharacters;
	}
	
	/**
	 * Each mapped char becomes its two-char string and the rest are copied, so the output grows by
	 * one char per mapped char: U+1EA1 then "n" (2 chars) becomes "a", U+0323, "n" (3 chars).
	 * There is only one pass, and base letters such as U+00E2 stay precomposed because they are
	 * not keys. Null input throws.
	 */
	public String normalize(String composedString){
		StringBuffer buf = new StringBuffer();
		int size = composedString.length();
		for(int i=0;i< size; i++){
			char currentChar = composedString.charAt(i);
			// get returns null for any char without an entry, which selects the copy branch.
			String decomposedChar = normalizerTable.get((long)currentChar);
			if (decomposedChar == null){
				buf.append(currentChar);
			}
			else
				buf.append(decomposedChar);
		}
		return buf.toString();
	}
}
