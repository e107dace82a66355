/*
 * Holds one video comment: author name, photo, time, text, vote count, and a list of replies added
 * through addReply.
 */
package com.lanrolix.slidingmenu.model;

import android.graphics.Bitmap;
import android.text.format.Time;

import java.util.ArrayList;
import java.util.List;

public class VideoCommentData
{
	private String      name;
	private Bitmap    photo;
	private Time        time;
	private String    comment;
	/**
	 * Primitive int, so it reads 0 until setVote runs.
	 */
	private int        vote;      //点赞数
	private int       id;         //评论的id号码
	/**
	 * Created up front so addReply never meets a null list.
	 */
	private List<VideoReplyData> replyList = new ArrayList<VideoReplyData>();
	
	public void setName(String name)
	{
		this.name = name;
	}
	public String getName()
	{
		return this.name;
	}
	public void setComment(String comment)
	{
		this.comment = comment;
	}
	
	public String getComment()
	{
		
		return this.comment;
	}
	public void setTime(Time time)
	{
		this.time = time;
	}
	public Time getTime()
	{
		return this.time;
	}
	public void setVote(int vote)
	{
		this.vote = vote;
	}
	public int getVote()
	{
		return this.vote;
	}
	public void setPhoto(Bitmap photo)
	{
		this.photo = photo;
	}
	public Bitmap getPhoto()
	{
		return this.photo;
	}
	/**
	 * Appends to the end of the list in call order and accepts duplicates or null.
	 */
	public void addReply(VideoReplyData replyData)
	{
		replyList.add(replyData);
	}
	/**
	 * Returns the internal list itself, so callers can add or remove replies through it.
	 */
	public List<VideoReplyData> getReplayList()
	{
		return replyList;
	}
}
