/*
 * Both methods turn a view about its own centre and keep the end angle; IN turns it from 0 to -90
 * degrees and OUT turns it back, after an optional delay.
 */
package com.lanrolix.slidingmenu.util;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;

/**
 * 城市编辑按钮的动画：显示删除按钮时转90度，收起时转回
 */
public class MyAnimation {

	public static void startAnimationIN(View view, int duration) {
		RotateAnimation animation = new RotateAnimation(0, -90, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		animation.setDuration(duration);
		// Keeps the turned pose after the animation ends; without this the view would snap back to
		// 0.
		animation.setFillAfter(true);
		view.startAnimation(animation);
	}

	public static void startAnimationOUT(View view, int duration, int startOffset) {
		RotateAnimation animation = new RotateAnimation(-90, 0, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		animation.setDuration(duration);
		// Delay in milliseconds before the turn back starts.
		animation.setStartOffset(startOffset);
		animation.setFillAfter(true);
		view.startAnimation(animation);
	}
}
