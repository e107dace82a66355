/*
 * Loads a paged ranking list from the server into a pull-to-refresh list and keeps it in step with
 * refresh and load-more gestures. The first page is requested when the view is created, onRefresh
 * goes back to page 1 and onLoadMore moves to the next page, all using the host activity's
 * paymethod and toptype. TaskSuccess parses the reply, works out the page count to switch
 * load-more on or off, replaces or appends rows depending on isLoadMore, and tags the first five
 * rows with rank icons. The failure paths close the dialog and undo a load-more page step.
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

import com.lanrolix.slidingmenu.BaseActivity;
import com.lanrolix.slidingmenu.R;
import com.lanrolix.slidingmenu.activity.RankingActivity;
import com.lanrolix.slidingmenu.adapter.RankAdapter;
import com.lanrolix.slidingmenu.http.HttpRequestFactory;
import com.lanrolix.slidingmenu.http.IHttpTaskCallBack;
import com.lanrolix.slidingmenu.lib.DebugUtil;
import com.lanrolix.slidingmenu.util.JsonUtil;
import com.lanrolix.slidingmenu.util.TimeUtil;
import com.lanrolix.slidingmenu.view.XListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MonthsListFragment extends Fragment implements RankingActivity.IFragmentOnBackPressed,IHttpTaskCallBack, XListView.IXListViewListener {

	RankingActivity rankingActivity;
	private XListView lv_month;
	private RankAdapter madapter;

	RankReponse rankReponse;
	/**
	 * Rows collected across pages; cleared on a first-page reply and handed to the adapter after
	 * each successful reply.
	 */
	public List<RankVo> list_rankingInfoByMonth = new ArrayList<RankVo>();

	/**
	 * Rows per page, used both in the request and to work out maxPage.
	 */
	int pageSize = 10;
	public int pageNo = 1;
	int maxPage = 0;
	/**
	 * Set by onLoadMore and cleared by onRefresh; tells TaskSuccess whether to append to the list
	 * or replace it.
	 */
	boolean isLoadMore = false;
	public static int dataFrom = 1;

	/**
	 * Icons for rank positions 0 to 4; only the first five rows receive one.
	 */
	int rankImgs[] = { R.drawable.ranking_one, R.drawable.ranking_two,
			R.drawable.ranking_three, R.drawable.ranking_four,
			R.drawable.ranking_five };

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		// onAttach runs before onCreateView, so this reference is set before requestData reads
		// paymethod and toptype; a host that is not a RankingActivity throws ClassCastException.
		rankingActivity = (RankingActivity) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.ranking_lists_fram, null);
		// initView must run first because requestData uses the adapter it creates.
		initView(view);
		requestData();
		return view;

	}

	/**
	 * Shows the progress dialog and asks for the current pageNo; the last argument 1 is the flag
	 * TaskSuccess checks, so replies are matched to this list.
	 */
	public void requestData() {
		((BaseActivity) getActivity()).showDialog(true);
		madapter.setPaymethod(rankingActivity.paymethod);
		HttpRequestFactory.getInstance().getRankByType(this,
				rankingActivity.paymethod, rankingActivity.toptype, pageNo,
				pageSize, 1);
	}

	private void initView(View view) {
		lv_month = (XListView) view.findViewById(R.id.lv_rankinglist);
		lv_month.setXListViewListener(this);
		madapter = new RankAdapter(getActivity());
		lv_month.setAdapter(madapter);
	}

	@Override
	public void TaskSuccess(String result, int flag) {
		// Replies with another flag, or arriving after the fragment has left its activity, are
		// ignored.
		if (flag == 1 && getActivity() != null) {
			((BaseActivity) getActivity()).dismissDialog();
			rankReponse = (RankReponse) JsonUtil.jsonToBean(result,
					RankReponse.class);
			// Only result code 0000 counts as success; any other code shows the server's
			// resultdesc.
			if (rankReponse.getResultcode().equals("0000")) {
				// Ceiling division: totalcount 25 gives 25 / 10 = 2 plus 1 = 3 pages, totalcount
				// 30 gives exactly 3, and totalcount 0 gives 0.
				maxPage = rankReponse.getTotalcount() % pageSize == 0 ? rankReponse
						.getTotalcount() / pageSize
						: rankReponse.getTotalcount() / pageSize + 1;
				// Load-more stays on only while pages remain, e.g. pageNo 2 of 3 keeps it on,
				// pageNo 3 of 3 turns it off.
				if (maxPage <= pageNo) {
					lv_month.setPullLoadEnable(false);
				} else {
					lv_month.setPullLoadEnable(true);
				}
				lv_month.stopRefresh();
				if (rankReponse.getTotalcount() > 0) {
					// A first page or refresh replaces the rows; a load-more reply appends to
					// them.
					if (!isLoadMore) {
						list_rankingInfoByMonth.clear();
						Log.d("test", "clear...");
					} else {
						Log.d("test", "not clear");
					}
					list_rankingInfoByMonth.addAll(rankReponse.getResults());
					// Re-applies the icons to positions 0 to 4 on each reply; with fewer than five
					// rows only those present are tagged.
					for (int i = 0; i < list_rankingInfoByMonth.size(); i++) {
						if (i < 5) {
							RankVo rankVo = list_rankingInfoByMonth.get(i);
							rankVo.setRankIcon(rankImgs[i]);
							list_rankingInfoByMonth.set(i, rankVo);
						}
					}
				} else
					Toast.makeText(getActivity(), "数据加载完毕", 1000).show();

				// The adapter is refreshed even when the reply had no rows.
				madapter.setList_rankingInfoByMonth(list_rankingInfoByMonth);
				madapter.notifyDataSetChanged();
			} else {
				Toast.makeText(getActivity(), rankReponse.getResultdesc(), Toast.LENGTH_SHORT)
						.show();
			}
		}
	}

	@Override
	public void TaskFaild(String result) {
		DebugUtil.LogInfo("", result);
		onRequestFailed();
	}

	@Override
	public void TimeOut(String result) {
		DebugUtil.LogInfo("", result);
		onRequestFailed();
	}

	/**
	 * Undoes the increment made by onLoadMore so the next load-more asks for the same page again,
	 * e.g. a failed page 3 leaves pageNo at 2; the pageNo > 1 check keeps it from going below 1.
	 */
	private void onRequestFailed() {
		if (getActivity() != null)
			((BaseActivity) getActivity()).dismissDialog();
		if (isLoadMore && pageNo > 1)
			pageNo--;
	}

	/**
	 * No action is taken here for back presses.
	 */
	@Override
	public void onBackPressed() {

	}

	@Override
	public void onRefresh() {

		isLoadMore = false;
		// 刷新时从第一页重新加载
		pageNo = 1;
		// Stamps the header with the current time and collapses it right away; unlike requestData,
		// a refresh shows no progress dialog.
		lv_month.setRefreshTime(TimeUtil.getDateTime(new Date(System
				.currentTimeMillis())));
		lv_month.stopRefresh();
		HttpRequestFactory.getInstance().getRankByType(this,
				rankingActivity.paymethod, rankingActivity.toptype, pageNo,
				pageSize, 1);
	}

	@Override
	public void onLoadMore() {
		isLoadMore = true;
		// pageNo moves ahead before the reply arrives; a failed reply steps it back in
		// onRequestFailed.
		pageNo++;
		HttpRequestFactory.getInstance().getRankByType(this,
				rankingActivity.paymethod, rankingActivity.toptype, pageNo,
				pageSize, 1);
	}

	/**
	 * Reply bean filled by JsonUtil from the server's JSON; TaskSuccess reads resultcode,
	 * totalcount, results and resultdesc from it.
	 */
	public class RankReponse implements Serializable {

		private static final long serialVersionUID = -3046937740169271154L;
		private int totalcount;
		private int pageno;
		private int pagesize;
		private List<RankVo> results = new ArrayList<RankVo>();
		private String resultcode;
		private String resultdesc;

		public int getTotalcount() {
			return totalcount;
		}

		public void setTotalcount(int totalcount) {
			this.totalcount = totalcount;
		}

		public int getPageno() {
			return pageno;
		}

		public void setPageno(int pageno) {
			this.pageno = pageno;
		}

		public int getPagesize() {
			return pagesize;
		}

		public void setPagesize(int pagesize) {
			this.pagesize = pagesize;
		}

		public List<RankVo> getResults() {
			return results;
		}

		public void setResults(List<RankVo> results) {
			this.results = results;
		}

		public String getResultcode() {
			return resultcode;
		}

		public void setResultcode(String resultcode) {
			this.resultcode = resultcode;
		}

		public String getResultdesc() {
			return resultdesc;
		}

		public void setResultdesc(String resultdesc) {
			this.resultdesc = resultdesc;
		}

	}

	/**
	 * One ranking row from the reply; rankIcon is set by TaskSuccess for the first five rows.
	 */
	public class RankVo implements Serializable {

		private static final long serialVersionUID = 7812881492693906161L;
		private String userid;
		private String username;
		private String logourl;
		private String amount;
		private String rank;
		private int rankIcon;

		public String getUserid() {
			return userid;
		}

		public void setUserid(String userid) {
			this.userid = userid;
		}

		public String getUsername() {
			return username;
		}

		public void setUsername(String username) {
			this.username = username;
		}

		public String getLogourl() {
			return logourl;
		}

		public void setLogourl(String logourl) {
			this.logourl = logourl;
		}

		public String getAmount() {
			return amount;
		}

		public void setAmount(String amount) {
			this.amount = amount;
		}

		public String getRank() {
			return rank;
		}

		public void setRank(String rank) {
			this.rank = rank;
		}

		public int getRankIcon() {
			return rankIcon;
		}

		public void setRankIcon(int rankIcon) {
			this.rankIcon = rankIcon;
		}

	}
}
