/*
 * Collects what a player needs to start: title, live flag, logo, a source type code, a URI and
 * content ids. initFromIntent fills them from Intent extras and sets the inited flag. initFromURL
 * and initFromFile only set the URI and source type and leave inited alone.
 */
package com.lanrolix.slidingmenu.model;

import android.content.Intent;

public class PlayParam {
	private String title = null;
	private boolean live;
	private String logoURL;
	private int sourceType;
	private String uri = null;
	/**
	 * Public fields, so callers can also change these ids without going through initFromIntent.
	 */
	public int subcontentid;
	public int contentId;
	
	private boolean inited = false;
	
	public int getSubcontentid() {
		return subcontentid;
	}
	public int getSourceType() {
		return sourceType;
	}
	public String getUri() {
		return uri;
	}
	public String getTitle() {
		return title;
	}
	public int getContentId() {
		return contentId;
	}
	public String getLogoUrl() {
		return logoURL;
	}
	public boolean isInited() {
		return inited;
	}
	public boolean isLive() {
		return live;
	}
	
	/**
	 * Sets source type 1 only for a non-null url; a null url leaves uri and sourceType as they
	 * were.
	 */
	public void initFromURL(String url)
	{
		if(url != null)
		{
			uri = url;
			sourceType  = 1;
		}
	}
	/**
	 * Same as initFromURL but with source type 2.
	 */
	public void initFromFile(String file)
	{
		if(file != null)
		{
			uri = file;
			sourceType = 2;
		}
	}
	public void initFromIntent(Intent intent)
	{
		// Reset first so every early return leaves the object marked not inited.
		inited = false;
		title = intent.getStringExtra("title");
		// Defaults to true when the extra is absent.
		live = intent.getBooleanExtra("live", true);
		logoURL = intent.getStringExtra("logo_url");
		sourceType  = intent.getIntExtra("sourcetype", -1);
		assert(sourceType!=-1);
		// The early return covers a missing sourcetype whether or not assertions are enabled.
		// Title, live and logo are already overwritten by this point, while contentId,
		// subcontentid and uri keep their earlier values.
		if(sourceType==-1)
			return;
		// Integer.parseInt throws NumberFormatException on a non-numeric string, and that
		// exception propagates out of this method.
		if(intent.getStringExtra("contentid") !=null)
			contentId = Integer.parseInt(intent.getStringExtra("contentid"));
		else
			contentId = 0;
		if(intent.getStringExtra("subcontentid") !=null)
			subcontentid = Integer.parseInt(intent.getStringExtra("subcontentid"));
		else
			subcontentid = 0;
		// A nonzero contentId or a uri extra is enough to mark the object inited. For example,
		// contentid "0" with no uri extra leaves it false.
		if(contentId != 0)
			inited = true;
		String path = intent.getStringExtra("uri");
		// Without a uri extra the previous uri is kept, including one set earlier by initFromURL.
		if(path != null)
		{
			uri = path;
			inited = true;
		}
			
		
	}
}
