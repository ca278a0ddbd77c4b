/*
 * Specializes GuideBaseActivity solely through the key returned by getType.
 */
package com.eltenia.happypet.activity.mode_guide;

/**
 * 个人中心指引页
 * 
 *
 */
public class GuidePersonalCenterActivity extends GuideBaseActivity {

	@Override
	public String getType() {
		return "guide_personal_is_shower";
	}
}
