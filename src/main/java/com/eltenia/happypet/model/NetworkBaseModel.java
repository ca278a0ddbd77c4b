package com.eltenia.happypet.model;

import android.content.Context;

import com.loopj.android.http.RequestParams;

/**
 * Base of the models: each request method fills the parameters from setPm() and sends them
 * through the Model that setModel() builds (url, answer handler, and this model's context).
 */
public class NetworkBaseModel {

	/**
	 * Null unless a subclass sets it. setModel hands it to every Model it builds.
	 */
	protected Context context;

	/**
	 * A fresh set on each call, so two requests never share parameters.
	 */
	protected RequestParams setPm() {
		return new RequestParams();
	}

	protected Model setModel(RequestParams pm, String url, ResponseHandler res) {
		return new Model().setContext(context).setRequestParams(pm).setUrl(url).setHandler(res);
	}

	/** The parameters as sent: no request of the app carries a signature. */
	protected RequestParams getSign(RequestParams pm) {
		return pm;
	}

	/** Strips the leading separator from a joined list: ",12,15" gives "12,15"; "," stays. */
	protected String fliter(String s, String fliter) {
		// The length check keeps a lone separator. Stripping "," from "," would leave an empty
		// string.
		if (s.length() > fliter.length() && s.startsWith(fliter)) {
			s = s.substring(fliter.length());
		}
		return s;
	}

	/** A missing parameter is sent as an empty string. */
	protected String checkNull(String s) {
		return s == null ? "" : s;
	}
}
