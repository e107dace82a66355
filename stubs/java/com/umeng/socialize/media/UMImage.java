// Stand-in for Umeng's share image: keeps the bitmap or the picture's URL it is given and shows
// it on the stand-in share board; it sends nothing anywhere.
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

public class UMImage {
	private Bitmap bitmap;
	private String url;

	public UMImage(Context context, Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public UMImage(Context context, String url) {
		this.url = url;
	}

	// A URL is loaded by the app's image loader, as the app's own pictures are.
	public void showIn(ImageView view) {
		if (bitmap != null) {
			view.setImageBitmap(bitmap);
		} else {
			ImageLoader.getInstance().displayImage(url, view);
		}
	}
}
