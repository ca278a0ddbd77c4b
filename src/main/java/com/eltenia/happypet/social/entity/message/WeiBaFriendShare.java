package com.eltenia.happypet.social.entity.message;

import android.content.Intent;

/**
 * Posted by the share-to-friends screens: type "friend" carries the picked targets, any other
 * type the share to send; intent holds the screen's result.
 */
public class WeiBaFriendShare {
	private String type;
	private Intent intent;

	/**
	 * Both are fixed at construction. Only type tells whether intent holds picked friends or a
	 * share.
	 */
	public WeiBaFriendShare(String type, Intent intent) {
		this.type = type;
		this.intent = intent;
	}

	public String getType() {
		return type;
	}

	public Intent getIntent() {
		return intent;
	}
}
