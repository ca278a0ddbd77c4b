/*
 * Serializable record holding a single item name string.
 */
package com.eltenia.happypet.bean;

import java.io.Serializable;

public class ServerInfo implements Serializable {
	public String itemname;// 名称
}
