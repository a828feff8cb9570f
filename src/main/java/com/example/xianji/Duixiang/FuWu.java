/*
 * Holds one service-hall or company list entry as plain fields with getters and setters; only id
 * is numeric.
 */
package com.example.xianji.Duixiang;

//服务大厅/企业列表条目
public class FuWu {

	private int id;
	private String title;
	private String btitle;
	private String cat_name;
	/**
	 * Area names are kept as display text; no area ids are stored here.
	 */
	private String province_name;
	private String city_name;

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

	public String getBtitle() {
		return btitle;
	}

	public void setBtitle(String btitle) {
		this.btitle = btitle;
	}

	public String getCat_name() {
		return cat_name;
	}

	public void setCat_name(String cat_name) {
		this.cat_name = cat_name;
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
