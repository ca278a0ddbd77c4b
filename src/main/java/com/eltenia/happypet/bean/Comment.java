/*
 * Serializable holder for one comment: the author's uid, avatar and nickname, the text, the score
 * and the creation time. All of them are strings with plain getters and setters, and there are no
 * checks.
 */
package com.eltenia.happypet.bean;

import java.io.Serializable;

/**
 * The latest comment on a foster family.
 */
public class Comment implements Serializable {

	private String uid;
	private String avatar;
	private String nickname;
	private String content;
	/**
	 * The score is text; a caller that compares or sums scores has to parse it first.
	 */
	private String score;
	private String createtime;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}
}
