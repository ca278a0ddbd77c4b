package com.eltenia.happypet.message;

import android.app.Activity;

import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.MainActivity;
import com.eltenia.happypet.start.StartSupport;
import com.eltenia.happypet.usercenter.bean.User;
import com.eltenia.happypet.utils.CommonParameter;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The message tests' start: before each test the backend on the test's data file with user 5 signed in;
 * and the main screen's personal tab. A tall screen, so lists are laid out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h800dp")
public abstract class MessageSupport {

	/** The test's data file. */
	abstract String dataFile();

	@Before
	public void signIn() throws Exception {
		StartSupport.startBackend(dataFile());
		User user = new User();
		user.uid = "5";
		user.username = "MsgUser";
		CommonParameter.UserState.login(user);
	}

	/** The main screen with its personal tab (the personal centre) open. */
	static Activity personalCentre() throws Exception {
		// Settling after the start and again after the tap lets both screens' requests finish
		// before the caller reads any view.
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		StartSupport.settle();
		main.findViewById(R.id.bottom_tab_bar_mine).performClick();
		StartSupport.settle();
		return main;
	}
}
