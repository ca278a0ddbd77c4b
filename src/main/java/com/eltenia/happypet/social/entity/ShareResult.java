/*
 * Holds the answer to a share request: a result string, a message, a points notice and an int
 * points value.
 */
package com.eltenia.happypet.social.entity;

import java.io.Serializable;

/**
 * 分享返回实体信息
 */
public class ShareResult implements Serializable {

	/**
	 * jifen is a primitive int, so if never set it reads as 0 rather than null, unlike the String
	 * fields.
	 */
	private String result;
	private String msg;
	private String jifentishi;
	private int jifen;

	public void setResult(String result) {
		this.result = result;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setJifentishi(String jifentishi) {
		this.jifentishi = jifentishi;
	}

	public void setJifen(int jifen) {
		this.jifen = jifen;
	}

	public String getResult() {
		return result;
	}

	public String getMsg() {
		return msg;
	}

	public String getJifentishi() {
		return jifentishi;
	}

	public int getJifen() {
		return jifen;
	}

}
