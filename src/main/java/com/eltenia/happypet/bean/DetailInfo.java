/*
 * Four string details: city, level, dist and gender.
 */
package com.eltenia.happypet.bean;

import java.io.Serializable;

public class DetailInfo implements Serializable {
	public String city;
	public String level;
	public String dist;
	public String gender;
}
