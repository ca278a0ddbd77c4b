package com.eltenia.happypet.social.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/** Reading, turning, scaling and saving the pictures of the photo editor and of shares. */
public class ImageTools {

	public static Bitmap inputStreamToBitmap(InputStream in) {
		return BitmapFactory.decodeStream(in);
	}

	/** True when external storage is mounted, so pictures can be saved there. */
	public static boolean checkSDCardAvailable() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	public static void savePhotoToSDCard(Bitmap bitmap, String path, String fileName, int quality) {
		if (bitmap == null) {
			return;
		}
		File dir = new File(path);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		try {
			FileOutputStream out = new FileOutputStream(new File(dir, fileName));
			// Quality runs from 0 to 100; the picture is always saved as JPEG whatever the name.
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static Bitmap getPhotoFromSDCard(String path) {
		return BitmapFactory.decodeFile(path);
	}

	/** The rotation the camera wrote into the picture's EXIF data, in degrees. */
	public static int readPictureDegree(String path) {
		try {
			// Flipped or unknown orientations, and unreadable files, give 0.
			switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
				case ExifInterface.ORIENTATION_ROTATE_90:
					return 90;
				case ExifInterface.ORIENTATION_ROTATE_180:
					return 180;
				case ExifInterface.ORIENTATION_ROTATE_270:
					return 270;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return 0;
	}

	/** Decodes the picture halved as often as needed for both sides to fit within size. */
	public static Bitmap revitionImageSize(String path, int size) throws IOException {
		// A missing file throws rather than decoding to null.
		if (!new File(path).isFile()) {
			throw new IOException("no picture at " + path);
		}
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		// This pass reads only the size into opts, not the pixels.
		BitmapFactory.decodeFile(path, opts);
		int sample = 1;
		// The sample size stays a power of two. A 3000 by 2000 picture with size 800 gets 4 and
		// decodes at 750 by 500.
		while (opts.outWidth / sample > size || opts.outHeight / sample > size) {
			sample *= 2;
		}
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, opts);
	}

	/** Turns the bitmap by degree, keeping its width by height area. */
	public static Bitmap spinBitmap(Bitmap bitmap, int degree, int width, int height) {
		Matrix matrix = new Matrix();
		matrix.postRotate(degree);
		// width and height mark the source area from the top left corner and must fit in the
		// bitmap.
		return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
	}

	/** Scales the bitmap to width by height and turns it by degree. */
	public static Bitmap zoomBitmap(Bitmap bitmap, float width, float height, int degree) {
		Matrix matrix = new Matrix();
		// Scaling comes before turning, so width and height are the size before the turn.
		matrix.postScale(width / bitmap.getWidth(), height / bitmap.getHeight());
		matrix.postRotate(degree);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}
}
