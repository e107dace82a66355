/*
 * Shows the user's replies in a pull-to-refresh XListView. onCreateView sets things up in a fixed
 * order: initView finds the list and stores the host activity, initData fills msgReplyDatas with
 * four hard-coded ReplyInfo rows and attaches ReplyAdapter, and bindView registers this fragment
 * as the list listener. When GlobleVariable.isLogined is set, it also sends queryMyReplyRequest
 * with this fragment as the callback. TaskSuccess only logs that response, so the rows on screen
 * are the ones built in initData, and ReplyAdapter reads msgReplyDatas directly as its only data
 * source.
 */
package com.lanrolix.slidingmenu.fragment.msgfragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrolix.slidingmenu.R;
import com.lanrolix.slidingmenu.globle.GlobleVariable;
import com.lanrolix.slidingmenu.http.HttpRequestFactory;
import com.lanrolix.slidingmenu.http.IHttpTaskCallBack;
import com.lanrolix.slidingmenu.util.TimeUtil;
import com.lanrolix.slidingmenu.view.XListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 消息────我的回复
 */
public class MsgReplyFragment extends Fragment implements XListView.IXListViewListener,
	IHttpTaskCallBack {

    /**
     * Host activity, captured in initView; ReplyAdapter inflates rows with it, so it must be set
     * before the list asks for any view.
     */
    private FragmentActivity fact;
    private XListView msgReplyList;
    private List<ReplyInfo> msgReplyDatas;

    /**
     * Paging arguments for queryMyReplyRequest: the first call asks for page 1 with 20 entries per
     * page.
     */
    int pageNo = 1;
    int pageSize = 20;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
	    Bundle savedInstanceState) {
	View view = inflater.inflate(R.layout.msg_reply, null);
	// initView must run first, because initData calls setAdapter on msgReplyList and bindView
	// registers the listener on it.
	initView(view);
	initData();
	bindView();
	// Only logged-in users send the request; its outcome arrives in TaskSuccess, TaskFaild or
	// TimeOut.
	if (GlobleVariable.isLogined) {
	    HttpRequestFactory.getInstance().queryMyReplyRequest(MsgReplyFragment.this, pageNo, pageSize);
	}
	return view;
    }

    private void bindView() {
	msgReplyList.setXListViewListener(this);
    }

    private void initData() {
	// Creates a new list each time, so every onCreateView starts again from the same four sample
	// rows; their channel codes "2", "3", "1", "2" select the news, photo, video and news icons in
	// getView.
	msgReplyDatas = new ArrayList<ReplyInfo>();
	ReplyInfo reply_1 = new ReplyInfo();
	reply_1.setReplyImgIcon(R.drawable.head_default_logined);
	reply_1.setReplyName("桃子");
	reply_1.setReplyTime("昨天 12:34");
	reply_1.setReplyChinal("2");
	reply_1.setReplyContent("吹面不寒杨柳风,路遥知马力");
	reply_1.setMineContent("中华人民共和国，中央人民政府");
	ReplyInfo reply_2 = new ReplyInfo();
	reply_2.setReplyImgIcon(R.drawable.head_default_logined);
	reply_2.setReplyName("可乐");
	reply_2.setReplyTime("2014 12:34");
	reply_2.setReplyChinal("3");
	reply_2.setReplyContent("吹面不寒杨柳风,路遥知马力");
	reply_2.setMineContent("中华人民共和国，中央人民政府");
	ReplyInfo reply_3 = new ReplyInfo();
	reply_3.setReplyImgIcon(R.drawable.head_default_logined);
	reply_3.setReplyName("桃子");
	reply_3.setReplyTime("2014 12:34");
	reply_3.setReplyChinal("1");
	reply_3.setReplyContent("吹面不寒杨柳风,路遥知马力");
	reply_3.setMineContent("中华人民共和国，中央人民政府");
	ReplyInfo reply_4 = new ReplyInfo();
	reply_4.setReplyImgIcon(R.drawable.head_default_logined);
	reply_4.setReplyName("桃子");
	reply_4.setReplyTime("2014 12:34");
	reply_4.setReplyChinal("2");
	reply_4.setReplyContent("吹面不寒杨柳风,路遥知马力");
	reply_4.setMineContent("中华人民共和国，中央人民政府");
	msgReplyDatas.add(reply_1);
	msgReplyDatas.add(reply_2);
	msgReplyDatas.add(reply_3);
	msgReplyDatas.add(reply_4);
	// The adapter keeps no copy and reads msgReplyDatas on every call, so later changes to that
	// list appear after notifyDataSetChanged.
	ReplyAdapter replyAdp = new ReplyAdapter();
	msgReplyList.setAdapter(replyAdp);
    }

    private void initView(View view) {
	fact = getActivity();
	msgReplyList = (XListView) view.findViewById(R.id.msg_reply_list);
	msgReplyList.setHeaderDividersEnabled(false);
	msgReplyList.setFooterDividersEnabled(false);
    }

    @Override
    public void onRefresh() {
	// Stamps the refresh header with the current time as formatted by TimeUtil.getDateTime, then
	// ends the refresh state at once; no data is requested here.
	msgReplyList.setRefreshTime(TimeUtil.getDateTime(new Date(System
		.currentTimeMillis())));
	msgReplyList.stopRefresh();
    }

    @Override
    public void onLoadMore() {
	// Ends the load-more footer state immediately, leaving the rows as they are.
	msgReplyList.stopLoadMore();
    }

    /**
     * Caches one row's child views in the row's tag, so a recycled convertView skips the
     * findViewById lookups.
     */
    class ViewHolder {
	ImageView replyImgIcon;
	TextView replyName, replyTime, replyContent, mineNameAndCon;
	Button replyChinnal;
    }

    class ReplyAdapter extends BaseAdapter {
	@Override
	public int getCount() {
	    return msgReplyDatas.size();
	}

	@Override
	public Object getItem(int position) {
	    return msgReplyDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
	    // The position doubles as the id, so ids stay tied to a row only while msgReplyDatas keeps
	    // its order.
	    return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
	    ViewHolder holder;
	    // A null convertView means no recycled row is available, so msg_app_other is inflated and
	    // the new holder is stored as its tag; otherwise the holder is taken back from the tag.
	    if (convertView == null) {
		holder = new ViewHolder();
		convertView = LayoutInflater.from(fact).inflate(
			R.layout.msg_app_other, null);
		holder.replyImgIcon = (ImageView) convertView
			.findViewById(R.id.msg_mine_icon);
		holder.replyName = (TextView) convertView
			.findViewById(R.id.call_name);
		holder.replyTime = (TextView) convertView
			.findViewById(R.id.app_time);
		holder.replyChinnal = (Button) convertView
			.findViewById(R.id.chinal);
		holder.replyContent = (TextView) convertView
			.findViewById(R.id.mine_app_othercon);
		holder.mineNameAndCon = (TextView) convertView
			.findViewById(R.id.beAppNameCon);
		convertView.setTag(holder);
	    } else {
		holder = (ViewHolder) convertView.getTag();
	    }
	    ReplyInfo data = msgReplyDatas.get(position);
	    int channlType = 0;
	    String channlName = null;
	    // Picks icon and label by comparing the channel code with ReplyInfo's constants using
	    // equals; for example "1" equals APPRAISE_VIDEO and selects video_icon.
	    if (data.getReplyChinal().equals(ReplyInfo.APPRAISE_NEWS)) {
		channlType = R.drawable.news_icon;
		channlName = "新闻";
	    } else if (data.getReplyChinal().equals(ReplyInfo.APPRAISE_VIDEO)) {
		channlType = R.drawable.video_icon;
		channlName = "视频";
	    } else if (data.getReplyChinal().equals(ReplyInfo.APPRAISE_PHOTO)) {
		channlType = R.drawable.img_icon;
		channlName = "图片";
	    }
	    Drawable drawable = getResources().getDrawable(channlType);
	    // setCompoundDrawables draws using the drawable's bounds, so they are set to its minimum
	    // size first; with empty bounds the icon would not show.
	    drawable.setBounds(0, 0, drawable.getMinimumWidth(),
		    drawable.getMinimumHeight());
	    holder.replyChinnal.setCompoundDrawables(drawable, null, null, null);
	    holder.replyChinnal.setText(channlName);
	    holder.replyImgIcon.setBackgroundResource(data.getReplyImgIcon());
	    // The replier's name gets a fixed suffix appended before display.
	    holder.replyName.setText(data.getReplyName() + "回复了我");
	    holder.replyTime.setText(data.getReplyTime());
	    holder.replyContent.setText(data.getReplyContent());
	    // Two font spans give the fixed prefix and the user's own content different colours;
	    // Html.fromHtml turns them into styled text for a single TextView.
	    String otherName = "<font color=\"#8c8f92\">我:</font>";
	    String othercontent = "<font color=\"#212730\">"
		    + data.getMineContent() + "</font>";
	    holder.mineNameAndCon.setText(Html.fromHtml(otherName + othercontent));
	    return convertView;
	}
    }

    @Override
    public void TaskSuccess(String result, int flag) {
	// Only logs the raw response under the tag "test"; msgReplyDatas and the adapter are left as
	// they were.
	Log.d("test", "回复消息：" + result);
    }

    @Override
    public void TaskFaild(String result) {
    }

    @Override
    public void TimeOut(String result) {
    }
}
