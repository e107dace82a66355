/*
 * Serializable wrapper around a list of news items under the field crds; the getter returns that
 * same list, null until set.
 */
package com.lanrolix.slidingmenu.model;

import java.io.Serializable;
import java.util.List;

public class NewsMainModel implements Serializable {

	private List<NewsListItemModel> crds;

	public List<NewsListItemModel> getCrds() {
		return crds;
	}

	public void setCrds(List<NewsListItemModel> crds) {
		this.crds = crds;
	}
}
