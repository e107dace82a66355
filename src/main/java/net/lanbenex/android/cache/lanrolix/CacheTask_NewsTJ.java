/*
 * Fetches one fixed news column without paging and caches it under the single name
 * atq_xinwen_tj_7.
 */
package net.lanbenex.android.cache.lanrolix;

import com.lanrolix.slidingmenu.http.HttpRequestFactory;

import net.lanbenex.android.cache.CacheManager;
import net.lanbenex.android.cache.CacheObject;

public class CacheTask_NewsTJ extends CacheTask_Comm {
	
	String columncode  ="atq_xinwen_tj";
	String tpye ="7";
	
	public CacheTask_NewsTJ() {
		// Field initializers run before this body, so the cache name is built from columncode and
		// tpye.
		cacheObj = new CacheObject(columncode+"_"+tpye);
		cacheObj.cacheDir=CacheManager.getSingleInstance().newsTJDir ;
		
	}//end init
	
	@Override
	public void startTask() { 
		// Passes null for page and size, unlike the paged list tasks.
		HttpRequestFactory.getInstance().getColumnres(this, columncode, tpye, null, null);
	}

}
