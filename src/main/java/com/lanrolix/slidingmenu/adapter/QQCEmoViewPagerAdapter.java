/*
 * Turns a list of emoticon lists into ViewPager pages. instantiateItem inflates one page per inner
 * list, binds a QQCEmoGridViewAdapter to that list, and wires grid taps and the delete button to
 * the callback given at construction. setLists swaps the whole data set, and getItemPosition makes
 * every live page be rebuilt afterwards.
 */
package com.lanrolix.slidingmenu.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.lanrolix.slidingmenu.R;
import com.lanrolix.slidingmenu.model.QQCEmoVo;

import java.util.ArrayList;
import java.util.List;

/**
 * Emoticon pager: one grid page per list. A tap on cell pos of page index reports
 * onEmoSelected(index, pos); the page's delete button reports onDelEmo.
 */
public class QQCEmoViewPagerAdapter extends PagerAdapter {

	public interface EmoItemSelectedCallBack {
		void onEmoSelected(int index, int pos);

		void onDelEmo();
	}

	private Activity activity;
	private EmoItemSelectedCallBack callBack;
	/**
	 * Starts empty, so the pager shows no pages until setLists is called.
	 */
	private List<List<QQCEmoVo>> lists = new ArrayList<List<QQCEmoVo>>();

	public QQCEmoViewPagerAdapter(Activity activity, EmoItemSelectedCallBack callBack) {
		this.activity = activity;
		this.callBack = callBack;
	}

	/**
	 * Replaces the pages; the caller then calls notifyDataSetChanged.
	 */
	public void setLists(List<List<QQCEmoVo>> lists) {
		this.lists = lists;
	}

	@Override
	public int getCount() {
		return lists.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	/**
	 * Each page's grid adapter keeps the inner list it was built with, so a reused page would go
	 * on showing the old emoticons.
	 */
	@Override
	public int getItemPosition(Object object) {
		// pages are rebuilt after setLists
		return POSITION_NONE;
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		// Inflated without attaching, because the pager contract requires this method to add the
		// page to the container itself and return it as the key object.
		View page = activity.getLayoutInflater().inflate(R.layout.qqc_emo_view_pager_item, container, false);
		GridView grid = (GridView) page.findViewById(R.id.qqc_emo_grid_view);
		QQCEmoGridViewAdapter gridAdapter = new QQCEmoGridViewAdapter(activity);
		gridAdapter.setEmoVos(lists.get(position));
		grid.setAdapter(gridAdapter);
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
				// position is the page index captured for this page and pos is the cell, so
				// tapping the third cell of the second page reports (1, 2).
				callBack.onEmoSelected(position, pos);
			}
		});
		page.findViewById(R.id.selection_delete).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				callBack.onDelEmo();
			}
		});
		container.addView(page);
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
