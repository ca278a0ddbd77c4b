package com.eltenia.happypet.activity.mode_guide;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

import com.eltenia.happypet.utils.SharePrefUtil;
import com.eltenia.happypet.view.GuideView;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 引导页: draws the steps of the "guide_params" extra (a JSON array from GuideUtil) over the screen
 * that opened it, one step a touch, and records under getType() that this guide was shown, so the
 * opener's getBoolean(getType(), true) check won't open it again.
 */
public abstract class GuideBaseActivity extends Activity {

	/** The preference key recording that this guide has been shown. */
	public abstract String getType();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		GuideView guideView = new GuideView(this);
		setContentView(guideView);
		try {
			guideView.setData(new JSONArray(getIntent().getStringExtra("guide_params")));
		} catch (JSONException | NullPointerException e) {
			e.printStackTrace();
			finish();
		}
		SharePrefUtil.saveBoolean(this, getType(), false);
	}

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(0, 0);
	}
}
