package com.eltenia.happypet.bean;

import java.util.List;

/**
 * The facilities a foster home can choose from; status "1" when the list came back.
 */
public class AttachList {
	/**
	 * The status is text and should be compared with "1", not parsed.
	 */
	private String status;
	private String msg;
	private List<Facility> data;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public List<Facility> getData() {
		return data;
	}

	public void setData(List<Facility> data) {
		this.data = data;
	}
}
