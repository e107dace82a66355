/*
 * Shows snow by returning a SnowView that is built with the day or night flag and already moving.
 * The flag is saved with the instance state and restored in onCreateView. setCover is empty, so
 * panel level changes leave this screen unchanged.
 */
package com.lanrolix.slidingmenu.fragment.dynamicweather;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanrolix.slidingmenu.view.SnowView;

@SuppressLint("ValidFragment")
public class SnowFragment extends DynamicWeatherFragment {

	private boolean isNight = false;
	
	public SnowFragment() {
	}
	
	public SnowFragment(boolean isNight) {
		this.isNight = isNight;
	}
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// This restores the flag on re-creation and keeps the constructor value when the bundle
		// lacks the key.
		if (savedInstanceState != null) {
			isNight = savedInstanceState.getBoolean("isNight", isNight);
		}
		SnowView view = new SnowView(getActivity(),isNight);
		view.move();
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBoolean("isNight", isNight);
	}

	@Override
	public void setCover(int level) {
		
	}

}
