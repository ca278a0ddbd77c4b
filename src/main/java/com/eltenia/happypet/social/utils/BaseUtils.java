package com.eltenia.happypet.social.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.loopj.android.http.PersistentCookieStore;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.eltenia.happypet.social.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Helpers of the pet-circle module: the shared helpers of utillibrary plus screen size, cookies,
 * time texts, image options and the face codes of posts. A face is typed as ":Name:", kept in the
 * edit field as "[e]Name[/e]" and shown as the picture of that name.
 */
public class BaseUtils extends com.eltenia.happypet.utillibrary.BaseUtils {

	/** Data the splash screen loads ahead for the main tab ("BannerData", "ThreadLast"). */
	public static Map<String, Object> mainDataCache = new HashMap<String, Object>();

	private static long lastClickTime2;

	/**
	 * A face name is letters followed by digits, as in ":cat12:". ":cat:" stays plain text.
	 */
	private static final Pattern FACE_CODE = Pattern.compile(":([A-Za-z]+[0-9]+):");
	/**
	 * The match is reluctant, so two faces on one line match separately.
	 */
	private static final Pattern FACE_TAG = Pattern.compile("\\[e\\](.+?)\\[/e\\]");

	public static String checkNull(String s) {
		return s == null ? "" : s;
	}

	/** True when called again within a second of the last call that returned false. */
	public static boolean isFastDoubleClick2() {
		long time = System.currentTimeMillis();
		if (time - lastClickTime2 < 1000) {
			return true;
		}
		// The time is kept only when a click is let through, so taps within a second of it are all
		// refused.
		lastClickTime2 = time;
		return false;
	}

	/** Stores the screen size in Constants. */
	public static void initScreenWith(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		Constants.sScreenWidth = dm.widthPixels;
		Constants.sScreenHeight = dm.heightPixels;
	}

	/** The cookies the app keeps in its preferences, read afresh so a new login is seen. */
	public static PersistentCookieStore getPersistentCookieStore(Context context) {
		return new PersistentCookieStore(context);
	}

	/** Lays the grid out at its full height: one row per numColumns items, spacing dp between rows. */
	public static void setListViewHeightBasedOnChildren(GridView gridView, int numColumns, int spacing) {
		ListAdapter adapter = gridView.getAdapter();
		if (adapter == null) {
			return;
		}
		// This rounds up, so 7 items in 3 columns give 3 rows.
		int rows = (adapter.getCount() + numColumns - 1) / numColumns;
		int totalHeight = 0;
		for (int i = 0; i < rows; i++) {
			// Each row's height is taken from its first cell only.
			View item = adapter.getView(i * numColumns, null, gridView);
			item.measure(0, 0);
			totalHeight += item.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = gridView.getLayoutParams();
		// There is one gap between each two rows. An empty adapter gives no rows and no gap.
		params.height = totalHeight + dip2px(gridView.getContext(), spacing) * Math.max(rows - 1, 0);
		gridView.setLayoutParams(params);
	}

	public static void hideInputMethod(Context context) {
		if (context instanceof Activity && ((Activity) context).getCurrentFocus() != null) {
			InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(((Activity) context).getCurrentFocus().getWindowToken(), 0);
		}
	}

	/** The music volume as a fraction of its maximum, for SoundPool. */
	public static float getVolume(Context context) {
		AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		// The result lies between 0 and 1; volume 7 of 15 gives about 0.47.
		return (float) am.getStreamVolume(AudioManager.STREAM_MUSIC) / am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
	}

	public static DisplayImageOptions getSimpleOptions(int drawable) {
		return new DisplayImageOptions.Builder().showImageOnLoading(drawable).showImageForEmptyUri(drawable)
				.showImageOnFail(drawable).cacheInMemory(true).cacheOnDisk(true).build();
	}

	public static DisplayImageOptions getPersonLoading() {
		return getSimpleOptions(R.drawable.person_loading);
	}

	/** Chinese characters count two, others one. */
	public static int getChineseLen(String s) {
		int len = 0;
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			// Only the CJK range 4E00–9FA5 counts double, so "猫a" has length 3.
			len += (c >= 0x4e00 && c <= 0x9fa5) ? 2 : 1;
		}
		return len;
	}

	/** Seconds since 1970 as "刚刚", "n分钟前", "n小时前", "n天前" (under a week) or the date. */
	public static String formatTime(String seconds) {
		long time = toMillis(seconds);
		// A missing, unreadable or negative time gives an empty text.
		if (time < 0) {
			return "";
		}
		// A time in the future gives a negative difference and shows as "刚刚".
		long diff = (System.currentTimeMillis() - time) / 1000;
		if (diff < 60) {
			return "刚刚";
		} else if (diff < 3600) {
			return diff / 60 + "分钟前";
		} else if (diff < 86400) {
			return diff / 3600 + "小时前";
		} else if (diff < 7 * 86400) {
			return diff / 86400 + "天前";
		}
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(time));
	}

	/** Like formatTime, but older times show month, day and time of day. */
	public static String formatTimeNew(String seconds) {
		long time = toMillis(seconds);
		if (time < 0) {
			return "";
		}
		// Between one and seven days old, this shows the date and time where formatTime would show
		// "n天前".
		if (System.currentTimeMillis() - time < 86400000L) {
			return formatTime(seconds);
		}
		return new SimpleDateFormat("MM-dd HH:mm").format(new Date(time));
	}

	public static String formatTimeForDetailCommon(String seconds) {
		long time = toMillis(seconds);
		return time < 0 ? "" : new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(time));
	}

	private static long toMillis(String seconds) {
		try {
			// The input is in seconds. A null or non-numeric value lands in the catch and gives
			// -1.
			return Long.parseLong(seconds.trim()) * 1000L;
		} catch (Exception e) {
			return -1;
		}
	}

	/** ":Name:" becomes "[e]Name[/e]". */
	public static String parseEmoji(String text) {
		return FACE_CODE.matcher(checkNull(text)).replaceAll("[e]$1[/e]");
	}

	/** "[e]Name[/e]" becomes ":Name:" again, the form that is sent to the server. */
	public static String replaceAllKuoHao(String text) {
		return FACE_TAG.matcher(checkNull(text)).replaceAll(":$1:");
	}

	/** Shows each face of the text as its picture; the tags stay in the text under the picture. */
	public static SpannableStringBuilder convetToHtml(String text, Context context) {
		String tagged = parseEmoji(text);
		SpannableStringBuilder ssb = new SpannableStringBuilder(tagged);
		Matcher m = FACE_TAG.matcher(tagged);
		// Faces are drawn 20 dp square.
		int size = dip2px(context, 20);
		while (m.find()) {
			int res = SocialExpressions.getDrawable(m.group(1));
			// A face name with no picture is left as its tag text.
			if (res != 0) {
				Drawable d = context.getResources().getDrawable(res);
				d.setBounds(0, 0, size, size);
				// The picture only covers the tag, so the text still holds "[e]Name[/e]" for
				// replaceAllKuoHao.
				ssb.setSpan(new ImageSpan(d), m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		return ssb;
	}

	public static SpannableStringBuilder emoji(String text, Context context) {
		return convetToHtml(text, context);
	}
}
