package com.lanrolix.slidingmenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;
import net.lanbenex.android.cache.CacheListener;
import net.lanbenex.android.cache.CacheManager;
import net.lanbenex.android.cache.CacheObject;
import net.lanbenex.android.cache.CacheTask;
import net.lanbenex.android.cache.lanrolix.CacheTask_HotPicList;
import net.lanbenex.android.cache.lanrolix.CacheTask_NewsList;

@RunWith(AppTestRunner.class)
public class CacheTest {
	/** CacheManager: a fresh reply is handed over (1) and saved; when the server can't be reached the saved copy comes back (2), or nothing (-1). */
	@Test
	public void failedRequestFallsBackToSavedCopy() {
		CacheTask fresh = load(new CacheTask_NewsList(1, 15));
		assertEquals(1, fresh.resultCode);
		String body = (String) fresh.cacheObj.resultData;
		assertTrue(body.contains("atq_xinwen_list"));

		BackendServer.stop();
		try {
			CacheTask saved = load(new CacheTask_NewsList(1, 15));
			assertEquals(2, saved.resultCode);
			assertEquals(body, saved.cacheObj.resultData);
			CacheTask none = load(new CacheTask_NewsList(2, 15));
			assertEquals(-1, none.resultCode);
			assertNull(none.cacheObj.resultData);
		} finally {
			BackendServer.start();
		}
	}

	/** The baby page's hot pictures are saved apart from the news list, so neither comes back as the other. */
	@Test
	public void hotPicturesAndNewsAreSavedApart() {
		String news = (String) load(new CacheTask_NewsList(1, 15)).cacheObj.resultData;
		String pictures = (String) load(new CacheTask_HotPicList(1, 15)).cacheObj.resultData;
		BackendServer.stop();
		try {
			assertEquals(news, load(new CacheTask_NewsList(1, 15)).cacheObj.resultData);
			assertEquals(pictures, load(new CacheTask_HotPicList(1, 15)).cacheObj.resultData);
		} finally {
			BackendServer.start();
		}
	}

	/** Starts the task as NewsFragment does and waits for its listener. */
	private static CacheTask load(CacheTask task) {
		final CacheTask[] done = new CacheTask[1];
		CacheManager.getSingleInstance().startCache(new CacheListener() {
			@Override
			public void cacheListenerCallback(CacheObject obj, CacheTask t) {
				done[0] = t;
			}
		}, task, RuntimeEnvironment.getApplication());
		Host.runUntil(() -> done[0] != null);
		return done[0];
	}
}
