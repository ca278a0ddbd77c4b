/* Stand-in for lidroid xUtils (not served by any registry): only the members HappyPet calls. */
package com.lidroid.xutils.http;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/** Body parameters of a request: form-encoded, or multipart when a file is among them. */
public class RequestParams {
	private final List<Object[]> params = new ArrayList<Object[]>();
	private final String boundary = "xutils" + System.currentTimeMillis();

	public void addBodyParameter(String name, String value) {
		params.add(new Object[] { name, value });
	}

	public void addBodyParameter(String name, File file) {
		params.add(new Object[] { name, file });
	}

	private boolean isMultipart() {
		for (Object[] p : params)
			if (p[1] instanceof File) return true;
		return false;
	}

	public String getContentType() {
		return isMultipart() ? "multipart/form-data; boundary=" + boundary
				: "application/x-www-form-urlencoded; charset=UTF-8";
	}

	public void writeTo(OutputStream out) throws IOException {
		if (!isMultipart()) {
			StringBuilder sb = new StringBuilder();
			for (Object[] p : params) {
				if (sb.length() > 0) sb.append('&');
				sb.append(URLEncoder.encode((String) p[0], "UTF-8")).append('=')
						.append(URLEncoder.encode(p[1] == null ? "" : (String) p[1], "UTF-8"));
			}
			out.write(sb.toString().getBytes("UTF-8"));
			return;
		}
		for (Object[] p : params) {
			StringBuilder head = new StringBuilder("--").append(boundary).append("\r\n")
					.append("Content-Disposition: form-data; name=\"").append(p[0]).append('"');
			if (p[1] instanceof File) {
				head.append("; filename=\"").append(((File) p[1]).getName()).append("\"\r\n")
						.append("Content-Type: application/octet-stream\r\n\r\n");
				out.write(head.toString().getBytes("UTF-8"));
				InputStream in = new FileInputStream((File) p[1]);
				try {
					byte[] buf = new byte[4096];
					for (int n; (n = in.read(buf)) > 0;) out.write(buf, 0, n);
				} finally {
					in.close();
				}
				out.write("\r\n".getBytes("UTF-8"));
			} else {
				head.append("\r\n\r\n").append(p[1] == null ? "" : p[1]).append("\r\n");
				out.write(head.toString().getBytes("UTF-8"));
			}
		}
		out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
	}
}
