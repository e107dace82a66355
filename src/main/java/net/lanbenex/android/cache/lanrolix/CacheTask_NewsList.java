/*
 * Requests one page of a news column and caches each page and size apart. For example, page 3 with
 * size 15 is cached as newsList_3_15 in the news list directory.
 */
package net.lanbenex.android.cache.lanrolix;

import com.lanrolix.slidingmenu.http.HttpRequestFactory;

import net.lanbenex.android.cache.CacheManager;
import net.lanbenex.android.cache.CacheObject;

public class CacheTask_NewsList extends CacheTask_Comm {
	
	int currentPageNo =1;   
	int pageSize=15;  
	
	public CacheTask_NewsList( int cp,int ps) {
		currentPageNo=cp;
		pageSize=ps;
		
		cacheObj = new CacheObject("newsList"+"_"+cp+"_"+ps);
		cacheObj.cacheDir=CacheManager.getSingleInstance().newsListCacheDir ;
		
	}//end init
	
	@Override
	public void startTask() { 
		HttpRequestFactory.getInstance().getColumnres(this, "atq_xinwen_list", "7", currentPageNo, pageSize);
	}

}
