package com.solronor.CORE.Social;

import android.content.Context;
import android.content.Intent;

import com.solronor.CORE.Activities.WebBrowserActivity;

import java.net.URLEncoder;

/**
 * Shares through the Facebook sharer page opened in WebBrowserActivity; setContext must be called
 * first or share throws and only prints the trace.
 */
public class Facebook implements ISocialNetwork {
	
	Context	m_Context;
	
	@Override
	public void share(String pText, String pUrl) {
		try{
			// URL and text are URL-encoded so '&' or spaces in them cannot split the query.
			String	BaseUrl = "http://www.facebook.com/sharer.php?u=" + URLEncoder.encode(pUrl) + "&t=" + URLEncoder.encode(pText);
			Intent itt = new Intent();
			itt.putExtra("URL", BaseUrl);
			itt.setClass(m_Context, WebBrowserActivity.class);
			m_Context.startActivity(itt);			
		}
		catch (Exception ex){
			ex.printStackTrace();
		}
	}

	@Override
	public void setContext(Context pContext) {
		m_Context = pContext;
	}

	@Override
	public boolean requiresUrl() {
		// Like Twitter, reports that a URL is required: share encodes it.
		return true;
	}
	
	

}
