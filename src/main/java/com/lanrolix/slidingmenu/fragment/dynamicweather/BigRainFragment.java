/*
 * Supplies the big-rain screen as a fragment whose whole view is a newly built BigRainSurfaceView.
 * Unlike the other weather fragments here, it adds no dimming cover and does not respond to panel
 * level changes.
 */
package com.lanrolix.slidingmenu.fragment.dynamicweather;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanrolix.slidingmenu.view.BigRainSurfaceView;

/**
 * 下大雨
 *
 */
public class BigRainFragment extends Fragment {
	

	BigRainSurfaceView bigRainSurfaceView;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		 bigRainSurfaceView = new BigRainSurfaceView(getActivity());
		return bigRainSurfaceView;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {

		super.onActivityCreated(savedInstanceState);
	}

}
