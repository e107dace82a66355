package com.lanrolix.slidingmenu.model;

import android.graphics.Bitmap;

/**
 * One emoji of the emoji panel.
 */
public class QQCEmoVo {
	private Bitmap bitmap;

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}
}
