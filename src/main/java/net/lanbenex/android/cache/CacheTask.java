/*
 * Base for one cache job; CacheManager sets cacheManager before calling startTask, and only for
 * keys not already running.
 */
package net.lanbenex.android.cache;

public abstract class CacheTask {
	public int resultCode;
	public String cacheDir;
	public String userFlag;
	public Object userData;
	public CacheObject cacheObj;
	public CacheManager cacheManager;
	public abstract void startTask();
}
