package com.lanrolix.slidingmenu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * Root box of the baby page: a vertical drag that starts in frameLayout hides hotNavView (the tab
 * bar) when the finger moves up, giving the lists more room, and shows it again when it moves
 * down. Both fields are set by BabyFragment; until then touches pass through unchanged.
 */
public class LineLayerBox_Baby extends LinearLayout {

	public View hotNavView;
	public FrameLayout frameLayout;

	private float downY;
	private boolean tracking;
	private int minMove;

	public LineLayerBox_Baby(Context context, AttributeSet attrs) {
		super(context, attrs);
		minMove = ViewConfiguration.get(context).getScaledTouchSlop() * 3;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (hotNavView != null && frameLayout != null) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downY = ev.getY();
				tracking = downY >= frameLayout.getTop();
				break;
			case MotionEvent.ACTION_MOVE:
				float dy = ev.getY() - downY;
				if (tracking && Math.abs(dy) > minMove) {
					hotNavView.setVisibility(dy < 0 ? GONE : VISIBLE);
				}
				break;
			}
		}
		return super.dispatchTouchEvent(ev);
	}
}
