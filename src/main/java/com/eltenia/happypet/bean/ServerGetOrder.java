/*
 * Extends BaseEntity with one ServerGet record holding a rec_id string.
 */
package com.eltenia.happypet.bean;

import java.io.Serializable;

public class ServerGetOrder extends BaseEntity
{
	public ServerGet data;
	
	public class ServerGet implements Serializable
	{
		public String rec_id;
	}
}
