/*
 * Shows a list of BabyTrend items as rows of two kinds. Trend type 2 shows an appraisal
 * (MsgAppraise) in a layout chosen by its appraise type; trend type 1 shows a post (TaSpeak) with
 * photos, feedback, and praise and reply controls. getView picks the branch for each item and
 * reuses a recycled row only when its ViewHolder was built for the same kind; otherwise it
 * inflates a fresh layout and holder. Clicks on a post's reply and praise controls go to the
 * ReplySednCallBack given to the constructor. For any other trend type, convertView is returned
 * unchanged.
 */
package com.lanrolix.slidingmenu.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrolix.slidingmenu.R;
import com.lanrolix.slidingmenu.model.BabyTrend;
import com.lanrolix.slidingmenu.model.MsgAppraise;
import com.lanrolix.slidingmenu.model.TaSpeak;
import com.lanrolix.slidingmenu.util.QQCReplySendUtil;
import com.lanrolix.slidingmenu.util.Utils;
import com.lanrolix.slidingmenu.view.CircleImageView;

import java.util.List;

public class BabyTrendsAdapter extends BaseAdapter {

	private Context context;
	private List<BabyTrend> listBabyTrends;
	
	/**
	 * Receives clicks from post rows: reply controls call replyMsg with the clicked view, and
	 * praise controls call doPraise.
	 */
	QQCReplySendUtil.ReplySednCallBack callBack;

	public BabyTrendsAdapter(Context mCon, List<BabyTrend> mListBabyTrends,QQCReplySendUtil.ReplySednCallBack replySednCallBack) {
		this.context = mCon;
		this.listBabyTrends = mListBabyTrends;
		this.callBack = replySednCallBack;
	}

	@Override
	public int getCount() {
		return listBabyTrends.size();
	}

	@Override
	public Object getItem(int position) {
		return listBabyTrends.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		BabyTrend trend = (BabyTrend) getItem(position);
		if (trend.getTrendType() == 2) {
			final MsgAppraise appraise = trend.getAppraiseTrend();
			ViewHolder holder;
			// A recycled row is kept only if its holder has trendType 2 and the same appaiseType
			// object as this appraisal. A post row, a fresh row or a different appraise type gets
			// a new layout and holder, since each layout fills a different set of holder fields.
			if (convertView == null || ((ViewHolder) convertView.getTag()).trendType != 2|| ((ViewHolder) convertView.getTag()).appaiseType != appraise.getAppraiseType() ) {
				holder = new ViewHolder();
				holder.trendType = 2;
				holder.appaiseType = appraise.getAppraiseType();

				/* 1 评价 2 视频评价 3 新闻评价 4 图片评价 */
				if (appraise.getAppraiseType().equals("1")) {
					convertView = LayoutInflater.from(context).inflate(
							R.layout.msg_app_other, null);

					holder.msgMineIcon = (ImageView) convertView
							.findViewById(R.id.msg_mine_icon);
					holder.callName = (TextView) convertView
							.findViewById(R.id.call_name);
					holder.appTime = (TextView) convertView
							.findViewById(R.id.app_time);
					holder.chinal = (Button) convertView
							.findViewById(R.id.chinal);
					holder.mineAppCon = (TextView) convertView
							.findViewById(R.id.mine_app_othercon);
					holder.beAppNameCon = (TextView) convertView
							.findViewById(R.id.beAppNameCon);
				} else if (appraise.getAppraiseType().equals("2")) {
					convertView = LayoutInflater.from(context).inflate(
							R.layout.msg_app_video, null);
					holder.msgMineIcon = (ImageView) convertView
							.findViewById(R.id.msg_mine_icon);
					holder.callName = (TextView) convertView
							.findViewById(R.id.call_name);
					holder.appTime = (TextView) convertView
							.findViewById(R.id.app_time);
					holder.chinal = (Button) convertView
							.findViewById(R.id.chinal);
					holder.mineAppCon = (TextView) convertView
							.findViewById(R.id.mine_app_videocon);
					holder.appraiseVideo = (ImageView) convertView
							.findViewById(R.id.apprise_cover);
					holder.videoTitle = (TextView) convertView
							.findViewById(R.id.cover_title);
				} else if (appraise.getAppraiseType().equals("4")) {
					convertView = LayoutInflater.from(context).inflate(
							R.layout.msg_app_photo, null);

					holder.msgMineIcon = (ImageView) convertView
							.findViewById(R.id.msg_mine_icon);
					holder.callName = (TextView) convertView
							.findViewById(R.id.call_name);
					holder.appTime = (TextView) convertView
							.findViewById(R.id.app_time);
					holder.chinal = (Button) convertView
							.findViewById(R.id.chinal);
					holder.mineAppCon = (TextView) convertView
							.findViewById(R.id.mine_app_photcon);
					holder.msgPhotos = (GridView) convertView
							.findViewById(R.id.msg_photos);
				} else if (appraise.getAppraiseType().equals("3")) {
					convertView = LayoutInflater.from(context).inflate(
							R.layout.msg_app_video, null);

					holder.msgMineIcon = (ImageView) convertView
							.findViewById(R.id.msg_mine_icon);
					holder.callName = (TextView) convertView
							.findViewById(R.id.call_name);
					holder.appTime = (TextView) convertView
							.findViewById(R.id.app_time);
					holder.chinal = (Button) convertView
							.findViewById(R.id.chinal);
					holder.mineAppCon = (TextView) convertView
							.findViewById(R.id.mine_app_videocon);
					holder.appraiseNews = (ImageView) convertView
							.findViewById(R.id.apprise_cover);
					holder.newsTitle = (TextView) convertView
							.findViewById(R.id.cover_title);
				}

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			/* 基础数据赋值 */
			holder.msgMineIcon.setBackgroundResource(appraise.getMineImgId());
			holder.callName.setText(appraise.getCallName());
			holder.appTime.setText(appraise.getAppraiseTime());
			holder.mineAppCon.setText(appraise.getAppraiseContent());

			// Maps the channel code to an icon and label: "3", "2" and "4" each pick one. Any
			// other code leaves channlType at 0, so the button gets no icon and null text, which
			// also clears whatever a recycled row showed.
			int channlType = 0;
			String channlName = null;

			if (appraise.getInChanel().equals("3")) {
				channlType = R.drawable.news_icon;
				channlName = "新闻";
			} else if (appraise.getInChanel().equals("2")) {
				channlType = R.drawable.video_icon;
				channlName = "视频";
			} else if (appraise.getInChanel().equals("4")) {
				channlType = R.drawable.img_icon;
				channlName = "图片";
			}

			Drawable drawable = null;
			if (channlType != 0) {
				drawable = context.getResources().getDrawable(channlType);
				// setCompoundDrawables draws with the drawable's own bounds, so they are set to
				// its minimum size first; with empty bounds the icon would not show.
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			}
			holder.chinal.setCompoundDrawables(drawable, null, null, null);
			holder.chinal.setText(channlName);

			// 初始化 被点评的类型相关的数据
			if (appraise.getAppraiseType().equals("1")) {
				// Name and content are wrapped in separately coloured font tags and rendered with
				// Html.fromHtml, so for name A and content B the row shows a grey "A:" followed by
				// a dark "B".
				String otherName = "<font color=\"#8c8f92\">"
						+ appraise.getOtherName() + ":" + "</font>";
				String othercontent = "<font color=\"#212730\">"
						+ appraise.getOtherContent() + "</font>";
				holder.beAppNameCon
						.setText(Html.fromHtml(otherName + othercontent));
			} else if (appraise.getAppraiseType().equals("2")) {
				holder.appraiseVideo.setBackgroundResource(appraise
						.getVideoCover());
				holder.videoTitle.setText(appraise.getVideoTitle());
			} else if (appraise.getAppraiseType().equals("4")) {
				// A new AppPhotoAdp is made on every bind, so the grid always shows this
				// appraisal's photo ids, even in a recycled row.
				AppPhotoAdp appPhotoAdp = new AppPhotoAdp(context,
						appraise.getPhotoIds());
				holder.msgPhotos.setAdapter(appPhotoAdp);
			} else if (appraise.getAppraiseType().equals("3")) {
				holder.appraiseNews.setBackgroundResource(appraise
						.getNewsCover());
				holder.newsTitle.setText(appraise.getNewsTitle());
			}
		} else if (trend.getTrendType() == 1) {

			TaSpeak speak = trend.getSpeakTread();

			ViewHolder holder;
			// Post rows share one layout, so any recycled row whose holder was built for trend
			// type 1 is reused as is.
			if (convertView == null || ((ViewHolder) convertView.getTag()).trendType != 1) {
				holder = new ViewHolder();
				holder.trendType = 1;

				convertView = LayoutInflater.from(context).inflate(
						R.layout.ta_speak_item, null);

				holder.ImgId = (CircleImageView) convertView
						.findViewById(R.id.ta_img_id);
				holder.praise_btn = (ImageButton) convertView
						.findViewById(R.id.praise_btn);
				holder.comment_btn = (ImageButton) convertView
						.findViewById(R.id.comment_btn);
				holder.nickName = (TextView) convertView
						.findViewById(R.id.ta_nickname);
				holder.time = (TextView) convertView.findViewById(R.id.ta_time);
				holder.speakContent = (TextView) convertView
						.findViewById(R.id.ta_speak_content);
				holder.speakImg = (GridView) convertView
						.findViewById(R.id.speak_photo);
				holder.comment_textview = (TextView) convertView
						.findViewById(R.id.comment_textview);
				holder.zanNum = (TextView) convertView
						.findViewById(R.id.zan_num);
				holder.easyFeekPanel = (TextView) convertView
						.findViewById(R.id.easy_feek_panel);
				holder.answerPanel = (TextView) convertView
						.findViewById(R.id.answer_panel);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.ImgId.setImageResource(speak.getImgId());
			holder.nickName.setText(speak.getNickName());
			holder.time.setText(speak.getTime());
			holder.speakContent.setText(speak.getSpeak());
			holder.zanNum.setText(speak.getAppraiseNum());

			// The photo grid is shown only for a non-null, non-empty id array, converted from int
			// to Integer for AppPhotoAdp. Hiding it otherwise keeps a recycled row from showing
			// another post's photos.
			if (speak.getSpeakImgid() != null && speak.getSpeakImgid().length > 0) {
				AppPhotoAdp appPhotoAdp = new AppPhotoAdp(context,Utils.intArrayToIntegerArray(speak.getSpeakImgid()));
				holder.speakImg.setAdapter(appPhotoAdp);
				holder.speakImg.setVisibility(View.VISIBLE);
			} else {
				holder.speakImg.setVisibility(View.GONE);
			}

			// The feedback text and the answer panel appear together, and only when the post has
			// at least one feedback entry. The entries are joined by Utils.listEasyAppToString and
			// rendered as HTML.
			if (speak.getPeopleFeek() != null && speak.getPeopleFeek().size() > 0) {
				holder.easyFeekPanel.setText(Html.fromHtml(Utils.listEasyAppToString(speak.getPeopleFeek())));
				holder.easyFeekPanel.setVisibility(View.VISIBLE);
				holder.answerPanel.setVisibility(View.VISIBLE);
			} else {
				holder.easyFeekPanel.setVisibility(View.GONE);
				holder.answerPanel.setVisibility(View.GONE);
			}
			
			// Listeners are set again on every bind. Reply handlers pass 0, an empty string and
			// the clicked view, and praise handlers pass "0", so none of them depend on the row's
			// position.
			holder.comment_btn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					callBack.replyMsg(0, "", v);
				}
			});

			holder.comment_btn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					callBack.replyMsg(0, "", v);
				}
			});
			
			// The praise count text and the praise button both trigger doPraise.
			holder.zanNum.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					callBack.doPraise("0");
				}
			});
			
			holder.praise_btn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					callBack.doPraise("0");
				}
			});
			
			// Tapping the answer panel calls replyMsg with the same arguments as the comment
			// button.
			holder.answerPanel.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					callBack.replyMsg(0, "", v);
				}
			});
			
			 
		}
		return convertView;
	}

	class ViewHolder {
		/**
		 * Records which layout the holder was built for (1 post, 2 appraisal); -1 means not yet
		 * assigned. getView compares it, and for appraisals also appaiseType, before reusing a
		 * row.
		 */
		int trendType = -1;

		/* 评价所需成员 */
		/* 被点评的所需成员 */
		TextView beAppNameCon;
		ImageView appraiseVideo;
		GridView msgPhotos;
		ImageView appraiseNews;
		TextView newsTitle;

		/* 自己评价的成员 */
		String appaiseType;
		ImageView msgMineIcon;
		TextView callName;
		TextView appTime;
		TextView mineAppCon;
		Button chinal;
		TextView videoTitle;

		/* 说说所需成员 */
		CircleImageView ImgId;
		ImageButton praise_btn;
		ImageButton comment_btn;
		TextView nickName;
		TextView time;
		TextView speakContent;
		GridView speakImg;
		TextView comment_textview;
		TextView zanNum;
		TextView easyFeekPanel;
		TextView answerPanel;

	}

}
