package com.eltenia.happypet.utils;

import java.io.File;

/**
 * 缓存清理: the size of a cache folder and deleting what it holds.
 */
public class DataCleanManager {

	/** Bytes of every file under file (or of file itself). */
	public static long getFolderSize(File file) {
		long size = 0;
		File[] files = file.listFiles();
		// listFiles gives null for a plain file, and also for a missing or unreadable path, which
		// counts as 0.
		if (files == null) {
			return file.isFile() ? file.length() : 0;
		}
		for (File f : files) {
			size += f.isDirectory() ? getFolderSize(f) : f.length();
		}
		return size;
	}

	/** Deletes the files and folders under filePath; the folder itself too when deleteThisPath. */
	public static void deleteFolderFile(String filePath, boolean deleteThisPath) {
		if (filePath == null || filePath.length() == 0) {
			return;
		}
		File file = new File(filePath);
		// Children go first because File.delete removes only empty folders. Failed deletes are
		// ignored.
		if (file.isDirectory()) {
			File[] files = file.listFiles();
			if (files != null) {
				for (File f : files) {
					deleteFolderFile(f.getAbsolutePath(), true);
				}
			}
		}
		if (deleteThisPath) {
			file.delete();
		}
	}
}
