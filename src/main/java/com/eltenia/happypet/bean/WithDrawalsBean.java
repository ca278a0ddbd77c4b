/*
 * Holds a status, a message and account data, with toString methods that print each field.
 */
package com.eltenia.happypet.bean;

import java.io.Serializable;

/**
 * 获取提现的ali账号和姓名信息bean
 */
public class WithDrawalsBean {
	 public String status;
	 public WithDrawalsBeanInfo data;
	 public String msg;
	@Override
	public String toString() {
		// Concatenating data calls WithDrawalsBeanInfo.toString, or writes the text null when data
		// is unset.
		return "WithDrawalsBean [status=" + status + ", data=" + data + ", msg=" + msg + "]";
	}
	public class WithDrawalsBeanInfo implements Serializable {

		 public String ali_loginid;
		 public String ali_realname;
		 public String user_money;
		 public String code;
		 public String msg1;
		 public String msg2;
		@Override
		public String toString() {
			// Lists all six fields in declaration order; a null field appears as the text null.
			return "WithDrawalsBeanInfo [ali_loginid=" + ali_loginid + ", ali_realname=" + ali_realname
					+ ", user_money=" + user_money + ", code=" + code + ", msg1=" + msg1 + ", msg2=" + msg2 + "]";
		}
		
		
	}
}
