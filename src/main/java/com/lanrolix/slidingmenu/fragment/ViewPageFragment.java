/*
 * Hosts a title bar, four tab buttons and a non-swipeable pager of weather, video, news and baby
 * pages, and keeps the tab underline, the pager position and shared globals in step. onCreateView
 * finds the views, builds the pages and adapter in initView, then resolves the shown city in
 * initTitleCityName. onResume runs initTitleCityName again. A page selection records the position
 * in GlobleVariable, notifies an optional MyPageChangeListener and asks that page to send its
 * request. The title buttons open the host's side menus, so the host activity must be a
 * SlidingActivity.
 */
package com.lanrolix.slidingmenu.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanrolix.slidingmenu.R;
import com.lanrolix.slidingmenu.activity.SelectCtiyActivity;
import com.lanrolix.slidingmenu.activity.SlidingActivity;
import com.lanrolix.slidingmenu.db.UserCityDBManger;
import com.lanrolix.slidingmenu.globle.GlobleVariable;
import com.lanrolix.slidingmenu.intefaces.IChangeCityCaller;
import com.lanrolix.slidingmenu.lib.DebugUtil;
import com.lanrolix.slidingmenu.util.SharePreferenceUtil;
import com.lanrolix.slidingmenu.view.NonSwipeableViewPager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class ViewPageFragment extends Fragment implements View.OnClickListener,IChangeCityCaller{
	/**
	 * Lets a host learn which page the pager selected. It is set through setMyPageChangeListener
	 * and may stay null.
	 */
	public interface MyPageChangeListener {
		public void onPageSelected(int position);
	}
	private MyPageChangeListener myPageChangeListener;

	private Button showLeft, showRight;
	private NonSwipeableViewPager mPager;
	/**
	 * The order of this list is the pager order: weather 0, video 1, news 2, baby 3. The cases in
	 * onClick use the same indices.
	 */
	private ArrayList<Fragment> pagerItemList = new ArrayList<Fragment>();
	private MyAdapter mAdapter;
	WeatherFragment wf;
	VideoFragment video;
	BabyFragment baby;
	NewsFragment nf;

	private RelativeLayout titleBar;
	private View whBtn, videoBtn, NewsBtn, BabyBtn;
	private TextView tv_cityName;

	/**
	 * Holds underline images indexed by tab position. Index 1 holds tab_sel_line_03 and index 2
	 * holds tab_sel_line_02, so setPressState(1) shows tab_sel_line_03.
	 */
	private List<ImageView> selIconList;

	private View column_tabs;
	private View title_line;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View mView = inflater.inflate(R.layout.view_pager, null);
		showLeft = (Button) mView.findViewById(R.id.showLeft);
		showRight = (Button) mView.findViewById(R.id.showRight);
		tv_cityName = (TextView) mView.findViewById(R.id.cityName);
		mPager = (NonSwipeableViewPager) mView.findViewById(R.id.pager);
		titleBar = (RelativeLayout) mView.findViewById(R.id.main_title);
		column_tabs = mView.findViewById(R.id.column_tabs);
		title_line = mView.findViewById(R.id.title_line);

		initView(mView);
		initTitleCityName();
		return mView;
	}

	/**
	 * Picks the city to show. A showCityName that is already set wins; otherwise it takes the
	 * located city, then the first saved city from the database with its number, and if there is
	 * none it opens the city picker. The name is then saved in the "city" preferences, an
	 * update_weather broadcast is sent and the title shows the name, even while it is still empty
	 * and the picker is open.
	 */
	public void initTitleCityName(){
		if (TextUtils.isEmpty(GlobleVariable.showCityName)) {
			if (TextUtils.isEmpty(GlobleVariable.locationCity)) {
				// 没有定位城市时取数据库里的第一个城市，数据库里也没有就跳转选择
				GlobleVariable.showCityName = UserCityDBManger.getInstance().queryFistCityName();
				if (TextUtils.isEmpty(GlobleVariable.showCityName)) {
					Intent intent = new Intent(getActivity(),SelectCtiyActivity.class);
					intent.putExtra("titlename", "选择城市");
					startActivity(intent);
				} else {
					GlobleVariable.showCityNumber = UserCityDBManger.getInstance().queryNumberByCity(GlobleVariable.showCityName);
				}
			} else
				GlobleVariable.showCityName = GlobleVariable.locationCity;
		}
		SharePreferenceUtil shareUtil = new SharePreferenceUtil(getActivity(),"city");
		shareUtil.setCity(GlobleVariable.showCityName);

		Intent intent = new Intent();
		intent.setAction("com.way.action.update_weather");
		getActivity().sendBroadcast(intent);
		tv_cityName.setText(GlobleVariable.showCityName);
	}

	private void initView(View mView) {
		whBtn = mView.findViewById(R.id.whBtn);
		videoBtn = mView.findViewById(R.id.videoBtn);
		BabyBtn = mView.findViewById(R.id.babyBtn);
		NewsBtn = mView.findViewById(R.id.newsBtn);

		whBtn.setOnClickListener(this);
		videoBtn.setOnClickListener(this);
		BabyBtn.setOnClickListener(this);
		NewsBtn.setOnClickListener(this);

		selIconList = new ArrayList<ImageView>();
		selIconList.add((ImageView) mView.findViewById(R.id.tab_sel_line_01));
		selIconList.add((ImageView) mView.findViewById(R.id.tab_sel_line_03));
		selIconList.add((ImageView) mView.findViewById(R.id.tab_sel_line_02));
		selIconList.add((ImageView) mView.findViewById(R.id.tab_sel_line_04));

		wf = new WeatherFragment();
		video = new VideoFragment();
		baby = new BabyFragment();
		nf = new NewsFragment();
		pagerItemList.add(wf);
		pagerItemList.add(video);
		pagerItemList.add(nf);
		pagerItemList.add(baby);

		mAdapter = new MyAdapter(getFragmentManager());
		mPager.setAdapter(mAdapter);
		// With four pages, a limit of 4 keeps every page fragment alive instead of rebuilding it
		// when the user returns.
		mPager.setOffscreenPageLimit(4);
		mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				GlobleVariable.currentFragmentPage = position;
				if (myPageChangeListener != null)
					myPageChangeListener.onPageSelected(position);
				// The page's fragment is cast to BaseFragment right after this, so every entry in
				// pagerItemList must extend it.
				setPressState(position);
				
				((BaseFragment)pagerItemList.get(position)).sendPageRequest(position);
				
				// isNeedDrawStop is false only on the weather page, position 0.
				if (position == 0){
					GlobleVariable.isNeedDrawStop = false;
				}else{
					GlobleVariable.isNeedDrawStop = true;
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// These handlers cast getActivity() to SlidingActivity, so any other host activity throws
		// ClassCastException on click.
		showLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((SlidingActivity) getActivity()).showLeft(false);
			}
		});

		showRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((SlidingActivity) getActivity()).showRight();
			}
		});
		
	
	}
	
	public boolean isFirst() {
		return mPager.getCurrentItem() == 0 ? true : false;
	}
	public boolean isEnd() {
		return mPager.getCurrentItem() == pagerItemList.size() - 1 ? true : false;
	}
	public void setMyPageChangeListener(MyPageChangeListener l) {
		this.myPageChangeListener = l;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
		case R.id.whBtn:
			setPressState(0);
			mPager.setCurrentItem(0);
			break;
		case R.id.videoBtn:
			setPressState(1);
			mPager.setCurrentItem(1);
			break;
		case R.id.newsBtn:
			setPressState(2);
			mPager.setCurrentItem(2);
			break;
		case R.id.babyBtn:
			setPressState(3);
			mPager.setCurrentItem(3);
			break;
		}
		
	}
	
	private void setPressState(int position){
		// Returns early until initView fills the list. Otherwise exactly one underline stays
		// visible: position 2 shows index 2 and hides 0, 1 and 3. A position of 4 or more hides
		// all of them.
		if (selIconList == null || selIconList.size() <= 0) {
			return;
		}

		for (int i = 0; i < selIconList.size(); i++) {
			if (position == i) {
				selIconList.get(i).setVisibility(View.VISIBLE);
			} else {
				selIconList.get(i).setVisibility(View.GONE);
			}
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Resolving the city again on each resume lets a city chosen in the picker appear when the
		// user comes back.
		initTitleCityName();
		MobclickAgent.onResume(getActivity());
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(getActivity());
	}

	@Override
	public void reSendWeatherRequest() {
		DebugUtil.LogInfo("", "重新发送天气请求");
		// Rebuilds only the weather page. wf is assigned in initView, so this must not run before
		// onCreateView.
		wf.reCreateWeatherPage();
		
	}
	
	/**
	 * Takes color resource ids, not color values, and gives column_tabs the title color. The empty
	 * listener makes the title bar clickable, so it consumes taps.
	 */
	public void initTitleColor(int titleColor, int lineColor) { //初始化标题的背景颜色
		titleBar.setBackgroundColor(getActivity().getResources().getColor(titleColor));
		column_tabs.setBackgroundColor(getActivity().getResources().getColor(titleColor));
		title_line.setBackgroundColor(getActivity().getResources().getColor(lineColor));
		titleBar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
			}
		});
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Destroying this fragment also finishes its host activity.
		getActivity().finish();
	}

	public class MyAdapter extends FragmentPagerAdapter {
		public MyAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			return pagerItemList.size();
		}

		@Override
		public Fragment getItem(int position) {
			// A position past the end of the list falls back to the weather page instead of
			// throwing.
			return position < pagerItemList.size() ? pagerItemList.get(position)
					: pagerItemList.get(0);
		}
	}
}
