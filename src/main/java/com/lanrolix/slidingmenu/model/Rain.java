package com.lanrolix.slidingmenu.model;

import android.graphics.Bitmap;

/**
 * One rain drop of the rain views: its picture, position, fall per frame (speed) and drift to
 * the right per frame (offset).
 */
public class Rain {
	public Bitmap bitmap;
	public float x;
	public float y;
	public float speed;
	public float offset;

	public Rain(Bitmap bitmap, float x, float y, float speed, float offset) {
		this.bitmap = bitmap;
		this.x = x;
		this.y = y;
		this.speed = speed;
		this.offset = offset;
	}
}
