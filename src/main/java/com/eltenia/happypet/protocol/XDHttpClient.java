/*
 * Sends GET and POST requests through one shared asynchronous HTTP client with a 60-second
 * timeout. Each method first calls onNetworkFail, which reports status 300 to the handler's
 * onFailure when no connection is found. Each method then attaches the application's persistent
 * cookie store, if one exists, so the same cookies go with every request. Some variants add a
 * fixed version parameter and log the request, and only get resolves relative paths through
 * getAbsoluteUrl.
 */
package com.eltenia.happypet.protocol;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.eltenia.happypet.application.HappyPetApplication;
import com.eltenia.happypet.utils.CommonUtil;
import com.eltenia.happypet.utils.LogUtil;

public class XDHttpClient {

	/**
	 * Every method here uses this one client, so the timeout and cookie store set on it apply to
	 * all requests.
	 */
	public static AsyncHttpClient client = new AsyncHttpClient();
	static {
		client.setTimeout(60 * 1000);
	}

	public static void get(String url, RequestParams params,
			AsyncHttpResponseHandler responseHandler) {
		onNetworkFail(responseHandler);

		// The version parameter is added only when the given url itself names the forum host, so a
		// relative path does not match here even though getAbsoluteUrl later points it at that
		// host.
		if (url.contains("http://bbs.forum-host.example")) {
			params.add("version", "d1bd83a33f1a841ab7fda32449746cc4");
		}
		// A relative path resolves to an address that already holds a query, so the logged line
		// joins params with '&', while a whole address without '?' gets '?'.
		if (getAbsoluteUrl(url).indexOf("?") != -1) {
			LogUtil.info(getAbsoluteUrl(url) + "&" + params.toString());
		} else {
			LogUtil.info(getAbsoluteUrl(url) + "?" + params.toString());
		}
		if (HappyPetApplication.getPersistentCookieStore() != null)
			client.setCookieStore(HappyPetApplication
					.getPersistentCookieStore());
		client.get(getAbsoluteUrl(url), params, responseHandler);
	}
	public static void get2(String url, RequestParams params,
			AsyncHttpResponseHandler responseHandler) {
		onNetworkFail(responseHandler);
		
		if (HappyPetApplication.getPersistentCookieStore() != null)
			client.setCookieStore(HappyPetApplication
					.getPersistentCookieStore());
		// Unlike get and post, the version parameter is added whatever host the url names, and the
		// url is used without resolution.
		params.add("version", "d1bd83a33f1a841ab7fda32449746cc4");
		client.get(url, params, responseHandler);
	}
	public static void get333(String url, RequestParams params,
			AsyncHttpResponseHandler responseHandler) {
		onNetworkFail(responseHandler);

		if (HappyPetApplication.getPersistentCookieStore() != null)
			client.setCookieStore(HappyPetApplication
					.getPersistentCookieStore());
		client.get(url, params, responseHandler);
	}

	public static void post(String url, RequestParams params,
			AsyncHttpResponseHandler responseHandler) {
		onNetworkFail(responseHandler);

		if (url.contains("http://bbs.forum-host.example")) {
			params.add("version", "d1bd83a33f1a841ab7fda32449746cc4");
		}
		if (HappyPetApplication.getPersistentCookieStore() != null)
			client.setCookieStore(HappyPetApplication
					.getPersistentCookieStore());
		LogUtil.info("----------" + url + params.toString());
		client.post(url, params, responseHandler);
	}
	public static void post2(String url, RequestParams params,
			AsyncHttpResponseHandler responseHandler) {
		onNetworkFail(responseHandler);
		// Here the request is sent only when the network check does not return 0, and otherwise
		// the handler gets status 300.
		if (CommonUtil.isNetworkAvailable(HappyPetApplication.get().getApplicationContext()) == 0) {
			responseHandler.onFailure(300, null, null, null);
		}else{
			if (url.contains("http://bbs.forum-host.example")) {
				params.add("version", "d1bd83a33f1a841ab7fda32449746cc4");
			}
			if (HappyPetApplication.getPersistentCookieStore() != null)
				client.setCookieStore(HappyPetApplication
						.getPersistentCookieStore());
			LogUtil.info(url + params.toString());
			client.post(url, params, responseHandler);
		}
	}
	/**
	 * 网络是否可用
	 */
	private static void onNetworkFail(AsyncHttpResponseHandler responseHandler) {
		// A result of 0 counts as no connection, and the handler then gets status 300 with null
		// headers, body and error.
		if (CommonUtil.isNetworkAvailable(HappyPetApplication.get()
				.getApplicationContext()) == 0) {
			responseHandler.onFailure(300, null, null, null);
		}
	}

	public static String getAbsoluteUrl(String relativeUrl) {
		// get() is also called with a whole address (MoccaApiImpl.getMyTags), which is used as it is.
		if (relativeUrl.startsWith("http://")) {
			return relativeUrl;
		}
		return "http://bbs.forum-host.example/plugin.php?id=forum_thread:api&action=" + relativeUrl;
	}

}
