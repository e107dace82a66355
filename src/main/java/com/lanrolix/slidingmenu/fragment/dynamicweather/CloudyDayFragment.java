/*
 * Builds the daytime cloudy screen. It inflates the shared weather layout, sets a background
 * drawable, stacks a CloudyView and then a plain cover layer in the frame, and starts the cloud
 * motion once the frame has a measured height. The cover has no colour until setCover is called
 * with a panel level; it then paints the cover a translucent blue-grey whose alpha falls as the
 * level rises.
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
 * 白天的多云
 *
 */
public class CloudyDayFragment extends DynamicWeatherFragment{
	private FrameLayout flLayout;
	/**
	 * This is assigned only in onCreateView, so setCover needs the view to exist before it is
	 * called.
	 */
	private LinearLayout cover;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.dyn_weather_fragment, null);
		flLayout = (FrameLayout) view.findViewById(R.id.dyn_weather_layout);
		flLayout.setBackgroundResource(R.drawable.bg_rain);
		final CloudyView view1 = new CloudyView(getActivity());
		flLayout.addView(view1);
		cover = new LinearLayout(flLayout.getContext());
		flLayout.addView(cover);
		// The cover is brought to the front so the tint sits above the cloud view rather than
		// under it.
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

                @SuppressWarnings("deprecation")
				ViewTreeObserver obs = flLayout.getViewTreeObserver();
                // Removing the listener makes the height handoff and move() run only on the first
                // layout pass, not on every later one.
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
		// Levels 0 to 10 map to alpha 200 down to 0; level 7, for example, gives (10-7)*20 = 60.
		int alpha = (10 - level)*20;
		cover.setBackgroundColor(Color.argb(alpha, 96, 113, 123));
	}

}
