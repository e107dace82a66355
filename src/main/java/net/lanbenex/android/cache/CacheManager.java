/*
 * Coordinates cache tasks and listeners and holds the cache directory paths. startCache keeps one
 * task per key in taskMap and attaches each caller's listener to it; when someTaskFinished is
 * called for an object, every interested listener gets the result and the key is dropped, so a
 * later request starts a new task. init has to run before the write helpers, because the directory
 * fields are empty or null until then.
 */
package net.lanbenex.android.cache;

import android.content.Context;
import android.util.Log;
import android.webkit.WebSettings;

import com.lanrolix.slidingmenu.Base64FileNameGenerator;
import com.lanrolix.slidingmenu.util.FileUtils;

import java.io.File;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Map;

public class CacheManager {
	private static final int RADIX = 10 + 26; // 10 digits + 26 letters
	private static final String HASH_ALGORITHM = "MD5";

	private static CacheManager shareCacheManager;

	public String jsonCacheDir = "";
	public String htmlCacheDir = "";
	public String imageCacheDir = "";
	public String newsListCacheDir;
	public String newsTJDir;
	public String videoListCacheDir;
	public String videoTJCacheDir;
	public String weatherCacheDir;
	public Hashtable<String, CacheTask> taskMap = new Hashtable<String, CacheTask>();
	public ArrayList<CacheListener> listenerList = new ArrayList<CacheListener>();

	private Base64FileNameGenerator fileNameGenerator = new Base64FileNameGenerator();

	private CacheManager() {
	}

	/**
	 * The outer test skips the lock once the instance exists, and the inner test keeps two threads
	 * that both saw null from each creating one.
	 */
	public static CacheManager getSingleInstance() {

		if (shareCacheManager == null) {
			synchronized (CacheManager.class) {
				if (shareCacheManager == null) {
					shareCacheManager = new CacheManager();
				}
			}
		}

		return shareCacheManager;
	}

	/**
	 * Every path hangs off the app's external cache directory; for example jsonCacheDir ends in
	 * "/jsonCacheDir" and newsListCacheDir in "/jsonCacheDir/news/list".
	 */
	public void init(Map in, Context cxt) {
		htmlCacheDir = cxt.getExternalCacheDir().getAbsolutePath()
				+ "/htmlCache";
		imageCacheDir = cxt.getExternalCacheDir().getAbsolutePath()
				+ "/imageCacheDir";
		jsonCacheDir = cxt.getExternalCacheDir().getAbsolutePath()
				+ "/jsonCacheDir";
		
		
		newsListCacheDir = jsonCacheDir + "/" +"news" + "/"
				+ "list";
		newsTJDir = jsonCacheDir + "/" +"news" + "/"
				+ "tj";
		videoListCacheDir = jsonCacheDir + "/" +"video" + "/"
				+ "list";
		videoTJCacheDir = jsonCacheDir + "/" +"video" + "/"
				+ "tj";
		weatherCacheDir = jsonCacheDir + "/" +"weather";
	}

	public synchronized int startCache(CacheListener listener,
			CacheTask ct_new, Context cxt) {

		int r = 1;
		// Tasks are matched by the key of their cache object, so a second request for the same URL
		// joins the running task and its own task object is never started.
		CacheTask ct = taskMap.get(ct_new.cacheObj.key);
		if (ct == null) {
			ct = ct_new;
			ct.cacheManager = this;
			taskMap.put(ct.cacheObj.key, ct);
			addOneListener(listener);
			listener.addOneCacheForListener(ct_new.cacheObj);
			ct.startTask();
		} else {
			addOneListener(listener);
			listener.addOneCacheForListener(ct_new.cacheObj);
		}
		return r;
	}

	private void addOneListener(CacheListener listener) {
		boolean has = false;
		for (int i = 0; i < listenerList.size(); i++) {
			if (listener == listenerList.get(i)) {
				has = true;
				break;
			}
		}

		if (!has)
			listenerList.add(listener);
	}

	public synchronized void someTaskFinished(CacheObject obj, CacheTask task) {

		for (int i = 0; i < listenerList.size(); i++) {
			CacheListener cl = listenerList.get(i);
			// Listeners with willListener set to false stay registered but get no callback and
			// keep the object in their list.
			if (cl.willListener && cl.isCacheIn(obj)) {
				cl.cacheListenerCallback(obj, task);
				// Removing the object means a later finish for the same key reaches only listeners
				// that asked again.
				cl.cacheObjectList.remove(obj);
			}
		}

		taskMap.remove(obj.key);
	}

	/**
	 * Listeners are not removed when their objects finish, so this is the only way to take one out
	 * of listenerList.
	 */
	public synchronized void removeCacheListener(CacheListener listener) {
		listenerList.remove(listener);
	}

	/**
	 * Each call writes on its own new thread, so two calls for the same key finish in no set
	 * order.
	 */
	public void cacheJsonAsyn(final String key, final String text) {
		new Thread(new Runnable() {
			public void run() {
				FileUtils.writeTextToFile(new File(jsonCacheDir + "/" + key),
						text);
			};
		}).start();
	}

	public void cacheHtmlAsyn(final String key, final String html) {
		new Thread(new Runnable() {
			public void run() {
				FileUtils.writeTextToFile(new File(htmlCacheDir + "/" + key),
						html);
			};
		}).start();
	}

	public void cacheJsonSyn(String key,final String text) {
		FileUtils.writeTextToFile(new File(jsonCacheDir + "/" + key), text);
	}

	public void cacheHtmlSyn(String key,final String html) {
		FileUtils.writeTextToFile(new File(htmlCacheDir + "/" + key), html);
	}

	public String generateKey(String url) {
		return fileNameGenerator.generate(url);
	}

	private static byte[] getMD5(byte[] data) {
		byte[] hash = null;
		try {
			MessageDigest digest = MessageDigest
					.getInstance(HASH_ALGORITHM);
			digest.update(data);
			hash = digest.digest();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return hash;
	}

	public synchronized void clearAllCacheData() {
	}

	public synchronized void clearCache(CacheObject obj) {

	}

	public static void Log(String log) {
		Log.d("CacheManager", log);
	}

	public static void LogError(String log, Throwable e) {
		Log.d("CacheManager", log, e);
	}

	/**
	 * A netState of 0 selects cache-first loading and any other value the default mode; the
	 * database path uses the shared instance's htmlCacheDir.
	 */
	public void setWebViewCache(WebSettings webSettings, int netState) {
		webSettings.setAppCacheEnabled(true);
		if (netState != 0) {
			webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
		} else {
			webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		}
		webSettings.setDomStorageEnabled(true);
		webSettings.setDatabaseEnabled(true);
		webSettings.setDatabasePath(shareCacheManager.htmlCacheDir);
	}
}
