/*
 * Reports whether the installed app is marked debuggable by reading FLAG_DEBUGGABLE from its own
 * package info; a failed package lookup is thrown to the caller.
 */
package com.solronor.CORE.Utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class DebugHelper {
	public	static	boolean	isDebugBuild(Context pCtx) throws Exception{
		boolean	result = false;
		 PackageManager pm = pCtx.getPackageManager();
		 PackageInfo pi = pm.getPackageInfo(pCtx.getPackageName(), 0);
		 result = ((pi.applicationInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE)) != 0;		
		return result;
	}

}
