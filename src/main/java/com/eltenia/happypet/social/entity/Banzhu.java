/*
 * Public-field record of the uid, username and userface strings for one user.
 */
package com.eltenia.happypet.social.entity;

import java.io.Serializable;

public class Banzhu implements Serializable {
	public String uid;
	public String username;
	public String userface;
}
