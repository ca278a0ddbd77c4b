/*
 * Async HTTP handler that turns a response into a call on an IRequest. On success it decodes the
 * body with the chosen charset and parses the JSON into clazz with fastjson. It may then transform
 * the result through a DataProcess before delivering it. On HTTP failure it delivers the status
 * code as an Integer, which ANetworkResult checks for 300. iRequest must be set before any
 * response arrives.
 */
package com.eltenia.happypet.api;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.eltenia.happypet.utils.IRequest;

import org.apache.http.Header;

public class ResponseHandler extends AsyncHttpResponseHandler {

	private IRequest<Object> iRequest;
	private Class clazz;
	private String unicode = UTF;
	private DataProcess process;

	public static final String UTF = "utf-8";
	public static final String GBK = "gbk";
	

	public ResponseHandler() {
	}
	public ResponseHandler(IRequest<Object> iRequest, Class clazz) {
		this.iRequest = iRequest;
		this.clazz = clazz;
	}
	public ResponseHandler(IRequest<Object> iRequest, Class clazz, String unicode) {
		this.iRequest = iRequest;
		this.clazz = clazz;
		this.unicode = unicode;
	}
	public void setProcess(DataProcess process) {
		this.process = process;
	}

	public IRequest<Object> getiRequest() {
		return iRequest;
	}

	public ResponseHandler setiRequest(IRequest<Object> iRequest) {
		this.iRequest = iRequest;
		return this;
	}

	public Class getClazz() {
		return clazz;
	}

	public ResponseHandler setClazz(Class clazz) {
		this.clazz = clazz;
		return this;
	}

	public String getUnicode() {
		return unicode;
	}

	public ResponseHandler setUnicode(String unicode) {
		this.unicode = unicode;
		// Also sets the parent handler's charset. The three-argument constructor only sets the
		// field used for decoding.
		this.setCharset(unicode);
		return this;
	}

	protected Object getResult(String res, Class clazz) throws Exception {
		System.out.println("===================>" + res);
		return JSON.parseObject(res, clazz);
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		System.out.println("res onsuccess");
		try {
			if (process != null) {
				// The processor receives the already-parsed object, so its output, not the parsed
				// entity, is what iRequest sees.
				iRequest.request(process.processing(getResult(new String(responseBody, unicode), clazz)));
			} else {
				iRequest.request(getResult(new String(responseBody, unicode), clazz));
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any decoding, parsing or processing error is reported as null rather than as a
			// status code.
			iRequest.request(null);
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] bytes,
			Throwable throwable) {
		System.out.println("res onFail");
		// Autoboxed to Integer, which ANetworkResult tells apart from a parsed entity.
		iRequest.request(statusCode);
	}
	
	public interface DataProcess{
		public Object processing(Object data);
	}
}
