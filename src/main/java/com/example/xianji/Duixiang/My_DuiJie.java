/*
 * Shared entry type for several lists. id and status are ints, but demand_id is a String. Values
 * are stored exactly as set, with no checks.
 */
package com.example.xianji.Duixiang;

//"我的"各类列表(对接、留言、消息、提问、站内信)的条目
public class My_DuiJie {

	private int id;
	private String title;
	private String created_at;
	private String demand_id;
	/**
	 * Raw status number; nothing here maps it to a label.
	 */
	private int status;
	private String cat_name;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getCreated_at() {
		return created_at;
	}

	public void setCreated_at(String created_at) {
		this.created_at = created_at;
	}

	public String getDemand_id() {
		return demand_id;
	}

	public void setDemand_id(String demand_id) {
		this.demand_id = demand_id;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getCat_name() {
		return cat_name;
	}

	public void setCat_name(String cat_name) {
		this.cat_name = cat_name;
	}

}
