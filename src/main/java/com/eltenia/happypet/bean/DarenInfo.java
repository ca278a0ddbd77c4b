/*
 * Holds daren as an int alongside darennickname.
 */
package com.eltenia.happypet.bean;

import java.io.Serializable;

public class DarenInfo implements Serializable {

	public int daren;

	public String darennickname;

}
