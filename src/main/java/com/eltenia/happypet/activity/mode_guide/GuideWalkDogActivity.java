/*
 * Adds nothing to GuideBaseActivity except the key from getType.
 */
package com.eltenia.happypet.activity.mode_guide;

/**
 * 遛狗引导页
 * 
 *
 */
public class GuideWalkDogActivity extends GuideBaseActivity {

	@Override
	public String getType() {
		return "guide_walkdog_is_shower";
	}

}
