/*
 * Holds one entry of the user's collection list as plain fields with getters and setters; nothing
 * is validated or converted.
 */
package com.example.xianji.Duixiang;

//我的收藏条目
public class Collection {

	private int id;
	private int fid;
	private String title;
	private String type;
	/**
	 * Kept as the string received; it is never parsed here.
	 */
	private String created_at;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getFid() {
		return fid;
	}

	public void setFid(int fid) {
		this.fid = fid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getCreated_at() {
		return created_at;
	}

	public void setCreated_at(String created_at) {
		this.created_at = created_at;
	}

}
