/*
 * Shows four drifting cloud views stacked in one frame, each built from a cloud drawable and three
 * numeric settings. Each one is set moving right after it is created. The class extends the plain
 * Fragment, so it has no cover and ignores panel level changes. On destroy it empties the frame
 * and drops its reference to it.
 */
package com.lanrolix.slidingmenu.fragment.dynamicweather;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lanrolix.slidingmenu.R;
import com.lanrolix.slidingmenu.view.DynamicWeatherCloudyView;

public class CoundyFragment extends Fragment {
	private FrameLayout flLayout;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_coundy, null);
		flLayout = (FrameLayout) view.findViewById(R.id.fllayout);
		final DynamicWeatherCloudyView view1 = new DynamicWeatherCloudyView(getActivity(), R.drawable.cloudy_cloud4,-150,50,20);	
	    final DynamicWeatherCloudyView view4 = new DynamicWeatherCloudyView(getActivity(), R.drawable.cloudy_cloud3,0,70,30);	
		final DynamicWeatherCloudyView view2 = new DynamicWeatherCloudyView(getActivity(), R.drawable.cloudy_cloud3,280,90,50);	
		final DynamicWeatherCloudyView view3 = new DynamicWeatherCloudyView(getActivity(), R.drawable.cloudy_cloud4,140,140,40);	
		// A FrameLayout draws later children on top, so view4, added last, sits above the other
		// three.
		flLayout.addView(view1);
		flLayout.addView(view2);
		flLayout.addView(view3);
		flLayout.addView(view4);
		// move() is called before any layout pass, and no measured frame height is handed to these
		// views first.
		view1.move();
		view2.move();
		view3.move();
		view4.move();
		
		
		
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {

		super.onActivityCreated(savedInstanceState);
	}
	
	@Override
	public void onDestroy() {
		// The frame's children are cleared before the reference is released.
		flLayout.removeAllViews();
		flLayout = null;
		super.onDestroy();
	}

}
