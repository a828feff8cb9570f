/*
 * Holds one home-page entry. Its id is a String, unlike the int ids in FuWu or Service, and the
 * area is stored only as province and city names.
 */
package com.example.xianji.Duixiang;

//首页需求条目
public class Home {

	private String id;
	private String title;
	private String province_name;
	private String city_name;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getProvince_name() {
		return province_name;
	}

	public void setProvince_name(String province_name) {
		this.province_name = province_name;
	}

	public String getCity_name() {
		return city_name;
	}

	public void setCity_name(String city_name) {
		this.city_name = city_name;
	}

}
