/*
 * Shows a pull-to-refresh list of sample posts. onCreateView inflates the layout, and initView
 * fills five entries from getData and hands them to a TaSpeakAdapter. The fragment registers
 * itself as the list's refresh and load-more listener. Both callbacks only end the list's pending
 * state, so no entries are ever fetched or added.
 */
package com.lanrolix.slidingmenu.fragment.zonefragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanrolix.slidingmenu.R;
import com.lanrolix.slidingmenu.adapter.TaSpeakAdapter;
import com.lanrolix.slidingmenu.model.EasyApp;
import com.lanrolix.slidingmenu.model.TaSpeak;
import com.lanrolix.slidingmenu.util.TimeUtil;
import com.lanrolix.slidingmenu.view.XListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ActFragment extends Fragment implements XListView.IXListViewListener{
   private XListView speakList;
   private TaSpeakAdapter speakAdp;
   private List<TaSpeak> speakData;
	 
    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
    	// Inflated with a null root, so the view is not attached to container here; the returned
    	// view is what the fragment shows.
    	View view = inflater.inflate(R.layout.ta_speak, null);
    	
		initView(view);
		return view;
	}

    private void initView(View view) {
    	speakList = (XListView) view.findViewById(R.id.ta_speak_list);
        speakData = new ArrayList<TaSpeak>();
		for (int i = 0; i < 5; i++) {
			TaSpeak data = getData(i);
			speakData.add(data);
		}
		speakAdp = new TaSpeakAdapter(getActivity(), speakData);
		speakList.setAdapter(speakAdp);
		speakList.setXListViewListener(this);
	}

	/**
	 * Builds a fresh TaSpeak on each call with the same text, avatar and three post images; tag
	 * only decides whether feedback entries are attached.
	 */
	public TaSpeak getData(int tag) {
		TaSpeak speak = new TaSpeak();
		speak.setImgId(R.drawable.head1);
		speak.setNickName("桃子");
		speak.setTime("今天12：30");
		speak.setSpeak("明晨的半决赛谁可胜出？是黑郁金香般浓情的北欧海盗荷兰。");
		speak.setAppraiseNum("1902");
		speak.setSpeakImgid(new int[] { R.drawable.pop_1, R.drawable.pop_2,
				R.drawable.pop_3 });
		// Only tags 0, 3 and 4 get the two feedback entries. For the loop in initView, this means
		// rows 1 and 2 never have setPeopleFeek called.
		if (tag == 0||tag==3||tag==4) {
			EasyApp per1 = new EasyApp();
			per1.setName("张三丰");
			per1.setSpeakContent("模拟人生噶京东方接啊SD卡方");
			EasyApp per2 = new EasyApp();
			per2.setName("阿斯顿");
			per2.setSpeakContent("埃索达孙大圣大厦大道威锋网服务费绯闻绯闻绯闻绯闻绯闻强");
			List<EasyApp> easyS = new ArrayList<EasyApp>();
			easyS.add(per1);
			easyS.add(per2);
			speak.setPeopleFeek(easyS);
		}
		return speak;
	}

	@Override
	public void onRefresh() {
		// Records the current time as the last refresh time before closing the header, even though
		// no data is reloaded.
		speakList.setRefreshTime(TimeUtil.getDateTime(new Date(System.currentTimeMillis())));
		speakList.stopRefresh();
	}

	@Override
	public void onLoadMore() {
		speakList.stopLoadMore();
	}

}
