/*
 * One suggested user, with every field kept as a string.
 */
package com.eltenia.happypet.bean;

import java.io.Serializable;

public class IntroduceUser implements Serializable {
	public String lastactivity;
	public String followuid;
	public String uid;
	public String username;
	public String userface;
	public String come;
}
