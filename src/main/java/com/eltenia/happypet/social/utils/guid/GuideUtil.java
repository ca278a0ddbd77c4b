package com.eltenia.happypet.social.utils.guid;

import org.json.JSONException;
import org.json.JSONObject;

/** One pointer of a guide page: which corner its text goes to, its pictures and the view it points at. */
public class GuideUtil {

	/**
	 * type says where the text picture goes beside the view; textRes and imgRes are the pictures;
	 * location the view's x and y on the screen, width and height its size.
	 */
	public static JSONObject viewPointForDataCustomer(int type, int textRes, int imgRes, int[] location, int width,
			int height) {
		JSONObject json = new JSONObject();
		try {
			json.put("type", type);
			json.put("text_res", textRes);
			json.put("img_res", imgRes);
			json.put("x", location[0]);
			json.put("y", location[1]);
			json.put("width", width);
			json.put("height", height);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}
}
