/*
 * Maps the active network from ConnectivityManager to a small code that callers can compare.
 */
package com.lanrolix.slidingmenu.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态
 */
public class NetUtil {

	/**
	 * 0 without a connection, 1 on wifi, 2 on any other network.
	 */
	public static int getNetworkState(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// A network that exists but is still connecting counts as no connection.
		if (info == null || !info.isConnected()) {
			return 0;
		}
		// Mobile data, ethernet and every other type map to 2.
		return info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 2;
	}
}
