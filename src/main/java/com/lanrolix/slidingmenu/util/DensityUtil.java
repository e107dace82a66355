/*
 * Reads the display metrics of the context's resources to convert dp to pixels and to give the
 * screen size.
 */
package com.lanrolix.slidingmenu.util;

import android.content.Context;

/**
 * 屏幕尺寸与单位换算
 */
public class DensityUtil {

	public static int dip2px(Context context, float dp) {
		// Adding 0.5 rounds to the nearest pixel: 3 dp at density 1.5 gives 4.5, plus 0.5 is 5.0,
		// cast to 5.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int getDisplayWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getDisplayHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}
}
