/*
 * Differs from the other guide screens only in the key from getType.
 */
package com.eltenia.happypet.activity.mode_guide;

/**
 * 寄养家庭指引页
 * 
 *
 */
public class GuideJiyangHomeActivity extends GuideBaseActivity {

	@Override
	public String getType() {
		return "guide_jyfamily_is_shower";
	}
}
