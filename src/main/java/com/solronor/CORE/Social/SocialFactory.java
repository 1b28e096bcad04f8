/*
 * Builds a share target from an enum value or a name, then sends an item's title and share URL
 * through it. The Context is set before share because share launches an activity from it.
 */
package com.solronor.CORE.Social;

import android.content.Context;

import com.solronor.CORE.BusinessObjects.Item;

import java.util.Locale;

public class SocialFactory {
	public static ISocialNetwork GetNetwork(SocialNetworks pNetwork){
		return pNetwork == SocialNetworks.Twitter
				? new Twitter()
				: pNetwork == SocialNetworks.Facebook
						? new Facebook()
						: null;
	}
	
	/**
	 * Matching ignores case under Locale.ROOT, so "twitter" and "FaceBook" both match; unknown
	 * names give null, and a null name throws.
	 */
	public static ISocialNetwork GetNetwork(String pNetwork){
		return pNetwork.toUpperCase(Locale.ROOT).equals("TWITTER")
				? GetNetwork(SocialNetworks.Twitter)
				: pNetwork.toUpperCase(Locale.ROOT).equals("FACEBOOK")
						? GetNetwork(SocialNetworks.Facebook)
						: null;		
	}
	
	
	public static void share(Context pContext, Item pItem, SocialNetworks pWhere){
		share(pContext, pItem, pWhere, "");		
	}

	
	public static void share(Context pContext, Item pItem, SocialNetworks pWhere, String addingMessage){
		ISocialNetwork Network = GetNetwork(pWhere); 
		if( Network != null) {
			String Text = pItem.getTitle();
			String Url = pItem.getShareUrl();
			// Example: title "Feria" with message "hoy" becomes "Feria hoy". addingMessage must
			// not be null.
			if( addingMessage.length() > 0)
				Text = Text.concat(" " + addingMessage);
			Network.setContext(pContext);
			Network.share(Text, Url);
		}
	}
	
}
