package com.lanrolix.slidingmenu.model;

import java.util.List;

import com.lanrolix.slidingmenu.model.baby.BaseResp;

/**
 * Reply of an object store query.
 */
public class GeneralObjectMode extends BaseResp {
	private List<GeneralObjects> objects;

	public List<GeneralObjects> getObjects() {
		return objects;
	}
}
