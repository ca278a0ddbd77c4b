/*
 * Same two fields as DarenInfo, but a separate class.
 */
package com.eltenia.happypet.bean;

import java.io.Serializable;

public class Daren_bak implements Serializable {

	public int daren;

	public String darennickname;

}
