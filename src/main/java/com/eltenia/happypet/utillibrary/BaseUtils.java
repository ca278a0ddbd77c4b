package com.eltenia.happypet.utillibrary;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Small helpers shared by the library modules: unit conversion, click throttling, network state,
 * popup dimming, list measuring and image compression before upload.
 */
public class BaseUtils {

	private static long lastClickTime;

	public static int dip2px(Context context, float dpValue) {
		// The +0.5f rounds before the int cast truncates. 3dp at density 1.5 gives 4.5 + 0.5 =
		// 5.0, so 5 pixels.
		return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int sp2px(Context context, float spValue) {
		return (int) (spValue * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
	}

	/** True when called again within half a second of the last call that returned false. */
	public static boolean isFastDoubleClick() {
		long time = System.currentTimeMillis();
		// A call inside the window does not move lastClickTime. The half second always counts from
		// the last accepted call, so steady tapping still gets one call through every 500 ms.
		if (time - lastClickTime < 500) {
			return true;
		}
		lastClickTime = time;
		return false;
	}

	/** 0: no connection, 1: wifi, 2: any other connected network. */
	public static int isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return 0;
		}
		return info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 2;
	}

	/** Dims the activity behind the popup; the window turns bright again when the popup is dismissed. */
	public static void addScreenBg(PopupWindow popupWindow, final Activity activity) {
		setWindowAlpha(activity, 0.7f);
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				setWindowAlpha(activity, 1f);
			}
		});
	}

	private static void setWindowAlpha(Activity activity, float alpha) {
		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		lp.alpha = alpha;
		activity.getWindow().setAttributes(lp);
	}

	/** Gives a list inside a scroll view the height of all its rows. */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null) {
			return;
		}
		int totalHeight = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			View item = adapter.getView(i, null, listView);
			// measure(0, 0) passes UNSPECIFIED for both sides, so each row reports its natural
			// height.
			item.measure(0, 0);
			totalHeight += item.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Dividers sit only between rows: 3 rows add 2 divider heights, and an empty list adds
		// none.
		params.height = totalHeight + listView.getDividerHeight() * Math.max(adapter.getCount() - 1, 0);
		listView.setLayoutParams(params);
	}

	/**
	 * Scales the picture down to at most 1280 pixels on its longer side and writes it as a JPEG of
	 * quality 80 to a temporary file, which is returned for upload.
	 */
	public static File compressImage(String path) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		// This first pass only reads the size and allocates no pixels.
		BitmapFactory.decodeFile(path, opts);
		int sample = 1;
		// The sample doubles each step because the decoder works in powers of two. A 4000-pixel
		// side goes 1, 2, 4, and stops at 4000 / 4 = 1000, which is at most 1280.
		while (Math.max(opts.outWidth, opts.outHeight) / sample > 1280) {
			sample *= 2;
		}
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = sample;
		Bitmap bitmap = BitmapFactory.decodeFile(path, opts);
		if (bitmap == null) {
			// When the file can't be decoded, the original path is handed back so there is still
			// something to upload.
			return new File(path);
		}
		// The temp name depends only on the source file's name, so compressing the same name again
		// overwrites the earlier copy.
		File out = new File(System.getProperty("java.io.tmpdir"), "upload_" + new File(path).getName().hashCode() + ".jpg");
		try {
			FileOutputStream fos = new FileOutputStream(out);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
			fos.close();
		} catch (IOException e) {
			e.printStackTrace();
			return new File(path);
		} finally {
			// The bitmap is recycled on every path, so it must not be used after this method.
			bitmap.recycle();
		}
		return out;
	}
}
