/*
 * Holds a list of VideoObj2 items in the field crds; unlike ObjAlbumResp, it has no base class.
 */
package com.lanrolix.slidingmenu.model.baby;

import java.util.ArrayList;

public class ObjVideo2Resp {

	ArrayList<VideoObj2> crds;

	public ArrayList<VideoObj2> getObjects() {
		return crds;
	}

	public void setObjects(ArrayList<VideoObj2> crds) {
		this.crds = crds;
	}
	
	
}
