/*
 * Runs a message center with two swipeable tabs: appraise messages at index 0 and official notices
 * at index 1. The title views, underline images and fragments sit in parallel lists that share
 * these indices, and setPressState highlights one index across all of them. Tab 0 needs a login:
 * tapping it while logged out opens the login screen, and swiping to it does the same and moves
 * the pager back to tab 1. onCreate opens on tab 0 when logged in and on tab 1 otherwise.
 */
package com.lanrolix.slidingmenu.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanrolix.slidingmenu.BaseActivity;
import com.lanrolix.slidingmenu.R;
import com.lanrolix.slidingmenu.fragment.msgfragment.MsgAppraiseFragment;
import com.lanrolix.slidingmenu.fragment.msgfragment.MsgOfficalNoticeFragement;
import com.lanrolix.slidingmenu.globle.GlobleVariable;
import com.lanrolix.slidingmenu.util.QQCEmoUtil;
import com.lanrolix.slidingmenu.util.Utils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class MsgCenterActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener{
	private Button back;
	private Button enter;
	private TextView title;
	private LinearLayout tabArea1;
	private LinearLayout tabArea3;
	private ViewPager msgPage;
	/**
	 * Indexed like pageS and msgTabLine: 0 for appraise and 1 for official notice.
	 */
	private List<TextView> msgTitle;
	private List<ImageView> msgTabLine;
	private List<Fragment> pageS;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.msgcenter);
		initView();
		QQCEmoUtil.loadEmoData(this);
		initData();
		bindView();
		// Runs after initData so the pager already has its adapter when setCurrentItem is called.
		if(GlobleVariable.isLogined){
			setPressState(0, true);;
		}else {
			setPressState(1, true);
		}
	}
	
	private void initView() {
		back = (Button)findViewById(R.id.showLeft);
		enter = (Button)findViewById(R.id.showRight);
		title = (TextView)findViewById(R.id.cityName);
		tabArea1 = (LinearLayout) findViewById(R.id.tab_area_1);
		tabArea3 = (LinearLayout) findViewById(R.id.tab_area_3);
		msgTitle = new ArrayList<TextView>();
		msgTitle.add((TextView) findViewById(R.id.msg_appraise));
		msgTitle.add((TextView) findViewById(R.id.msg_offical_notice));
		msgTabLine = new ArrayList<ImageView>();
		msgTabLine.add((ImageView) findViewById(R.id.msg_tab_1));
		msgTabLine.add((ImageView) findViewById(R.id.msg_tab_3));
		msgPage = (ViewPager) findViewById(R.id.msg_page);
	}
	
	private void bindView() {
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		tabArea1.setOnClickListener(this);
		tabArea3.setOnClickListener(this);
		msgPage.setOnPageChangeListener(this);
	}
	
	private void initData() {
		back.setBackgroundResource(R.drawable.titlebar_back_selector);
		title.setText("消息中心");
		enter.setVisibility(View.GONE);
		// Fragments are created once and kept here; MsgPageAdp hands out these same instances.
		pageS = new ArrayList<Fragment>();
		MsgAppraiseFragment maf = new MsgAppraiseFragment();
		MsgOfficalNoticeFragement monf = new MsgOfficalNoticeFragement();
		pageS.add(maf);
		pageS.add(monf);
		MsgPageAdp msgAdp = new MsgPageAdp(getSupportFragmentManager());
		msgPage.setAdapter(msgAdp);
	}
	
	/**
	 * Colours the chosen tab's title, shows its underline and hides the others; isSetPage is false
	 * when the pager reported the change itself, since it is already on that page.
	 */
	private void setPressState(int position, boolean isSetPage){
		if (msgTitle == null || msgTitle.size() <= 0)return;
		for(int i = 0; i < msgTitle.size(); i++){
			if(i == position){
				msgTitle.get(i).setTextColor(0xff65acee);
				msgTabLine.get(i).setVisibility(View.VISIBLE);
				if(isSetPage)
					msgPage.setCurrentItem(i);
			}else {
				msgTitle.get(i).setTextColor(0xff212730);
				msgTabLine.get(i).setVisibility(View.GONE);
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tab_area_1:
			if(GlobleVariable.isLogined){
				setPressState(0, true);
			}else {
				// While logged out, the page stays as it is and the login screen opens.
				Utils.goToLogin(MsgCenterActivity.this, MsgCenterActivity.class);
			}
			break;
		case R.id.tab_area_3:
			setPressState(1, true);
			break;

		default:
			break;
		}
	}

	@Override
	public void onPageScrollStateChanged(int index) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int index) {
		// Index 1 is open to everyone, and any other index needs a login.
		if(index != 1){
			if(GlobleVariable.isLogined){
				setPressState(index, false);
			}else{
				// Sends the user to login, marks the notice tab and moves the pager back to it.
				Utils.goToLogin(MsgCenterActivity.this, MsgCenterActivity.class);
				setPressState(1, false);
				msgPage.setCurrentItem(1);
			}
		}else
			setPressState(1, false);
	}
	
	private class MsgPageAdp extends FragmentPagerAdapter{

		public MsgPageAdp(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int index) {
			// Returns the instance built in initData.
			return pageS.get(index);
		}

		@Override
		public int getCount() {
			return pageS.size();
		}
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	    // Reports the session resume and pause to the MobclickAgent analytics.
	    MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
	    MobclickAgent.onPause(this);
	}
	
}
