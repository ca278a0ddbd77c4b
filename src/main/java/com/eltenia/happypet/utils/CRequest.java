package com.eltenia.happypet.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * 解析URL中的参数: the name=value pairs after the "?" of a link.
 */
public class CRequest {

	/** The parameters of url, name to value; a name without "=" maps to "". */
	public static Map<String, String> URLRequest(String url) {
		Map<String, String> mapRequest = new HashMap<String, String>();
		if (url == null) {
			return mapRequest;
		}
		int q = url.indexOf('?');
		if (q < 0) {
			return mapRequest;
		}
		// Values are kept as written, without URL-decoding. A repeated name keeps its last value,
		// and a "#" fragment stays in the last value.
		for (String pair : url.substring(q + 1).split("&")) {
			if (pair.length() == 0) {
				continue;
			}
			int eq = pair.indexOf('=');
			if (eq < 0) {
				mapRequest.put(pair, "");
			} else {
				mapRequest.put(pair.substring(0, eq), pair.substring(eq + 1));
			}
		}
		return mapRequest;
	}
}
