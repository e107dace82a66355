/*
 * A fragment whose view is only the inflated cacheing layout; it holds no data or state and does
 * nothing after onCreateView returns.
 */
package com.lanrolix.slidingmenu.fragment.cachefragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanrolix.slidingmenu.R;

/**
 * 离线缓存中的"正在缓存"页：目前没有正在缓存的视频，只显示提示。
 */
public class CachingFragement extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.cacheing, null);
	}
}
