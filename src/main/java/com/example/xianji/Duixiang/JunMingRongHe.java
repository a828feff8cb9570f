/*
 * Holds an int id plus a title and a name as plain strings, with getters and setters.
 */
package com.example.xianji.Duixiang;

//军民融合条目
public class JunMingRongHe {

	private int id;
	private String title;
	private String name;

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

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

}
