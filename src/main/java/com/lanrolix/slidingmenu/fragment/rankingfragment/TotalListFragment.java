/*
 * Shows the same kind of paged ranking list as the monthly one, but requested with flag 2 and
 * reusing MonthsListFragment's reply and row types. Creating the view triggers the first request,
 * onRefresh and onLoadMore move pageNo, and TaskSuccess fills the list and switches load-more on
 * or off. It differs in that requestData empties the list before asking, the adapter is only
 * updated when the reply has rows, each raw reply is logged, and every failure shows a toast.
 */
package com.lanrolix.slidingmenu.fragment.rankingfragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.lanrolix.slidingmenu.Application;
import com.lanrolix.slidingmenu.BaseActivity;
import com.lanrolix.slidingmenu.R;
import com.lanrolix.slidingmenu.activity.RankingActivity;
import com.lanrolix.slidingmenu.adapter.RankAdapter;
import com.lanrolix.slidingmenu.http.HttpRequestFactory;
import com.lanrolix.slidingmenu.http.IHttpTaskCallBack;
import com.lanrolix.slidingmenu.util.JsonUtil;
import com.lanrolix.slidingmenu.util.TimeUtil;
import com.lanrolix.slidingmenu.view.XListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TotalListFragment extends Fragment implements RankingActivity.IFragmentOnBackPressed, XListView.IXListViewListener, IHttpTaskCallBack {

	RankingActivity rankingActivity;
	private XListView lv_total;
	private RankAdapter madapter;

	MonthsListFragment.RankReponse rankReponse;
	public List<MonthsListFragment.RankVo> list_rankingInfoByTotal = new ArrayList<MonthsListFragment.RankVo>();

	int pageSize = 10;
	public int pageNo = 1;
	int maxPage = 0;
	boolean isLoadMore = false;

	int rankImgs[] = { R.drawable.ranking_one, R.drawable.ranking_two,
			R.drawable.ranking_three, R.drawable.ranking_four,
			R.drawable.ranking_five };

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		rankingActivity = (RankingActivity) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.ranking_lists_fram, null);
		initView(view);
		requestData();
		return view;

	}

	public void requestData() {
		((BaseActivity) getActivity()).showDialog(true);
		// Clears the collected rows before asking; pageNo is left as it is.
		list_rankingInfoByTotal.clear();
		madapter.setPaymethod(rankingActivity.paymethod);
		// Flag 2 is the value TaskSuccess checks for this list.
		HttpRequestFactory.getInstance().getRankByType(this,
				rankingActivity.paymethod, rankingActivity.toptype, pageNo,
				pageSize, 2);

	}

	private void initView(View view) {
		lv_total = (XListView) view.findViewById(R.id.lv_rankinglist);
		madapter = new RankAdapter(getActivity());
		lv_total.setAdapter(madapter);
		lv_total.setXListViewListener(this);
	}

	@Override
	public void onBackPressed() {

	}

	@Override
	public void onRefresh() {

		isLoadMore = false;
		// 刷新时从第一页重新加载
		pageNo = 1;
		lv_total.setRefreshTime(TimeUtil.getDateTime(new Date(System
				.currentTimeMillis())));
		lv_total.stopRefresh();
		HttpRequestFactory.getInstance().getRankByType(this,
				rankingActivity.paymethod, rankingActivity.toptype, pageNo,
				pageSize, 2);
	}

	@Override
	public void onLoadMore() {
		isLoadMore = true;
		pageNo++;
		HttpRequestFactory.getInstance().getRankByType(this,
				rankingActivity.paymethod, rankingActivity.toptype, pageNo,
				pageSize, 2);
	}

	@Override
	public void TaskSuccess(String result, int flag) {
		// Only the dialog call depends on the fragment being attached; the reply is parsed either
		// way.
		if (flag == 2) {
			if (getActivity() != null)
				((BaseActivity) getActivity()).dismissDialog();
			rankReponse = (MonthsListFragment.RankReponse) JsonUtil.jsonToBean(
					result, MonthsListFragment.RankReponse.class);
			if (rankReponse.getResultcode().equals("0000")) {
				// Page count by ceiling division, e.g. totalcount 11 with pageSize 10 gives 1 plus
				// 1 = 2 pages.
				maxPage = rankReponse.getTotalcount() % pageSize == 0 ? rankReponse
						.getTotalcount() / pageSize
						: rankReponse.getTotalcount() / pageSize + 1;
				if (maxPage <= pageNo) {
					lv_total.setPullLoadEnable(false);
				} else {
					lv_total.setPullLoadEnable(true);
				}
				lv_total.stopRefresh();
				// paymethod 1 logs the reply under one label, any other value under the second.
				if (rankingActivity.paymethod == 1)
					Log.d("test", "积分榜数据" + result);
				else
					Log.d("test", "财富榜数据" + result);
				// With no rows the list and adapter keep what they had and only a toast is shown.
				if (rankReponse.getTotalcount() > 0) {
					if (!isLoadMore) {
						list_rankingInfoByTotal.clear();
					}
					list_rankingInfoByTotal.addAll(rankReponse.getResults());
					for (int i = 0; i < list_rankingInfoByTotal.size(); i++) {
						if (i < 5) {
							MonthsListFragment.RankVo rankVo = list_rankingInfoByTotal
									.get(i);
							rankVo.setRankIcon(rankImgs[i]);
							list_rankingInfoByTotal.set(i, rankVo);
						}
					}
					// The month-named adapter setter is the same one the monthly list uses.
					madapter.setList_rankingInfoByMonth(list_rankingInfoByTotal);
					madapter.notifyDataSetChanged();
				} else
					Toast.makeText(getActivity(), "数据加载完毕", 1000).show();
			} else {
				// The toast uses the application context, which does not depend on the fragment
				// being attached.
				Toast.makeText(Application.getInstance(), "数据获取失败", Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void TaskFaild(String result) {
		onRequestFailed();
	}

	@Override
	public void TimeOut(String result) {
		onRequestFailed();
	}

	/**
	 * Shared by TaskFaild and TimeOut: closes the dialog when attached, steps pageNo back after a
	 * failed load-more so the same page is retried, e.g. 4 back to 3, and always shows the failure
	 * toast.
	 */
	private void onRequestFailed() {
		if (getActivity() != null)
			((BaseActivity) getActivity()).dismissDialog();
		if (isLoadMore && pageNo > 1)
			pageNo--;
		Toast.makeText(Application.getInstance(), "数据获取失败", Toast.LENGTH_SHORT).show();
	}
}
