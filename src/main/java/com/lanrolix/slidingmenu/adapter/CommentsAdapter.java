/*
 * Binds a list of comment models to rows of the news_comment_style layout and keeps each row's
 * looked-up views in a ViewHolder stored as the row's tag. For each row, getView sets the author
 * name, a praise icon, a relative time, a support count and an avatar loaded through ImageLoader.
 * The comment text passes through QQCEmoUtil and Html.fromHtml, and imageGetter turns numeric
 * image sources into drawable resources. Praise and reply clicks hand the row's comment to the
 * ReplySednCallBack given to the constructor.
 */
package com.lanrolix.slidingmenu.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.lanrolix.slidingmenu.R;
import com.lanrolix.slidingmenu.model.QQCCommentModle;
import com.lanrolix.slidingmenu.util.QQCEmoUtil;
import com.lanrolix.slidingmenu.util.QQCReplySendUtil;
import com.lanrolix.slidingmenu.util.TimeUtil;
import com.lanrolix.slidingmenu.view.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@SuppressLint("NewApi") 
public class CommentsAdapter extends BaseAdapter{
	
	/**
	 * getCount and getItem read whichever list is current; the setter swaps in the caller's list,
	 * and the getter returns this live list, so changes made through it change what the rows show.
	 */
	private List<QQCCommentModle> qqcCommentModles = new ArrayList<QQCCommentModle>();
	private Activity mActivity;
	DisplayImageOptions options;
	ImageLoader imageLoader = ImageLoader.getInstance();
	QQCReplySendUtil.ReplySednCallBack replySednCallBack;
	LayoutInflater inflater;

	public CommentsAdapter(Activity activity, QQCReplySendUtil.ReplySednCallBack replySednCallBack ){
		
		mActivity = activity;
		this.replySednCallBack = replySednCallBack;
		inflater = mActivity.getLayoutInflater();
		// Rows show head_default_logined while an avatar loads, and loaded bitmaps are cached in
		// memory and on disc. RGB_565 stores two bytes per pixel, half of ARGB_8888.
		options = new DisplayImageOptions.Builder()
		.cacheInMemory(true).cacheOnDisc(true)
		.showImageOnLoading(R.drawable.head_default_logined)
		.bitmapConfig(Bitmap.Config.RGB_565).build();
	}
	@Override
	public int getCount() {
		return qqcCommentModles.size();
	}

	public List<QQCCommentModle> getQqcCommentModles() {
		return qqcCommentModles;
	}

	public void setQqcCommentModles(List<QQCCommentModle> qqcCommentModles) {
		this.qqcCommentModles = qqcCommentModles;
	}

	@Override
	public Object getItem(int position) {
		return qqcCommentModles.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		ViewHolder vh = null;
		// A row is inflated only when the ListView has no recycled view to give; later binds reuse
		// the holder from the tag and skip findViewById.
		if(convertView == null){
			
			convertView = LayoutInflater.from(mActivity).inflate(R.layout.news_comment_style,null);
			vh = new ViewHolder();
			vh.userName = (TextView) convertView.findViewById(R.id.tv_newscomment_usrname);
			vh.decr = (TextView) convertView.findViewById(R.id.tv_newscomment_content);
			vh.time = (TextView) convertView.findViewById(R.id.tv_news_comment_date);
			vh.goodNum = (TextView) convertView.findViewById(R.id.tv_comment_goodnums);
			vh.rep = (TextView) convertView.findViewById(R.id.repe);
			vh.img = (CircleImageView) convertView.findViewById(R.id.iv_newscomment_usrhead);
			vh.btn_good = (Button) convertView.findViewById(R.id.btn_comment_good);
			vh.reply_btn = (Button) convertView.findViewById(R.id.reply_btn);
			convertView.setTag(vh);
		}else{
			vh = (ViewHolder) convertView.getTag();
		}
		final QQCCommentModle data = qqcCommentModles.get(position);
		vh.userName.setText(data.getUser_name());
		// Both branches set a colour because a recycled row keeps the colour of the comment it
		// showed before: a usergroup above 0 gives orange, and 0 or below gives the normal
		// nickname colour.
		if(data.getUsergroup()>0){
			vh.userName.setTextColor(mActivity.getResources().getColor(R.color.orange));
		}else{
			vh.userName.setTextColor(mActivity.getResources().getColor(R.color.nick_name_textcolor));
		}
		if(data.getIs_support().equals("1")){
			vh.btn_good.setBackgroundResource(R.drawable.icon_apprised);
		}else{
			vh.btn_good.setBackgroundResource(R.drawable.ico_good);
		}
		// Created_at is expected as "yyyy-MM-dd HH:mm:ss" and is shown through
		// TimeUtil.getStandardDate. If the string does not parse, the catch shows it unchanged.
		try {
			SimpleDateFormat sdf = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");
			// 把字符串转为日期
			Date data2 = sdf.parse(data.getCreated_at());

			Timestamp t2 = new Timestamp(data2.getTime());
			vh.time.setText(TimeUtil.getStandardDate(t2.getTime()));
		} catch (Exception e ){
			vh.time.setText(data.getCreated_at());
		} 
		if(data.getSupport() != null){
			vh.goodNum.setText(data.getSupport());
		}else{
			vh.goodNum.setText("0");
		}
		// A null value, an empty string or the literal text "null" all count as no avatar. The
		// default head is set explicitly so a recycled row does not keep the previous user's
		// picture.
		if(data.getPicurl() != null&& !"".equals(data.getPicurl()) && !("null").equals(data.getPicurl())){
			if(data.getPicurl().startsWith("http://")){
				imageLoader.displayImage(data.getPicurl(), vh.img, options);
			}else{
				imageLoader.displayImage("http://203.0.113.10:8083/fd/" + data.getPicurl(), vh.img, options);
			}
		}else{
			vh.img.setImageResource(R.drawable.head_default_logined);
		}
		// The "" + prefix turns a null result from exchangeLocalEmo into the text "null" before it
		// reaches Html.fromHtml.
		CharSequence cs = Html.fromHtml(""+QQCEmoUtil.exchangeLocalEmo(data.getContent()), imageGetter, null);

		vh.decr.setText(cs);
		
		// Listeners are set again on every bind and capture this row's final data, so a recycled
		// button always acts on the comment it now shows.
		vh.btn_good.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				replySednCallBack.doPraise(data.getId());
			}
		});
		
		vh.reply_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// replyMsg takes an int, so the id string is parsed here, while doPraise receives
				// the same id as a string.
				replySednCallBack.replyMsg(Integer.parseInt(data.getId()), data.getUser_name(), v);
			}
		});
		return convertView;
		
	}
	
	class ViewHolder{
		TextView userName;
		TextView decr;
		TextView time;
		TextView rep;
		TextView goodNum;
		Button btn_good;
		CircleImageView img;
		Button reply_btn;
		
	}

	/**
	 * Image sources must be decimal drawable resource ids. A non-numeric or unknown id yields
	 * null. Because of integer division, a 48x48 drawable gets bounds (0,10,32,32), so it is drawn
	 * 32 wide and 22 tall.
	 */
	Html.ImageGetter imageGetter = new Html.ImageGetter() {   
        public Drawable getDrawable(String source) {   
            Drawable drawable = null;   
            try {
                int id = Integer.parseInt(source);  
                drawable = mActivity.getResources().getDrawable(id);    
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
