/*
 * Specializes GuideBaseActivity only by the key string that getType returns.
 */
package com.eltenia.happypet.activity.mode_guide;

/**
 * 首页引导页
 */
public class GuideHomeActivity extends GuideBaseActivity {

	@Override
	public String getType() {
		return "guide_main_is_shower";
	}
}
