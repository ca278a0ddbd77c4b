/*
 * Backend replacement (stand-in for the app's servers, which no one can reach): one small HTTP
 * server on 127.0.0.1:80 that the hosts file stubs/hosts points every host of the code at. It
 * answers from the records of a JSON data file that its caller names, in the shapes the code parses.
 */
package com.eltenia.happypet.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * {@code BackendServer.start("stubs/data/sample.json")} starts the server (once per JVM) with that
 * data file's records; a later start swaps in new records and forgets the sessions. Requests no
 * handler takes get a 404 and a line on stderr; {@link #failing(boolean)} makes every request
 * answer 500.
 */
public class BackendServer {
	static final String COOKIE = "hp_auth";
	private static HttpServer server;
	private static volatile Records records;
	private static volatile List<Handler.Spec> specs = new ArrayList<Handler.Spec>();
	private static volatile boolean failing;
	private static byte[] picture;

	/** Every part's handler. */
	private static Handler[] handlers() {
		return new Handler[] { new HomeHandler(), new FoundHandler(), new MallHandler(), new ServiceHandler(),
				new AccountHandler(), new ForumHandler(), new PointsHandler(), new FosterHomeHandler(), new FosterSpaceHandler(),
				new MessageHandler() };
	}

	public static synchronized Records start(String dataFile) throws IOException {
		Records db = Records.load(dataFile);
		List<Handler.Spec> all = new ArrayList<Handler.Spec>();
		for (Handler h : handlers()) {
			h.db = db;
			h.routes();
			all.addAll(h.specs);
		}
		records = db;
		specs = all;
		failing = false;
		if (server == null) {
			try {
				server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
			} catch (java.net.BindException e) {
				throw new IOException("127.0.0.1:80 is taken: another JVM's backend, or one started from a second Robolectric sandbox", e);
			}
			server.createContext("/", BackendServer::serve);
			server.start();
		}
		return db;
	}

	public static synchronized void stop() {
		if (server != null) server.stop(0);
		server = null;
	}

	/** The records now held, as the handlers have changed them. */
	public static Records records() {
		return records;
	}

	/** While on, every request answers 500 (with a JSON error body, so the code's JSON handlers call their onFailure), as a failing server would. */
	public static void failing(boolean on) {
		failing = on;
	}

	/** Runs the server alone: java ... BackendServer stubs/data/sample.json */
	public static void main(String[] args) throws IOException {
		start(args.length > 0 ? args[0] : "stubs/data/sample.json");
		System.out.println("backend on 127.0.0.1:80");
	}

	static String normalize(String path) {
		if (path == null || path.isEmpty()) return "/";
		return path.endsWith("index.php") ? path.substring(0, path.length() - "index.php".length()) : path;
	}

	private static void serve(HttpExchange ex) throws IOException {
		try {
			String host = ex.getRequestHeaders().getFirst("Host");
			host = host == null ? "" : host.replaceFirst(":\\d+$", "");
			Req r = new Req(ex.getRequestMethod(), host, ex.getRequestURI().getRawPath());
			form(r, ex.getRequestURI().getRawQuery());
			byte[] body = read(ex.getRequestBody());
			String type = ex.getRequestHeaders().getFirst("Content-Type");
			if (type != null && type.startsWith("multipart/form-data")) multipart(r, body, type.replaceFirst(".*boundary=\"?([^\";]*).*", "$1"));
			else if (body.length > 0) form(r, new String(body, "UTF-8"));
			String cookie = ex.getRequestHeaders().getFirst("Cookie");
			if (cookie != null) {
				for (String c : cookie.split(";\\s*")) {
					int eq = c.indexOf('=');
					if (eq > 0) r.cookies.put(c.substring(0, eq).trim(), c.substring(eq + 1).trim());
				}
			}
			records.requests.add(r.toString());
			if (failing) {
				send(ex, 500, "application/json", "{\"result\":\"1\",\"status\":\"0\",\"msg\":\"server error\"}".getBytes("UTF-8"));
				return;
			}
			if (r.path.matches("(?i).*\\.(png|jpe?g|gif)$")) {
				send(ex, 200, "image/png", picture());
				return;
			}
			Object answer = null;
			for (Handler.Spec s : specs) {
				if (s.matches(r)) {
					answer = s.route.answer(r);
					break;
				}
			}
			if (answer == null) {
				System.err.println("backend: no answer for " + r);
				send(ex, 404, "application/json", "{\"result\":\"1\",\"status\":\"0\",\"msg\":\"not found\"}".getBytes("UTF-8"));
				return;
			}
			for (String c : r.setCookies) ex.getResponseHeaders().add("Set-Cookie", c);
			String text = answer instanceof String ? (String) answer
					: JSON.toJSONString(answer, SerializerFeature.DisableCircularReferenceDetect);
			send(ex, 200, "application/json; charset=utf-8", ascii(text).getBytes("UTF-8"));
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 500, "text/plain", String.valueOf(e).getBytes("UTF-8"));
		}
	}

	/** Non-ASCII characters as \\uXXXX, so that the code's gbk and utf-8 readers both get them right. */
	private static String ascii(String s) {
		StringBuilder sb = new StringBuilder(s.length());
		for (char c : s.toCharArray()) {
			if (c < 128) sb.append(c);
			else sb.append(String.format("\\u%04x", (int) c));
		}
		return sb.toString();
	}

	private static void form(Req r, String s) throws IOException {
		if (s == null) return;
		for (String kv : s.split("&")) {
			if (kv.isEmpty()) continue;
			int eq = kv.indexOf('=');
			String k = URLDecoder.decode(eq < 0 ? kv : kv.substring(0, eq), "UTF-8").trim();
			String v = eq < 0 ? "" : URLDecoder.decode(kv.substring(eq + 1), "UTF-8");
			if (!r.params.containsKey(k)) r.params.put(k, v);
		}
	}

	/** The fields of a multipart body (each in its part's charset, GBK or UTF-8); a file field's value is its file name. */
	private static void multipart(Req r, byte[] body, String boundary) throws IOException {
		String s = new String(body, "ISO-8859-1");
		for (String part : s.split("--" + java.util.regex.Pattern.quote(boundary))) {
			int end = part.indexOf("\r\n\r\n");
			if (end < 0) continue;
			String head = part.substring(0, end);
			String name = head.replaceFirst("(?s).*?[; ]name=\"([^\"]*)\".*", "$1");
			String value = head.contains("filename=\"") ? head.replaceFirst("(?s).*filename=\"([^\"]*)\".*", "$1")
					: part.substring(end + 4).replaceFirst("\r\n$", "");
			if (!name.equals(head) && !r.params.containsKey(name))
				r.params.put(name, new String(value.getBytes("ISO-8859-1"), head.matches("(?is).*charset=gbk.*") ? "GBK" : "UTF-8"));
		}
	}

	private static byte[] read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] b = new byte[8192];
		for (int n; (n = in.read(b)) > 0;) out.write(b, 0, n);
		return out.toByteArray();
	}

	private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		// Each answer closes its connection, so no client keeps one the server has since dropped as idle.
		ex.getResponseHeaders().set("Connection", "close");
		ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		if (body.length > 0) ex.getResponseBody().write(body);
		ex.close();
	}

	/** The one picture every image address shows: a small grey square. */
	private static synchronized byte[] picture() throws IOException {
		if (picture == null) {
			BufferedImage img = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
			for (int x = 0; x < 8; x++) for (int y = 0; y < 8; y++) img.setRGB(x, y, 0x9e9e9e);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ImageIO.write(img, "png", out);
			picture = out.toByteArray();
		}
		return picture;
	}
}
