/*
 * Builds one carousel slide as an ImageView that crops its picture to fill its bounds, and hands
 * the URL to the shared Universal Image Loader instance to load with the given options.
 */
package com.eltenia.happypet.viewlibrary.com.stevenhu.android.phone.utils;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 生成轮播图的 ImageView。
 */
public class ViewFactory {

	public static ImageView getImageView(Context context, String url, DisplayImageOptions options) {
		ImageView imageView = new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		ImageLoader.getInstance().displayImage(url, imageView, options);
		return imageView;
	}
}
