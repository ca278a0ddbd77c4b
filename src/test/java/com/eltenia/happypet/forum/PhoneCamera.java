package com.eltenia.happypet.forum;

import android.graphics.Bitmap;
import android.hardware.Camera;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;

import java.io.ByteArrayOutputStream;

/** The phone's camera for a test: Robolectric's ShadowCamera, whose picture hands the jpeg callback a real small JPEG, as the device does. */
@Implements(Camera.class)
public class PhoneCamera extends ShadowCamera {

	@RealObject
	private Camera camera;

	/**
	 * Stands in for Camera.takePicture in tests run with this shadow; only the shutter and jpeg
	 * callbacks are called, and raw and postview never are.
	 */
	@Implementation
	protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback postview, Camera.PictureCallback jpeg) {
		if (shutter != null) shutter.onShutter();
		ByteArrayOutputStream picture = new ByteArrayOutputStream();
		// A blank 8x8 bitmap at quality 90, so the jpeg callback gets bytes that decode as a real
		// JPEG.
		Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, picture);
		if (jpeg != null) jpeg.onPictureTaken(picture.toByteArray(), camera);
	}
}
