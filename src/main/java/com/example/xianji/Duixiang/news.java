/*
 * Holds one industry-news entry with id, title, description, path and name, all stored as strings
 * with getters and setters.
 */
package com.example.xianji.Duixiang;

//行业新闻条目
public class news {

	private String id;
	private String news_title;
	private String description;
	private String path;
	private String name;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getNews_title() {
		return news_title;
	}

	public void setNews_title(String news_title) {
		this.news_title = news_title;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

}
