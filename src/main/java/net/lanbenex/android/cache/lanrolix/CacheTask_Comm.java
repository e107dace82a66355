/*
 * Turns an HTTP callback into a cache result for the subclasses, which set cacheObj and send the
 * request in startTask. A good response is stored in cacheObj, reported to cacheManager and then
 * written to the cache file. On failure or timeout, the last saved file is read back instead.
 * cacheManager is told exactly once for each outcome.
 */
package net.lanbenex.android.cache.lanrolix;

import com.lanrolix.slidingmenu.http.IHttpTaskCallBack;
import com.lanrolix.slidingmenu.util.FileUtils;

import java.io.File;

import net.lanbenex.android.cache.CacheTask;

public class CacheTask_Comm  extends CacheTask  implements IHttpTaskCallBack{

 
	@Override
	public void startTask() {
 
	}

	@Override
	public void TaskSuccess(String result,int requestcode) {
		cacheObj.resultData=result;
		// resultCode 1 marks fresh network data, 2 marks data read back from the history file, and
		// -1 means there is no data.
		resultCode=1;
		cacheManager.someTaskFinished(cacheObj, this);//成功
		FileUtils.writeTextToFile(new File(cacheObj.getCacheFilePath()), result);
	}//end TaskSuccess
	
	@Override
	public void TaskFaild(String error) { 
		// resultCode starts at -1 and is raised to 2 only if the saved file reads without an
		// exception; otherwise the manager gets null data with -1.
		resultCode=-1;
    	//fail,还是需要判断是否有history cache?
    	try{
    		String history =FileUtils.readTextFile(new File(cacheObj.getCacheFilePath()), 0, null);
    		cacheObj.resultData=history;
    		resultCode=2;
    		cacheManager.someTaskFinished(cacheObj, this);//成功 
    		}
    	catch (Exception e) { 
    		resultCode=-1;
    		cacheObj.resultData=null;
    		cacheManager.someTaskFinished(cacheObj, this);
		}
	}

	@Override
	public void TimeOut(String error) { 
		// Same fallback as a failure: a timeout still serves the last saved file when it can be
		// read.
		resultCode=-1;
		
    	try{
    		String history =FileUtils.readTextFile(new File(cacheObj.getCacheFilePath()), 0, null);
    		cacheObj.resultData=history;
    		resultCode=2;
    		cacheManager.someTaskFinished(cacheObj, this);//成功 
    		}
    	catch (Exception e) {
    		resultCode=-1;
    		cacheObj.resultData=null; 
    		cacheManager.someTaskFinished(cacheObj, this);
		}
	}  

	
}
