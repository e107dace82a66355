/*
 * Wraps a response of video entries, with a result code and description. getEntry and getContentid
 * look only at the first entry and return null or -1 when there is none.
 */
package com.lanrolix.slidingmenu.model;

import java.util.List;

public class VideoEntryModel
{   
	private String resultcode;
	private String resultdesc;
    private List<VideoEntry> crds;
    /**
     * Null when the list is missing or empty, so callers must check before use.
     */
    public VideoEntry getEntry()
    {
    	return crds!=null && crds.size()>0? crds.get(0) : null;
    }
    
    public String getResultcode(){
    	return resultcode;
    }
    
    public String getResultdesc(){
    	return resultdesc;
    }
    
    /**
     * Parses the first entry's contentid, turning "42" into 42. A missing list yields -1, while a
     * null or non-numeric contentid throws NumberFormatException.
     */
    public int getContentid(){
    	return crds!=null && crds.size()>0? Integer.valueOf(crds.get(0).getContentid()) : -1;
    }
    
    /**
     * Package-private fields with no setters; only getters are offered.
     */
    public class VideoEntry
    {
       String columncode;
       String title;
       String logourl;
       String orderno;
       String publishdate;
       String type;
       String description;
       String contentid;
       public String getColumncode() {
		return columncode;
	  }
       public String getTitle() {
		return title;
	  }
       public String getLogourl() {
		return logourl;
	  }
       public String getOrderno() {
		return orderno;
	  }
       public String getPublishdate() {
		return publishdate;
	  }
       public String getType() {
		return type;
	  }
       public String getDescription() {
		return description;
	  }
       public String getContentid(){
    	return contentid;
       }
    }


}
