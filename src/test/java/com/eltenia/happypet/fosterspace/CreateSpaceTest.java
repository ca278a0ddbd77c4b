package com.eltenia.happypet.fosterspace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.mode_foster.FosterMainActivity;
import com.eltenia.happypet.start.StartSupport;

import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Offering a space, from the family tab of the foster main screen, step by step through the pickers. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class CreateSpaceTest {

	@BeforeClass
	public static void startBackend() throws Exception {
		StartSupport.startBackend("fosterspace/create.json");
	}

	/** Opens the picker the click on view starts, taps its row at position, and hands its answer back to from. */
	static void pick(Activity from, int view, int position) throws Exception {
		from.findViewById(view).performClick();
		Intent started = StartSupport.nextActivity(from);
		Activity picker = Robolectric.buildActivity(Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class), started).setup().get();
		StartSupport.settle();
		ListView list = (ListView) picker.findViewById(R.id.mListView);
		list.getAdapter().getView(position, null, list).performClick();
		if (!picker.isFinishing()) picker.findViewById(R.id.btn_next).performClick();
		shadowOf(from).receiveResult(started, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
	}

	@Test
	public void stepsOneAndTwoLeadToStepThree() throws Exception {
		FosterMainTest.login("21", "OwnerUser");
		Activity main = Robolectric.buildActivity(FosterMainActivity.class).setup().get();
		main.findViewById(R.id.my_family_foster).performClick();
		StartSupport.settle();
		main.findViewById(R.id.login_not_foster_apply).performClick();
		Activity one = StartSupport.follow(main);
		one.findViewById(R.id.layout_cat).performClick();
		one.findViewById(R.id.btn_next).performClick();
		Activity two = StartSupport.follow(one);
		pick(two, R.id.rl_hometype, 0);
		pick(two, R.id.tv_homeArea, 1);
		pick(two, R.id.tv_experience, 2);
		pick(two, R.id.rl_location, 1);
		List<String> shown = StartSupport.visibleTexts(two.getWindow().getDecorView());
		two.findViewById(R.id.btn_next).performClick();
		Activity three = StartSupport.follow(two);
		assertEquals(shown.toString(), "CreateSpaceThreeStepActivity_bak", three.getClass().getSimpleName());
		assertTrue(shown.toString(), !((TextView) two.findViewById(R.id.tv_homeType)).getText().toString().isEmpty());
	}
}
