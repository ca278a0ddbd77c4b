package com.eltenia.happypet.social.entity.params;

/**
 * Asks and answers whether a post is being sent. from 0: a screen asks; 1: SendThreadService
 * answers; 2: SendThreadService tells that sending began or ended.
 */
public class CheckSendPm {
	private int from;
	/**
	 * Meaningful only when from is 1 or 2. A screen's question, with from 0, leaves it false.
	 */
	private boolean sending;

	public int getFrom() {
		return from;
	}

	public void setFrom(int from) {
		this.from = from;
	}

	public boolean isSending() {
		return sending;
	}

	public void setSending(boolean sending) {
		this.sending = sending;
	}
}
