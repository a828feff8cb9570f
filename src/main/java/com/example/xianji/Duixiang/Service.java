/*
 * Holds one entry of the user's services or demands. id and status are ints; title and created_at
 * are strings.
 */
package com.example.xianji.Duixiang;

//我的服务/我的需求条目
public class Service {

	private int id;
	private String title;
	private String created_at;
	private int status;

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

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

}
