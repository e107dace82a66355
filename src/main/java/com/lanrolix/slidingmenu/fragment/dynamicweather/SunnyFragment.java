/*
 * Builds the sunny screen. The shared weather layout gets the sunny background, a SunnyView and,
 * on top, a cover layer. On the first layout pass the SunnyView receives the frame height and
 * starts moving, and then the listener removes itself. setCover tints the cover blue with an alpha
 * that falls from 200 at level 0 to 0 at level 10.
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
import com.lanrolix.slidingmenu.view.SunnyView;

/**
 * 晴天
 */
public class SunnyFragment extends DynamicWeatherFragment{
	private FrameLayout flLayout;
	LinearLayout cover;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.dyn_weather_fragment, null);
		flLayout = (FrameLayout) view.findViewById(R.id.dyn_weather_layout);
		flLayout.setBackgroundResource(R.drawable.dyn_bg_sunny);
		// The observer is fetched before the children are added, but its listener fires only after
		// layout, by which time the frame has its height.
		ViewTreeObserver vto = flLayout.getViewTreeObserver();
		final SunnyView view1 = new SunnyView(getActivity());
		flLayout.addView(view1);
		cover = new LinearLayout(flLayout.getContext());
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		flLayout.addView(cover);
		// This keeps the tint drawn above the SunnyView.
		cover.bringToFront();
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
        {
            @Override
            public void onGlobalLayout()
            {
            	int h = flLayout.getHeight();
            	view1.setBgHeight(h);
            	view1.move();
                @SuppressWarnings("deprecation")
				ViewTreeObserver obs = flLayout.getViewTreeObserver();
                // Without this removal, every later layout would call setBgHeight and move()
                // again.
                obs.removeGlobalOnLayoutListener(this);
            }
        });
		return view;
	}
	
	@Override
	public void setCover(int level) {
		// Level 8 gives (10-8)*20 = 40, which is a light tint.
		int alpha = (10 - level)*20;
		cover.setBackgroundColor(Color.argb(alpha, 0, 70, 181));
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {

		super.onActivityCreated(savedInstanceState);
	}

}
