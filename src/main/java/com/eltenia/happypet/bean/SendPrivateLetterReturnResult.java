package com.eltenia.happypet.bean;

/**
 * Answer to sending a private letter: result "0" when sent, with the new message's pmid; msg the server's words.
 */
public class SendPrivateLetterReturnResult {
	/**
	 * result is text, so compare it with "0" rather than parsing it. Read pmid only after that
	 * check.
	 */
	private String result;
	private String pmid;
	private String msg;

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public String getPmid() {
		return pmid;
	}

	public void setPmid(String pmid) {
		this.pmid = pmid;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}
}
