/*
 * Extends GuideBaseActivity, overriding only getType to supply this screen's key.
 */
package com.eltenia.happypet.activity.mode_guide;

/**
 * 商城引导页
 */
public class GuideMallActivity extends GuideBaseActivity {

	@Override
	public String getType() {
		return "guide_mall_is_shower";
	}
}
