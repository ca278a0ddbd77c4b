package com.eltenia.happypet.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;

import java.io.File;
import java.io.InputStream;

/**
 * 相册选图: the intent that opens the album, and the picked picture, copied into a folder of the
 * app; getFileName() is the copy's path ("" once the picture is taken away).
 */
public class Albu {

	private final int requestCode;
	private String dir;
	private String fileName;

	public Albu(int requestCode) {
		this.requestCode = requestCode;
	}

	/** The album picker; the picture it gives back is kept in dir. */
	public Intent setIntent(String dir) {
		this.dir = dir;
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		intent.setType("image/*");
		return intent;
	}

	/** Reads the picked picture of data, saves it into the folder and returns it; null when it can't be read. */
	public Bitmap getAlbus(Context context, Intent data) {
		// No picked picture, for example after Back, gives null and leaves the earlier fileName as
		// it was.
		if (data == null || data.getData() == null) {
			return null;
		}
		try {
			InputStream in = context.getContentResolver().openInputStream(data.getData());
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			in.close();
			if (bitmap == null) {
				return null;
			}
			// dir comes from setIntent, which has to run before the result arrives.
			CommonUtil.mkFiledir(dir);
			// The request code and the current time keep separate pickers and repeated picks in
			// different files.
			String path = new File(dir, "album_" + requestCode + "_" + System.currentTimeMillis() + ".jpg").getAbsolutePath();
			CommonUtil.saveImage(path, bitmap);
			// fileName changes only after a picture was decoded and handed to saveImage.
			fileName = path;
			return bitmap;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
}
