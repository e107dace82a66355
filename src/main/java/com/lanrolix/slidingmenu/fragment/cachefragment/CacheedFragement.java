/*
 * Shows a pull-to-refresh XListView of cached videos, filled from a fixed list of one CacheBean.
 * onCreateView finds the list, builds the data and adapter, then registers this fragment as the
 * list's listener. Refresh and load-more only stop their indicators; neither loads anything.
 */
package com.lanrolix.slidingmenu.fragment.cachefragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrolix.slidingmenu.R;
import com.lanrolix.slidingmenu.util.TimeUtil;
import com.lanrolix.slidingmenu.view.XListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CacheedFragement extends Fragment implements XListView.IXListViewListener {
	/**
	 * The adapter inflates each row with this activity.
	 */
	private FragmentActivity fact;
	private XListView cacheList;

	private CacheApapter cacheAdp;
	private List<CacheBean> cacheData;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.cacheed, null);

		initView(view);
		// initData calls setAdapter on cacheList, so initView must run before it.
		initData();
		bindView();
		return view;
	}

	private void bindView() {
		cacheList.setXListViewListener(this);
	}

	private void initData() {

		CacheBean video_4 = new CacheBean();
		video_4.setVideoCover(R.drawable.playhistory_usrhead);
		video_4.setVideoTime("晚上19点可乐为你播报");
		video_4.setVideoYMD("2014-06-27");
		video_4.setVideoSize("178MB");

		cacheData = new ArrayList<CacheBean>();

		cacheData.add(video_4);

		cacheAdp = new CacheApapter();
		cacheList.setAdapter(cacheAdp);
	}

	private void initView(View view) {
		fact = getActivity();
		cacheList = (XListView) view.findViewById(R.id.catched_list);
	}

	private class CacheApapter extends BaseAdapter {

		@Override
		public int getCount() {
			return cacheData.size();
		}

		@Override
		public Object getItem(int position) {
			return cacheData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A row is inflated, and its views cached in a ViewHolder tag, only when convertView
			// is null. Each call then rebinds all four fields from cacheData, so a reused row
			// never keeps old values.
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(fact).inflate(
						R.layout.coll_video_item, null);
				holder.videoCover = (ImageView) convertView
						.findViewById(R.id.coll_videocover);
				holder.videoTime = (TextView) convertView
						.findViewById(R.id.video_Title);
				holder.videoYMD = (TextView) convertView
						.findViewById(R.id.video_value);
				holder.videoSize = (TextView) convertView
						.findViewById(R.id.video_size);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			CacheBean data = cacheData.get(position);
			// videoTime fills the video_Title view and videoYMD fills video_value.
			holder.videoCover.setImageResource(data.getVideoCover());
			holder.videoTime.setText(data.getVideoTime());
			holder.videoYMD.setText(data.getVideoYMD());
			holder.videoSize.setText(data.getVideoSize());
			return convertView;
		}

		class ViewHolder {
			ImageView videoCover;
			TextView videoTime, videoYMD, videoSize;
		}
	}

	@Override
	public void onRefresh() {
		// Records the current time as the last refresh time, then stops the indicator without
		// reloading cacheData.
		cacheList.setRefreshTime(TimeUtil.getDateTime(new Date(System
				.currentTimeMillis())));
		cacheList.stopRefresh();
	}

	@Override
	public void onLoadMore() {
		// Nothing more is loaded; this only ends the load-more state.
		cacheList.stopLoadMore();
	}

}
