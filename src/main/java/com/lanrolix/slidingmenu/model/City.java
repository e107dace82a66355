package com.lanrolix.slidingmenu.model;

/**
 * A city of the city list. number is its weather city code, firstPY the initial of its pinyin
 * (its section), allPY the whole pinyin and allFirstPY the initials of each syllable.
 */
public class City {
	private String province;
	private String city;
	private String number;
	private String firstPY;
	private String allPY;
	private String allFirstPY;

	public City() {
	}

	public City(String province, String city, String number, String firstPY, String allPY,
			String allFirstPY) {
		this.province = province;
		this.city = city;
		this.number = number;
		this.firstPY = firstPY;
		this.allPY = allPY;
		this.allFirstPY = allFirstPY;
	}

	public String getProvince() {
		return province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getFirstPY() {
		return firstPY;
	}

	public void setFirstPY(String firstPY) {
		this.firstPY = firstPY;
	}

	public String getAllPY() {
		return allPY;
	}

	public void setAllPY(String allPY) {
		this.allPY = allPY;
	}

	public String getAllFristPY() {
		return allFirstPY;
	}

	public void setAllFristPY(String allFirstPY) {
		this.allFirstPY = allFirstPY;
	}
}
