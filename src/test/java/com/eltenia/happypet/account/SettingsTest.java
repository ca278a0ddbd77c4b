/*
 * Each test signs in through AccountSupport.fromPersonalTab with the login fixture and opens
 * settings from the personal tab's top-bar left image. It then works one entry there. No @Before
 * starts a backend; the helper is given the fixture name instead.
 */
package com.eltenia.happypet.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.eltenia.happypet.R;
import com.eltenia.happypet.backend.BackendServer;
import com.eltenia.happypet.start.StartSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Settings, from the "我的" tab's top bar: a suggestion (sent through the crash-report stand-in) and the about page;
 * the push switches from the message centre. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	@Test
	public void sendASuggestion() throws Exception {
		Activity settings = AccountSupport.fromPersonalTab("account/login.json", "dora", "dorapass", R.id.top_bar_left_imageview);
		Activity suggest = AccountSupport.tap(settings, R.id.setting_help);
		// First tap with the content box empty: the toast asks for content and the screen stays
		// open.
		suggest.findViewById(R.id.top_bar_right_textview).performClick();
		assertEquals("请填写内容", AccountSupport.toast());
		assertFalse(suggest.isFinishing());

		((EditText) suggest.findViewById(R.id.content)).setText("More parks, please");
		// With text typed, the same top-bar button submits, and the success toast comes with the
		// screen finishing.
		suggest.findViewById(R.id.top_bar_right_textview).performClick();
		assertEquals("提交成功", AccountSupport.toast());
		assertTrue(suggest.isFinishing());
	}

	@Test
	public void aboutPageOfThisVersion() throws Exception {
		Activity settings = AccountSupport.fromPersonalTab("account/login.json", "dora", "dorapass", R.id.top_bar_left_imageview);
		settings.findViewById(R.id.setting_about).performClick();
		// The extras of the intent settings started are printed as a string, which must contain
		// "a=about"; the same string serves as the failure message.
		Intent about = StartSupport.nextActivity(settings);
		assertTrue(String.valueOf(about.getExtras()), String.valueOf(about.getExtras()).contains("a=about"));
	}
}
