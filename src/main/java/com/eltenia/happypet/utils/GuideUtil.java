package com.eltenia.happypet.utils;

import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 引导页: one step of a guide, under the keys view.GuideView reads: the point the focus picture
 * is centred on, the size of the view pointed at, where the tip goes beside it (GuideView.LEFT_TIP ...
 * BOTTOM_TIP), the tip picture and the focus picture.
 */
public class GuideUtil {

	/** The step for a view whose top-left corner is location (on the screen) and size width by height. */
	public static JSONObject viewPointForData(int position, int msgImgResourceId, int bgResourceId, int[] location,
			int width, int height) {
		// The focus is centred on the view: corner (100, 200) with size 80×40 gives x 140, y 220.
		// Odd sizes lose the half pixel. location needs two entries.
		return point(position, msgImgResourceId, bgResourceId, location[0] + width / 2, location[1] + height / 2, width,
				height);
	}

	/** The step for a point the caller placed itself: location is the focus centre. */
	public static JSONObject viewPointForDataCustomer(int position, int msgImgResourceId, int bgResourceId,
			int[] location, int width, int height) {
		return point(position, msgImgResourceId, bgResourceId, location[0], location[1], width, height);
	}

	/** The step for a laid-out view, from its place on the screen and its measured size. */
	public static JSONObject viewPoint(View view, int position, int msgImgResourceId, int bgResourceId) {
		int[] location = new int[2];
		// This is only meaningful after layout. Before it, the location and measured size are 0.
		view.getLocationOnScreen(location);
		return viewPointForData(position, msgImgResourceId, bgResourceId, location, view.getMeasuredWidth(),
				view.getMeasuredHeight());
	}

	private static JSONObject point(int position, int msgImgResourceId, int bgResourceId, int x, int y, int width,
			int height) {
		JSONObject json = new JSONObject();
		// On a JSONException the step holds only the keys put so far.
		try {
			json.put("x", x);
			json.put("y", y);
			json.put("width", width);
			json.put("height", height);
			json.put("position", position);
			json.put("msgImgResourceId", msgImgResourceId);
			json.put("bgResourceId", bgResourceId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}
}
