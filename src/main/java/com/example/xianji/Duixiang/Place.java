/*
 * Holds one selectable entry as an id and a name. The id is a String, so Main_BianJi_XinxiActivity
 * stores int ids with + "" and parses them back.
 */
package com.example.xianji.Duixiang;

//地区/分类/状态筛选条目
public class Place {

	private String area_id;
	private String area_name;

	public String getArea_id() {
		return area_id;
	}

	public void setArea_id(String area_id) {
		this.area_id = area_id;
	}

	public String getArea_name() {
		return area_name;
	}

	public void setArea_name(String area_name) {
		this.area_name = area_name;
	}

}
