package com.lanrolix.slidingmenu.view.weatherwidget;

import android.content.Context;
import android.util.AttributeSet;

import com.lanrolix.slidingmenu.view.ScrollListView;

/**
 * Comment and related-video list placed inside a scrolling page; it shows all its rows.
 */
public class CommentListView extends ScrollListView {

	public CommentListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
