package com.lanrolix.slidingmenu.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Gift grid shown in full inside a scrolling page or popup, like ScrollGridView.
 */
public class MUtilGridView extends ScrollGridView {

	public MUtilGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
