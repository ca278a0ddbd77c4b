/* Backend replacement (stand-in for the app's servers): the records it keeps in memory, loaded from a JSON data file. */
package com.eltenia.happypet.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The data file is one JSON object. Each member holding an array is a collection of records
 * ("users", "posts", ...); each member holding an object is a single record ("settings", "session").
 * Handlers read and change the records; tests read them back through {@link BackendServer#records()}.
 */
public class Records {
	private final Map<String, List<JSONObject>> lists = new HashMap<String, List<JSONObject>>();
	private final Map<String, JSONObject> singles = new HashMap<String, JSONObject>();
	/** Sessions opened by log-in: cookie token to uid. */
	final Map<String, String> sessions = new HashMap<String, String>();
	/** The user of the last log-in (or the data file's "session": {"uid": ...}). */
	String currentUid;
	/** Every request served, as "METHOD host/path key=value ...", for tests to look at. */
	public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());

	/** Reads the data file: a path, or else a class path resource of that name. */
	public static Records load(String name) throws IOException {
		File f = new File(name);
		InputStream in = f.exists() ? new FileInputStream(f)
				: Records.class.getClassLoader().getResourceAsStream(name.startsWith("/") ? name.substring(1) : name);
		if (in == null) throw new IOException("no data file " + name);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] b = new byte[8192];
		for (int n; (n = in.read(b)) > 0;) out.write(b, 0, n);
		in.close();
		Records db = new Records();
		JSONObject all = JSON.parseObject(new String(out.toByteArray(), "UTF-8"));
		for (Map.Entry<String, Object> e : all.entrySet()) {
			if (e.getValue() instanceof JSONArray) {
				List<JSONObject> l = new ArrayList<JSONObject>();
				for (Object o : (JSONArray) e.getValue()) l.add((JSONObject) o);
				db.lists.put(e.getKey(), l);
			} else if (e.getValue() instanceof JSONObject) {
				db.singles.put(e.getKey(), (JSONObject) e.getValue());
			}
		}
		db.currentUid = db.one("session").getString("uid");
		return db;
	}

	/** The collection, in the file's order (empty when the file has none). */
	public synchronized List<JSONObject> list(String name) {
		List<JSONObject> l = lists.get(name);
		if (l == null) lists.put(name, l = new ArrayList<JSONObject>());
		return l;
	}

	/** A single record ("settings"); empty when the file has none. */
	public synchronized JSONObject one(String name) {
		JSONObject o = singles.get(name);
		if (o == null) singles.put(name, o = new JSONObject());
		return o;
	}

	/** The records whose field equals value (compared as text). */
	public synchronized List<JSONObject> where(String name, String field, Object value) {
		List<JSONObject> r = new ArrayList<JSONObject>();
		for (JSONObject o : list(name)) if (String.valueOf(value).equals(o.getString(field))) r.add(o);
		return r;
	}

	/** The first record whose field equals value, or null. */
	public JSONObject find(String name, String field, Object value) {
		List<JSONObject> r = where(name, field, value);
		return r.isEmpty() ? null : r.get(0);
	}

	/** The first record whose field equals value and field2 equals value2 (compared as text), or null. */
	public synchronized JSONObject find(String name, String field, Object value, String field2, Object value2) {
		for (JSONObject o : where(name, field, value)) if (String.valueOf(value2).equals(o.getString(field2))) return o;
		return null;
	}

	/** Appends a record, giving it the next number in idField when it has none; returns it. */
	public synchronized JSONObject add(String name, String idField, JSONObject rec) {
		if (idField != null && rec.getString(idField) == null) {
			long max = 0;
			for (JSONObject o : list(name)) {
				try { max = Math.max(max, Long.parseLong(o.getString(idField))); } catch (Exception e) { }
			}
			rec.put(idField, String.valueOf(max + 1));
		}
		list(name).add(rec);
		return rec;
	}
}
