/*
 * Sends one HTTP request configured through chained setters that each return this; context, url,
 * handler and params should all be set before calling post or get. Each request method first asks
 * NetUtils whether any network is available. When none is, it skips the request and, two seconds
 * later, tells the handler of the network error twice: once with no argument, then with a fresh
 * entity of the handler's class. Otherwise it hands url, params and handler to XDHttpClient.
 */
package com.eltenia.happypet.model;

import android.content.Context;
import android.os.Handler;

import com.loopj.android.http.RequestParams;
import com.eltenia.happypet.network.NetUtils;
import com.eltenia.happypet.network.XDHttpClient;

import org.apache.http.client.CookieStore;

public class Model {
	private RequestParams pm;
	/**
	 * Receives the response when the request goes out, and both error callbacks when offline.
	 */
	private ResponseHandler handler;
	private Context context;
	private String url;
	public Context getContext() {
		return context;
	}

	public Model setContext(Context context) {
		this.context = context;
		return this;
	}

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
		if (NetUtils.isNetworkAvailable(context) == NetUtils.NONE) {
			// new Handler() binds to the calling thread's Looper, so the request methods must be
			// called on a thread that has one.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					handler.onNetError();
					try {
						// Needs a public no-argument constructor; if reflection fails, the trace
						// is printed and only the first callback has run.
						handler.onNetError((BaseEntity) handler.getClazz().newInstance());
					} catch (InstantiationException e) {
						e.printStackTrace();
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					}
				}
			}, 2000);
		} else {
			XDHttpClient.post(url, pm, handler);
		}
	}

	/**
	 * Same offline path as post(), but this request also carries the given cookie store.
	 */
	public void post(CookieStore store) {
		if (NetUtils.isNetworkAvailable(context) == NetUtils.NONE) {
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					handler.onNetError();
					try {
						handler.onNetError((BaseEntity) handler.getClazz().newInstance());
					} catch (InstantiationException e) {
						e.printStackTrace();
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					}
				}
			}, 2000);
		} else {
			XDHttpClient.post(url, pm, handler, store);
		}
	}

	public void get() {
		if (NetUtils.isNetworkAvailable(context) == NetUtils.NONE) {
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					handler.onNetError();
					try {
						handler.onNetError((BaseEntity) handler.getClazz().newInstance());
					} catch (InstantiationException e) {
						e.printStackTrace();
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					}
				}
			}, 2000);
		} else {
			XDHttpClient.get(url, pm, handler);
		}
	}
}
