package com.eltenia.happypet;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The resources that aapt2 links keep the ids the code was built with, and Robolectric loads them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ResourcesTest {
	@Test
	public void linkedResourceKeepsCommittedId() {
		// Fails when resource linking hands app_name a different id than the one the code was
		// built with.
		assertEquals(0x7f090145, R.string.app_name);
		// Looked up by the literal, not R, so the string must resolve by that id itself.
		assertEquals("HappyPet", RuntimeEnvironment.getApplication().getString(0x7f090145));
	}
}
