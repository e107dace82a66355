/*
 * Lists weather live broadcasts in two sections: upcoming or running ones added through
 * addLiveNew, and past ones added through addLiveOld. A load-more view fetches more past items
 * from the "atq_shipin_bb" column. Items are kept in mLiveNewList and mLiveOldList and are drawn
 * at once only while a view exists; initView draws everything already held. The button of each
 * upcoming or running item moves through states driven by CountDownButton timers: reserve until
 * the start time, live until the stop time, then replay. TaskSuccess turns each returned
 * SlideShowItem into a LiveData and passes it to addLiveOld on the shared instance.
 */
package com.lanrolix.slidingmenu.fragment.videofragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanrolix.slidingmenu.Application;
import com.lanrolix.slidingmenu.R;
import com.lanrolix.slidingmenu.activity.VideoInfoActivity;
import com.lanrolix.slidingmenu.activity.VideoLivePlayingActivity;
import com.lanrolix.slidingmenu.http.HttpRequestFactory;
import com.lanrolix.slidingmenu.http.IHttpTaskCallBack;
import com.lanrolix.slidingmenu.intefaces.OnLoadClickListener;
import com.lanrolix.slidingmenu.lib.DebugUtil;
import com.lanrolix.slidingmenu.model.LiveData;
import com.lanrolix.slidingmenu.model.VideoSlideShowModel;
import com.lanrolix.slidingmenu.model.VideoSlideShowModel.SlideShowItem;
import com.lanrolix.slidingmenu.util.Utils;
import com.lanrolix.slidingmenu.view.CountDownButton;
import com.lanrolix.slidingmenu.widget.LoadingMoreView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class WeatherMsg extends Fragment implements IHttpTaskCallBack {
	/**
	 * Shared instance created by getInstance; TaskSuccess also adds its items through it.
	 */
	private static WeatherMsg weatherMsg;

    /**
     * Hold every item added, so initView can draw both sections again when the view is rebuilt.
     */
    private ArrayList<LiveData> mLiveNewList=new ArrayList<LiveData>();
    private ArrayList<LiveData> mLiveOldList=new ArrayList<LiveData>();
    /**
     * Set in onCreateView and cleared in onDestroyView; addLiveNew and addLiveOld only draw while
     * it is set.
     */
    private View mview;
    private LinearLayout ll_loadmore;
    /**
     * One flag for all items. A tap on any reserve button sets it, and after that each countdown
     * that reaches its start shows the toast.
     */
    private boolean isBespeak;
    private LoadingMoreView loadmoreView;
    private boolean canLoadMore = true;
    /**
     * -1 until checkPageNo first runs, then fixed at the item count it found.
     */
    private int startPage_size = -1;
    /**
	 * 获取WeatherMsg实例
	 */
    public static WeatherMsg getInstance() {
		if (weatherMsg == null) {
			weatherMsg = new WeatherMsg();
		}
		return weatherMsg;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
        mview = inflater.inflate(R.layout.weather_msg, null);
        initView(mview);
		return mview;
	}
    /**
     * Inflates one past-item row with its title and start date, and appends it to the live_old
     * section of the given view. Play opens VideoInfoActivity as non-live with sourcetype 0.
     */
    private void addLiveOldItem(View v,final LiveData livedata)
    {

        LinearLayout ll=(LinearLayout)v.findViewById(R.id.live_old);

        LayoutInflater mInflater = (LayoutInflater) v.getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view=mInflater.inflate(R.layout.live_old_bar, null);
        TextView  title = (TextView) view.findViewById(R.id.text_title);
        title.setText(livedata.getTitle());
        TextView  date = (TextView) view.findViewById(R.id.text_date);
        date.setText(livedata.getStartTime().format("%Y-%m-%d"));

        Button btn_play=(Button)view.findViewById(R.id.playBtn);
         btn_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(),
                        VideoInfoActivity.class);
                intent.putExtra("contentid", livedata.getId());
                intent.putExtra("logo_url", livedata.getLogoUrl());
                intent.putExtra("title", livedata.getTitle());
                intent.putExtra("sourcetype", 0);
                intent.putExtra("live", false);
                startActivity(intent);
            }
        });
        ll.addView(view);
    }
    /**
     * Picks the button state from the current time. Before the start time it is a reserve button
     * with a countdown to the start. After the stop time it is a replay button. In between it is a
     * live button with a countdown to the stop.
     */
    private void addLiveNewItem(View v,final LiveData livedata)
    {
        Time tnow =new Time();
        tnow.setToNow();
        Long tLongNow=System.currentTimeMillis();
        Time tend = new Time(livedata.getStopTime());
        tend.normalize(false);
        LinearLayout ll=(LinearLayout)v.findViewById(R.id.live_new);
        LayoutInflater mInflater = (LayoutInflater) v.getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view= mInflater.inflate(R.layout.live_new_bar, null);
        ImageView iv_icon=(ImageView) view.findViewById(R.id.imageView);
        iv_icon.setImageBitmap(livedata.getHeadImg());
        TextView title = (TextView) view.findViewById(R.id.text_title);
        title.setText(livedata.getTitle());
        TextView date = (TextView) view.findViewById(R.id.text_date);
        final Button btn = (Button)view.findViewById(R.id.playBtn);
        if(tnow.before(livedata.getStartTime()))
        {
            btn.setTextColor(getResources().getColor(R.color.textorange));
            // Both duration arguments are the milliseconds from tLongNow to the start; a start
            // 90000 ms away gives 90000 for each.
            CountDownButton btCount=new CountDownButton(
                    livedata.getPlayStartLongTime()-tLongNow,
                    livedata.getPlayStartLongTime()-tLongNow,null,new CountDownButton.IsetViewText()
                    {

                        @Override
                        public void setText(long millisUntilFinished,
                                            String data) {
                            // only the end (-1) switches: the countdown also ticks once at its start
                            if (millisUntilFinished != -1) return;
                            // Only shown if the user tapped reserve on some item.
                            if (isBespeak) {
                                Toast.makeText(
                                        Application.getInstance()
                                                .getApplicationContext(),
                                        "直播开始，请到视频页点击观看！", Toast.LENGTH_SHORT).show();
                            }
                            btn.setText("直播中");
                            btn.setTextColor(btn.getResources().getColor(
                                    R.color.blue1));
                            btn.setBackgroundResource(R.drawable.live_button_blue);
                            btn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(getActivity(),
                                            VideoLivePlayingActivity.class);
                                    intent.putExtra("uri", livedata.getUrl());
                                    intent.putExtra("sourcetype", 1);
                                    intent.putExtra("logo_url",
                                            livedata.getLogoUrl());
                                    intent.putExtra("live", true);
                                    intent.putExtra("contentid",
                                            livedata.getId());

                                    startActivity(intent);

                                }
                            });
                            // From here on, count down to the stop time and then switch to replay.
                            countDownToReplay(btn, livedata, System.currentTimeMillis());
                        }
                    });

            // The callback ignores every tick except -1, so the reserve label set below stays
            // until the start time.
            btCount.start();
            btn.setText("预约");
            btn.setBackgroundResource(R.drawable.live_button_orange);
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only sets the shared flag; no request is sent.
                    isBespeak=true;
                    Toast.makeText(getActivity(), "预约成功", Toast.LENGTH_SHORT).show();
                }
            });
        }
        else if(tnow.after(tend))
        {
            showReplay(btn, livedata);
        }
        else {
            // Counts from tLongNow, taken at the top of the method, to the stop time, so the live
            // state lasts for the rest of the broadcast.
            countDownToReplay(btn, livedata, tLongNow);
            btn.setText("直播中");
            btn.setTextColor(getResources().getColor(R.color.blue1));
            btn.setBackgroundResource(R.drawable.live_button_blue);
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(),
                            VideoLivePlayingActivity.class);
                    intent.putExtra("uri", livedata.getUrl());
                    intent.putExtra("sourcetype", 1);
                    intent.putExtra("live", true);
                    intent.putExtra("contentid", livedata.getId());

                    startActivity(intent);
                }
            });
        }



        date.setText(livedata.getStartTime().format("%Y-%m-%d"));
        ll.addView(view);
    }
    /**
     * Counts down to the stop time and then turns the button into the replay button.
     */
    private void countDownToReplay(final Button btn, final LiveData livedata, long tLongNow)
    {
        // The duration is the stop time minus tLongNow; a stop 3600000 ms after tLongNow gives a
        // countdown of 3600000 ms.
        CountDownButton btCount = new CountDownButton(
                livedata.getPlayStopLongTime() - tLongNow,
                livedata.getPlayStopLongTime() - tLongNow, null,
                new CountDownButton.IsetViewText() {

                    @Override
                    public void setText(long millisUntilFinished,
                                        String data) {
                        if (millisUntilFinished != -1) return;
                        showReplay(btn, livedata);
                    }
                });
        btCount.start();
    }
    /**
     * Turns the button into the replay button, which opens VideoInfoActivity as non-live, with
     * sourcetype 0.
     */
    private void showReplay(final Button btn, final LiveData livedata)
    {
        btn.setText("回看");
        btn.setTextColor(btn.getResources().getColor(R.color.blue1));
        btn.setBackgroundResource(R.drawable.live_button_blue);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(),
                        VideoInfoActivity.class);
                intent.putExtra("contentid", livedata.getId());
                intent.putExtra("logo_url", livedata.getLogoUrl());
                intent.putExtra("title", livedata.getTitle());
                intent.putExtra("sourcetype", 0);
                intent.putExtra("live", false);
                startActivity(intent);
            }
        });
    }
    private void initView(View v)
    {
         int i;

        // Draws every held item, new ones first and then old ones, before the load-more view is
        // set up, so a rebuilt view shows all items added earlier.
        for(i=0;i<mLiveNewList.size();i++)
        {
           LiveData livedata =mLiveNewList.get(i);
            addLiveNewItem(v, livedata);
        }
        for(i=0;i<mLiveOldList.size();i++)
        {
            LiveData livedata =mLiveOldList.get(i);
            addLiveOldItem(v, livedata);
        }
        //加载更多
        ll_loadmore=(LinearLayout)v.findViewById(R.id.live_loadmore);
        initLoadmoreView();

    }

    /**
     * Always stored; drawn now only if the view exists, otherwise initView draws it later.
     */
    public void addLiveNew(LiveData livedata)
    {
        mLiveNewList.add(livedata);
        if(mview!=null)
        addLiveNewItem(mview, livedata);
    }
    /**
     * Same as addLiveNew, for the past section; TaskSuccess pages arrive here.
     */
    public void addLiveOld(LiveData livedata)
    {
        mLiveOldList.add(livedata);
        if(mview!=null)
            addLiveOldItem(mview, livedata);
    }

    private void loadmoreViewClick()
    {
        // Same paging flow as the grid fragment, but for the "atq_shipin_bb" column; the log
        // text's checkPageNo call can fix startPage_size first.
        loadmoreView.setOnClick(new OnLoadClickListener() {
            @Override
            public void onclick() {
                DebugUtil.LogInfo("", "分页加载:每页数"
                        + checkPageNo() + "大小"
                        + startPage_size);
                if (canLoadMore) {
                    // The reply comes back to this fragment's TaskSuccess, TaskFaild or TimeOut as
                    // the callback passed here.
                    HttpRequestFactory.getInstance().getColumnres(
                            WeatherMsg.this,
                            "atq_shipin_bb", 0 + "",
                            checkPageNo(),
                            startPage_size);

                } else {
                    Toast.makeText(getActivity(), "没有更多数据可加载",
                            Toast.LENGTH_SHORT).show();
                    // No request is made, so the loading state ends here.
                    loadmoreView.loadFinish();
                }
            }
        });
    }
    //检查请求的页数【检测当前List中的数据count/ 页大小，然后+1】
    private int checkPageNo() {
        // The page size is fixed at the first call to the total of new and old items. For example,
        // 3 new and 5 old give size 8 and page 2; after 8 more old items, page is 16/8+1 = 3.
        int i = 0;
        if (mLiveOldList!= null&&mLiveNewList!=null) {

            startPage_size = startPage_size == -1 ?mLiveNewList.size()+mLiveOldList.size() : startPage_size;
            i = ((mLiveNewList.size()+mLiveOldList.size()) / startPage_size) + 1;
        }
        return i;
    }

    private void initLoadmoreView()
    {
        // Guarded so that onResume right after onCreateView does not add a second view.
        if (loadmoreView == null) {
            loadmoreView = new LoadingMoreView(getActivity());
            loadmoreViewClick();
            ll_loadmore.addView(loadmoreView);
            // Hidden while there are no past items; TaskSuccess shows it again.
            if (mLiveOldList.size() < 1) {
                loadmoreView.hideAll();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        initLoadmoreView();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Dropped here and rebuilt by initLoadmoreView in onResume.
        ll_loadmore.removeView(loadmoreView);
        loadmoreView = null;
    }

    @Override
    public void onDestroyView() {
        // Clearing mview stops addLiveNew and addLiveOld from drawing into a view that is gone;
        // the items stay in the lists for the next initView.
        super.onDestroyView();
        mview = null;
        ll_loadmore = null;
    }

    @Override
    public void TaskSuccess(String result, int flag) {
        // loadmoreView is null between onPause and onResume.
        if (loadmoreView != null) loadmoreView.loadFinish();
        VideoSlideShowModel videoModel = new Gson().fromJson(result,
                new TypeToken<VideoSlideShowModel>() {
                }.getType());
        if (videoModel != null && videoModel.getResultCode() == 0) {
            List<SlideShowItem> crds = videoModel.getCrds();
            // A page shorter than the fixed size stops further requests; while startPage_size is
            // -1 this never happens.
            if (crds.size() < startPage_size) {
                canLoadMore = false;
            }
            if (!(crds.size() >= 1)) {
                Toast.makeText(Application.getInstance().getApplicationContext(), "没有更多数据可加载",
                        Toast.LENGTH_SHORT).show();
                if (loadmoreView != null) loadmoreView.showAll();

            }
            else
            {
                // Each item becomes a past entry with its publish date as start time and a live
                // length of 1200. It is passed to the instance getInstance returns, which creates
                // one if the field is null.
                for (SlideShowItem slideShowItem : crds) {
                    LiveData livedata=new LiveData();
                    livedata.setTitle(slideShowItem.getTitle());
                    livedata.setId(slideShowItem.getContentid());
                    livedata.setLogoUrl(slideShowItem.getLogourl());
                    Time t = new Time();
                    t.set(Utils.timeFormat(slideShowItem.getPublishdate()));
                    livedata.setLiveLen(1200);
                    livedata.setStartTime(t);
                    getInstance().addLiveOld(livedata);
                }
                if (loadmoreView != null) loadmoreView.showAll();
            }

        }

    }
    @Override
    public void TaskFaild(String result) {
        // Only ends the loading state; canLoadMore and the lists are unchanged, so another click
        // sends the same page again.
        if (loadmoreView != null) loadmoreView.loadFinish();
    }

    @Override
    public void TimeOut(String result) {
        // Handled like a failure.
        if (loadmoreView != null) loadmoreView.loadFinish();
    }
}
