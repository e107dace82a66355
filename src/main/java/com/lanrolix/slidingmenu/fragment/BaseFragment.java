/*
 * Base for the app's page fragments: each subclass supplies its view and its Fragment instance,
 * and onCreateView builds the view and records the fragment in a static list. onResume and onPause
 * switch the global IsRunning flag.
 */
package com.lanrolix.slidingmenu.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanrolix.slidingmenu.globle.GlobleVariable;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseFragment extends Fragment {

	public abstract View getFragmentView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState);
	public abstract Fragment getFragment();

	/**
	 * Static, so it is shared by every subclass instance; the shown code only adds to it.
	 */
	private static List<Fragment> fragmentList;

	// 各页面编号
	public static final int WEATHERFPAGE = 0;
	public static final int NEWSFPAGE = 1;
	public static final int VIDEOFPAGE = 2;
	public static final int BABYFPAGE = 3;

	public abstract void sendPageRequest(int type);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View view = getFragmentView(inflater, container, savedInstanceState);
		initFragments(getFragment());
		return view;
	}

	private void initFragments(Fragment mFragment) {
		// Created on first use; contains() keeps a fragment from being added twice when its view
		// is created again.
		if (fragmentList == null) {
			fragmentList = new ArrayList<Fragment>();
		}
		if (!fragmentList.contains(mFragment))
			fragmentList.add(mFragment);
	}

	@Override
	public void onResume() {
		// Set before super.onResume(), and cleared in onPause before super.onPause().
		GlobleVariable.IsRunning = true;
		super.onResume();
	}

	@Override
	public void onPause() {
		GlobleVariable.IsRunning = false;
		super.onPause();
	}
}
