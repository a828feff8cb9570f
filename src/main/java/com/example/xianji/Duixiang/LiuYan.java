/*
 * Holds one message entry. author is an int, and every other field, including created_at, is kept
 * as an unparsed string.
 */
package com.example.xianji.Duixiang;

//留言详情的条目
public class LiuYan {

	/**
	 * Numeric author value; nickname carries the text to display.
	 */
	private int author;
	private String boothscase;
	private String created_at;
	private String detail;
	private String nickname;

	public int getAuthor() {
		return author;
	}

	public void setAuthor(int author) {
		this.author = author;
	}

	public String getBoothscase() {
		return boothscase;
	}

	public void setBoothscase(String boothscase) {
		this.boothscase = boothscase;
	}

	public String getCreated_at() {
		return created_at;
	}

	public void setCreated_at(String created_at) {
		this.created_at = created_at;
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
