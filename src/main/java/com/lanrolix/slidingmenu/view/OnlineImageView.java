package com.lanrolix.slidingmenu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * ImageView that loads its picture from a URL through the app's image loader.
 */
public class OnlineImageView extends ImageView {

	public OnlineImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setUrl(String url) {
		ImageLoader.getInstance().displayImage(url, this);
	}
}
