package com.solronor.CORE.Utils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class TextHelper {
	/**
	 * URL-decodes as UTF-8 and trims; empty input is returned as is, null throws, and text that is
	 * not URL-encoded, or UTF-8 being unavailable, returns the input untouched.
	 */
	public	static	String	CleanHttpText(String pSource){
		String	Destino = pSource;
		if(pSource.length() > 0){
			try{
				// URLDecoder also turns '+' into a space.
				Destino = URLDecoder.decode(pSource, "UTF-8").trim();
			}
			catch(UnsupportedEncodingException | IllegalArgumentException Ex){
				return pSource;
			}
		}
		return Destino;
	}

}
