/*
 * Shows official notices as a paged, pull-to-refresh list. onCreateView builds the list and
 * adapter, shows a dialog and asks for page 1; onRefresh and onLoadMore request further pages. The
 * HTTP callbacks come back to TaskSuccess or, on failure or timeout, to onRequestFailed.
 * TaskSuccess flattens each notice's fieldid/fieldvalue properties into a title, time, type and
 * content before adding the notice to msgData, which the adapter renders.
 */
package com.lanrolix.slidingmenu.fragment.msgfragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanrolix.slidingmenu.BaseActivity;
import com.lanrolix.slidingmenu.R;
import com.lanrolix.slidingmenu.http.HttpRequestFactory;
import com.lanrolix.slidingmenu.http.IHttpTaskCallBack;
import com.lanrolix.slidingmenu.util.JsonUtil;
import com.lanrolix.slidingmenu.util.TimeUtil;
import com.lanrolix.slidingmenu.view.XListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 官方通知fragment
 */
public class MsgOfficalNoticeFragement extends Fragment implements XListView.IXListViewListener,IHttpTaskCallBack{

	private XListView msgNoticiList;
	
	private NoticeListAdapter msgDataAdp;
	private FragmentActivity fact;
	/**
	 * Rows backing the adapter; they are replaced on a refresh and extended on a load-more.
	 */
	private List<NoticeInfo> msgData = new ArrayList<NoticeInfo>();
	
	/**
	 * pageNo is the page last asked for; isLoadMore tells the callbacks whether to append and
	 * whether to roll pageNo back.
	 */
	int pageNo = 1;
	int pageSize = 10;//page size default.
	int maxPage = 0;
	boolean isLoadMore = false;//是否加载更多，否则为刷新。

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.msg_offical_notice, null);
		initView(view);
		initData();
//加载消息列表。
		((BaseActivity) getActivity()).showDialog(true);
		HttpRequestFactory.getInstance().querySystemMessageRequest(this,pageNo,pageSize);
		
		return view;
	}

	
	private void initData(){
		// fact is set here rather than in initView; the adapter inflates its rows from it, so it
		// must be set before the list draws.
		fact = getActivity();
		msgDataAdp = new NoticeListAdapter();
		msgNoticiList.setAdapter(msgDataAdp);
	}
	

	@Override
	public void onRefresh() {
		isLoadMore = false;
		msgNoticiList.setRefreshTime(TimeUtil.getDateTime(new Date(System.currentTimeMillis())));
		pageNo = 1;
		HttpRequestFactory.getInstance().querySystemMessageRequest(this,pageNo,pageSize);
	}

	@Override
	public void onLoadMore() {
		isLoadMore = true;
		// Advanced before the request; onRequestFailed steps it back if the load fails.
		pageNo ++;
		HttpRequestFactory.getInstance().querySystemMessageRequest(this,pageNo,pageSize);
	}

	private void initView(View view){
		msgNoticiList = (XListView) view.findViewById(R.id.msg_notice_list);
		msgNoticiList.setHeaderDividersEnabled(false);
		msgNoticiList.setFooterDividersEnabled(false);

		msgNoticiList.setXListViewListener(this);
	}

	@Override
	public void TaskSuccess(String result, int flag) {
		Log.d("test", result);
		// When the fragment no longer has an activity, the reply is dropped without touching the
		// dialog or the list.
		if(getActivity() == null){
			return;
		}
		((BaseActivity) getActivity()).dismissDialog();
		NoticeInfo.MsgModel msgModel = (NoticeInfo.MsgModel) JsonUtil.jsonToBean(result, NoticeInfo.MsgModel.class);
		if(msgModel.getResultcode().equals("0000")){
			if(!isLoadMore){
				msgData.clear();
			}
			// Ceiling of totalcount / pageSize: 31 notices at 10 per page gives 3 + 1 = 4 pages,
			// and load-more stays on only while pageNo is below that.
			maxPage = msgModel.getTotalcount() % pageSize == 0 ? msgModel.getTotalcount() / pageSize : msgModel.getTotalcount() / pageSize + 1;
			if(maxPage <= pageNo){//关闭加载更多
				msgNoticiList.setPullLoadEnable(false);
			}else{
				msgNoticiList.setPullLoadEnable(true);
			}
			msgNoticiList.stopRefresh();
	
			for (NoticeInfo info : msgModel.getObjects()) {
				// A notice whose properties cannot be read shows a toast but is still added,
				// keeping whatever fields were set before the error.
				try {
					for (NoticeInfo.Properties p : info.getProperties()) {
						if(p.fieldid.equals("title")){
							info.setNoticeTitle(p.fieldvalue);
						}
						if(p.fieldid.equals("pubDate")){
							info.setNoticeTime(p.fieldvalue);
						}
						// A sender of "system" marks a type "1" notice, and any other sender marks
						// type "2".
						if(p.fieldid.equals("fromUserId")){
							if(p.fieldvalue.equals("system")){
								info.setNoticeType("1");
							}else{
								info.setNoticeType("2");
							}
						}
						if(p.fieldid.equals("message")){
							info.setNoticeContent(p.fieldvalue);
						}
					}
				} catch (Exception e) {
					Toast.makeText(getActivity(), "后台数据格式有误", Toast.LENGTH_SHORT).show();
				}
				msgData.add(info);
			}
			msgDataAdp.notifyDataSetChanged();
		}else{
			msgNoticiList.stopRefresh();
			Toast.makeText(getActivity(), msgModel.getResultdesc(), Toast.LENGTH_SHORT).show();
		}
	}

	private void onRequestFailed(){
		// Like TaskSuccess, this does nothing once the fragment has lost its activity.
		if(getActivity() == null){
			return;
		}
		((BaseActivity) getActivity()).dismissDialog();
		msgNoticiList.stopRefresh();
		// Only a failed load-more undoes the increment and re-enables load-more, so the next pull
		// retries the same page.
		if(isLoadMore){
			pageNo --;
			msgNoticiList.setPullLoadEnable(true);
		}
	}

	@Override
	public void TaskFaild(String result) {
		onRequestFailed();
		
	}

	@Override
	public void TimeOut(String result) {
		onRequestFailed();
		
	}

	class NoticeListAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return msgData.size();
		}

		@Override
		public Object getItem(int position) {
			return msgData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// There is only one row layout, so any recycled view can be reused as it is.
			if(convertView == null){
				holder = new ViewHolder();
				convertView = LayoutInflater.from(fact).inflate(R.layout.notice_item, null);
				holder.noticeIcon = (ImageView) convertView.findViewById(R.id.notice_iocn);
				holder.noticeType = (TextView) convertView.findViewById(R.id.notice_type);
				holder.noticeTime = (TextView) convertView.findViewById(R.id.notice_time);
				holder.noticeContent = (TextView) convertView.findViewById(R.id.notice_content);
				
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			 NoticeInfo info = msgData.get(position);
			 holder.noticeTime.setText(info.getNoticeTime());
			 holder.noticeContent.setText(info.getNoticeContent());
			Log.d("test","title:"+info.getNoticeTitle());
			// A null or unknown type is shown as a system notice, so a recycled row never keeps
			// the icon, label and colours of its previous use.
			if(info.getNoticeType()!=null && info.getNoticeType().equals("2")){//活动公告
				holder.noticeIcon.setBackgroundResource(R.drawable.notice_system_icon);
				holder.noticeType.setText("【活动公告】");
				holder.noticeType.setTextColor(0xff212730);
				holder.noticeContent.setTextColor(0xff212730);//内容和题目同色
			}else{//系统公告
				holder.noticeIcon.setBackgroundResource(R.drawable.notice_system_icon);
				holder.noticeType.setText("【系统公告】");
				holder.noticeType.setTextColor(0xffa1a5a8);
				holder.noticeContent.setTextColor(0xffa1a5a8);
			}
			
			return convertView;
		}
    }
	class ViewHolder{
		ImageView noticeIcon;
		TextView 	noticeType;
		TextView 	noticeTime;
		TextView 	noticeContent;
	}

}
