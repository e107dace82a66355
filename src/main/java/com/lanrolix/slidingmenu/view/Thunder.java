package com.lanrolix.slidingmenu.view;

import android.graphics.Bitmap;

/**
 * One lightning flash for ThunderView: where it sits, its duration, and the steps by which the
 * light rises (lightStrong) and falls (lightweak).
 */
public class Thunder {
	private int x;
	private int y;
	private int time;
	private int lightStrong;
	private int lightweak;
	private Bitmap bitmap;

	public Thunder(int x, int y, int time, int lightStrong, int lightweak, Bitmap bitmap) {
		this.x = x;
		this.y = y;
		this.time = time;
		this.lightStrong = lightStrong;
		this.lightweak = lightweak;
		this.bitmap = bitmap;
	}

	public int getLightStrong() {
		return lightStrong;
	}

	public int getLightweak() {
		return lightweak;
	}
}
