package com.lanrolix.slidingmenu.model;

/**
 * The receiver of a gift: id and value of its "meili" (charm) property, its content id and name.
 * The gift shop reads the shared instance; the live room keeps its own.
 */
public class GiftShopIntentPassModel {
	private static GiftShopIntentPassModel instance = null;
	private int id;
	private int value;
	private String contentid;
	private String objectName;

	public static GiftShopIntentPassModel getInstance() {
		if (instance == null)
			instance = new GiftShopIntentPassModel();
		return instance;
	}

	/**
	 * Resets every field to its initial value.
	 */
	public void clear() {
		id = 0;
		value = 0;
		contentid = null;
		objectName = null;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getValue() {
		return value;
	}

	public void setValue(int value) {
		this.value = value;
	}

	public String getContentid() {
		return contentid;
	}

	public void setContentid(String contentid) {
		this.contentid = contentid;
	}

	public String getObjectName() {
		return objectName;
	}

	public void setObjectName(String objectName) {
		this.objectName = objectName;
	}
}
