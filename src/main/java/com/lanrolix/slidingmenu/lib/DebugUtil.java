/*
 * Static wrappers over android.util.Log, one per level, each writing only while DEBUG is true.
 * String concatenation with the message turns a null message into the text null instead of passing
 * null to Log.
 */
package com.lanrolix.slidingmenu.lib;

import android.util.Log;

public class DebugUtil {
	public static void LogError(String tag,String str){
		if(DEBUG){
			Log.e(tag, ""+str);
		}
	}
	public static void LogDebug(String tag,String str){
		if(DEBUG){
			Log.d(tag, ""+str);
		}
	}
	public static void LogInfo(String tag,String str){
		if(DEBUG){
			Log.i(tag, ""+str);
		}
	}
	public static void LogVerbose(String tag,String str){
		if(DEBUG){
			Log.v(tag, ""+str);
		}
	}
	public static void LogWarn(String tag,String str){
		if(DEBUG){
			Log.w(tag, ""+str);
		}
	}
	
	/**
	 * Checked by all five methods above; while it is true, every level is written to the log.
	 */
	public static final boolean DEBUG = true;
}
