package com.lanrolix.slidingmenu.model;

import java.util.List;

import com.lanrolix.slidingmenu.model.baby.BaseResp;

/**
 * Reply of a query for one baby (anchor) object.
 */
public class VideZoneModel extends BaseResp {
	private List<WeatherBaby> objects;

	public List<WeatherBaby> getObjects() {
		return objects;
	}
}
