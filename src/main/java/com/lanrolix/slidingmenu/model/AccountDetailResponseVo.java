package com.lanrolix.slidingmenu.model;

import java.util.List;

import com.lanrolix.slidingmenu.model.baby.BaseResp;

/**
 * One page of the user's transactions; totalcount counts all pages.
 */
public class AccountDetailResponseVo extends BaseResp {
	private int totalcount;
	private List<AccountDetailVo> results;

	public int getTotalcount() {
		return totalcount;
	}

	public List<AccountDetailVo> getResults() {
		return results;
	}
}
