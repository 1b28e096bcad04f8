/*
 * Contract for share targets: setContext must come before share, which uses that Context.
 */
package com.solronor.CORE.Social;

import android.content.Context;

public interface ISocialNetwork {
	void 	share(String pText, String pUrl);
	void 	setContext(Context	pContext);
	boolean	requiresUrl();
}
