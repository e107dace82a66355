/*
 * Serializable holder pairing a logo URL with a list of BabyInfo properties, each exposed through
 * a plain getter and setter.
 */
package com.lanrolix.slidingmenu.model;

import java.io.Serializable;
import java.util.List;

public class WeatherBaby implements Serializable {
	
	private static final long serialVersionUID = 1L;
	private String logourl;
	/**
	 * Java serialization of this object succeeds only if the runtime list and its BabyInfo
	 * elements are serializable too.
	 */
	private List<BabyInfo> properties;
	public String getLogourl() {
		return logourl;
	}
	public void setLogourl(String logourl) {
		this.logourl = logourl;
	}
	public List<BabyInfo> getProperties() {
		return properties;
	}
	public void setProperties(List<BabyInfo> properties) {
		this.properties = properties;
	}
}
