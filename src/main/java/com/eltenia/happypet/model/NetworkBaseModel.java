package com.eltenia.happypet.model;

import android.content.Context;

import com.loopj.android.http.RequestParams;

/**
 * Base of the models: each request method fills the parameters from setPm() and sends them
 * through the Model that setModel() builds (url, answer handler, and this model's context).
 */
public class NetworkBaseModel {

	protected Context context;

	protected RequestParams setPm() {
		return new RequestParams();
	}

	protected Model setModel(RequestParams pm, String url, ResponseHandler res) {
		return new Model().setContext(context).setRequestParams(pm).setUrl(url).setHandler(res);
	}
}
