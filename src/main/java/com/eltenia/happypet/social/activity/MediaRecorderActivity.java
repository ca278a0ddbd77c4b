package com.eltenia.happypet.social.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.view.View;

import com.eltenia.happypet.baselibrary.BaseActActivity;
import com.eltenia.happypet.social.R;
import com.yixia.camera.VCamera;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Video recording for a post. The camera is the device's and this build has no recorder SDK, so
 * "done" takes the clip named by the setting happypet.video.file (none: an empty clip), puts it in
 * a folder of its own under the VCamera cache with a cover frame, and returns RESULT_OK with their
 * paths as "output" and "thumb". "cancel" returns RESULT_CANCELED.
 */
public class MediaRecorderActivity extends BaseActActivity implements View.OnClickListener {

	@Override
	protected int getContentViewResId() {
		return R.layout.social_media_recorder;
	}

	@Override
	protected void initEvents() {
		super.initEvents();
		findViewById(R.id.media_recorder_cancel).setOnClickListener(this);
		findViewById(R.id.media_recorder_done).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.media_recorder_done) {
			// The millisecond time names both the folder and the files. For example, key 123 gives
			// 123/123.mp4 and 123/123.jpg, so each "done" gets a folder of its own.
			String key = String.valueOf(System.currentTimeMillis());
			File dir = new File(VCamera.getVideoCachePath(), key);
			// If the folder can't be made, opening the output throws and the screen returns
			// RESULT_CANCELED.
			dir.mkdirs();
			File output = new File(dir, key + ".mp4");
			File thumb = new File(dir, key + ".jpg");
			try {
				copy(System.getProperty("happypet.video.file"), output);
				Bitmap cover = ThumbnailUtils.createVideoThumbnail(output.getAbsolutePath(), MediaStore.Images.Thumbnails.MINI_KIND);
				// A clip with no decodable frame, such as the empty one, gives null. A blank 480
				// by 480 image then stands in, so a cover file always exists.
				if (cover == null) {
					cover = Bitmap.createBitmap(480, 480, Bitmap.Config.RGB_565);
				}
				OutputStream out = new FileOutputStream(thumb);
				cover.compress(Bitmap.CompressFormat.JPEG, 90, out);
				out.close();
			} catch (IOException e) {
				e.printStackTrace();
				setResult(RESULT_CANCELED);
				finish();
				return;
			}
			Intent it = new Intent();
			it.putExtra("output", output.getAbsolutePath());
			it.putExtra("thumb", thumb.getAbsolutePath());
			setResult(RESULT_OK, it);
		} else {
			setResult(RESULT_CANCELED);
		}
		finish();
	}

	private static void copy(String from, File to) throws IOException {
		OutputStream out = new FileOutputStream(to);
		// With no source named, the output is still created, as an empty file.
		if (from != null) {
			InputStream in = new FileInputStream(from);
			byte[] buf = new byte[8192];
			// Copies in 8 KB chunks until read returns -1 at the end of the file.
			for (int n; (n = in.read(buf)) > 0; ) {
				out.write(buf, 0, n);
			}
			in.close();
		}
		out.close();
	}
}
