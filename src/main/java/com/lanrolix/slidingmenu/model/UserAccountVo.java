package com.lanrolix.slidingmenu.model;

import com.lanrolix.slidingmenu.model.baby.BaseResp;

/**
 * The user's assets: points, gold coins and the account status (0 deleted, 1 normal, 2 frozen).
 */
public class UserAccountVo extends BaseResp {
	private int status;
	private int points;
	private float golds;

	public int getStatus() {
		return status;
	}

	public int getPoints() {
		return points;
	}

	public float getGolds() {
		return golds;
	}
}
