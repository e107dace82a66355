/*
 * Builds the rain screen in a day or night variant chosen by the isNight flag, which picks both
 * the background drawable and the cover tint colour. A RainView is added to the shared weather
 * layout with a cover layer above it, and it starts moving straight away without waiting for
 * layout. The flag is written into the saved state and read back in onCreateView, so a re-created
 * instance keeps its variant.
 */
package com.lanrolix.slidingmenu.fragment.dynamicweather;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.lanrolix.slidingmenu.R;
import com.lanrolix.slidingmenu.view.RainSurfaceView;
import com.lanrolix.slidingmenu.view.RainView;

/**
 * 雨的碎片
 * 
 */
@SuppressLint("ValidFragment")
public class RainFragment extends DynamicWeatherFragment {
	
	private FrameLayout flLayout;
	private LinearLayout cover;
	RainSurfaceView rainSurfaceView;
	private boolean isNight = false;
	
	public RainFragment() {
	}

	/**
	 * The system re-creates fragments through the no-argument constructor, so a value passed here
	 * survives re-creation only through the saved bundle.
	 */
	public RainFragment(boolean isNight) {
		this.isNight = isNight;
	}

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			// The current value is the fallback when the key is absent.
			isNight = savedInstanceState.getBoolean("isNight", isNight);
		}
		View view = inflater.inflate(R.layout.dyn_weather_fragment, null);
		flLayout = (FrameLayout) view.findViewById(R.id.dyn_weather_layout);
		if(isNight){
			flLayout.setBackgroundResource(R.drawable.bg_rain_night);
		}else{
			flLayout.setBackgroundResource(R.drawable.bg_rain);
		}
		
		final RainView view1 = new RainView(getActivity(), R.drawable.cloudy_cloud3,0,40,20);	
		flLayout.addView(view1);
		cover = new LinearLayout(flLayout.getContext());
		flLayout.addView(cover);
		cover.bringToFront();

		view1.move();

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
		int alpha = (10 - level)*20;
		// Level 3 gives alpha 140 on either branch; only the RGB values differ.
		if(isNight){
			cover.setBackgroundColor(Color.argb(alpha, 5, 5, 5));
		}else{
			cover.setBackgroundColor(Color.argb(alpha, 96, 113, 123));
		}
	}

}
