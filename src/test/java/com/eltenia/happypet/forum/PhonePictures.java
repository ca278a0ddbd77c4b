package com.eltenia.happypet.forum;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** The phone's pictures for a test: real files, listed to a MediaStore images query as the media provider lists them. */
public class PhonePictures extends ContentProvider {

	/**
	 * One row per picture, in the cursor's column order: path, bucket id, bucket name.
	 */
	private final List<Object[]> rows = new ArrayList<Object[]>();

	/** The phone's media provider for this test, holding no pictures yet. */
	static PhonePictures onThePhone() {
		// Registered under MediaStore's authority, so the program's MediaStore queries reach this
		// provider.
		return Robolectric.setupContentProvider(PhonePictures.class, MediaStore.AUTHORITY);
	}

	/** A small picture written in the given folder (bucket) of the phone; its path. */
	String picture(String folder) throws IOException {
		// The file lies in the temp directory; the folder exists only in the row's bucket columns.
		File file = File.createTempFile(folder, ".jpg");
		Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, new FileOutputStream(file));
		// The bucket id is the folder name's hash, so pictures given the same folder share one
		// bucket.
		rows.add(new Object[] {file.getPath(), folder.hashCode(), folder});
		return file.getPath();
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA,
				MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME});
		for (Object[] row : rows) cursor.addRow(row);
		return cursor;
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
