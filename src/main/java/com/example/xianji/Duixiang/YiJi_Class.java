/*
 * Holds a general category or area entry: an int id, a name, and catethree kept as a raw
 * JSONArray. Province_Adapter displays only the name.
 */
package com.example.xianji.Duixiang;

import org.json.JSONArray;

//一级分类/地区等通用条目
public class YiJi_Class {

	private int id;
	private String name;
	/**
	 * Left as JSON; nothing here converts it into objects.
	 */
	private JSONArray catethree;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public JSONArray getCatethree() {
		return catethree;
	}

	public void setCatethree(JSONArray catethree) {
		this.catethree = catethree;
	}

}
