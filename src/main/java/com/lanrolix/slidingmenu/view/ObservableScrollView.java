package com.lanrolix.slidingmenu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

import com.lanrolix.slidingmenu.listeners.ScrollViewListener;

/**
 * ScrollView that reports each scroll change, and the moment scrolling stops after the finger is
 * lifted (the offset unchanged over one check interval), to a ScrollViewListener.
 */
public class ObservableScrollView extends ScrollView {

	private static final int STOP_CHECK_MS = 100;

	private ScrollViewListener scrollViewListener;
	private int lastCheckY;

	private Runnable stopCheck = new Runnable() {
		@Override
		public void run() {
			if (getScrollY() == lastCheckY) {
				if (scrollViewListener != null) {
					scrollViewListener.onScrollStopped();
				}
			} else {
				lastCheckY = getScrollY();
				postDelayed(this, STOP_CHECK_MS);
			}
		}
	};

	public ObservableScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setScrollViewListener(ScrollViewListener scrollViewListener) {
		this.scrollViewListener = scrollViewListener;
	}

	@Override
	protected void onScrollChanged(int x, int y, int oldx, int oldy) {
		super.onScrollChanged(x, y, oldx, oldy);
		if (scrollViewListener != null) {
			scrollViewListener.onScrollChanged(this, x, y, oldx, oldy);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int action = ev.getAction();
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			// A fling may still be running: compare the offset after each interval.
			lastCheckY = getScrollY();
			removeCallbacks(stopCheck);
			postDelayed(stopCheck, STOP_CHECK_MS);
		}
		return super.onTouchEvent(ev);
	}
}
