/*
 * Shows a grid of video items from the "atq_shipin_jc" column and loads more of them on demand.
 * initList replaces the whole list. Each click on the load-more view asks HttpRequestFactory for
 * the next page, and TaskSuccess appends the parsed items to the same listData that GridAdapter
 * and MyListener read. The page size is fixed from the first non-empty list; a short page clears
 * canLoadMore and initList sets it again. The load-more view is removed in onPause and rebuilt by
 * initData, which onResume calls and which any callback calls if it finds the view null.
 */
package com.lanrolix.slidingmenu.fragment.videofragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanrolix.slidingmenu.R;
import com.lanrolix.slidingmenu.activity.VideoInfoActivity;
import com.lanrolix.slidingmenu.http.HttpRequestFactory;
import com.lanrolix.slidingmenu.http.IHttpTaskCallBack;
import com.lanrolix.slidingmenu.intefaces.OnLoadClickListener;
import com.lanrolix.slidingmenu.lib.DebugUtil;
import com.lanrolix.slidingmenu.model.VideoSlideShowModel;
import com.lanrolix.slidingmenu.model.VideoSlideShowModel.SlideShowItem;
import com.lanrolix.slidingmenu.view.ScrollGridView;
import com.lanrolix.slidingmenu.widget.LoadingMoreView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.util.LinkedList;
import java.util.List;

/**
 * 视频页面-气象屋子fragment
 * 包含 gridView 和加载更多
 */
public class WeatherHouse extends Fragment implements IHttpTaskCallBack {

    private ScrollGridView gridview;
    private GridAdapter mAdapter;
    /**
     * Shared instance handed out by getInstance. onDestroy clears it only while it still points at
     * this fragment, so a newer instance is kept.
     */
    private static WeatherHouse weatherHouse;
    //放数据的集合List
    private List<SlideShowItem> listData;
    private MyListener mListener;
    //加载图片类
    private DisplayImageOptions options;
    private ImageLoader imageLoader;

    /**
     * Null from onPause until the next initData. initList, TaskSuccess, TaskFaild and TimeOut call
     * initData first when they find it null.
     */
    private LoadingMoreView loadmoreView;
    private LinearLayout ll_weatherHouse;
    /**
     * This is cleared once a page comes back shorter than startPage_size, and initList sets it
     * back to true.
     */
    private boolean canLoadMore = true;
    /**
     * -1 means not known yet. checkPageNo sets it once from the item count, and TaskSuccess
     * compares each page's length against it.
     */
    private int startPage_size = -1;

    /**
     * 获取WeatherHouse实例
     */
    public static WeatherHouse getInstance() {
        // Created on the first call and reused until onDestroy clears the field.
        if (weatherHouse == null) {
            weatherHouse = new WeatherHouse();
        }
        return weatherHouse;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View mview = inflater.inflate(R.layout.weatherhousefragment, null);
        initView(mview);
        // initData needs gridview and ll_weatherHouse from initView, so it must run after it.
        // options and imageLoader are set before the view is returned, so they exist before the
        // grid lays out its items.
        initData();
        bindView();
        initImageloader();
        return mview;
    }

    private void initView(View mview) {
        gridview = (ScrollGridView) mview.findViewById(R.id.weatherHouseGrid);
        // The empty view shows while the adapter has no items.
        gridview.setEmptyView(mview.findViewById(R.id.pb_weatherhousefra_empty));
        ll_weatherHouse= (LinearLayout) mview.findViewById(R.id.ll_weatherHouse);
    }

    /**
     * 设置数据
     */
    private void initData() {

        mListener = new MyListener();
        // Only adds a load-more view when none exists, so the repeated calls from onResume and the
        // callbacks never attach a second one.
        if (loadmoreView == null) {
            loadmoreView = new LoadingMoreView(getActivity());
            ll_weatherHouse.addView(loadmoreView);
            //分页加载
            clickLoadmore();
        }
        // Keeps the existing list and adapter when the view is rebuilt, so items loaded earlier
        // show again.
        listData = listData == null ? new LinkedList<SlideShowItem>() : listData;
        mAdapter = mAdapter == null ? new GridAdapter() : mAdapter;
        gridview.setAdapter(mAdapter);
        // With no items the load-more view is hidden; initList and TaskSuccess show it again.
        if (mAdapter.getCount() < 1) {
            loadmoreView.hideAll();
        }
    }

    //检查请求的页数【检测当前List中的数据count/ 页大小，然后+1】
    private int checkPageNo() {
        // Stays 0 if there is no adapter yet.
        int i = 0;
        if (mAdapter != null) {
            // The page size is the item count at the first call with items and never changes after
            // that. For example, 8 items gives size 8 and page 8/8+1 = 2; at 16 items the page is
            // 16/8+1 = 3.
            startPage_size = startPage_size == -1 && mAdapter.getCount() > 0 ?
                    mAdapter.getCount() : startPage_size;
            // While no item has arrived, startPage_size is still -1 and the page asked for is 1.
            i = startPage_size > 0 ? (mAdapter.getCount() / startPage_size) + 1 : 1;
        }
        return i;
    }

    /**
     * 点击加载更多
     */
    private void clickLoadmore() {
        loadmoreView.setOnClick(new OnLoadClickListener() {
            @Override
            public void onclick() {
                // The log text also calls checkPageNo, which can fix startPage_size before the
                // request line reads it.
                DebugUtil.LogInfo("", "分页加载:每页数"
                        + WeatherHouse.this.checkPageNo() + "大小"
                        + WeatherHouse.this.startPage_size);
                if (canLoadMore) {
                    // Sends the column code, "0", the next page number and the page size, with
                    // this fragment as the callback for the reply.
                    HttpRequestFactory.getInstance().getColumnres(
                            WeatherHouse.this,
                            "atq_shipin_jc", 0 + "",
                            WeatherHouse.this.checkPageNo(),
                            WeatherHouse.this.startPage_size);

                } else {
                    Toast.makeText(WeatherHouse.this.getActivity(), "没有更多数据可加载",
                            Toast.LENGTH_SHORT).show();
                    // No request is made here, so the view's loading state is ended at once.
                    WeatherHouse.this.loadmoreView.loadFinish();
                }
            }
        });
    }

    /**
     * 绑定监听事件
     */
    private void bindView() {
        gridview.setOnItemClickListener(mListener);
    }

    /**
     * Clears and refills listData in place instead of swapping the list, because GridAdapter and
     * MyListener read the field. canLoadMore is set again, but startPage_size keeps its value.
     */
    public void initList(List<SlideShowItem> crds) {

        if (listData != null && listData.size() >= 0) {
            listData.clear();
        } else {
            listData = new LinkedList<SlideShowItem>();
        }
        listData.addAll(crds);
        canLoadMore = true;
        if (mAdapter == null) {
            mAdapter = new GridAdapter();
        }
        mAdapter.notifyDataSetChanged();
        if (loadmoreView == null) {
            initData();
        }
        // If loadmoreView was null, initData built it above, so this call does not meet null.
        loadmoreView.showAll();

    }
    //初始化ImageLoader,设置ImageLoader参数
    private void initImageloader() {
        // Items with an empty logo url get the loading drawable. The second displayer call
        // replaces the first, so images fade in over 50 ms.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.loading_usrhead)
                .showImageForEmptyUri(R.drawable.loading_usrhead)
                .showImageOnFail(R.drawable.loaderror_usrhead).cacheInMemory(true)
                .cacheOnDisk(true).considerExifParams(true).cacheOnDisk(true)
                .displayer(new SimpleBitmapDisplayer())
                .displayer(new FadeInBitmapDisplayer(50))
                .bitmapConfig(Bitmap.Config.RGB_565)//设置图片的解码类型
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED).build();
        imageLoader = ImageLoader.getInstance();

    }

    /**
     * Reads listData directly, so each change to listData must be followed by
     * notifyDataSetChanged.
     */
    class GridAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return listData.size();
        }

        @Override
        public Object getItem(int position) {
            return listData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder mHolder;
            // Row views are reused: a new row gets its ViewHolder stored as its tag, and a reused
            // row takes it back from the tag.
            if (convertView == null) {
                mHolder = new ViewHolder();
                convertView = LayoutInflater.from(getActivity())//创建实例
                        .inflate(R.layout.weatherhouse_girditem, null);

                mHolder.iv_weatherHouseIcon = (ImageView) convertView.findViewById(R.id.weatherHouseIcon);
                mHolder.tv_weatherHouseTitle = (TextView) convertView.findViewById(R.id.houseTitle);
                mHolder.tv_weatherHouseNum = (TextView) convertView.findViewById(R.id.houseNum);
                convertView.setTag(mHolder);
            } else {
                mHolder = (ViewHolder) convertView.getTag();
            }
            // The loading, empty-url and failure drawables set in initImageloader are shown while
            // the image is missing.
            imageLoader.displayImage(listData.get(position).getLogourl(),
                    mHolder.iv_weatherHouseIcon, options);
            mHolder.tv_weatherHouseTitle.setText(listData.get(position).getTitle().trim());
            // A null or empty play count shows as 0.
            mHolder.tv_weatherHouseNum.setText(TextUtils.isEmpty(listData.get(position).getPlaycount()) ? "播放:0"
                    : "播放:" + listData.get(position).getPlaycount());
            return convertView;
        }


        class ViewHolder {
            ImageView iv_weatherHouseIcon;
            TextView tv_weatherHouseTitle;
            TextView tv_weatherHouseNum;
        }
    }

    /**
     * 点击监听
     */
    private class MyListener implements AdapterView.OnItemClickListener {
        /**
         * position indexes listData directly, which matches the adapter because getItem reads the
         * same list.
         */
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            //打开视频详情页面
            Intent intent = new Intent(WeatherHouse.this.getActivity(),
                    VideoInfoActivity.class);
            intent.putExtra("title", listData.get(position).getTitle());
            intent.putExtra("contentid", listData.get(position).getContentid());
            intent.putExtra("logo_url", listData.get(position).getLogourl());
            intent.putExtra("sourcetype", 0);
            // Type "0" opens as non-live and "4" as live; for any other type the live extra is not
            // set.
            if (listData.get(position).getType().equals("0")) {
                intent.putExtra("live", false);
            } else if (listData.get(position).getType().equals("4")) {
                intent.putExtra("live", true);
            }

            startActivity(intent);
        }
    }


    /**
     * Appends the page to listData after the items already there. For example, with a page size of
     * 8, a reply of 5 items clears canLoadMore. While startPage_size is still -1 the size check
     * never clears it.
     */
    @Override
    public void TaskSuccess(String result, int flag) {
        if (loadmoreView == null) {
            initData();
        }
        loadmoreView.loadFinish();
        VideoSlideShowModel videoModel = new Gson().fromJson(result,
                new TypeToken<VideoSlideShowModel>() {
                }.getType());
        if (videoModel != null && videoModel.getResultCode() == 0) {
            List<SlideShowItem> crds = videoModel.getCrds();
            listData.addAll(crds);
            mAdapter.notifyDataSetChanged();
            loadmoreView.showAll();
            if (crds.size() < startPage_size) {
                canLoadMore = false;
            }
            // An empty page only shows a toast; when the page size is above 0 the check above has
            // already cleared canLoadMore.
            if (!(crds.size() >= 1)) {
                Toast.makeText(WeatherHouse.this.getActivity(), "没有更多数据可加载",
                        Toast.LENGTH_SHORT).show();
            }

        }

    }


    @Override
    public void TaskFaild(String result) {
        if (loadmoreView == null) {
            initData();
        }
        // Only ends the loading state; listData and canLoadMore are left as they are, so the user
        // can click again.
        loadmoreView.loadFinish();
    }

    @Override
    public void TimeOut(String result) {
        if (loadmoreView == null) {
            initData();
        }
        // Same handling as a failure: the loading state ends and nothing else changes.
        loadmoreView.loadFinish();
    }

    @Override
    public void onResume() {
        super.onResume();
        initData();
    }
    @Override
    public void onPause() {
        super.onPause();
        // The view is dropped here and rebuilt by initData in onResume, which also sets its click
        // handler again.
        ll_weatherHouse.removeView(loadmoreView);
        loadmoreView = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (weatherHouse == this) {
            weatherHouse = null;
        }
    }
}
