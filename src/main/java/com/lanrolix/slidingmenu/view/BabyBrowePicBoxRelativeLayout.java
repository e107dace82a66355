/*
 * A RelativeLayout that watches every touch passing through it for a horizontal fling and, when it
 * finds one, moves the hosting BabyBrowsePicActivity to the neighbouring picture.
 * dispatchTouchEvent clears willInterceptTouch and feeds each event to the gesture detector before
 * normal dispatch. The fling callback can set the flag, and onInterceptTouchEvent returns it, so
 * the event that completes a fling is taken away from the children. Each constructor casts its
 * context to BabyBrowsePicActivity.
 */
package com.lanrolix.slidingmenu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.lanrolix.slidingmenu.activity.BabyBrowsePicActivity;

public class BabyBrowePicBoxRelativeLayout extends RelativeLayout{

	
	GestureDetector gestureDetector = null;
	BabyBrowsePicActivity babyBrowsePicActivity;
	boolean willInterceptTouch = false;
	public BabyBrowePicBoxRelativeLayout(Context context) {
		super(context);
		babyBrowsePicActivity=(BabyBrowsePicActivity) context;
		gestureDetector = new GestureDetector(context, onGestureListener);
	}

	public BabyBrowePicBoxRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		babyBrowsePicActivity=(BabyBrowsePicActivity) context;
		gestureDetector = new GestureDetector(context, onGestureListener);
	}

	public BabyBrowePicBoxRelativeLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		babyBrowsePicActivity=(BabyBrowsePicActivity) context;
		gestureDetector = new GestureDetector(context, onGestureListener);
	}

	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {	
		// The flag is cleared on every event, so interception applies only to the event during
		// which a fling was detected.
		willInterceptTouch = false;
		gestureDetector.onTouchEvent(ev);
	
		return super.dispatchTouchEvent(ev);
	}	
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {	
		// Events that no child consumed reach this method and are also fed to the detector. The
		// detector's result becomes this view's consumed flag.
		return gestureDetector.onTouchEvent(ev);
	}	
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		return willInterceptTouch;
	}
	
	GestureDetector.SimpleOnGestureListener onGestureListener = new GestureDetector.SimpleOnGestureListener() {
		@Override
		public boolean onFling(MotionEvent e1, 
				MotionEvent e2, float velocityX, float velocityY) {
			// A fling counts only if it travels more than 180 pixels horizontally and its
			// horizontal speed is greater than its vertical speed.
			int MAJOR_MOVE = 180;
			int dx = (int) (e2.getX() - e1.getX());
			if (Math.abs(dx) > MAJOR_MOVE && Math.abs(velocityX) > Math.abs(velocityY)) {
				willInterceptTouch = true;
				//判断哪一个
				int abSize=babyBrowsePicActivity.albumList.size();
				int lastP=babyBrowsePicActivity.last_position;
				if (velocityX>0){//向右
					if (lastP>0){
						babyBrowsePicActivity.goRank(lastP);
					}
				}else{
					if (lastP<abSize-1){
						babyBrowsePicActivity.goRank(lastP+2);
					}
				}
			} else {
				willInterceptTouch = false;
			}
			return super.onFling(e1, e2, velocityX, velocityY);
		}
	};
	
}
