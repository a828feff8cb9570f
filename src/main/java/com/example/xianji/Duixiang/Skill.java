/*
 * Holds an id, a title and a name. Skill_Adapter shows title and name and passes the String id on
 * as "skill_id".
 */
package com.example.xianji.Duixiang;

//技术成果条目
public class Skill {

	private String id;
	private String title;
	private String name;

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

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

}
