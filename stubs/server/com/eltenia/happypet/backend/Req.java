/* Backend replacement (stand-in for the app's servers): one request as the handlers see it. */
package com.eltenia.happypet.backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Req {
	public final String method, host, path;
	/** Query and form fields together; where a name comes twice the first value counts. */
	public final Map<String, String> params = new LinkedHashMap<String, String>();
	final Map<String, String> cookies = new LinkedHashMap<String, String>();
	/** Set-Cookie values to send back. */
	final List<String> setCookies = new ArrayList<String>();

	Req(String method, String host, String path) {
		this.method = method;
		this.host = host;
		this.path = path;
	}

	/** The field's value, "" when absent. */
	public String p(String name) {
		String v = params.get(name);
		return v == null ? "" : v;
	}

	public int i(String name, int def) {
		try {
			return Integer.parseInt(p(name).trim());
		} catch (NumberFormatException e) {
			return def;
		}
	}

	public String cookie(String name) {
		return cookies.get(name);
	}

	public void setCookie(String value) {
		setCookies.add(value);
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder(method + " " + host + path);
		for (Map.Entry<String, String> e : params.entrySet()) sb.append(' ').append(e.getKey()).append('=').append(e.getValue());
		return sb.toString();
	}
}
