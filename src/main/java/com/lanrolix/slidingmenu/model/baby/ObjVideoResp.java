/*
 * Response type that extends BaseResp with a list of VideoObj items, held in the field objects.
 */
package com.lanrolix.slidingmenu.model.baby;

import java.util.ArrayList;

public class ObjVideoResp extends BaseResp {

	ArrayList<VideoObj> objects;

	public ArrayList<VideoObj> getObjects() {
		return objects;
	}

	public void setObjects(ArrayList<VideoObj> objects) {
		this.objects = objects;
	}
	
	
}
