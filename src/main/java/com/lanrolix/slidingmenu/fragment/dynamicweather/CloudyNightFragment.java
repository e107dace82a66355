/*
 * Builds the night cloudy screen in the same way as the daytime one. The shared weather layout
 * gets the night cloudy background, a CloudyView and a cover layer above it. The clouds start
 * moving only after the first layout pass gives the frame a real height. setCover tints the cover
 * with a near-black colour whose opacity shrinks as the panel level grows.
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
import com.lanrolix.slidingmenu.view.CloudyView;

/**
 * 晚上的多云
 *
 */
public class CloudyNightFragment extends DynamicWeatherFragment {

	private FrameLayout flLayout;
	private LinearLayout cover;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.dyn_weather_fragment, null);
		flLayout = (FrameLayout) view.findViewById(R.id.dyn_weather_layout);
		flLayout.setBackgroundResource(R.drawable.bg_cloudy_night);
		final CloudyView view1 = new CloudyView(getActivity());
		
		flLayout.addView(view1);
		cover = new LinearLayout(flLayout.getContext());
		flLayout.addView(cover);
		cover.bringToFront();
		
		ViewTreeObserver vto = flLayout.getViewTreeObserver();
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
        {
            @SuppressWarnings("deprecation")
			@Override
            public void onGlobalLayout()
            {
            	// The height is read inside the listener because the frame reports 0 before
            	// layout.
            	view1.setBgHeight(flLayout.getHeight());
            	view1.move();
                ViewTreeObserver obs = flLayout.getViewTreeObserver();
                // Unregistering keeps move() from being restarted on each later layout pass.
                obs.removeGlobalOnLayoutListener(this);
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
		// Level 0 gives alpha 200, level 10 gives 0, and level 4 gives 120.
		int alpha = (10 - level)*20;
		cover.setBackgroundColor(Color.argb(alpha, 27, 29, 34));
	}

}
