/*
 * A ranking screen with two ViewPager pages, a monthly list and a total list, plus a checkbox that
 * switches the ranking method. paymethod and toptype hold the current choice. Whenever the page or
 * checkbox changes, both fragments get pageNo set to 1, their lists cleared and requestData
 * called. Tapping the month or total header moves the pager through setPressState, which also
 * highlights the chosen header. The adapter overrides instantiateItem so that monthListFragment
 * and totalListFragment always point at the fragments actually attached. onCreate also builds the
 * static image-loading options.
 */
package com.lanrolix.slidingmenu.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanrolix.slidingmenu.BaseActivity;
import com.lanrolix.slidingmenu.R;
import com.lanrolix.slidingmenu.fragment.rankingfragment.MonthsListFragment;
import com.lanrolix.slidingmenu.fragment.rankingfragment.TotalListFragment;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class RankingActivity extends BaseActivity {

    private MyListener myListener;
    private ViewPager mPagerMonthOrTotal;
    private PageAdpRanking madapter;// fragment的适配器
    private Fragment monthListFragment;
    private Fragment totalListFragment;
    /**
     * Holds the month fragment at index 0 and the total fragment at index 1, matching the pager
     * positions.
     */
    private List<Fragment> listFram;

    private ImageButton imgbtn_back;
    private CheckBox ck_richORscore;
    private LinearLayout ll_month;
    private LinearLayout ll_total;
    /**
     * tv_title and iv_tetle are parallel lists indexed by pager position (0 month, 1 total);
     * setPressState relies on that order.
     */
    private List<TextView> tv_title;
    private List<ImageView> iv_tetle;

    /**
     * Set to 2 when the checkbox is checked and 1 when it is unchecked; starts at 2.
     */
    public int paymethod = 2;// 富豪（按金额）/人气（按点击量）
                             // 榜
    public int toptype = 2;// 月/总 榜
    /**
     * Static, so it is shared across instances and rebuilt by every onCreate; it stays null until
     * initImageLoader runs.
     */
    public static DisplayImageOptions defaultOptions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ranking_activity);
        initView();
        initData();
        // Listeners are attached only after initData has created myListener; attaching them
        // earlier would register null.
        bindView();
        // 初始化ImageLoader
        initImageLoader();
    }

    /**
     * 查找控件
     */
    private void initView() {
        imgbtn_back = (ImageButton) findViewById(R.id.imgbtn_rankingtitle_back);
        ck_richORscore = (CheckBox) findViewById(R.id.ck_rankingtitle_switch);
        ll_month = (LinearLayout) findViewById(R.id.ll_ranking_month);
        ll_total = (LinearLayout) findViewById(R.id.ll_ranking_total);
        tv_title = new ArrayList<TextView>(2);
        tv_title.add((TextView) findViewById(R.id.tv_ranking_month));
        tv_title.add((TextView) findViewById(R.id.tv_ranking_total));
        iv_tetle = new ArrayList<ImageView>(2);
        iv_tetle.add((ImageView) findViewById(R.id.iv_ranking_month));
        iv_tetle.add((ImageView) findViewById(R.id.iv_ranking_total));
        mPagerMonthOrTotal = (ViewPager) findViewById(R.id.viewp_ranking);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // 监听器
        myListener = myListener == null ? new MyListener() : myListener;
        // Fragment的list
        listFram = new ArrayList<Fragment>(2);
        // New fragments are made on every onCreate, but after recreation FragmentPagerAdapter may
        // reattach restored ones instead; instantiateItem below repoints the fields to those.
        monthListFragment = new MonthsListFragment();
        totalListFragment = new TotalListFragment();
        listFram.add(monthListFragment);
        listFram.add(totalListFragment);
        // 适配器
        madapter = madapter == null ? new PageAdpRanking(
                getSupportFragmentManager()) : madapter;
        // Set before bindView, so the page-change listener is not yet present when the adapter is
        // attached.
        mPagerMonthOrTotal.setAdapter(madapter); // 给ViewPager设置ViewPagerAdapter;
    }

    /**
     * 绑定监听器
     */
    private void bindView() {
        imgbtn_back.setOnClickListener(myListener);
        ck_richORscore.setOnCheckedChangeListener(myListener);
        ll_month.setOnClickListener(myListener);
        ll_total.setOnClickListener(myListener);
        mPagerMonthOrTotal.setOnPageChangeListener(myListener);
    }

    /**
     * 初始化ImageLoader
     */
    private void initImageLoader() {
        // Later builder calls replace earlier ones, so the second displayer wins and images fade
        // in over 50 ms. RGB_565 stores 2 bytes per pixel instead of the 4 used by ARGB_8888.
        defaultOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.loading_usrhead)
                // 设置图片Uri为空或是错误的时候显示的图片
                .showImageForEmptyUri(R.drawable.loading_usrhead)
                .showImageOnFail(R.drawable.loaderror_usrhead)
                // 设置下载的图片是否缓存在内存中
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                // 设置下载的图片是否缓存在SD卡中
                .cacheOnDisk(true)
                .displayer(new SimpleBitmapDisplayer())
                .displayer(new FadeInBitmapDisplayer(50))
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.EXACTLY)
                .build();
    }

    /**
     * 监听器
     * 
     *
     */
    private class MyListener implements View.OnClickListener,
            ViewPager.OnPageChangeListener, CompoundButton.OnCheckedChangeListener {

        /**
         * Header taps pass true so the pager moves as well. ViewPager fires onPageSelected only
         * when the item actually changes, so tapping the header of the current page does not
         * reload.
         */
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            case R.id.ll_ranking_month:
                setPressState(0, true);
                break;
            case R.id.ll_ranking_total:
                setPressState(1, true);
                break;

            case R.id.imgbtn_rankingtitle_back:
                finish();
                break;
            }
        }

        @Override
        public void onPageSelected(int position) {
            if (position == 0) {
                toptype = 2;
                ((MonthsListFragment) monthListFragment).pageNo = 1;
                ((TotalListFragment) totalListFragment).pageNo = 1;
                ((MonthsListFragment) monthListFragment).list_rankingInfoByMonth
                        .clear();
                ((TotalListFragment) totalListFragment).list_rankingInfoByTotal
                        .clear();
                ((MonthsListFragment) monthListFragment).requestData();
                ((TotalListFragment) totalListFragment).requestData();
            } else {
                toptype = 1;
                ((MonthsListFragment) monthListFragment).pageNo = 1;
                ((MonthsListFragment) monthListFragment).list_rankingInfoByMonth
                        .clear();
                ((MonthsListFragment) monthListFragment).requestData();
                ((TotalListFragment) totalListFragment).list_rankingInfoByTotal
                        .clear();
                ((TotalListFragment) totalListFragment).pageNo = 1;
                ((TotalListFragment) totalListFragment).requestData();
            }
            // false because the pager is already on this position; only the header highlight needs
            // updating.
            setPressState(position, false);
        }

        /**
         * Required by OnPageChangeListener; this screen needs no scroll tracking.
         */
        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView,
                boolean isChecked) {
            // Changing the method invalidates both lists, so both fragments reload from page 1,
            // just as on a page change.
            if (isChecked) {
                paymethod = 2;
                ((MonthsListFragment) monthListFragment).pageNo = 1;
                ((TotalListFragment) totalListFragment).pageNo = 1;
                ((MonthsListFragment) monthListFragment).list_rankingInfoByMonth
                        .clear();
                ((TotalListFragment) totalListFragment).list_rankingInfoByTotal
                        .clear();
                ((MonthsListFragment) monthListFragment).requestData();
                ((TotalListFragment) totalListFragment).requestData();
            } else {
                paymethod = 1;
                ((MonthsListFragment) monthListFragment).pageNo = 1;
                ((MonthsListFragment) monthListFragment).list_rankingInfoByMonth
                        .clear();
                ((MonthsListFragment) monthListFragment).requestData();
                ((TotalListFragment) totalListFragment).list_rankingInfoByTotal
                        .clear();
                ((TotalListFragment) totalListFragment).pageNo = 1;
                ((TotalListFragment) totalListFragment).requestData();
            }
        }
    }

    /**
     * 设置TitlePress状态
     * 
     * @param position
     * @param isSetPage
     *            是否设置PagerView的内容
     */
    private void setPressState(int position, boolean isSetPage) {
        // The header at the given position gets the blue colour and a visible indicator, and the
        // other header turns dark with its indicator hidden. For example, position 1 highlights
        // total and dims month.
        if (tv_title != null && tv_title.size() > 0) {
            for (int i = 0; i < tv_title.size(); i++) {
                if (i == position) {
                    tv_title.get(i).setTextColor(0xFF65ACEE);
                    iv_tetle.get(i).setVisibility(View.VISIBLE);
                    if (isSetPage)
                        mPagerMonthOrTotal.setCurrentItem(i);
                } else {
                    tv_title.get(i).setTextColor(0xFF212730);
                    iv_tetle.get(i).setVisibility(View.GONE);
                }

            }
        }
    }

    /**
     * 适配器
     * 
     *
     */
    private class PageAdpRanking extends FragmentPagerAdapter {

        public PageAdpRanking(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int index) {
            // FragmentPagerAdapter calls this only when its FragmentManager has no fragment stored
            // for the position.
            return listFram.get(index);
        }

        @Override
        public int getCount() {
            return listFram.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Keeps the fields on the fragment actually shown, which after recreation is the
            // one the FragmentManager restored.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            // listFram is updated as well, so later getItem calls return the attached fragment.
            listFram.set(position, fragment);
            if (position == 0)
                monthListFragment = fragment;
            else
                totalListFragment = fragment;
            return fragment;
        }
    }

    /**
     * Fragment回调 --处理返回键的监听
     * 
     *
     */
    public interface IFragmentOnBackPressed {
        public void onBackPressed();
    }

    /**
     * 返回键的监听
     */
    @Override
    public void onBackPressed() {
        // Each fragment handles back first; the null checks cover a fragment that was never
        // assigned.
        if (monthListFragment != null)
            ((MonthsListFragment) monthListFragment).onBackPressed();
        if (totalListFragment != null)
            ((TotalListFragment) totalListFragment).onBackPressed();

        // Finishes the activity after both fragments have handled the back press.
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The analytics resume and pause calls are paired so that the SDK can time each visit to
        // this screen.
        MobclickAgent.onResume(this);

    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);

    }
}
