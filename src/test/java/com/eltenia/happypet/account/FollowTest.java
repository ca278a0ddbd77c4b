/*
 * Robolectric tests of the friends screens on a 400x800 dp screen: the attention and fans tabs, a
 * fan's own page and the lists reached from it. Each test signs in through AccountSupport with a
 * JSON fixture and opens a "我的" tab row, reads what is on screen through StartSupport, and checks
 * changes through BackendServer.records(). readable walks a view tree and compares each text's
 * WCAG contrast on the page background with its contrast on the window background, using contrast
 * and luminance. fansList finds the ListView inside the fans fragment so rows can be opened or
 * clicked.
 */
package com.eltenia.happypet.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.eltenia.happypet.R;
import com.eltenia.happypet.bean.Person;
import com.eltenia.happypet.fragments.mode_personal.MyFansFragment;
import com.eltenia.happypet.start.StartSupport;
import com.eltenia.happypet.backend.BackendServer;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** My attention and fans (the "我的" tab's friend rows), and a fan's page where I follow them back and stop, whom they follow and their posts. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h800dp")
public class FollowTest {

	@Test
	public void attentionFansAndAFansPage() throws Exception {
		// Signs in as the fixture's user and opens the fans row; the last argument picks which
		// "我的" row is tapped.
		Activity friends = AccountSupport.fromPersonalTab("account/social.json", "hank", "hankpass", R.id.tab_myfans);
		List<String> shown = StartSupport.visibleTexts(friends.getWindow().getDecorView());
		// The shown list is the failure message, so a failing run prints every visible text.
		assertTrue(shown.toString(), shown.contains("ivy") && shown.contains("jack"));
		// the rows' sex marks: jack's (a fan) male, ivy's (whom I follow) not
		StartSupport.mark(friends.getWindow().getDecorView(), "jack", R.id.iv_sex, true);
		// The other tab is opened before the second row is checked, since that row belongs to the
		// tab for people the user follows.
		StartSupport.tab(friends, R.id.tab_left_view);
		StartSupport.mark(friends.getWindow().getDecorView(), "ivy", R.id.iv_sex, false);

		// Opens the fan's row from the fans fragment's own list.
		Activity jack = AccountSupport.openRow(fansList(friends), "jack");
		StartSupport.settle();
		shown = StartSupport.visibleTexts(jack.getWindow().getDecorView());
		assertTrue(shown.toString(), shown.contains("jack") && shown.contains("浙江 宁波 海曙区") && shown.contains("jack here"));
		View page = jack.findViewById(R.id.pulllistview);
		// Both backgrounds are cast to ColorDrawable, so the page and the window must have plain
		// colour backgrounds or the cast throws.
		readable(page, ((ColorDrawable) page.getBackground()).getColor(), ((ColorDrawable) jack.getWindow().getDecorView().getBackground()).getColor());
		StartSupport.mark((ImageView) jack.findViewById(R.id.iv_usersex), true);
		StartSupport.mark(jack.getWindow().getDecorView(), "Rocky", R.id.iv_petsex, true);
		StartSupport.mark(jack.getWindow().getDecorView(), "Daisy", R.id.iv_petsex, false);

		jack.findViewById(R.id.user_attention).performClick();
		StartSupport.settle();
		// The first tap must add exactly one follows record with touid 6003, and the second must
		// remove it, so the button toggles.
		assertTrue(BackendServer.records().where("follows", "touid", "6003").size() == 1);
		jack.findViewById(R.id.user_attention).performClick();
		StartSupport.settle();
		assertTrue(BackendServer.records().where("follows", "touid", "6003").isEmpty());

		// Opens the list of whom the fan follows; the signed-in user should be on it.
		Activity jacksFollows = AccountSupport.tap(jack, R.id.tv_attention);
		StartSupport.settle();
		assertTrue(StartSupport.visibleTexts(jacksFollows.getWindow().getDecorView()).contains("hank"));
		StartSupport.mark(jacksFollows.getWindow().getDecorView(), "hank", R.id.iv_sex, false);
		// The second tab of the fan's page shows the fan's own posts.
		Activity posts = AccountSupport.tap(jack, R.id.other_tab2);
		StartSupport.settle();
		assertTrue(StartSupport.visibleTexts(posts.getWindow().getDecorView()).contains("Jack's beach day"));
	}

	/** Following no one and with no fans: each tab shows its empty notice. */
	@Test
	public void noAttentionNoFans() throws Exception {
		// An empty fixture, started on the attention tab; notices collects the empty-state texts
		// shown.
		Activity friends = AccountSupport.fromPersonalTab("account/empty.json", "rosa", "rosapass", R.id.tab_attention);
		assertEquals(Arrays.asList("暂无数据"), StartSupport.notices(friends.getWindow().getDecorView()));
		// Switching tabs must show the same single notice on the other tab.
		StartSupport.tab(friends, R.id.tab_right_view);
		assertEquals(Arrays.asList("暂无数据"), StartSupport.notices(friends.getWindow().getDecorView()));
	}

	/** A tap on the fans list's search row, beside its box and button, opens nothing and leaves the list as it is. */
	@Test
	public void tapOnTheFansSearchRow() throws Exception {
		Activity friends = AccountSupport.fromPersonalTab("account/social.json", "hank", "hankpass", R.id.tab_myfans);
		ListView fans = fansList(friends);
		// getPositionForView returns the adapter position of the row holding the search box.
		int row = fans.getPositionForView(fans.findViewById(R.id.et_search));
		// A child's index is its position minus the first visible position, so the click lands on
		// the search row's own view.
		fans.performItemClick(fans.getChildAt(row - fans.getFirstVisiblePosition()), row, fans.getItemIdAtPosition(row));
		StartSupport.settle();
		// A null next activity means the tap started no screen.
		assertEquals(null, org.robolectric.Shadows.shadowOf(friends).getNextStartedActivity());
		assertTrue(StartSupport.visibleTexts(friends.getWindow().getDecorView()).contains("jack"));
	}

	/**
	 * Each shown text inside v reads on v's background bg at least as plainly (WCAG contrast ratio) as on the theme's
	 * window background, where the other screens show theirs (the theme's grey text reaches 4.5 on no light colour).
	 */
	private static void readable(View v, int bg, int window) {
		// An invisible or gone view is skipped along with all its children.
		if (v.getVisibility() != View.VISIBLE) return;
		// Only TextViews with non-empty text are checked, and buttons and edit boxes count as
		// TextViews too.
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			int fg = ((TextView) v).getCurrentTextColor();
			double on = contrast(fg, bg), usual = contrast(fg, window);
			// There is no fixed threshold: the text need only read at least as well on bg as on
			// the window colour.
			assertTrue(((TextView) v).getText() + String.format(" #%08X on #%08X: %.2f, on the window %.2f", fg, bg, on, usual), on >= usual);
		}
		// Children are checked against the same two colours, so only the top view's background
		// counts.
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) readable(((ViewGroup) v).getChildAt(i), bg, window);
	}

	/** The WCAG contrast ratio of the text colour fg, its alpha composited over bg, against bg. */
	private static double contrast(int fg, int bg) {
		// Text alpha is blended per channel as fg*a + bg*(1-a); alpha 128 gives a of about 0.502,
		// so red 0 over red 255 becomes about 127.
		float a = Color.alpha(fg) / 255f;
		double text = luminance(Color.red(fg) * a + Color.red(bg) * (1 - a), Color.green(fg) * a + Color.green(bg) * (1 - a),
				Color.blue(fg) * a + Color.blue(bg) * (1 - a));
		double back = luminance(Color.red(bg), Color.green(bg), Color.blue(bg));
		// The lighter luminance goes on top so the ratio is at least 1; white on black gives 1.05
		// / 0.05 = 21.
		return (Math.max(text, back) + 0.05) / (Math.min(text, back) + 0.05);
	}

	private static double luminance(double r, double g, double b) {
		double[] c = { r / 255, g / 255, b / 255 };
		// Each 0 to 1 channel is linearised: values up to 0.03928 are divided by 12.92, and the
		// rest use ((c + 0.055) / 1.055) to the power 2.4.
		for (int i = 0; i < 3; i++) c[i] = c[i] <= 0.03928 ? c[i] / 12.92 : Math.pow((c[i] + 0.055) / 1.055, 2.4);
		// The weights sum to 1, so white gives 1.0 and black 0.0.
		return 0.2126 * c[0] + 0.7152 * c[1] + 0.0722 * c[2];
	}

	private static ListView fansList(Activity friends) {
		// Scans the support fragments for the fans fragment; the pull-to-refresh view wraps the
		// ListView that getRefreshableView returns.
		for (Fragment f : ((FragmentActivity) friends).getSupportFragmentManager().getFragments())
			if (f instanceof MyFansFragment)
				return ((PullToRefreshListView) f.getView().findViewById(R.id.pulllistview)).getRefreshableView();
		// Fails the test if the fans fragment has not been added.
		throw new AssertionError("no fans page");
	}
}
