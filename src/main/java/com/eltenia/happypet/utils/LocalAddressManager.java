package com.eltenia.happypet.utils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.eltenia.happypet.R;
import com.eltenia.happypet.bean.AreaInfo;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 本地省市区数据库: the areas of the address pickers live in the app's database "area.db", filled
 * on first use from the script res/raw/area; initSql() gives the provinces, each holding its
 * cities and each city its districts.
 */
public class LocalAddressManager {

	private final Context mContext;
	private SQLiteDatabase db;

	public LocalAddressManager(Context context) {
		mContext = context;
	}

	/** Opens the database (filling it the first time) and reads the area tree. */
	public List<AreaInfo> initSql() {
		if (db == null || !db.isOpen()) {
			// openOrCreateDatabase fails when the databases folder doesn't exist yet.
			mContext.getDatabasePath("area.db").getParentFile().mkdirs();
			db = SQLiteDatabase.openOrCreateDatabase(mContext.getDatabasePath("area.db"), null);
			// fill runs only when the database is (re)opened; later calls reuse it.
			fill();
		}
		List<AreaInfo> provinces = new ArrayList<AreaInfo>();
		Map<Integer, AreaInfo> byId = new HashMap<Integer, AreaInfo>();
		List<AreaInfo> all = new ArrayList<AreaInfo>();
		Cursor c = db.rawQuery("SELECT id, name, parentid FROM area ORDER BY id", null);
		while (c.moveToNext()) {
			AreaInfo info = new AreaInfo();
			info.id = c.getInt(0);
			info.name = c.getString(1);
			info.parentid = c.getInt(2);
			// All rows are collected before linking, so a child listed before its parent still
			// finds it.
			byId.put(info.id, info);
			all.add(info);
		}
		c.close();
		for (AreaInfo info : all) {
			AreaInfo parent = byId.get(info.parentid);
			if (parent != null) {
				parent.list.add(info);
			} else if (info.parentid == 0) {
				provinces.add(info);
			}
		}
		return provinces;
	}

	public void destoryDB() {
		if (db != null) {
			db.close();
			// Nulling db makes the next initSql reopen the database.
			db = null;
		}
	}

	/** Runs the statements of res/raw/area (one a line) once, while the table doesn't exist. */
	private void fill() {
		Cursor c = db.rawQuery("SELECT count(*) FROM sqlite_master WHERE type = 'table' AND name = ?", new String[] { "area" });
		boolean exists = c.moveToFirst() && c.getInt(0) > 0;
		c.close();
		if (exists) {
			return;
		}
		// One transaction: if any line fails, nothing is kept, and the next open tries again
		// because the table is still missing.
		db.beginTransaction();
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(mContext.getResources().openRawResource(R.raw.area), "UTF-8"));
			String line;
			while ((line = reader.readLine()) != null) {
				line = line.trim();
				// Each line must be one whole statement. Lines starting with "--" are comments.
				if (line.length() > 0 && !line.startsWith("--")) {
					db.execSQL(line);
				}
			}
			reader.close();
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}
	}
}
