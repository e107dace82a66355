/*
 * Mutable holder for one ranking entry: content ID, name, flower count, URL and a bitmap. The
 * flower count can be set outright or raised by incFlowerCnt, and getFlowerCntStr returns it as
 * decimal text.
 */
package com.lanrolix.slidingmenu.model;

import android.graphics.Bitmap;

public class BabyRankData {
	private int contentID;
	private String name;
	private int flowerCnt;
	private String url;
	Bitmap bitmap;
	
	public void setContentID(int contentID){
		this.contentID = contentID;
	}
	
	public int getContentID(){
		return this.contentID;
	}
	
	public void setName(String name){
		this.name = name;
	}
	
	public String getName(){
		return this.name;
	}
	
	public void setFlowerCount(int count){
		this.flowerCnt = count;
	}
	
	public int getFlowerCnt(){
		return this.flowerCnt;
	}
	
	public void incFlowerCnt(){
		// Adds one, so 7 becomes 8. There is no bound check, so at Integer.MAX_VALUE it wraps to a
		// negative value.
		this.flowerCnt += 1;
	}
	
	public String getFlowerCntStr(){
		return String.valueOf(this.flowerCnt);
	}
	
	public void setUrl(String url){
		this.url = url;
	}
	
	public String getUrl(){
		return this.url;
	}
	
	public void setBitmap(Bitmap bm){
		this.bitmap = bm;
	}
	
	public Bitmap getBitmap(){
		return this.bitmap;
	}
}
