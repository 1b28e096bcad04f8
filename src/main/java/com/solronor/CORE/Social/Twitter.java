/*
 * Shares by opening WebBrowserActivity on a Twitter share page whose query carries the URL-encoded
 * text and link. setContext has to be called first, since share starts the activity from that
 * Context.
 */
package com.solronor.CORE.Social;

import android.content.Context;
import android.content.Intent;

import com.solronor.CORE.Activities.WebBrowserActivity;

import java.net.URLEncoder;

public class Twitter implements ISocialNetwork {
	Context	m_Context;
	
	@Override
	public void share(String pText, String pUrl) {
		try{
			String	BaseUrl = "http://twitter.com/share?_=1300372845365&text=[[[TWEET_TEXT]]]&url=[[[TWEET_URL]]]";
			// replace is literal, not regex, and encoding keeps spaces or '&' in the text from
			// breaking the query.
			BaseUrl = BaseUrl.replace("[[[TWEET_TEXT]]]", URLEncoder.encode(pText));
			BaseUrl = BaseUrl.replace("[[[TWEET_URL]]]", URLEncoder.encode(pUrl));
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
		m_Context	= pContext;
	}

	@Override
	public boolean requiresUrl() {
		// Like Facebook, reports that a URL is required.
		return true;
	}

}
