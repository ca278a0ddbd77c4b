/*
 * Chainable request builder: each setter returns this, so url, params and handler are set in one
 * expression before calling post or get. Fields left unset stay null and are passed on as null.
 */
package com.eltenia.happypet.api;

import com.loopj.android.http.RequestParams;
import com.eltenia.happypet.protocol.XDHttpClient;

import org.apache.http.client.CookieStore;

public class Model {
	private String url;
	private RequestParams pm;
	private ResponseHandler handler;

	public Model setUrl(String url) {
		this.url = url;
		return this;
	}

	public Model setHandler(ResponseHandler handler) {
		this.handler = handler;
		return this;
	}

	public Model setRequestParams(RequestParams pm) {
		this.pm = pm;
		return this;
	}

	public void post() {
		System.out.println(url);
		XDHttpClient.post(url, pm, handler);
	}
	/**
	 * Goes through the network package's XDHttpClient, unlike post() and get(), which use the
	 * protocol package's client.
	 */
	public void post(CookieStore cookieStore) {
		System.out.println(url);
		com.eltenia.happypet.network.XDHttpClient.post(url, pm, handler,
				cookieStore);
	}

	public void get() {
		System.out.println(url);
		XDHttpClient.get(url, pm, handler);
	}

}
