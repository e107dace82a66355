/*
 * Lazily creates one shared holder for a Volley ImageLoader; init must run first, since
 * getImageLoader returns null until then and later init calls keep the first loader.
 */
package com.daltarix;

import android.content.Context;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

public class ImageMgr {
	private static ImageMgr mgr;
	ImageLoader loader;
	public static ImageMgr getInstance() {
		if (mgr == null)
			mgr = new ImageMgr();
		return mgr;
	}

	private ImageMgr() {
	}
	
	public void init(Context context){
		if(loader == null) loader = new ImageLoader (Volley.newRequestQueue(context), new VolleyCache());
	}
	
	public ImageLoader getImageLoader(){
		return loader;
	}
}
