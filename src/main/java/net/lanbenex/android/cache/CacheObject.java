/*
 * A cached item whose key is derived from its URL at construction through CacheManager's
 * generator; equality compares only keys, and getCacheFilePath needs cacheDir set first.
 */
package net.lanbenex.android.cache;

public class CacheObject {
	public int _id;
	public String key;
	public String url;
	public String cacheDir;
	public Object resultData;

	public CacheObject(String url) {
		this.url = url;
		generateKey();
	}
	
	public String getCacheFilePath(){
		return cacheDir + "/" + key;
	}

	public boolean equals(Object obj) {
		boolean same = false;
		if (obj == null) {
		} else {
			CacheObject _co = (CacheObject) obj;
			same = this.key.equals(_co.key);
		}

		return same;
	}

	public void generateKey(){
		this.key = CacheManager.getSingleInstance().generateKey(url);
	}
}
