/*
 * Holds a parsed pinned-thread answer: a BaseEntity that adds a list of entries, each naming one
 * thread by its tid and subject.
 */
package com.eltenia.happypet.social.entity;

import com.eltenia.happypet.model.BaseEntity;

import java.util.List;

/**
 * Pinned threads of a circle (forumThreadTopList): one entry per pinned thread.
 */
public class TopGroupEntity extends BaseEntity {

	private List<ResponseEntity> response;

	public List<ResponseEntity> getResponse() {
		return response;
	}

	public void setResponse(List<ResponseEntity> response) {
		this.response = response;
	}

	/**
	 * Both fields are plain strings, so a tid is never checked or converted to a number here; a
	 * null response list means no entries were set.
	 */
	public static class ResponseEntity {
		private String tid;
		private String subject;

		public String getTid() {
			return tid;
		}

		public void setTid(String tid) {
			this.tid = tid;
		}

		public String getSubject() {
			return subject;
		}

		public void setSubject(String subject) {
			this.subject = subject;
		}
	}
}
