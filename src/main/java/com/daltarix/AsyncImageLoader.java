package com.daltarix;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.util.LruCache;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 异步加载网络图片：在后台线程下载，结果在主线程回调。可缓存在内存和cachedDir下的文件中。
 */
public class AsyncImageLoader {

	// Holds at most an eighth of the heap; the least recently used bitmaps go first. LruCache locks
	// its own get and put.
	private static final LruCache<String, Bitmap> memoryCache = new LruCache<String, Bitmap>(
			(int) (Runtime.getRuntime().maxMemory() / 8)) {
		@Override
		protected int sizeOf(String url, Bitmap bitmap) {
			return bitmap.getByteCount();
		}
	};

	private final Handler handler;
	private boolean cache2File;
	private String cachedDir;

	public AsyncImageLoader(Context context) {
		handler = new Handler(context.getMainLooper());
	}

	public void setCache2File(boolean cache2File) {
		this.cache2File = cache2File;
	}

	public void setCachedDir(String cachedDir) {
		this.cachedDir = cachedDir;
	}

	/**
	 * Calls back with the bitmap, or null when it could not be loaded. A bitmap kept in memory
	 * comes back at once.
	 */
	public void downloadImage(final String url, final boolean cache2Memory,
			final ImageCallback callback) {
		Bitmap cached = memoryCache.get(url);
		if (cached != null) {
			callback.onImageLoaded(cached, url);
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = load(url);
				if (bitmap != null && cache2Memory) {
					memoryCache.put(url, bitmap);
				}
				handler.post(new Runnable() {
					@Override
					public void run() {
						callback.onImageLoaded(bitmap, url);
					}
				});
			}
		}).start();
	}

	/**
	 * From the cache file when there is one, else from the network (saved to the cache file when
	 * cache2File is on).
	 */
	private Bitmap load(String url) {
		File file = cachedDir == null ? null : new File(cachedDir, String.valueOf(url.hashCode()));
		if (cache2File && file != null && file.exists()) {
			return BitmapFactory.decodeFile(file.getPath());
		}
		Bitmap bitmap;
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			InputStream in = conn.getInputStream();
			try {
				bitmap = BitmapFactory.decodeStream(in);
			} finally {
				in.close();
				conn.disconnect();
			}
		} catch (IOException e) {
			return null;
		}
		if (bitmap != null && cache2File && file != null) {
			try {
				file.getParentFile().mkdirs();
				OutputStream out = new FileOutputStream(file);
				try {
					bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
				} finally {
					out.close();
				}
			} catch (IOException e) {
				file.delete();
			}
		}
		return bitmap;
	}

	public interface ImageCallback {
		void onImageLoaded(Bitmap imageDrawable, String imageUrl);
	}
}
