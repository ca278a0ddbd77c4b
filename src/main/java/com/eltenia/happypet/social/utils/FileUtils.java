package com.eltenia.happypet.social.utils;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Files of the photo editor. They live under one folder on the SD card, in the sub-folders
 * source, cut, tmp and filter.
 */
public class FileUtils {

	public static String getStorageDirectory() {
		return Environment.getExternalStorageDirectory().getAbsolutePath() + "/happypet/social";
	}

	/**
	 * Deletes a file or a folder's files, the path taken under the storage directory. A folder
	 * itself stays unless deleteSelf is set.
	 */
	public static void deleteFile(String path, boolean deleteSelf) {
		// The path is appended as it is, so it must begin with "/", as in "/tmp".
		delete(new File(getStorageDirectory() + path), deleteSelf);
	}

	/** Deletes dir + name, a file or a folder with its files. */
	public static void deleteFile(String dir, String name, boolean deleteSelf) {
		delete(new File(dir + name), deleteSelf);
	}

	private static void delete(File file, boolean deleteSelf) {
		// listFiles gives null for a plain file or a missing path, so then only the file itself is
		// handled.
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				// Files inside a folder are always deleted; deleteSelf only decides the top
				// folder.
				delete(child, true);
			}
		}
		if (deleteSelf) {
			file.delete();
		}
	}

	/** Copies a file, making the target's folder; an existing target is replaced when rewrite is set. */
	public static void copyfile(String from, String to, boolean rewrite) {
		File fromFile = new File(from);
		// A missing source copies nothing and gives no error.
		if (!fromFile.isFile()) {
			return;
		}
		File toFile = new File(to);
		if (!toFile.getParentFile().exists()) {
			toFile.getParentFile().mkdirs();
		}
		if (toFile.exists() && rewrite) {
			toFile.delete();
		}
		try {
			InputStream in = new FileInputStream(fromFile);
			OutputStream out = new FileOutputStream(toFile);
			byte[] buf = new byte[8192];
			int n;
			// read returns -1 at the end of the file, which ends the loop.
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			in.close();
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
