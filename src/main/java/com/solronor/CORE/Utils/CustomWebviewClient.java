package com.solronor.CORE.Utils;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps every link inside the WebView instead of handing it to an external browser.
 */
public class CustomWebviewClient extends WebViewClient
{
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url)
	{
		view.loadUrl(url);
		// True tells the WebView the load is handled here, after loadUrl has started it in this
		// same view.
		return true;
	}
}
