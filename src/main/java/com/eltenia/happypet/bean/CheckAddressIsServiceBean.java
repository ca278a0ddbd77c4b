/*
 * A plain holder with no parsing of its own. The nested Data status is separate from the outer
 * one, and data stays null until setData is called.
 */
package com.eltenia.happypet.bean;

/**
 * Whether the home service reaches an address: status "1" when answered, data.status "1" when served.
 */
public class CheckAddressIsServiceBean {
	private String status;
	private String msg;
	private Data data;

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

	public Data getData() {
		return data;
	}

	public void setData(Data data) {
		this.data = data;
	}

	/**
	 * Static, so it can be created without an outer instance.
	 */
	public static class Data {
		private String status;

		public String getStatus() {
			return status;
		}

		public void setStatus(String status) {
			this.status = status;
		}
	}
}
