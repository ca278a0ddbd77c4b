package com.eltenia.happypet.social.utils;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.eltenia.happypet.social.entity.AttachmentEntity;

import java.io.File;
import java.io.IOException;

/** Taking a picture with the camera app into a folder, and reading it back. */
public class TakePhoto {

	private File photoFile;

	/** requestCode is the code the caller starts the camera with. */
	public TakePhoto(int requestCode) {
	}

	/** The camera intent; the picture goes into dir under the time of the call as its name. */
	public Intent setIntent(String dir) {
		File folder = new File(dir);
		if (!folder.exists()) {
			folder.mkdirs();
		}
		// Kept for getPhotos. Each call names a new file and forgets the old one, so read the
		// picture before asking again.
		photoFile = new File(folder, System.currentTimeMillis() + ".jpg");
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
		return intent;
	}

	/** The picture taken, or null when the camera wrote none. */
	public AttachmentEntity getPhotos() {
		// Also null before setIntent, and when the camera returned without writing the file.
		if (photoFile == null || !photoFile.isFile()) {
			return null;
		}
		String path = photoFile.getAbsolutePath();
		return new AttachmentEntity(path, photoFile.getName(), path);
	}

	public Bitmap revitionImageSize(String path, int size) throws IOException {
		return ImageTools.revitionImageSize(path, size);
	}
}
