/*
 * Base class for weather fragments that tint a cover layer: a panel level change is passed
 * unchanged to setCover, which each subclass implements.
 */
package com.lanrolix.slidingmenu.fragment.dynamicweather;

import android.support.v4.app.Fragment;

import com.lanrolix.slidingmenu.intefaces.IPanelMoveListener;

public abstract class DynamicWeatherFragment extends Fragment implements IPanelMoveListener {

	public abstract void setCover(int level);

	@Override
	public void OnPanelLevelChange(int level) {
		setCover(level);
	}


}
