/*
 * Extends BaseEntity with RefundInfo entries, whose three money amounts are doubles rather than
 * strings.
 */
package com.eltenia.happypet.bean;

import java.io.Serializable;
import java.util.List;

/**
 * @name   RefundBean
 * @category  退款相关bean
 */
public class RefundBean extends BaseEntity {
	public List<RefundInfo> data;
	
	public class RefundInfo implements Serializable{
		public String message;
		public String time;
		public double back_money;
		public double bonus_money;
		public double vip_card_money;
	}
}
