/*
 * Shows a five-row charm contribution ranking built from hard-coded beans, each row with a name, a
 * contribution text and a rank badge drawable. onCreateView runs initView, initData and bindView
 * in that order, so views exist before they are styled and the single MyListener exists before it
 * is attached. The right title-bar button is styled as a text button and wired so a click replaces
 * the screen content with ZoneCharmDetailedFragment on the back stack, while the left button pops
 * back. Refresh and load-more only stop their indicators and record the time, leaving the list
 * unchanged.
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
 * @ClassName: ZoneCharmFragment 
 * @Description: 空间 点击 榜单列表时 显示的列表界面
 */
public class ZoneCharmFragment extends Fragment{
	private XListView mListView;
	private List<WalletDetailedBean> mlistData;
	private DataAdapter mAdapter;
	private MyListener mListener;
	private RelativeLayout rl_titleBar;
	private TextView tv_title;
	private Button btn_back;
	private Button btn_enter;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.videozone_charm, null);
		initView(view);
		initData();
		bindView();
		return view;
	}
	
	private void initView(View view) {
		rl_titleBar = (RelativeLayout) view.findViewById(R.id.rl_titlebar);
		tv_title = (TextView) view.findViewById(R.id.cityName);
		btn_back = (Button) view.findViewById(R.id.showLeft);
		btn_enter = (Button) view.findViewById(R.id.showRight);
		// Hidden right after lookup; initData still styles it and bindView still attaches the
		// listener, so the showRight branch runs only if its visibility is changed to visible.
		btn_enter.setVisibility(View.GONE);
		mListView = (XListView) view.findViewById(R.id.lv_rankinglist);
	}
	
	private void initData(){
		rl_titleBar.setBackgroundColor(0xff1f8cde);
		tv_title.setText("魅力值贡献榜");
		btn_back.setBackgroundResource(R.drawable.titlebar_back_selector);
		// Resource id 0 removes the background so only the text shows.
		btn_enter.setBackgroundResource(0);
		// setTextSize(float) takes scaled pixels, so this is 19sp.
		btn_enter.setTextSize(19);
		// ARGB colour int; the top byte 0xfa is its alpha.
		btn_enter.setTextColor(0xfafdfdfd);
		btn_enter.setText("明细");
		
		// Each bean gets a distinct rank badge in showFlower matching its list position (first row
		// ranking_one, fifth ranking_five); showIcon is left at 0.
		mlistData = new ArrayList<WalletDetailedBean>();
		WalletDetailedBean data_example1 = new WalletDetailedBean();
		data_example1.setShowContentTitle("桃子");
		data_example1.setShowContent("贡献692点魅力值");
		data_example1.setShowFlower(R.drawable.ranking_one);
		WalletDetailedBean data_example2 = new WalletDetailedBean();
		data_example2.setShowContentTitle("桃子");
		data_example2.setShowContent("贡献692点魅力值");
		data_example2.setShowFlower(R.drawable.ranking_two);
		WalletDetailedBean data_example3 = new WalletDetailedBean();
		data_example3.setShowContentTitle("桃子");
		data_example3.setShowContent("贡献692点魅力值");
		data_example3.setShowFlower(R.drawable.ranking_three);
		WalletDetailedBean data_example4 = new WalletDetailedBean();
		data_example4.setShowContentTitle("桃子");
		data_example4.setShowContent("贡献692点魅力值");
		data_example4.setShowFlower(R.drawable.ranking_four);
		WalletDetailedBean data_example5 = new WalletDetailedBean();
		data_example5.setShowContentTitle("桃子");
		data_example5.setShowContent("贡献692点魅力值");
		data_example5.setShowFlower(R.drawable.ranking_five);
		
		mlistData.add(data_example1);
		mlistData.add(data_example2);
		mlistData.add(data_example3);
		mlistData.add(data_example4);
		mlistData.add(data_example5);
		
		mListener = new MyListener();
		mAdapter = new DataAdapter();
		mListView.setAdapter(mAdapter);
	}
	
	private void bindView(){
		btn_back.setOnClickListener(mListener);
		btn_enter.setOnClickListener(mListener);
		mListView.setXListViewListener(mListener);
	}
	
	private class DataAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return mlistData.size();
		}

		@Override
		public Object getItem(int position) {
			// Unlike the detail screen, getItem returns the bean and getItemId uses the position
			// as the id.
			return mlistData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder mHolder;
			// Same holder pattern as the detail list: inflate and cache lookups once, reuse them
			// from the tag afterwards.
			if(convertView == null){
				mHolder = new ViewHolder();
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.ranking_lists_item, null);
				mHolder.iv_usrHead = (ImageView) convertView.findViewById(R.id.iv_rankinglistsitem_head);
				mHolder.tv_usrName = (TextView) convertView.findViewById(R.id.tv_rankinglistsitem_usrname);
				mHolder.tv_spending = (TextView) convertView.findViewById(R.id.tv_rankinglistsitem_spending);
				mHolder.iv_list = (ImageView) convertView.findViewById(R.id.iv_rankinglistsitem_list);
				mHolder.iv_upOrDown = (ImageView) convertView.findViewById(R.id.iv_rankinglistsitem_upordown);
				convertView.setTag(mHolder);
				
			}else{
				mHolder = (ViewHolder) convertView.getTag();
			}
			mHolder.iv_usrHead.setImageResource(mlistData.get(position).getShowIcon());
			mHolder.tv_usrName.setText(mlistData.get(position).getShowContentTitle());
			mHolder.tv_spending.setText(mlistData.get(position).getShowContent());
			// getShowFlower is unboxed here, so every bean in mlistData must have showFlower set
			// or binding throws NullPointerException; all five sample beans set it.
			mHolder.iv_list.setImageResource(mlistData.get(position).getShowFlower());
			// INVISIBLE hides the up/down arrow but keeps its space, so row layouts stay aligned;
			// resetting it on every bind keeps recycled rows consistent.
			mHolder.iv_upOrDown.setVisibility(View.INVISIBLE);
			return convertView;
		}
		
		class ViewHolder{
			ImageView iv_usrHead;
			TextView tv_usrName;
			TextView tv_spending;
			ImageView iv_list;
			ImageView iv_upOrDown;
		}
	}
	
	
	private class MyListener implements View.OnClickListener,XListView.IXListViewListener{

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.showLeft:
				((VideoZoneActivity)getActivity()).getSupportFragmentManager().popBackStack();//回退
				break;
			case R.id.showRight:
				// Replaces everything in the activity's content container and records the
				// transaction unnamed on the back stack, so the detail screen's back button
				// returns here.
				getActivity().getSupportFragmentManager()
				.beginTransaction()
				.replace(android.R.id.content, new ZoneCharmDetailedFragment())
				.addToBackStack(null)
				.commit();
				break;

			default:
				break;
			}
			
		}

		@Override
		public void onRefresh() {
			// Records the current time, formatted by TimeUtil.getDateTime, and stops the refresh
			// indicator; the ranking data is not reloaded.
			mListView.setRefreshTime(TimeUtil.getDateTime(new Date(System.currentTimeMillis())));
			mListView.stopRefresh();
		}

		@Override
		public void onLoadMore() {
			// Stops the load-more footer at once with nothing added.
			mListView.stopLoadMore();
		}
		
	}

}
