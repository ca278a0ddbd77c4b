/* Stand-in for lidroid xUtils (not served by any registry): only the members HappyPet calls. */
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/** Loads a bitmap from a uri into a view, handing the work on to Universal Image Loader. */
public class BitmapUtils {
	private final Context context;
	private final DisplayImageOptions.Builder options = new DisplayImageOptions.Builder()
			.cacheInMemory(true).cacheOnDisk(true);

	public BitmapUtils(Context context) {
		this.context = context.getApplicationContext();
	}

	public BitmapUtils configDefaultBitmapConfig(Bitmap.Config config) {
		options.bitmapConfig(config);
		return this;
	}

	public BitmapUtils configDefaultAutoRotation(boolean autoRotation) {
		options.considerExifParams(autoRotation);
		return this;
	}

	public BitmapUtils configMemoryCacheEnabled(boolean enabled) {
		options.cacheInMemory(enabled);
		return this;
	}

	public BitmapUtils configDiskCacheEnabled(boolean enabled) {
		options.cacheOnDisk(enabled);
		return this;
	}

	public BitmapUtils configDefaultLoadFailedImage(int resId) {
		options.showImageOnFail(resId).showImageForEmptyUri(resId);
		return this;
	}

	public BitmapUtils configDefaultLoadingImage(int resId) {
		options.showImageOnLoading(resId);
		return this;
	}

	/** Shows the bitmap at uri in an ImageView, or as the background of any other view. */
	public <T extends View> void display(final T container, String uri) {
		ImageLoader loader = ImageLoader.getInstance();
		if (!loader.isInited()) loader.init(ImageLoaderConfiguration.createDefault(context));
		if (container instanceof ImageView) {
			loader.displayImage(uri, (ImageView) container, options.build());
		} else {
			loader.loadImage(uri, options.build(), new SimpleImageLoadingListener() {
				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					container.setBackgroundDrawable(new BitmapDrawable(container.getResources(), loadedImage));
				}
			});
		}
	}
}
