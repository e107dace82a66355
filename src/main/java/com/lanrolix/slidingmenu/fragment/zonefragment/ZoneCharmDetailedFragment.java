/*
 * Shows four hard-coded sample entries (title, content, date) in a pull-to-refresh XListView under
 * a blue title bar whose back button pops the fragment back stack. onCreateView runs initView,
 * initData and bindView in that order: views are found first, then the sample list and adapter are
 * installed, then one MyListener instance handles both the back button and the list callbacks.
 * Refresh and load-more only stamp the refresh time and stop the indicators, so the list contents
 * never change.
 */
package com.lanrolix.slidingmenu.fragment.zonefragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanrolix.slidingmenu.R;
import com.lanrolix.slidingmenu.activity.VideoZoneActivity;
import com.lanrolix.slidingmenu.fragment.walletfragment.bean.WalletDetailedBean;
import com.lanrolix.slidingmenu.util.TimeUtil;
import com.lanrolix.slidingmenu.view.XListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** 
 * @ClassName: ZoneCharmDetailedFragment 
 * @Description: 空间 点击查看明细列表
 */
public class ZoneCharmDetailedFragment extends Fragment{
	private XListView mListView;
	private List<WalletDetailedBean> mlistData;
	private MyAdapter mAdapter;
	private MyListener mListener;
	private RelativeLayout rl_titleBar;
	private TextView tv_title;
	private Button btn_back;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with a null parent; the view is returned so the fragment manager attaches it,
		// and root layout attributes that need a parent are not applied.
		View view = inflater.inflate(R.layout.videozone_charm, null);
		initView(view);
		initData();
		bindView();
		return view;
	}

	/**
	 * Must run before initData, which dereferences every field found here.
	 */
	private void initView(View view) {
		rl_titleBar = (RelativeLayout) view.findViewById(R.id.rl_titlebar);
		tv_title = (TextView) view.findViewById(R.id.cityName);
		btn_back = (Button) view.findViewById(R.id.showLeft);
		// The right title-bar button is hidden because this screen has no second action.
		view.findViewById(R.id.showRight).setVisibility(View.GONE);
		mListView = (XListView) view.findViewById(R.id.lv_rankinglist);
	}
	
	private void initData(){
		// ARGB colour int whose top byte 0xff makes it fully opaque.
		rl_titleBar.setBackgroundColor(0xff1f8cde);
		tv_title.setText("魅力值贡献榜");
		btn_back.setBackgroundResource(R.drawable.titlebar_back_selector);
		// showIcon is never set on these beans, so every row binds icon id 0.
		mlistData = new ArrayList<WalletDetailedBean>();
		WalletDetailedBean data_example1 = new WalletDetailedBean();
		data_example1.setShowContentTitle("桃子");
		data_example1.setShowContent("送你一朵玫瑰");
		data_example1.setShowDate("今天 13:00");
		WalletDetailedBean data_example2 = new WalletDetailedBean();
		data_example2.setShowContentTitle("桃子");
		data_example2.setShowContent("送你一朵玫瑰");
		data_example2.setShowDate("今天 13:00");
		WalletDetailedBean data_example3 = new WalletDetailedBean();
		data_example3.setShowContentTitle("桃子");
		data_example3.setShowContent("送你一朵玫瑰");
		data_example3.setShowDate("今天 13:00");
		WalletDetailedBean data_example4 = new WalletDetailedBean();
		data_example4.setShowContentTitle("桃子");
		data_example4.setShowContent("送你一朵玫瑰");
		data_example4.setShowDate("今天 13:00");
		
		mlistData.add(data_example1);
		mlistData.add(data_example2);
		mlistData.add(data_example3);
		mlistData.add(data_example4);
		
		// Listener is created here so bindView, which runs next, attaches a non-null instance.
		mListener = new MyListener();
		mAdapter = new MyAdapter();
		mListView.setAdapter(mAdapter);
	}
	
	private void bindView(){
		btn_back.setOnClickListener(mListener);
		mListView.setXListViewListener(mListener);
	}
	
	private class MyAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			// Row count follows mlistData, four rows with this sample data.
			return mlistData.size();
		}

		@Override
		public Object getItem(int position) {
			// getView reads rows straight from mlistData by position rather than through getItem.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder mHolder = null;
			// View-holder reuse: a new row is inflated and its child lookups cached in the tag; a
			// recycled row gets the cached holder back, so findViewById runs once per row view.
			if(convertView == null){
				mHolder = new ViewHolder();
				// The cast requires the host activity to be a VideoZoneActivity, otherwise it
				// throws ClassCastException.
				convertView= LayoutInflater.from((VideoZoneActivity)getActivity()).inflate(R.layout.wallet_detailedscore_item, null);
				mHolder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_walletdetaileditemscore_icon);
				mHolder.tv_contentTitle = (TextView) convertView.findViewById(R.id.tv_walletdetaileditemscore_contenttitle);
				mHolder.tv_content = (TextView) convertView.findViewById(R.id.tv_walletdetaileditemscore_content);
				mHolder.tv_date = (TextView) convertView.findViewById(R.id.tv_walletdetaileditemscore_date);
				convertView.setTag(mHolder);
			}else{
				mHolder = (ViewHolder) convertView.getTag();
			}
			
			// Every field is rebound on each call so a recycled row never shows data from its
			// previous position.
			mHolder.iv_icon.setImageResource(mlistData.get(position).getShowIcon());
			mHolder.tv_contentTitle.setText(mlistData.get(position).getShowContentTitle());
			mHolder.tv_content.setText(mlistData.get(position).getShowContent());
			mHolder.tv_date.setText(mlistData.get(position).getShowDate());
			
			return convertView;
		}
		
		class ViewHolder{
			ImageView iv_icon;
			TextView tv_contentTitle;
			TextView tv_content;
			TextView tv_date;
		}
	}
	
	private class MyListener implements View.OnClickListener,XListView.IXListViewListener{

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// Pops the top back-stack entry; when opened from ZoneCharmFragment's detail button
			// this returns to that ranking list.
			case R.id.showLeft:
				((VideoZoneActivity)getActivity()).getSupportFragmentManager().popBackStack();
				break;

			default:
				break;
			}
		}

		@Override
		public void onRefresh() {
			// Stamps the current time, formatted by TimeUtil.getDateTime, as the last refresh and
			// ends the header animation at once; no data is reloaded.
			mListView.setRefreshTime(TimeUtil.getDateTime(new Date(System.currentTimeMillis())));
			mListView.stopRefresh();
		}

		@Override
		public void onLoadMore() {
			// Ends the footer loading state immediately; no rows are appended.
			mListView.stopLoadMore();
		}
		
	}
}
