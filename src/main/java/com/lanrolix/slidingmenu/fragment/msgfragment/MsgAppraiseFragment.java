/*
 * Shows the signed-in user's own comments as a paged, pull-to-refresh list. onCreateView builds
 * the list and adapter, then asks for page 1, but only when GlobleVariable.isLogined is set.
 * onRefresh and onLoadMore ask for further pages through the same request. The HTTP callbacks
 * TaskSuccess, TaskFaild and TimeOut land back on this fragment, and TaskSuccess turns each
 * returned comment into a MsgAppraise row in msgAppraiseDatas, the list the inner adapter reads.
 * pageNo and isLoadMore are shared between the request side and the callback side, so each
 * callback is read against the request last sent.
 */
package com.lanrolix.slidingmenu.fragment.msgfragment;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrolix.slidingmenu.BaseActivity;
import com.lanrolix.slidingmenu.R;
import com.lanrolix.slidingmenu.adapter.AppPhotoAdp;
import com.lanrolix.slidingmenu.globle.GlobleVariable;
import com.lanrolix.slidingmenu.http.HttpRequestFactory;
import com.lanrolix.slidingmenu.http.IHttpTaskCallBack;
import com.lanrolix.slidingmenu.model.MsgAppraise;
import com.lanrolix.slidingmenu.model.QQCCommentModle;
import com.lanrolix.slidingmenu.model.QQCResponseCommentModle;
import com.lanrolix.slidingmenu.util.BitmapUtil;
import com.lanrolix.slidingmenu.util.JsonUtil;
import com.lanrolix.slidingmenu.util.QQCEmoUtil;
import com.lanrolix.slidingmenu.util.TimeUtil;
import com.lanrolix.slidingmenu.view.CircleImageView;
import com.lanrolix.slidingmenu.view.XListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MsgAppraiseFragment extends Fragment implements XListView.IXListViewListener,IHttpTaskCallBack{
	private XListView msgAppraiseList;
	/**
	 * Rows backing the adapter; TaskSuccess clears it on a refresh and appends to it on a
	 * load-more, then calls notifyDataSetChanged.
	 */
	private List<MsgAppraise> msgAppraiseDatas = new ArrayList<MsgAppraise>();
	private msgAppraiseAdapter msgAppAdp;
	private FragmentActivity fact;
	
	/**
	 * pageNo is the page last requested, starting at 1; maxPage is recomputed from the server's
	 * total on each success; isLoadMore tells TaskSuccess whether to replace or append, and tells
	 * TaskFaild whether to roll pageNo back.
	 */
	int pageNo = 1;
	int pageSize = 10;//page size default.
	int maxPage = 0;
	boolean isLoadMore = false;//是否加载更多，否则为刷新。
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View view = inflater.inflate(R.layout.msg_appraise, null);
		
		initView(view);
		initData();
		
		// Without a login no first request is sent, so the list stays empty until the user pulls
		// to refresh.
		if(GlobleVariable.isLogined){
			((BaseActivity) getActivity()).showDialog(true);
			HttpRequestFactory.getInstance().queryMyCommentRequest(this,pageNo,pageSize);
		}
		
		return view;
	}
	
	private void initView(View view){
		// Kept for the adapter, which inflates every row layout from this activity.
		fact = getActivity();
		msgAppraiseList = (XListView) view.findViewById(R.id.msg_appraise_list);
		msgAppraiseList.setHeaderDividersEnabled(false);
		msgAppraiseList.setFooterDividersEnabled(false);
		
		msgAppraiseList.setXListViewListener(this);
	}
	private void initData(){
//初始化列表
		msgAppAdp=new msgAppraiseAdapter();
		msgAppraiseList.setAdapter(msgAppAdp);
	}

	@Override
	public void onRefresh() {
		// A refresh restarts from page 1 and clears isLoadMore, so the success handler replaces
		// the rows instead of appending to them.
		isLoadMore = false;
		msgAppraiseList.setRefreshTime(TimeUtil.getDateTime(new Date(System.currentTimeMillis())));
		pageNo = 1;
		HttpRequestFactory.getInstance().queryMyCommentRequest(this,pageNo,pageSize);
	}

	@Override
	public void onLoadMore() {
		isLoadMore = true;
		// The page number is advanced before the request; if the request fails, TaskFaild steps it
		// back so the next pull asks for the same page.
		pageNo ++;
		HttpRequestFactory.getInstance().queryMyCommentRequest(this,pageNo,pageSize);
	}

	@Override
	public void TaskSuccess(String result, int flag) {
		Log.d("test", result);
		((BaseActivity) getActivity()).dismissDialog();
		// The JSON reply is mapped onto QQCResponseCommentModle; only a result code of "0000"
		// changes the rows and the paging, and any other code leaves both as they are.
		QQCResponseCommentModle commentModle = (QQCResponseCommentModle) JsonUtil.jsonToBean(result, QQCResponseCommentModle.class);
		msgAppraiseList.stopRefresh();
		if(commentModle.getResultcode().equals("0000")){
			// A refresh drops every row here, once the result code is a success.
			if(!isLoadMore){
				msgAppraiseDatas.clear();//加载更多不清
			}
			// Page count is the ceiling of totalcount over pageSize: with 25 comments and pageSize
			// 10, 25 % 10 is 5, so maxPage is 25 / 10 + 1 = 3; with 20 comments it is exactly 2,
			// and with 0 it is 0.
			maxPage = commentModle.getTotalcount() % pageSize == 0 ? commentModle.getTotalcount() / pageSize : commentModle.getTotalcount() / pageSize + 1;
			// Load-more is switched off once the page just received is the last one or beyond it,
			// for example pageNo 3 with maxPage 3, and switched back on otherwise.
			if(maxPage <= pageNo){//关闭加载更多
				msgAppraiseList.setPullLoadEnable(false);
			}else{
				msgAppraiseList.setPullLoadEnable(true);
			}
			msgAppraiseList.stopRefresh();
			if(commentModle.getTotalcount() > 0){
				// Each comment's object_type picks the row kind: "7" becomes row type "1" in
				// channel "3" with the content name as the quoted item, "1" becomes type "4" in
				// channel "4", and "0" or "8" become type "2" in channel "2" with a video title
				// and logo URL. Any other object_type still adds a row, but with no fields set.
				for (QQCCommentModle qqcCommentModle : commentModle.getObjects()) {
					MsgAppraise appraise = new MsgAppraise();//object_type:7新闻；1图集；0、8视频
					if(qqcCommentModle.getObject_type().equals("7")){
						appraise.setAppraiseType("1");
						appraise.setInChanel("3");
						appraise.setMineImgId(R.drawable.head_default_logined);
						appraise.setCallName("我发表的评论");
						appraise.setAppraiseTime(qqcCommentModle.getCreated_at());
						appraise.setAppraiseContent(qqcCommentModle.getContent());
						
						appraise.setOtherName("新闻");
						appraise.setOtherContent(qqcCommentModle.getContentname());
					}
					if(qqcCommentModle.getObject_type().equals("1")){
						appraise.setAppraiseType("4");
						appraise.setInChanel("4");
						appraise.setMineImgId(R.drawable.head_default_logined);
						appraise.setCallName("我发表的评论");
						appraise.setAppraiseTime(qqcCommentModle.getCreated_at());
						appraise.setAppraiseContent(qqcCommentModle.getContent());
					}
					if(qqcCommentModle.getObject_type().equals("0") || qqcCommentModle.getObject_type().equals("8")){
						appraise.setAppraiseType("2");
						appraise.setInChanel("2");
						appraise.setMineImgId(R.drawable.head_default_logined);
						appraise.setCallName("我发表的评论");						
						appraise.setAppraiseTime(qqcCommentModle.getCreated_at());						
						appraise.setAppraiseContent(qqcCommentModle.getContent());
						appraise.setVideoTitle(qqcCommentModle.getContentname());
						appraise.setVideoCover(R.drawable.playhistory_usrhead);
						appraise.setVideoLogoUrl(qqcCommentModle.getSourcelogourl());
					}
					
					msgAppraiseDatas.add(appraise);
				}
				msgAppAdp.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void TaskFaild(String result) {
		((BaseActivity) getActivity()).dismissDialog();
		msgAppraiseList.stopRefresh();
		// Only a load-more failure undoes the page increment and re-enables load-more; a failed
		// refresh leaves pageNo at 1 and keeps the current rows.
		if(isLoadMore){
			pageNo --;
			msgAppraiseList.setPullLoadEnable(true);
		}
	}

	@Override
	public void TimeOut(String result) {
		// A timeout is handled exactly like a failure.
		TaskFaild(result);
	}
	
	/**
	 * Shared ImageLoader singleton that the adapter uses for the user's avatar and for video
	 * logos.
	 */
	ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Adapter over msgAppraiseDatas; item ids are positions, and each row's layout is chosen from
	 * its appraise type.
	 */
	class msgAppraiseAdapter extends BaseAdapter{
		@Override
		public int getCount() {
			return msgAppraiseDatas.size();
		}
		@Override
		public Object getItem(int position) {
			return msgAppraiseDatas.get(position);
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			MsgAppraise data = msgAppraiseDatas.get(position);
			// A new row view is built when there is nothing to reuse, or when the recycled view's
			// holder was made for a different appraise type, because each type inflates its own
			// layout and fills different holder fields.
			if(convertView==null || (convertView!=null && ((ViewHolder)convertView.getTag()).type!=data.getAppraiseType())){
				holder = new ViewHolder();
				holder.type = data.getAppraiseType();
				Log.d("test","-------"+data.getAppraiseType());
				// A missing or empty type is rewritten to "1" on the data object itself, so later
				// calls for this row treat it as a type "1" row.
				if(data.getAppraiseType()==null || data.getAppraiseType().equals("")){
					data.setAppraiseType("1");
				}
				if(data.getAppraiseType().equals("1")){
					convertView = LayoutInflater.from(fact).inflate(R.layout.msg_app_other, null);
					holder.msgMineIcon = (CircleImageView) convertView.findViewById(R.id.msg_mine_icon);
					holder.callName = (TextView) convertView.findViewById(R.id.call_name);
					holder.appTime = (TextView) convertView.findViewById(R.id.app_time);
					holder.chinal = (Button) convertView.findViewById(R.id.chinal);
					holder.mineAppCon = (TextView) convertView.findViewById(R.id.mine_app_othercon);
					holder.beAppNameCon = (TextView) convertView.findViewById(R.id.beAppNameCon);
				}else if(data.getAppraiseType().equals("2")){
					convertView = LayoutInflater.from(fact).inflate(R.layout.msg_app_video, null);
					holder.msgMineIcon = (CircleImageView) convertView.findViewById(R.id.msg_mine_icon);
					holder.callName = (TextView) convertView.findViewById(R.id.call_name);
					holder.appTime = (TextView) convertView.findViewById(R.id.app_time);
					holder.chinal = (Button) convertView.findViewById(R.id.chinal);
					holder.mineAppCon = (TextView) convertView.findViewById(R.id.mine_app_videocon);
					holder.appraiseVideo = (ImageView) convertView.findViewById(R.id.apprise_cover);
					holder.videoTitle = (TextView) convertView.findViewById(R.id.cover_title);
				}else if(data.getAppraiseType().equals("4")){
					convertView = LayoutInflater.from(fact).inflate(R.layout.msg_app_photo, null);
					holder.msgMineIcon = (CircleImageView) convertView.findViewById(R.id.msg_mine_icon);
					holder.callName = (TextView) convertView.findViewById(R.id.call_name);
					holder.appTime = (TextView) convertView.findViewById(R.id.app_time);
					holder.chinal = (Button) convertView.findViewById(R.id.chinal);
					holder.mineAppCon = (TextView) convertView.findViewById(R.id.mine_app_photcon);
					holder.msgPhotos = (GridView) convertView.findViewById(R.id.msg_photos);
				}else if(data.getAppraiseType().equals("3")){
					// Type "3" reuses the video layout, but keeps its cover and title in the
					// holder's news fields.
					convertView = LayoutInflater.from(fact).inflate(R.layout.msg_app_video, null);
					holder.msgMineIcon = (CircleImageView) convertView.findViewById(R.id.msg_mine_icon);
					holder.callName = (TextView) convertView.findViewById(R.id.call_name);
					holder.appTime = (TextView) convertView.findViewById(R.id.app_time);
					holder.chinal = (Button) convertView.findViewById(R.id.chinal);
					holder.mineAppCon = (TextView) convertView.findViewById(R.id.mine_app_videocon);
					holder.appraiseNews = (ImageView) convertView.findViewById(R.id.apprise_cover);
					holder.newsTitle = (TextView) convertView.findViewById(R.id.cover_title);
				}
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();	
			}
			
			// The comment text goes through QQCEmoUtil.exchangeLocalEmo and then Html.fromHtml,
			// with imageGetter turning each img source into a drawable.
			CharSequence cs=Html.fromHtml("<p dir=ltr>"+QQCEmoUtil.exchangeLocalEmo(data.getAppraiseContent()),imageGetter,null);
			
			// The cached user bitmap comes first; only when it is null is the avatar loaded from
			// userInfo's logo URL, and if userInfo is null as well the row's icon is not set.
			if(BitmapUtil.getUserIcon()!=null){//全局变量，图标改变后就地切换。
				holder.msgMineIcon.setImageBitmap(BitmapUtil.getUserIcon());
			}else{
				if(GlobleVariable.userInfo!=null){
					imageLoader.displayImage(GlobleVariable.userInfo.getUserlogo(), holder.msgMineIcon);
				}
			}
			holder.callName.setText(data.getCallName());
			holder.appTime.setText(data.getAppraiseTime());
			
			holder.mineAppCon.setText(cs);//模拟html
			// If the channel is not 3, 2 or 4, channlType stays 0 and no channel icon is drawn.
			int channlType = 0;
			String channlName = null;
			if("3".equals(data.getInChanel())){//新闻频道
				channlType = R.drawable.news_icon;
				channlName = "新闻";
			}else if("2".equals(data.getInChanel())){//视频
				channlType = R.drawable.video_icon;
				channlName = "视频";
			}else if("4".equals(data.getInChanel())){//图集
				channlType = R.drawable.img_icon;
				channlName = "图片";
			}
			
			// setCompoundDrawables draws nothing unless the drawable's bounds are set, so the
			// bounds are taken from its minimum size.
			Drawable drawable=channlType == 0 ? null : getResources().getDrawable(channlType);
      		if(drawable!=null){
      			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
      		}
			holder.chinal.setCompoundDrawables(drawable, null, null, null);
			holder.chinal.setText(channlName);
		
			if(data.getAppraiseType().equals("1")){
		    	String otherName="<font color=\"#8c8f92\">"+data.getOtherName()+":</font>";
		    	// The quoted content is HTML-escaped before it is wrapped in a font tag, so any
		    	// markup in it shows as plain text; a null content shows the word "null".
		    	String othercontent="<font color=\"#212730\">"+(data.getOtherContent()==null ? "null" : TextUtils.htmlEncode(data.getOtherContent()))+"</font>";
		    	holder.beAppNameCon.setText(Html.fromHtml(otherName + othercontent));
			}else if(data.getAppraiseType().equals("2")){
				imageLoader.displayImage(data.getVideoLogoUrl(),holder.appraiseVideo);
				holder.videoTitle.setText(data.getVideoTitle());
			}else if(data.getAppraiseType().equals("4")){
				// The photo grid gets a new adapter only when photo ids exist; otherwise the grid
				// is left as it is.
				AppPhotoAdp appPhotoAdp=new AppPhotoAdp(fact,data.getPhotoIds());
				if(data.getPhotoIds()!=null){
					holder.msgPhotos.setAdapter(appPhotoAdp);//加载图集
				}
			}else if(data.getAppraiseType().equals("3")){
				holder.appraiseNews.setBackgroundResource(data.getNewsCover());
				holder.newsTitle.setText(data.getNewsTitle());
			}	
			
			return convertView;
		}
    }
	
	//表情替换
    Html.ImageGetter imageGetter = new Html.ImageGetter() {  
        
        // Treats the img source as a drawable resource id; a non-numeric source or an unknown id
        // makes this return null.
        public Drawable getDrawable(String source) {  
        	Drawable drawable;
        	try {
        		int id=Integer.parseInt(source); 
        		drawable=getResources().getDrawable(id);  
        	} catch (NumberFormatException e) {
        		return null;
        	} catch (Resources.NotFoundException e) {
        		return null;
        	}
        	if(drawable==null){
        		return null;
        	}
        	// The image is scaled to two thirds of its intrinsic size and its top edge is set at
        	// 10. Division runs before multiplication, so a width of 50 gives 50 / 3 * 2 = 32, and
        	// a 60 by 60 icon gets bounds (0, 10, 40, 40), which is 40 wide and 30 tall.
        	drawable.setBounds(0, 10, drawable.getIntrinsicWidth()/3*2, drawable.getIntrinsicHeight()/3*2);
            return drawable;  
        }  
    };
    /**
     * Caches the views of one row; type records which appraise type the row was built for, so
     * getView can tell whether a recycled view fits, and only the fields in that type's layout are
     * filled.
     */
    class ViewHolder{
    	String type;
    	CircleImageView msgMineIcon;//头像
		TextView callName;//评论 名字  
		TextView appTime;//评论时间
		TextView mineAppCon;//我的评论
		Button chinal;//所属频道
		GridView msgPhotos;
    	ImageView appraiseVideo;
    	ImageView appraiseNews;
		TextView videoTitle;
    	TextView newsTitle;
		TextView beAppNameCon;
    }

	
}
