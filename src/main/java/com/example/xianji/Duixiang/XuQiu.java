/*
 * Holds one demand-hall entry. budget and budget_val are both kept as strings, so nothing here
 * does arithmetic on them.
 */
package com.example.xianji.Duixiang;

//需求大厅条目
public class XuQiu {

	private String id;
	private String title;
	private String budget;
	private String budget_val;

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

	public String getBudget() {
		return budget;
	}

	public void setBudget(String budget) {
		this.budget = budget;
	}

	public String getBudget_val() {
		return budget_val;
	}

	public void setBudget_val(String budget_val) {
		this.budget_val = budget_val;
	}

}
