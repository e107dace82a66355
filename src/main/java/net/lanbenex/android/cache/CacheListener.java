/*
 * A receiver of cache results that keeps the cache objects it waits for; CacheManager calls its
 * callback per finished object while willListener is true.
 */
package net.lanbenex.android.cache;

import java.util.ArrayList;

public abstract class CacheListener {
	public boolean willListener = true;
	//注册此任务所操作的cacheObject
	public ArrayList<CacheObject> cacheObjectList = new ArrayList();
	public abstract void cacheListenerCallback(CacheObject obj,CacheTask task);
	
	//每个listener都添加一个cacheObject监听
	public void addOneCacheForListener(CacheObject obj){
		// Duplicates are judged by CacheObject.equals, so two objects with the same key count as
		// one entry.
		boolean hasFound = isCacheIn(obj);
		if(!hasFound){
			cacheObjectList.add(obj);
		}
	}
	
	public boolean isCacheIn(CacheObject obj){
		boolean hasFound = false;
		for(int i=0;i<cacheObjectList.size();i++){
			if(cacheObjectList.get(i).equals(obj)){
				hasFound = true;
				break;
			}
		}
		return hasFound;
	}
}
