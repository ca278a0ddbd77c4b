package com.eltenia.happypet.bean;

/**
 * Answer to sending a private letter: result "0" when sent, with the new message's pmid.
 */
public class SendPrivateLetterReturnResult {
	private String result;
	private String pmid;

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
}
