package com.eltenia.happypet.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.eltenia.happypet.R;

import java.io.File;
import java.util.List;

/**
 * 图片工具: the loading options of users' pictures, cached bitmaps and the grey picture of an
 * unavailable beautician.
 */
public class BitmapUtil {

	/** A user's picture: the grey person placeholder while it loads, for empty and failed links. */
	public static DisplayImageOptions getPersonLoading() {
		return CommonUtil.getSimpleOptions(R.drawable.person_loading);
	}

	/** The user icons of post lists: the friend-list placeholder, the picture drawn as a circle. */
	public static DisplayImageOptions getMyCustomLoading() {
		int drawable = R.drawable.loading_usericon_friendlist;
		return new DisplayImageOptions.Builder().showImageOnLoading(drawable).showImageForEmptyUri(drawable)
				.showImageOnFail(drawable).cacheInMemory(true).cacheOnDisk(true)
				.displayer(new RoundedBitmapDisplayer(1000)).build();
	}

	/** The bitmap of url from the image loader's memory cache, else its disk cache; null when neither has it. */
	public static Bitmap getBitmapCacheByUrl(String url) {
		// Before ImageLoader.init() the caches don't exist, so null is returned without touching
		// them.
		if (url == null || !ImageLoader.getInstance().isInited()) {
			return null;
		}
		List<Bitmap> cached = MemoryCacheUtils.findCachedBitmapsForImageUri(url, ImageLoader.getInstance()
				.getMemoryCache());
		if (!cached.isEmpty()) {
			// Memory-cache keys carry the size after the URI, so one URL can have several entries;
			// the first one found is returned.
			return cached.get(0);
		}
		File file = ImageLoader.getInstance().getDiskCache().get(url);
		// A disk hit is decoded at full size on the calling thread and is not put into the memory
		// cache.
		return file != null && file.exists() ? BitmapFactory.decodeFile(file.getAbsolutePath()) : null;
	}

	/** A grey copy of bitmap. */
	public static Bitmap convertToBlackWhite(Bitmap bitmap) {
		// ARGB_8888 keeps the source's alpha, so transparent parts stay transparent. The source
		// bitmap is left unchanged.
		Bitmap grey = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		ColorMatrix matrix = new ColorMatrix();
		// Saturation 0 maps each pixel to its grey luminance.
		matrix.setSaturation(0);
		Paint paint = new Paint();
		paint.setColorFilter(new ColorMatrixColorFilter(matrix));
		new Canvas(grey).drawBitmap(bitmap, 0, 0, paint);
		return grey;
	}
}
