package com.lanrolix.slidingmenu.model;

import java.io.Serializable;

/**
 * One property of a baby (name, remark, meili ...); id is the property's own id.
 */
public class BabyInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private int id;
	private String fieldid;
	private String fieldvalue;

	public int getId() {
		return id;
	}

	public String getFieldid() {
		return fieldid;
	}

	public void setFieldid(String fieldid) {
		this.fieldid = fieldid;
	}

	public String getFieldvalue() {
		return fieldvalue;
	}

	public void setFieldvalue(String fieldvalue) {
		this.fieldvalue = fieldvalue;
	}
}
