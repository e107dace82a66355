package com.lanrolix.slidingmenu.model.baby;

import java.util.List;

/**
 * Reply to following or unfollowing a baby; objects holds the id of the new follow relation.
 */
public class BabyWatchResp extends BaseResp {
	List<Integer> objects;

	public List<Integer> getObjects() {
		return objects;
	}
}
