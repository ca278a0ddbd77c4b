/*
 * Minimal user entry with an id, face image and name.
 */
package com.eltenia.happypet.bean;

import java.io.Serializable;

public class Banzhu implements Serializable {
	public String uid;
	public String userface;
	public String username;
}
