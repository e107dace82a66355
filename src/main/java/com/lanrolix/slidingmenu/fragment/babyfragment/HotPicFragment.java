/*
 * Shows a pull-to-refresh multi-column grid of images whose URLs come from one HTTP request.
 * onActivityCreated issues the request, sets up the shared ImageLoader if needed and binds a
 * WaterfallAdapter to mBabyList. When the response arrives, TaskSuccess parses it with Gson, and
 * initData refills mBabyList and notifies the adapter. A static instance and the
 * GlobleVariable.isBabyHotBack flag keep the request from repeating once a good response has been
 * handled.
 */
package com.lanrolix.slidingmenu.fragment.babyfragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanrolix.slidingmenu.R;
import com.lanrolix.slidingmenu.adapter.WaterfallAdapter;
import com.lanrolix.slidingmenu.globle.GlobleVariable;
import com.lanrolix.slidingmenu.http.HttpRequestFactory;
import com.lanrolix.slidingmenu.http.IHttpTaskCallBack;
import com.lanrolix.slidingmenu.lib.MultiColumnPullToRefreshListView;
import com.lanrolix.slidingmenu.model.BabyHotPicModel;
import com.lanrolix.slidingmenu.model.BabyRankData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class HotPicFragment extends Fragment implements IHttpTaskCallBack {

	WaterfallAdapter mAdapter;
	ArrayList<BabyRankData> mBabyList = new ArrayList<BabyRankData>();
	private MultiColumnPullToRefreshListView waterfallView;
	/**
	 * getInstance creates this shared instance on its first call and returns the same one
	 * afterwards.
	 */
	private static HotPicFragment inst = null;
	private BabyHotPicModel mModel = null;

	public static HotPicFragment getInstance() {
		if (inst == null) {
			inst = new HotPicFragment();
		}
		return inst;
	}

	public HotPicFragment() {

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.baby_hotpic_fragment, null);
		return v;
	}

	private void sendRequest() {
		// No request is made once a model has been parsed, even one with a nonzero result code, or
		// once any instance has set the global flag after a successful response.
		if (mModel == null && !GlobleVariable.isBabyHotBack) {
			HttpRequestFactory.getInstance().getColumnres(this,
					"atq_tianqibaobei_rt", "3");
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {

		super.onActivityCreated(savedInstanceState);
		sendRequest();
		// ImageLoader is a process-wide singleton; this check leaves an existing configuration as
		// it is.
		if (!ImageLoader.getInstance().isInited()) {
			DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
					.cacheOnDisc(true).cacheInMemory(true)
					.displayer(new FadeInBitmapDisplayer(50))
					.bitmapConfig(Bitmap.Config.RGB_565)
					.imageScaleType(ImageScaleType.EXACTLY).build();

			// The memory cache is capped at 16777216 bytes and evicts the least frequently used
			// bitmaps.
			ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
					getActivity().getApplicationContext())
					.memoryCache(
							new UsingFreqLimitedMemoryCache(16777216))
					.defaultDisplayImageOptions(defaultOptions).build();

			ImageLoader.getInstance().init(config);
		}
		waterfallView = (MultiColumnPullToRefreshListView) getView()
				.findViewById(R.id.list);
		mAdapter = new WaterfallAdapter(mBabyList, getView().getContext());
		waterfallView.setAdapter(mAdapter);
		waterfallView
				.setOnRefreshListener(new MultiColumnPullToRefreshListView.OnRefreshListener() {

					@Override
					public void onRefresh() {
						// Refresh ends at once without reloading, so pulling only shows and hides
						// the indicator.
						waterfallView.onRefreshComplete();
					}
				});

	}

	private void initData() {
		mBabyList.clear();
		int size = mModel.getSize();
		for (int i = 0; i < size; ++i) {
			String url = mModel.getLogoUrl(i);
			// Every entry gets a fixed flower count of 1000; only the URL comes from the model.
			addBaby(url, 1000);
		}
		mAdapter.notifyDataSetChanged();
	}

	private void addBaby(String url, int flower) {
		BabyRankData baby = new BabyRankData();
		baby.setUrl(url);
		baby.setFlowerCount(flower);
		mBabyList.add(baby);
	}

	@Override
	public void TaskSuccess(String result, int flag) {
		Type t = new TypeToken<BabyHotPicModel>() {
		}.getType();
		Gson gson = new Gson();
		mModel = gson.fromJson(result, t);
		// A null parse or a nonzero result code leaves the list unchanged. Only a null parse lets
		// sendRequest try again later, because any non-null model blocks it.
		if (mModel != null && mModel.getResultCode() == 0) {
			GlobleVariable.isBabyHotBack = true;
			initData();
		}
	}

	@Override
	public void TaskFaild(String result) {

	}

	@Override
	public void TimeOut(String result) {

	}

}
