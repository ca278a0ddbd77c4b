/*
 * Sets up SharedPreferencesUtils with the application context when the process starts. It also
 * offers initImageLoader, which configures and initializes the Universal Image Loader singleton.
 * onCreate does not call initImageLoader, so the caller must run it before any
 * ImageLoader.getInstance() display call.
 */
package com.eltenia.happypet.social.activity;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;

import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.eltenia.happypet.social.R;
import com.eltenia.happypet.social.utils.SharedPreferencesUtils;

public class SocialApplication extends Application {
	@Override
	public void onCreate() {
		super.onCreate();
		// Passes the application context, not an Activity, so the stored context lives as long as
		// the process.
		SharedPreferencesUtils.config(getApplicationContext());

	}

	public static ImageLoader initImageLoader(Context context) {
		// Every image shows picture_loading while it loads, when its URI is empty and when loading
		// fails. Images are cached in memory and on disk, decoded as ARGB_8888 at four bytes per
		// pixel and shrunk by whole-number factors. The loader caps cached bitmaps at 768x1280 and
		// keeps one size per image in memory. The disk cache holds up to 500 files or 100 * 1024 *
		// 1024 = 104857600 bytes. LIFO order loads the most recently requested image first, and
		// downloads use a 20-second connect and 60-second read timeout.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
		.resetViewBeforeLoading(true).bitmapConfig(Bitmap.Config.ARGB_8888)
		.showImageForEmptyUri(R.drawable.picture_loading)
		.showImageOnFail(R.drawable.picture_loading)
		.showImageOnLoading(R.drawable.picture_loading)
		.cacheInMemory(true)
		.imageScaleType(ImageScaleType.IN_SAMPLE_INT).cacheOnDisk(true)
		.build();
		// This configuration tuning is custom. You can tune every option, you
		// may tune some of them,
		// or you can create default configuration by
		// ImageLoaderConfiguration.createDefault(this);
		// method.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
				.memoryCache(new WeakMemoryCache()).memoryCacheSize(20 * 1024 * 1024).memoryCacheSizePercentage(20)
				.memoryCacheExtraOptions(768, 1280) // default = device screen
				// dimensions
				.denyCacheImageMultipleSizesInMemory().defaultDisplayImageOptions(options).diskCacheFileCount(500)
				.diskCacheSize(100 * 1024 * 1024).tasksProcessingOrder(QueueProcessingType.LIFO)
				.threadPoolSize(5).threadPriority(Thread.NORM_PRIORITY - 1).imageDownloader(new BaseImageDownloader(context, 20 * 1000, 60 * 1000)
		).build();
		// Initialize ImageLoader with configuration.
		ImageLoader.getInstance().init(config);
		// Returns the same singleton that was just initialized.
		return ImageLoader.getInstance();
	}
}
