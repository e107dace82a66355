/*
 * Builds the night screen. The shared weather layout gets the night background, a NightView and,
 * above it, a cover layer. On the first layout pass the NightView receives the frame height and
 * starts moving. setCover paints the cover an almost-black blue whose alpha drops as the level
 * rises.
 */
package com.lanrolix.slidingmenu.fragment.dynamicweather;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.lanrolix.slidingmenu.R;
import com.lanrolix.slidingmenu.view.NightView;

/**
 * 黑夜
 */
public class NightFragment extends DynamicWeatherFragment{
	private FrameLayout flLayout;
	/**
	 * This is package-private and set only in onCreateView; setCover relies on it being non-null.
	 */
	LinearLayout cover;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.dyn_weather_fragment, null);
		flLayout = (FrameLayout) view.findViewById(R.id.dyn_weather_layout);
		flLayout.setBackgroundResource(R.drawable.bg_night);
		final NightView view1 = new NightView(getActivity());
		flLayout.addView(view1);
		cover = new LinearLayout(flLayout.getContext());
		flLayout.addView(cover);
		// The cover is raised above the NightView so the tint covers the animation.
		cover.bringToFront();
		ViewTreeObserver vto = flLayout.getViewTreeObserver();
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() 
		{
		    @Override
		    public void onGlobalLayout() 
		    {
		    	int h = flLayout.getHeight();
		    	view1.setBgHeight(h);
		    	view1.move();
		    	ViewTreeObserver obs = flLayout.getViewTreeObserver();
		    	// This is a one-shot listener: once it is removed, later layouts do not call
		    	// move() again.
		    	obs.removeGlobalOnLayoutListener(this);
		    	// getHeight方法只能在获取view/window的焦点之后才能取到值
		    	
		    }
		}); 
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {

		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void setCover(int level) {
		// At level 0 the alpha is 200, level 10 makes the cover fully transparent, and level 6
		// gives 80.
		int alpha = (10 - level)*20;
		cover.setBackgroundColor(Color.argb(alpha, 0, 6, 18));
	}

}
