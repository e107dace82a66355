/*
 * Supplies a scroll view as the refreshable view and decides from its scroll position when a pull
 * may start: at scroll 0 for the header, at the end of its only child for the footer.
 */
package com.lanrolix.slidingmenu.view.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

import com.lanrolix.slidingmenu.view.ObservableScrollView;

/**
 * Pull to refresh around a ScrollView; the ScrollView is an ObservableScrollView, so callers may
 * follow its scrolling.
 */
public class PullToRefreshScrollView extends PullToRefreshBase<ScrollView> {

	public PullToRefreshScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ScrollView createRefreshableView(Context context, AttributeSet attrs) {
		// attrs are not passed on, so attributes from the layout file do not reach the inner
		// scroll view.
		return new ObservableScrollView(context, null);
	}

	@Override
	protected boolean isReadyForPullDown() {
		return getRefreshableView().getScrollY() == 0;
	}

	@Override
	protected boolean isReadyForPullUp() {
		ScrollView sv = getRefreshableView();
		View child = sv.getChildAt(0);
		// With no child, a pull up is always allowed. For a 1000px child in a 400px view, the pull
		// becomes ready once scrollY reaches 600.
		return child == null || sv.getScrollY() >= child.getHeight() - sv.getHeight();
	}
}
