/*
 * Callback for an ObservableScrollView: new and old scroll offsets on each change, plus a separate
 * notification when scrolling stops.
 */
package com.lanrolix.slidingmenu.listeners;

import com.lanrolix.slidingmenu.view.ObservableScrollView;

public interface ScrollViewListener {	
	void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy);
	
	void onScrollStopped();
}
