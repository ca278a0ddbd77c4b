/*
 * Cancel result with its own msg and status, not inheriting BaseEntity, plus OrderData.
 */
package com.eltenia.happypet.bean;

import java.io.Serializable;

public class CancleReservation implements Serializable {
	public String msg;
	public String status;
	public OrderData data;
}
