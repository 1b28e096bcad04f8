package com.solronor.CORE.Utils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class TextHelper {
	/**
	 * URL-decodes as UTF-8 and trims; empty input is returned as is, null throws, and trimming is
	 * skipped if UTF-8 is unavailable.
	 */
	public	static	String	CleanHttpText(String pSource){
		String	Destino = pSource;
		if(pSource.length() > 0){
			try{
				// URLDecoder also turns '+' into a space.
				Destino = URLDecoder.decode(pSource, "UTF-8").trim();
			}
			catch(UnsupportedEncodingException Ex){
				return pSource;
			}
		}
		return Destino;
	}

}
