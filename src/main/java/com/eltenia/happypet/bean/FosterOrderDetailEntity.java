/*
 * Serializable foster-order detail response: status, msg and an OrderDetailEntity.
 */
package com.eltenia.happypet.bean;

import java.io.Serializable;

public class FosterOrderDetailEntity implements Serializable{

	private static final long serialVersionUID = 1L;
	public String status;
	public String msg;
	public OrderDetailEntity data;
	
}
