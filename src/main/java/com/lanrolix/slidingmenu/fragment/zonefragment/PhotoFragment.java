/*
 * Shows a grid of six copies of one drawable, plus a refresh-time label that appears while the
 * grid scrolls. One myListener class serves as both the scroll and the item-click listener.
 * onScroll makes the label visible, and each scroll-state change posts a delayed message to
 * mHandler. mHandler's handleMessage hides the label when the message code equals hiddenTv.
 */
package com.lanrolix.slidingmenu.fragment.zonefragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.lanrolix.slidingmenu.R;
import com.lanrolix.slidingmenu.adapter.TaPhotoApapter;

import java.util.ArrayList;
import java.util.List;

public class PhotoFragment extends Fragment{

	private boolean isShowTvFreshtime;//判断是否应该让fresh时间显示
	
	GridView taPhotoView;
	List<Integer> photoId;
	private TextView tv_freshtime;
	private Handler mHandler;
	/**
	 * Message code that handleMessage matches before hiding tv_freshtime.
	 */
	private int hiddenTv=3;//用于消息的处理

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.ta_photo,null);
		initView(view);
		initData();
		bindView();
		return view;
	}

	private void initView(View view) {
		taPhotoView = (GridView) view.findViewById(R.id.grid_photo);
		tv_freshtime = (TextView) view.findViewById(R.id.tv_ta_photo_freshtime);
		taPhotoView.setOnScrollListener(new myListener());
		taPhotoView.setOnItemClickListener(new myListener());
	}

	private void initData() {
		photoId = new ArrayList<Integer>();
		for (int i = 0; i < 6; i++) {
			photoId.add(R.drawable.tap_1);
		}
		TaPhotoApapter taPApd = new TaPhotoApapter(getActivity(), photoId);
		taPhotoView.setAdapter(taPApd);
		// The handler is created while onCreateView runs, so its messages are handled on that
		// thread even when sent from the worker thread in onScrollStateChanged. The scroll
		// listener reads this field, which initData assigns only after initView has registered the
		// listener.
		mHandler = new Handler() {
        	public void handleMessage(Message msg) {
        		if(msg.what==hiddenTv){
        			tv_freshtime.setVisibility(View.INVISIBLE);
        		}
        	}
        };
	}

	private void bindView() {
	}
	
	class myListener implements AbsListView.OnScrollListener,AdapterView.OnItemClickListener{

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			new Thread(){
				public void run(){
					if(isShowTvFreshtime==false){
						// Hides the label 2000 ms after the state change. Every state change
						// queues another message, and earlier ones stay queued.
						mHandler.sendMessageDelayed(mHandler.obtainMessage(hiddenTv), 2000);	
					}
				}
			}.start();
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			// Clears the flag on every scroll callback, so the next state change schedules a hide.
			isShowTvFreshtime=false;
			tv_freshtime.setVisibility(View.VISIBLE);
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
		}
		
	}

	
}
