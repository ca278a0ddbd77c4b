/* Stand-in for lidroid xUtils (not served by any registry): only the members HappyPet calls. */
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.ResponseStream;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.apache.http.client.CookieStore;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.cookie.BasicClientCookie;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

/** Sends HTTP requests with java.net, synchronously or on a worker thread. */
public class HttpUtils {
	private CookieStore cookieStore;

	public HttpUtils configCookieStore(CookieStore cookieStore) {
		this.cookieStore = cookieStore;
		return this;
	}

	public ResponseStream sendSync(HttpRequest.HttpMethod method, String url, RequestParams params) throws HttpException {
		try {
			// Each call makes one attempt. xUtils instead has a default retry handler that repeats
			// a failed request.
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			conn.setRequestMethod(method.name());
			String host = conn.getURL().getHost();
			if (cookieStore != null) {
				StringBuilder sb = new StringBuilder();
				for (Cookie c : cookieStore.getCookies()) {
					String d = c.getDomain();
					// Cookies are sent on a domain-suffix match alone; path, expiry and the secure
					// flag are not checked. This differs from the HttpClient cookie handling that
					// xUtils relies on.
					if (d == null || host.endsWith(d.startsWith(".") ? d.substring(1) : d)) {
						if (sb.length() > 0) sb.append("; ");
						sb.append(c.getName()).append('=').append(c.getValue());
					}
				}
				if (sb.length() > 0) conn.setRequestProperty("Cookie", sb.toString());
			}
			if (method == HttpRequest.HttpMethod.POST && params != null) {
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", params.getContentType());
				OutputStream out = conn.getOutputStream();
				params.writeTo(out);
				out.close();
			}
			ResponseStream response = new ResponseStream(conn);
			if (cookieStore != null) {
				for (Map.Entry<String, List<String>> h : conn.getHeaderFields().entrySet()) {
					if (!"Set-Cookie".equalsIgnoreCase(h.getKey())) continue;
					for (String v : h.getValue()) {
						for (HttpCookie hc : HttpCookie.parse(v)) {
							BasicClientCookie c = new BasicClientCookie(hc.getName(), hc.getValue());
							c.setDomain(hc.getDomain() != null ? hc.getDomain() : host);
							c.setPath(hc.getPath() != null ? hc.getPath() : "/");
							cookieStore.addCookie(c);
						}
					}
				}
			}
			return response;
		} catch (IOException e) {
			throw new HttpException(e);
		}
	}

	/** Sends on a worker thread; the callback hears the body as a String on the main thread. */
	@SuppressWarnings("unchecked")
	public <T> void send(final HttpRequest.HttpMethod method, final String url, final RequestParams params,
			final RequestCallBack<T> callBack) {
		final Handler main = new Handler(Looper.getMainLooper());
		// Each call starts a bare thread that cannot be cancelled. In xUtils, send returns an
		// HttpHandler that can cancel the request.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					ResponseStream response = sendSync(method, url, params);
					final int code = response.getStatusCode();
					final String body = response.readString();
					main.post(new Runnable() {
						@Override
						public void run() {
							if (code < 300) {
								callBack.onSuccess(new ResponseInfo<T>((T) body, code));
							} else {
								callBack.onFailure(new HttpException(code, body), body);
							}
						}
					});
				} catch (final Exception e) {
					final HttpException error = e instanceof HttpException ? (HttpException) e : new HttpException(e);
					main.post(new Runnable() {
						@Override
						public void run() {
							callBack.onFailure(error, error.getMessage());
						}
					});
				}
			}
		}).start();
	}
}
