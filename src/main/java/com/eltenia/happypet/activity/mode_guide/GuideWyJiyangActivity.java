/*
 * Specializes GuideBaseActivity only by the key string that getType returns.
 */
package com.eltenia.happypet.activity.mode_guide;

public class GuideWyJiyangActivity extends GuideBaseActivity {

	@Override
	public String getType() {
		return "guide_wyjy_is_shower";
	}

}
