/*
 * Keeps Volley's decoded bitmaps in an LRU memory cache keyed by request URL, evicting the least
 * recently used once their bytes pass an eighth of the maximum heap.
 */
package com.daltarix;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

/**
 * Volley的图片内存缓存：LRU，最多占可用内存的八分之一
 */
public class VolleyCache implements ImageLoader.ImageCache {

	private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(
			(int) (Runtime.getRuntime().maxMemory() / 8)) {
		@Override
		protected int sizeOf(String key, Bitmap bitmap) {
			// Counts bytes so that the sum matches the byte budget, e.g. 400 rows of 1600 bytes
			// weigh 640000.
			return bitmap.getRowBytes() * bitmap.getHeight();
		}
	};

	@Override
	public Bitmap getBitmap(String url) {
		return cache.get(url);
	}

	@Override
	public void putBitmap(String url, Bitmap bitmap) {
		cache.put(url, bitmap);
	}
}
