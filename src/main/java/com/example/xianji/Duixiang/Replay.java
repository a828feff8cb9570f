/*
 * Holds one comment with author nickname, avatar, text and update time, all kept as unparsed
 * strings.
 */
package com.example.xianji.Duixiang;

//服务详情的评论条目
public class Replay {

	private String nickname;
	private String detail;
	private String updated_at;
	private String avatar;

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getDetail() {
		return detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public String getUpdated_at() {
		return updated_at;
	}

	public void setUpdated_at(String updated_at) {
		this.updated_at = updated_at;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

}
