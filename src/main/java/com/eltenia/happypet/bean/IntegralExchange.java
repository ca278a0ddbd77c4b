/*
 * Points exchange list: a description and entries under respons.
 */
package com.eltenia.happypet.bean;

import java.io.Serializable;
import java.util.List;

public class IntegralExchange implements Serializable {

	private static final long serialVersionUID = 1L;
	public String description;
	public List<InteralList> respons;

}
