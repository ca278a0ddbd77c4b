/*
 * Holds a message list reply behind getters and setters: result and msg, two lists of
 * MessageCenterInfo entries, a new-message flag and a total. Each accessor only reads or writes
 * its field, so a list passed in is stored by reference and later changes to it show through.
 */
package com.eltenia.happypet.bean;

import java.util.List;

public class MyMessageInfo {
	private String result;
	private String msg;
	public String getResult() {
		return result;
	}
	public void setResult(String result) {
		this.result = result;
	}
	public String getMsg() {
		return msg;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	public List<MessageCenterInfo> getCatearray() {
		return catearray;
	}
	public void setCatearray(List<MessageCenterInfo> catearray) {
		this.catearray = catearray;
	}
	public List<MessageCenterInfo> getArray() {
		return array;
	}
	public void setArray(List<MessageCenterInfo> array) {
		this.array = array;
	}
	public String getIsnew() {
		return isnew;
	}
	public void setIsnew(String isnew) {
		this.isnew = isnew;
	}
	public String getTotal() {
		return total;
	}
	public void setTotal(String total) {
		this.total = total;
	}
	/**
	 * Declared after the accessors that use them; Java allows this, so the order has no effect.
	 */
	private List<MessageCenterInfo> catearray;
	private List<MessageCenterInfo> array;
	private String isnew;
	private String total;
	public MyMessageInfo(String result, String msg,
			List<MessageCenterInfo> catearray, List<MessageCenterInfo> array,
			String isnew, String total) {
		super();
		this.result = result;
		this.msg = msg;
		this.catearray = catearray;
		this.array = array;
		this.isnew = isnew;
		this.total = total;
	}
	/**
	 * Leaves every field null; callers fill it through the setters.
	 */
	public MyMessageInfo() {
		super();
	}
	/**
	 * Appending the lists calls each entry's toString, so every MessageCenterInfo prints without
	 * its from_id, new_mark or tagType.
	 */
	@Override
	public String toString() {
		return "MyMessageInfo [result=" + result + ", msg=" + msg
				+ ", catearray=" + catearray + ", array=" + array + ", isnew="
				+ isnew + ", total=" + total + "]";
	}
	
}
