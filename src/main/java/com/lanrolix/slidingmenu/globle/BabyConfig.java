/*
 * Holds two static settings that start unset: a null image suffix and a width of zero.
 */
package com.lanrolix.slidingmenu.globle;

public class BabyConfig {
	public static String suffix_img_lite = null;
	public static int device_width = 0;
}
