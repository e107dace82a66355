package com.lanrolix.slidingmenu.model;

import java.util.List;

import com.lanrolix.slidingmenu.model.baby.BaseResp;

/**
 * Reply to a praise or to the praise query; a non-empty praiselist means the user has praised.
 */
public class QQCResponseApproveModel extends BaseResp {
	private List<Object> praiselist;

	public List<Object> getPraiselist() {
		return praiselist;
	}
}
