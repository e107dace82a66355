/*
 * Shows live comments from an internal list that callers fill with addComment and empty with
 * clearCommentList; neither method calls notifyDataSetChanged. For each row, getView colours the
 * name and the comment by the comment's type string and the user's type, trims the text, converts
 * emotes with QQCEmoUtil, renders it as HTML through imageGetter and sets the line count from the
 * text length.
 */
package com.lanrolix.slidingmenu.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrolix.slidingmenu.R;
import com.lanrolix.slidingmenu.model.LiveCommentData;
import com.lanrolix.slidingmenu.util.QQCEmoUtil;

import java.util.ArrayList;
import java.util.List;

public class LiveCommentAdapter extends BaseAdapter {
	
	private List<LiveCommentData> mCommentsLists = new ArrayList<LiveCommentData>();
	Context mContext;
	
	public LiveCommentAdapter (Context context){
		mContext = context;
	}
	
	public void addComment(LiveCommentData commentData){
		mCommentsLists.add(commentData);
	}
	
	public void clearCommentList(){
		mCommentsLists.clear();
	}

	@Override
	public int getCount() {
		return mCommentsLists.size();
	}

	@Override
	public LiveCommentData getItem(int position) {
		return mCommentsLists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		CommentsHolder commentsHolder = null; 
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.live_comment_item, null);
			commentsHolder = new CommentsHolder();
			commentsHolder.name = (TextView) convertView.findViewById(R.id.textName);
			commentsHolder.comment = (TextView) convertView
					.findViewById(R.id.textComment);
			commentsHolder.userIcon = (ImageView) convertView.findViewById(R.id.imageIcon);
			convertView.setTag(commentsHolder);
		}else{
			commentsHolder = (CommentsHolder) convertView.getTag();
		}
		LiveCommentData commentData = getItem(position);
		commentsHolder.name.setText(commentData.getUserName()+" :");
		// The name turns orange for types "12", "10" or "11". Otherwise a userType of 2 gives
		// blue, and any other gives black.
		if("12".equalsIgnoreCase(commentData.getType())
				||"10".equalsIgnoreCase(commentData.getType())
				||"11".equalsIgnoreCase(commentData.getType())){
			commentsHolder.name.setTextColor(mContext.getResources().getColor(R.color.orange));
		}else{
			if(commentData.getUserType() == 2){
				commentsHolder.name.setTextColor(mContext.getResources().getColor(R.color.blue));
			}else{
				commentsHolder.name.setTextColor(mContext.getResources().getColor(R.color.black));
			}
		}
		// The comment turns orange for types "12" or "2" and black otherwise. The userType check
		// below then overrides this, so a type-"12" comment from userType 2 ends up with an orange
		// name and blue text.
		if("12".equalsIgnoreCase(commentData.getType())
				||"2".equalsIgnoreCase(commentData.getType()) ){
			commentsHolder.comment.setTextColor(mContext.getResources().getColor(R.color.orange));
		}else{
			commentsHolder.comment.setTextColor(mContext.getResources().getColor(R.color.black));
		}
		String qqutil = QQCEmoUtil.exchangeLocalEmo(commentData.getComment().trim());
		CharSequence cs = Html.fromHtml(qqutil, imageGetter, null);
		// Allows about 15 rendered characters per line: 31 characters give 31/15+1 = 3 lines, and
		// an empty comment still gets 1 line.
		int lines =  cs.length()/15+1;
		commentsHolder.comment.setLines(lines);
		commentsHolder.comment.setText(cs);
		if(commentData.getUserType() == 2){
			commentsHolder.comment.setTextColor(mContext.getResources().getColor(R.color.blue));
		}
		
		return convertView;
	}
	
	class CommentsHolder{
		TextView name;
		TextView comment;
		ImageView userIcon;
	}
	
	/**
	 * This works like the getter in CommentsAdapter: a numeric source becomes a drawable resource
	 * scaled to two thirds with its top at 10, and any other source yields null.
	 */
	Html.ImageGetter imageGetter = new Html.ImageGetter() {   
        public Drawable getDrawable(String source) {   
            Drawable drawable = null;   
            try {
                int id = Integer.parseInt(source);  
                drawable = mContext.getResources().getDrawable(id);    
            } catch (NumberFormatException e) {
                return null;
            } catch (Resources.NotFoundException e) {
                return null;
            }
            if (drawable == null) {
                return null;
            }
                drawable.setBounds(0,  
                		10, drawable.getIntrinsicWidth()/3*2, drawable.getIntrinsicHeight()/3*2);  
            return drawable;   
        }   
    };
}
