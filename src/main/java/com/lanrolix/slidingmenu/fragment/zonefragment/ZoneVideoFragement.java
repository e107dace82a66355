/*
 * Shows a pull-to-refresh list of three sample video entries, built in initView and bound through
 * a TaVideoAdapter. The fragment is registered as the list's refresh and load-more listener.
 * onRefresh records the current time as the list's refresh time and stops the refresh at once.
 * onLoadMore only stops the load-more state, so the entries never change.
 */
package com.lanrolix.slidingmenu.fragment.zonefragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanrolix.slidingmenu.R;
import com.lanrolix.slidingmenu.adapter.TaVideoAdapter;
import com.lanrolix.slidingmenu.model.TaVideo;
import com.lanrolix.slidingmenu.util.TimeUtil;
import com.lanrolix.slidingmenu.view.XListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** 空间fragment下的视频 */
public class ZoneVideoFragement extends Fragment implements XListView.IXListViewListener{
	private XListView taVideoList;
	private List<TaVideo> dataList;
	
    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
    	View view = inflater.inflate(R.layout.ta_video, null);
    	
		initView(view);
		return view;
	}
    
    /**
     * Each entry is a separate TaVideo object with the same image, title and date, so the adapter
     * gets three distinct rows with identical content.
     */
    private void initView(View view) {
    	taVideoList = (XListView) view.findViewById(R.id.ta_video_list);
        dataList = new ArrayList<TaVideo>();
		TaVideo data1 = new TaVideo();
		data1.setImgId(R.drawable.tav_3);
		data1.setTitle("晚上19点美女为你播报");
		data1.setTime("2014-06-28");
		TaVideo data2 = new TaVideo();
		data2.setImgId(R.drawable.tav_3);
		data2.setTitle("晚上19点美女为你播报");
		data2.setTime("2014-06-28");
		TaVideo data3 = new TaVideo();
		data3.setImgId(R.drawable.tav_3);
		data3.setTitle("晚上19点美女为你播报");
		data3.setTime("2014-06-28");
		dataList.add(data1);
		dataList.add(data2);
		dataList.add(data3);
		TaVideoAdapter videoAdp = new TaVideoAdapter(getActivity(), dataList);
		taVideoList.setAdapter(videoAdp);
		taVideoList.setXListViewListener(this);
	}

	@Override
	public void onRefresh() {
		taVideoList.setRefreshTime(TimeUtil.getDateTime(new Date(System.currentTimeMillis())));
		taVideoList.stopRefresh();
	}

	@Override
	public void onLoadMore() {
		taVideoList.stopLoadMore();
	}

}
