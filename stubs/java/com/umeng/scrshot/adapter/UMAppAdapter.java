// Stand-in for Umeng's app screenshot adapter: the screenshot is always of the activity's own
// window, so it keeps nothing.
package com.umeng.scrshot.adapter;

import android.content.Context;

public class UMAppAdapter {
	public UMAppAdapter(Context context) {
	}
}
