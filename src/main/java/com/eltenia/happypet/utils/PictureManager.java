package com.eltenia.happypet.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.eltenia.happypet.application.HappyPetApplication;
import com.eltenia.happypet.bean.UploadInfo;
import com.eltenia.happypet.usercenter.bean.User;

import java.io.File;

/**
 * 头像选取: takes a photo (result 1) or picks one from the album (result 5), crops it into a square
 * (result 3) and uploads it as the user's picture. Made with a type ("file") it serves a pet's
 * picture instead, kept in happypet/pic/userpeticon.jpg until the pet is saved.
 */
public class PictureManager {

	/**
	 * These request codes come back in the activity's onActivityResult, where callers match on
	 * them.
	 */
	public static final int TAKE_PHOTO = 1, CROP = 3, PICK_PHOTO = 5;

	private static final String ROOT = Environment.getExternalStorageDirectory().getAbsolutePath() + "/happypet";
	/** The cropped picture of the user. */
	public static final String userIconPath = ROOT + "/usericon/temp.jpg";
	private static final String petIconPath = ROOT + "/pic/userpeticon.jpg";
	private static final String photoPath = ROOT + "/usericon/photo.jpg";

	private final Activity mActivity;
	private final String mTarget;

	public PictureManager(Activity activity) {
		this(activity, null);
	}

	public PictureManager(Activity activity, String type) {
		mActivity = activity;
		// Any non-null type picks the pet's path, not only "file".
		mTarget = type == null ? userIconPath : petIconPath;
		// The crop writes into mTarget and the camera into photoPath, so both folders must exist
		// before either app is started.
		new File(mTarget).getParentFile().mkdirs();
		new File(photoPath).getParentFile().mkdirs();
	}

	/** Asks whether to take a photo or pick one from the album. */
	public void showDialog() {
		new AlertDialog.Builder(mActivity).setItems(new String[] { "拍照", "从相册选择" }, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (which == 0) {
					Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					// The camera writes the full photo to photoPath instead of returning a
					// thumbnail, and cropImageUri reads it back from there.
					intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photoPath)));
					mActivity.startActivityForResult(intent, TAKE_PHOTO);
				} else {
					Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					intent.setType("image/*");
					mActivity.startActivityForResult(intent, PICK_PHOTO);
				}
			}
		}).setNegativeButton("取消", null).show();
	}

	/** Crops the photo just taken; the result comes back with requestCode. */
	public void cropImageUri(int requestCode) {
		crop(Uri.fromFile(new File(photoPath)), requestCode);
	}

	/** Crops the picture picked from the album; the result comes back with CROP (3). */
	public void startPhotoCrop(Uri uri) {
		crop(uri, CROP);
	}

	/**
	 * Asks for a 1:1 crop scaled to 300 x 300 px and written as JPEG to mTarget. With return-data
	 * false the bitmap is not put in the result intent.
	 */
	private void crop(Uri uri, int requestCode) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 300);
		intent.putExtra("outputY", 300);
		intent.putExtra("return-data", false);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(mTarget)));
		intent.putExtra("outputFormat", "JPEG");
		mActivity.startActivityForResult(intent, requestCode);
	}

	/** Uploads the cropped picture as the user's; true when the server took it (the user then shows it). */
	public void uploadPIC(final IRequest<Boolean> request) {
		// Uploads whatever file is at mTarget, so the crop must have finished before this is
		// called.
		HappyPetApplication.get().getMoccaApi().uploadUserIcon(mTarget, new IRequest<UploadInfo>() {
			@Override
			public void request(UploadInfo info) {
				// Status "1" means the server took the picture. The user is changed and saved only
				// then, and only when a url came back.
				boolean ok = info != null && "1".equals(info.status);
				User user = CommonParameter.UserState.getUser();
				if (ok && user != null && info.url != null) {
					user.userface = info.url;
					CommonParameter.UserState.setUser(user);
				}
				// The callback also gets false when no info came back at all.
				request.request(ok);
			}
		});
	}

	/** Deletes the pet's picture kept for the pet being edited. */
	public void deleteLocalPetIcon() {
		// The result of delete is ignored, so a missing file is not an error.
		new File(petIconPath).delete();
	}
}
