/*
 * Holds one question entry as three strings: query, detail and the asker's nickname.
 */
package com.example.xianji.Duixiang;

//需求详情的提问条目
public class TiWen {

	private String query;
	private String detail;
	private String nickname;

	public String getQuery() {
		return query;
	}

	public void setQuery(String query) {
		this.query = query;
	}

	public String getDetail() {
		return detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

}
