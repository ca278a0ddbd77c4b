/*
 * Shows one photo, screen-wide, in a zoomable view. getInstance makes a new fragment on every
 * call, and the caller must put a PhotoItem under the "photo" argument. onActivityCreated reads
 * that argument after the layout is inflated and loads the cached JPEG whose name is derived from
 * the photo's path.
 */
package com.eltenia.happypet.social.fragment;

import android.graphics.RectF;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.eltenia.happypet.social.Constants.Constans;
import com.eltenia.happypet.social.R;
import com.eltenia.happypet.social.entity.PhotoItem;
import com.eltenia.happypet.social.utils.FileUtils;
import com.eltenia.happypet.social.utils.ImageTools;
import com.eltenia.happypet.social.view.photoview.PhotoView;

public class PicFragment extends Fragment {

	private static PicFragment fragment;

	public static PicFragment getInstance() {
		fragment = new PicFragment();
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.pic, null);
	}

	private RelativeLayout mImageRootLayout;

	private PhotoItem photo;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mImageRootLayout = (RelativeLayout) getView().findViewById(
				R.id.st_image_layout);

		photo = (PhotoItem) getArguments().get("photo");

		PhotoView imageView = (PhotoView) getView().findViewById(R.id.picShow);
		// The 100x100 size is replaced at once, so the view becomes a square as wide as the
		// screen; a display width of 1080 gives 1080x1080.
		RelativeLayout.LayoutParams pm = new RelativeLayout.LayoutParams(100,
				100);
		pm.width = Constans.displayWidth;
		pm.height = Constans.displayWidth;
		imageView.setLayoutParams(pm);
		imageView.setImageBitmap(ImageTools.getPhotoFromSDCard(hashPath(photo.imageFilePath)));
	}

	/**
	 * 检查RectF范围是否合法，不合法返回false
	 */
	private boolean rectCheck(RectF rect) {
		// True only when left is exactly 0, top is non-negative, and right and bottom lie between
		// 0 and the display width inclusive.
		return rect.left == 0 && rect.top >= 0 && rect.bottom >= 0
				&& rect.right >= 0 && rect.right <= Constans.displayWidth
				&& rect.bottom <= Constans.displayWidth;
	}

	private String hashPath(String path) {
		// The file name is the path's String hash; path "a" hashes to 97 and maps to
		// <storage>/source/97.jpg, and a negative hash keeps its minus sign in the name.
		return FileUtils.getStorageDirectory() + "/source/" + path.hashCode()
				+ ".jpg";
	}
}
