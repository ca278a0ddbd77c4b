package com.eltenia.happypet.social.activity.pet;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;

/**
 * Picks the pet's picture: the camera (request 1, then cropImageUri) or the album with a crop
 * (request 5). The picture lands in happypet/pic/userpeticon.jpg on the external storage.
 */
public class PictureManager {

	private final Activity activity;
	/** "file": the crop writes the file and returns no bitmap. */
	private final String type;

	public PictureManager(Context context, String type) {
		// The context must be an Activity. Results come back to its onActivityResult with code 1,
		// 5, or the one given to cropImageUri.
		this.activity = (Activity) context;
		this.type = type;
	}

	private static File iconFile() {
		// Every pick writes to this one path, so a new picture replaces the last one.
		return new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/happypet/pic/userpeticon.jpg");
	}

	public void showDialog() {
		new AlertDialog.Builder(activity).setItems(new String[] { "拍照", "从相册选择" }, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (which == 0) {
					Intent it = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					// The camera writes the full picture to the file. cropImageUri then crops that
					// file in place.
					it.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(iconFile()));
					activity.startActivityForResult(it, 1);
				} else {
					Intent it = new Intent(Intent.ACTION_GET_CONTENT);
					it.setType("image/*");
					// The crop extras ask the album to write the cropped square to the same icon
					// file.
					activity.startActivityForResult(putCropExtras(it), 5);
				}
			}
		}).show();
	}

	/** Crops the camera's picture in place, a square of 300 by 300. */
	public void cropImageUri(int requestCode) {
		Intent it = new Intent("com.android.camera.action.CROP");
		it.setDataAndType(Uri.fromFile(iconFile()), "image/*");
		activity.startActivityForResult(putCropExtras(it), requestCode);
	}

	private Intent putCropExtras(Intent it) {
		it.putExtra("crop", "true");
		it.putExtra("aspectX", 1);
		it.putExtra("aspectY", 1);
		it.putExtra("outputX", 300);
		it.putExtra("outputY", 300);
		it.putExtra("scale", true);
		// Any type but "file" also asks for the cropped bitmap back in the result's data.
		it.putExtra("return-data", !"file".equals(type));
		it.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(iconFile()));
		it.putExtra("outputFormat", "JPEG");
		return it;
	}

	public void deleteLocalPetIcon() {
		iconFile().delete();
	}
}
