/* Stand-in for lidroid xUtils (not served by any registry): only the members HappyPet calls. */
package com.lidroid.xutils.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

/** The status and body of a finished request. */
public class ResponseStream {
	private final HttpURLConnection connection;
	private final int statusCode;

	public ResponseStream(HttpURLConnection connection) throws IOException {
		this.connection = connection;
		this.statusCode = connection.getResponseCode();
	}

	public int getStatusCode() {
		return statusCode;
	}

	public String readString() throws IOException {
		InputStream in = statusCode >= 400 ? connection.getErrorStream() : connection.getInputStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			byte[] buf = new byte[4096];
			for (int n; in != null && (n = in.read(buf)) > 0;) out.write(buf, 0, n);
		} finally {
			if (in != null) in.close();
			connection.disconnect();
		}
		return out.toString("UTF-8");
	}
}
