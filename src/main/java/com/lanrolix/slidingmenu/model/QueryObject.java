/*
 * Describes one query condition: a field name, an operator, and a value given either as a String
 * or as an Integer. Nothing ties the operator to either value or requires one value to be set.
 */
package com.lanrolix.slidingmenu.model;

public class QueryObject {
	private String filedname;
	private String filedvalue_str;
	/**
	 * Boxed, so the getter returns null until the setter runs.
	 */
	private Integer filedvalue_int;
	private String operator;

	public String getFiledname() {
		return filedname;
	}

	public void setFiledname(String filedname) {
		this.filedname = filedname;
	}

	public Integer getFiledvalue_int() {
		return filedvalue_int;
	}

	/**
	 * Takes a primitive int, so once this setter runs the field can no longer be set back to null
	 * through it.
	 */
	public void setFiledvalue_int(int filedvalue_int) {
		this.filedvalue_int = filedvalue_int;
	}

	public String getFiledvalue_str() {
		return filedvalue_str;
	}

	public void setFiledvalue_str(String filedvalue_str) {
		this.filedvalue_str = filedvalue_str;
	}

	public String getOperator() {
		return operator;
	}

	public void setOperator(String operator) {
		this.operator = operator;
	}
}
