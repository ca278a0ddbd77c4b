/*
 * Holds one banner link as a serializable object with a single public url field.
 */
package com.eltenia.happypet.bean;

import java.io.Serializable;

public class SmallBanner implements Serializable {

	private static final long serialVersionUID = 1L;
	public String url;

}
