/*
 * Downloads one URL per request on its own thread. A Request records the source Uri and a
 * destination, enqueue resolves the file name and hands both to download, and download streams the
 * HTTP body into the file. setDestinationInExternalPublicDir must be called before enqueue,
 * because the worker reads mSubPath and mDir directly. Failures are only printed.
 */
package com.lanrolix.slidingmenu.downloads;

import android.content.ContentResolver;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载管理：enqueue后在子线程里把地址下载到请求的目标文件。
 */
public class DownloadManager {

	public DownloadManager(ContentResolver resolver, String packageName) {
	}

	public static class Request {
		private Uri mUri;
		private File mDir;
		private String mSubPath;

		public Request(Uri uri) {
			mUri = uri;
		}

		/**
		 * 目标为公共目录dirType下的subPath；subPath以"/"结尾时文件名取自地址
		 */
		public void setDestinationInExternalPublicDir(String dirType, String subPath) {
			mDir = Environment.getExternalStoragePublicDirectory(dirType);
			mSubPath = subPath;
		}
	}

	public void enqueue(final Request request) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// With subPath "/" and a Uri ending in "/a.apk", the file is a.apk in the public
				// directory; any other subPath is used as the relative name.
				String name = request.mSubPath.endsWith("/") ? request.mUri.getLastPathSegment() : request.mSubPath;
				File dest = new File(request.mDir, name);
				try {
					download(request.mUri.toString(), dest);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * 把url下载到dest，失败时删除写了一半的文件
	 */
	static void download(String url, File dest) throws IOException {
		dest.getParentFile().mkdirs();
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + conn.getResponseCode());
			}
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(dest);
			try {
				byte[] buffer = new byte[8192];
				int len;
				while ((len = in.read(buffer)) != -1) {
					out.write(buffer, 0, len);
				}
			} finally {
				in.close();
				out.close();
			}
		} catch (IOException e) {
			// Deleting on any IOException, a non-200 status included, leaves no half-written file
			// at dest before the error is passed on.
			dest.delete();
			throw e;
		} finally {
			conn.disconnect();
		}
	}
}
