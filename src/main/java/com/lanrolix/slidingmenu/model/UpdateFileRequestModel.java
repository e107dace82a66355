package com.lanrolix.slidingmenu.model;

import com.lanrolix.slidingmenu.model.baby.BaseResp;

/**
 * Reply to a file upload; url is where the server now serves the file.
 */
public class UpdateFileRequestModel extends BaseResp {
	private String url;

	public String getUrl() {
		return url;
	}
}
