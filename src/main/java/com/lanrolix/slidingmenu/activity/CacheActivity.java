/*
 * Shows two offline-cache pages, one per fragment, in a ViewPager under a header with two tab
 * areas. A tap on a tab and a swipe of the pager both go through setPressState, which highlights
 * the matching tab title and underline. A tap also moves the pager, while a swipe only updates the
 * tabs. The resume and pause hooks report the screen to the Umeng analytics agent.
 */
package com.lanrolix.slidingmenu.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrolix.slidingmenu.R;
import com.lanrolix.slidingmenu.fragment.cachefragment.CacheedFragement;
import com.lanrolix.slidingmenu.fragment.cachefragment.CachingFragement;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class CacheActivity extends FragmentActivity implements View.OnClickListener,
		ViewPager.OnPageChangeListener {
	private Button btnBack;
	private TextView textTitle;
	private List<Fragment> cacheFragements;
	private CacheAdapter cacheAdp;
	private ViewPager catchePage;
	/**
	 * titleSet and selectSet are parallel lists, and index i in each matches page i of the pager.
	 */
	private List<TextView> titleSet;
	private List<ImageView> selectSet;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.actche);
		initView();
		initData();
		bindView();
	}

	private void initView() {
		btnBack = (Button) findViewById(R.id.showLeft);
		textTitle = (TextView) findViewById(R.id.cityName);
		// The right-hand title-bar button is not used on this screen.
		findViewById(R.id.showRight).setVisibility(View.GONE);
		textTitle.setText("离线缓存");
		btnBack.setBackgroundResource(R.drawable.titlebar_back_selector);
		catchePage = (ViewPager) findViewById(R.id.cache_page);
	}

	private void bindView() {
		btnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Both tab areas share this activity's onClick, which tells them apart by view ID.
		findViewById(R.id.cache_area_1).setOnClickListener(this);
		findViewById(R.id.cache_area_2).setOnClickListener(this);
		catchePage.setOnPageChangeListener(this);
	}

	private void initData() {
		titleSet = new ArrayList<TextView>();
		titleSet.add((TextView) findViewById(R.id.cache_title_1));
		titleSet.add((TextView) findViewById(R.id.cache_title_2));
		selectSet = new ArrayList<ImageView>();
		selectSet.add((ImageView) findViewById(R.id.cache_line_1));
		selectSet.add((ImageView) findViewById(R.id.cache_line_2));
		// The two fragments are created once, and the adapter hands out these same instances by
		// index.
		cacheFragements = new ArrayList<Fragment>();
		cacheFragements.add(new CacheedFragement());
		cacheFragements.add(new CachingFragement());
		cacheAdp = new CacheAdapter(getSupportFragmentManager());
		catchePage.setAdapter(cacheAdp);
	}

	/**
	 * The tab at index gets blue text and a visible underline, and every other tab gets dark text
	 * and a hidden underline. Example: tapping area 2 calls setPressState(1, true), which calls
	 * setCurrentItem(1); the pager then calls onPageSelected(1), which calls setPressState(1,
	 * false), so the false flag keeps that second call from setting the page again.
	 */
	private void setPressState(int index, boolean isSetPage) {
		// Guards calls made before initData has filled the lists.
		if (titleSet != null && titleSet.size() > 0) {
			for (int i = 0; i < titleSet.size(); i++) {
				if (i == index) {
					// Colours are ARGB ints, and the ff prefix makes them fully opaque.
					titleSet.get(i).setTextColor(0xff65ACEE);
					selectSet.get(i).setVisibility(View.VISIBLE);
					if (isSetPage) {
						catchePage.setCurrentItem(i);
					}
				} else {
					titleSet.get(i).setTextColor(0xff212730);
					selectSet.get(i).setVisibility(View.GONE);
				}
			}
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cache_area_1:
			setPressState(0, true);
			break;

		case R.id.cache_area_2:
			setPressState(1, true);
			break;
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int arg0) {
		setPressState(arg0, false);

	}

	@Override
	protected void onResume() {
		super.onResume();
		// The agent's resume and pause calls are made in matching pairs, so each visible period of
		// this screen is counted once.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * Serves the prebuilt fragments by index; the count is the size of cacheFragements, two here.
	 */
	class CacheAdapter extends FragmentPagerAdapter {

		public CacheAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int arg0) {
			return cacheFragements.get(arg0);
		}

		@Override
		public int getCount() {
			return cacheFragements.size();
		}

	}

}
