package net.lanbenex.android.cache.lanrolix;

import com.lanrolix.slidingmenu.http.HttpRequestFactory;

import net.lanbenex.android.cache.CacheManager;
import net.lanbenex.android.cache.CacheObject;

/*
 热点图，实际上还是文档读取   
 */  
public class CacheTask_HotPicList extends CacheTask_Comm {
	
	int currentPageNo =1;   
	int pageSize=15;  
	
	/**
	 * cp and ps go into the cache file name, so each page and size pair is cached apart. For
	 * example, page 2 with size 15 gives hotPicList_2_15.
	 */
	public CacheTask_HotPicList( int cp,int ps) {
		currentPageNo=cp;
		pageSize=ps;
		
		cacheObj = new CacheObject("hotPicList"+"_"+cp+"_"+ps);
		cacheObj.cacheDir=CacheManager.getSingleInstance().newsListCacheDir ;
		
	}//end init
	
	@Override
	public void startTask() { 
		HttpRequestFactory.getInstance().getColumnres(this, "atq_tianqibaobei_rt", "0", currentPageNo, pageSize);
	}

}
