/*
 * Serializable tree for a version listing: a list of Objects, each with descriptive string fields,
 * an id and a list of Properties holding field id and value pairs. Both nested classes are
 * non-static inner classes. A serialized Objects therefore carries its enclosing VersionModel, and
 * a Properties carries its enclosing Objects.
 */
package com.lanrolix.slidingmenu.model;

import java.io.Serializable;
import java.util.List;

public class VersionModel implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Returned and stored by reference, with no copy; null until setObjects is called.
	 */
	private List<Objects> objects;

	/**
	 * Non-static, so new instances need an enclosing VersionModel, as in model.new Objects().
	 */
	public class Objects implements Serializable {
		/**
		 * Each class declares its own version id of 1, and a serialized form stays compatible only
		 * while that class's fields do not change.
		 */
		private static final long serialVersionUID = 1L;

		private String citycode; // 市级行政区划域码
		private String providerid; // 提供商编号
		private String operatorid; // 运营商编号
		private String created_at; // 创建时间
		private String updated_at; // 更新时间
		private String published_at; // 发布时间
		private String invalid_at; // 失效时间
		private String tag; // 内容标识
		private String keyword; // 内容关键词
		private String titlecn; // 内容中文名称
		private String titleen; // 内容英文名称
		/**
		 * Primitive int, so it reads 0 when absent; it is separate from the id inside each
		 * Properties entry.
		 */
		private int id;
		/**
		 * Package-private, so classes in this package can bypass the getter and setter; null until
		 * set.
		 */
		List<Properties> properties;

		/**
		 * Needs an enclosing Objects instance to construct, as in obj.new Properties().
		 */
		public class Properties implements Serializable {
			private static final long serialVersionUID = 1L;

			private String fieldid;
			private String fieldvalue;
			private String objectid;
			/**
			 * Also a primitive int that defaults to 0; the String objectid beside it is a
			 * different value.
			 */
			private int id;

			public String getFieldid() {
				return fieldid;
			}

			public String getFieldvalue() {
				return fieldvalue;
			}

			public int getId() {
				return id;
			}

			public String getObjectid() {
				return objectid;
			}

			public void setFieldid(String fieldid) {
				this.fieldid = fieldid;
			}

			public void setFieldvalue(String fieldvalue) {
				this.fieldvalue = fieldvalue;
			}

			public void setId(int id) {
				this.id = id;
			}

			public void setObjectid(String objectid) {
				this.objectid = objectid;
			}

		}

		public String getCitycode() {
			return citycode;
		}

		public String getCreated_at() {
			return created_at;
		}

		public int getId() {
			return id;
		}

		public String getInvalid_at() {
			return invalid_at;
		}

		public String getKeyword() {
			return keyword;
		}

		public String getOperatorid() {
			return operatorid;
		}

		/**
		 * Returns the live list, so callers who change it change this object.
		 */
		public List<Properties> getProperties() {
			return properties;
		}

		public String getProviderid() {
			return providerid;
		}

		public String getPublished_at() {
			return published_at;
		}

		public String getTag() {
			return tag;
		}

		public String getTitlecn() {
			return titlecn;
		}

		public String getTitleen() {
			return titleen;
		}

		public String getUpdated_at() {
			return updated_at;
		}

		public void setCitycode(String citycode) {
			this.citycode = citycode;
		}

		public void setCreated_at(String created_at) {
			this.created_at = created_at;
		}

		public void setId(int id) {
			this.id = id;
		}

		public void setInvalid_at(String invalid_at) {
			this.invalid_at = invalid_at;
		}

		public void setKeyword(String keyword) {
			this.keyword = keyword;
		}

		public void setOperatorid(String operatorid) {
			this.operatorid = operatorid;
		}

		/**
		 * Stores the caller's list reference as is.
		 */
		public void setProperties(List<Properties> properties) {
			this.properties = properties;
		}

		public void setProviderid(String providerid) {
			this.providerid = providerid;
		}

		public void setPublished_at(String published_at) {
			this.published_at = published_at;
		}

		public void setTag(String tag) {
			this.tag = tag;
		}

		public void setTitlecn(String titlecn) {
			this.titlecn = titlecn;
		}

		public void setTitleen(String titleen) {
			this.titleen = titleen;
		}

		public void setUpdated_at(String updated_at) {
			this.updated_at = updated_at;
		}
	}

	public List<Objects> getObjects() {
		return objects;
	}

	public void setObjects(List<Objects> objects) {
		this.objects = objects;
	}

}
