/*
 * Response type that extends BaseResp with a list of VideoObj2 items, stored in the field crds.
 */
package com.lanrolix.slidingmenu.model.baby;

import java.util.ArrayList;

public class ObjAlbumResp extends BaseResp {

	ArrayList<VideoObj2> crds;

	public ArrayList<VideoObj2> getObjects() {
		return crds;
	}

	public void setObjects(ArrayList<VideoObj2> objects) {
		this.crds = objects;
	}
	
	
}
