/*
 * Shows a ranking in which the first three entries fill fixed slots and the rest are laid out
 * three per row below them. onActivityCreated requests the ranking. TaskSuccess parses the
 * response with Gson and, on result code 0, initData builds mBabyList and draws it. onPause clears
 * mViewInited and onResume redraws from the stored list, so a resumed view is filled again without
 * a new request. A static instance and GlobleVariable.isBabyLeaderBack keep the request from
 * repeating.
 */
package com.lanrolix.slidingmenu.fragment.babyfragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.lanrolix.slidingmenu.R;
import com.lanrolix.slidingmenu.globle.GlobleVariable;
import com.lanrolix.slidingmenu.http.HttpRequestFactory;
import com.lanrolix.slidingmenu.http.IHttpTaskCallBack;
import com.lanrolix.slidingmenu.model.BabyLeaderModel;
import com.lanrolix.slidingmenu.model.BabyRankData;
import com.lanrolix.slidingmenu.view.BabyRankPicView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class LeaderboardFragment extends Fragment implements IHttpTaskCallBack {
	private static LeaderboardFragment inst = null;

	public static LeaderboardFragment getInstance() {
		if (inst == null) {
			inst = new LeaderboardFragment();
		}
		return inst;
	}

	public LeaderboardFragment() {

	}

	/**
	 * Saved in onCreateView so that initView can inflate the row layouts.
	 */
	LayoutInflater mInflater;
	private BabyLeaderModel mModel = null;
	private List<BabyRankData> mBabyList = new ArrayList<BabyRankData>();
	/**
	 * True only after initView has drawn rows past the top three; onPause resets it.
	 */
	boolean mViewInited;

	@Override
	public void onResume() {
		Log.e("DBG", "onResume");
		// initView needs at least the three top entries
		if (mModel != null && !mViewInited && mBabyList.size() >= 3) {
			initView();
		}
		super.onResume();
	}

	@Override
	public void onPause() {
		Log.e("DBG", "onPause");
		mViewInited = false;
		super.onPause();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mInflater = inflater;
		View v = inflater.inflate(R.layout.ranking_fragment, null);
		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {

		super.onActivityCreated(savedInstanceState);
		sendRequest();
	}

	private void sendRequest() {
		// A parsed model with any result code, or the global flag, suppresses the request.
		if (mModel == null && !GlobleVariable.isBabyLeaderBack) {
			HttpRequestFactory.getInstance().getColumnres(this,
					"atq_tianqibaobei_ph", "3");
		}
	}

	public void initData() {
		mBabyList.clear();
		int size = mModel.getSize();
		// Fewer than three entries leave mBabyList empty and draw nothing, since initView reads
		// indexes 0 to 2.
		if (size >= 3) {
			for (int i = 0; i < size; ++i) {
				BabyRankData baby = new BabyRankData();
				baby.setUrl(mModel.getLogoUrl(i));
				baby.setFlowerCount(1000);
				baby.setName(mModel.getTitle(i));
				baby.setContentID(mModel.getContentID(i));
				mBabyList.add(baby);
			}
			initView();
		}
	}

	public void initView() {
		BabyRankPicView baby = (BabyRankPicView) getView().findViewById(
				R.id.imageBaby1);
		baby.init(getView().getContext(), mBabyList.get(0));
		BabyRankPicView baby1 = (BabyRankPicView) getView().findViewById(
				R.id.imageBaby2);
		baby1.init(getView().getContext(), mBabyList.get(1));
		BabyRankPicView baby2 = (BabyRankPicView) getView().findViewById(
				R.id.imageBaby3);
		baby2.init(getView().getContext(), mBabyList.get(2));

		int count = mBabyList.size() - 3;
		int offset = 3;
		if (count > 0) {

			LinearLayout holder = (LinearLayout) getView().findViewById(
					R.id.babyListHolder);
			// Clearing first keeps a redraw from onResume from stacking duplicate rows.
			holder.removeAllViews();
			LinearLayout ll = null;
			for (int i = 0; i < count; ++i) {
				// Eight entries give count 5: i from 0 to 2 fills image1 to image3 of the first
				// row with entries 3 to 5, then i 3 and 4 start a second row and fill image1 and
				// image2 with entries 6 and 7.
				int order = i % 3;
				if (order == 0) {
					ll = (LinearLayout) mInflater.inflate(
							R.layout.baby_rank_line, null);
				}
				int resId = 0;
				switch (order) {
				case 0:
					resId = R.id.image1;
					break;
				case 1:
					resId = R.id.image2;
					break;
				case 2:
					resId = R.id.image3;
					break;
				}
				BabyRankPicView baby3 = (BabyRankPicView) ll
						.findViewById(resId);
				baby3.init(getView().getContext(), mBabyList.get(offset + i));
				if (order == 0) {
					// A row is added when its first slot is filled; its later slots are filled
					// through the same ll reference after the row is already in the holder.
					holder.addView(ll);
				}
			}
		} else {
			// With exactly three entries this returns before setting mViewInited, so each onResume
			// calls initView again.
			return;
		}
		mViewInited = true;
	}

	@Override
	public void TaskSuccess(String result, int flag) {
		Type t = new TypeToken<BabyLeaderModel>() {
		}.getType();
		Gson gson = new Gson();
		mModel = gson.fromJson(result, t);
		if (mModel != null && mModel.getResultCode() == 0) {
			GlobleVariable.isBabyLeaderBack = true;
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
