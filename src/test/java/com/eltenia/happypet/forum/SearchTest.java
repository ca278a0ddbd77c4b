package com.eltenia.happypet.forum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Matrix;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.EditText;
import android.widget.TextView;

import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.MainActivity;
import com.eltenia.happypet.backend.BackendServer;
import com.eltenia.happypet.start.StartSupport;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The left menu's search: posts, then groups, then users, by a word; an empty word is not searched. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h800dp")
public class SearchTest {

	@BeforeClass
	public static void startBackend() throws Exception {
		StartSupport.startBackend("forum/search.json");
	}

	/** The search box of the tab shown. */
	private static EditText field(Activity search) {
		EditText field = null;
		for (View v : search.getWindow().getDecorView().findViewById(R.id.layout_content).getTouchables()) {
			if (v instanceof EditText && v.isShown()) field = (EditText) v;
		}
		return field;
	}

	/** How many shown views with a result row's ids stand under v outside the result list. */
	private static int strays(View v, View list) {
		int n = 0;
		for (int id : new int[] {R.id.face, R.id.name, R.id.iv_sex, R.id.iv_master, R.id.tv_master, R.id.iv_attention, R.id.tv_location, R.id.iv_pet1, R.id.iv_pet2, R.id.iv_pet3}) {
			if (v.getId() == id && v.isShown()) n++;
		}
		for (int i = 0; v != list && v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) n += strays(((ViewGroup) v).getChildAt(i), list);
		return n;
	}

	/** The words the shown page holds. */
	private static String page(Activity search) {
		return StartSupport.visibleTexts(search.findViewById(R.id.layout_content)).toString();
	}

	private static String search(Activity search, String word) throws Exception {
		EditText field = field(search);
		field.setText(word);
		((View) field.getParent()).findViewById(R.id.tv_search).performClick();
		StartSupport.settle();
		return StartSupport.visibleTexts(search.getWindow().getDecorView()).toString();
	}

	/** A finger's tap on the middle of the shown word (StartSupport.tap); then the page's answers arrive. */
	private static void tap(Activity search, int word) throws InterruptedException {
		StartSupport.tap(StartSupport.withText(search.getWindow().getDecorView(), search.getString(word)));
		StartSupport.settle();
	}

	/** The word is enlarged as changeTab has it (18sp, opaque), and the line, once its slide ends, lies under its tab, as wide (to a pixel: the code slides it by sixths of the screen). */
	private static void chosen(Activity search, int word) {
		TextView tab = StartSupport.withText(search.getWindow().getDecorView(), search.getString(word));
		assertEquals(tab.getText() + " enlarged", 18f, tab.getTextSize() / tab.getResources().getDisplayMetrics().scaledDensity, 0.01f);
		assertEquals(tab.getText() + " opaque", 1f, tab.getAlpha(), 0.01f);
		View line = search.findViewById(R.id.tv_line1);
		float[] moved = new float[9];
		Animation slide = line.getAnimation();
		if (slide != null) {
			Transformation end = new Transformation();
			slide.initialize(line.getWidth(), line.getHeight(), ((View) line.getParent()).getWidth(), ((View) line.getParent()).getHeight());
			// a slide not drawn yet starts at the first call; the second lies past its end
			long late = SystemClock.uptimeMillis() + 1000;
			slide.getTransformation(late, end);
			slide.getTransformation(late + slide.getDuration(), end);
			end.getMatrix().getValues(moved);
		}
		int[] t = new int[2], l = new int[2];
		tab.getLocationInWindow(t);
		line.getLocationInWindow(l);
		float x = l[0] + moved[Matrix.MTRANS_X], middle = x + line.getWidth() / 2f;
		assertTrue(tab.getText() + " at " + t[0] + "," + t[1] + " " + tab.getWidth() + "x" + tab.getHeight() + ", line at " + x + "," + l[1] + " " + line.getWidth() + "x" + line.getHeight(),
				line.isShown() && line.getHeight() > 0 && line.getBackground() != null && l[1] >= t[1] + tab.getHeight()
				&& middle > t[0] && middle < t[0] + tab.getWidth() && Math.abs(line.getWidth() - tab.getWidth()) <= 1);
	}

	private static Activity openSearch() throws Exception {
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		StartSupport.settle();
		return StartSupport.open(main, R.id.menu_search);
	}

	@Test
	public void postsAndGroupsByAWord() throws Exception {
		Activity search = openSearch();
		// an empty word is not searched
		search(search, "");
		assertEquals(search.getString(R.string.empt_ykey), StartSupport.visibleTexts(ShadowToast.getLatestToast().getView()).get(0));
		assertTrue(!BackendServer.records().requests.toString().contains("action=indexsearch"));
		String shown = search(search, "puppy");
		assertTrue(shown, shown.contains("A puppy in the snow") && !shown.contains("A cat asleep"));
		tap(search, R.string.forum_search_groups);
		shown = search(search, "Husky");
		assertTrue(shown, shown.contains("Husky friends") && !shown.contains("Cat lovers"));
	}

	/** The users' tab: the users whose name holds the word, and the word kept in the tab's history once the box is emptied. */
	@Test
	public void usersByANameKeptInTheHistory() throws Exception {
		Activity search = openSearch();
		tap(search, R.string.forum_search_users);
		String shown = search(search, "walk");
		assertTrue(shown, shown.contains("Snow walker") && shown.contains("Lyon") && !shown.contains("Poster"));
		StartSupport.mark(search.getWindow().getDecorView(), "Snow walker", R.id.iv_sex, true);
		StartSupport.mark(search.getWindow().getDecorView(), "Moon walker", R.id.iv_sex, false);
		EditText field = field(search);
		// the users' page holds a row's views only in its result list
		View page = (View) field.getParent();
		assertEquals(0, strays(page, page.findViewById(R.id.listView)));
		field.setText("");
		StartSupport.settle();
		assertEquals("[walk]", StartSupport.visibleTexts(((View) field.getParent()).findViewById(R.id.lv_search_history)).toString());
	}

	/** Each tab's word, tapped, shows its page with that word enlarged and the line under it; the posts' page first. */
	@Test
	public void theTappedTabEnlargedWithTheLineUnderIt() throws Exception {
		Activity search = openSearch();
		chosen(search, R.string.forum_search_posts);
		assertTrue(page(search), page(search).contains("A puppy in the snow"));
		tap(search, R.string.forum_search_users);
		chosen(search, R.string.forum_search_users);
		assertEquals(search.getString(R.string.forumfind_search_user_hint), String.valueOf(field(search).getHint()));
		tap(search, R.string.forum_search_groups);
		chosen(search, R.string.forum_search_groups);
		assertTrue(page(search), page(search).contains("Husky friends") && !page(search).contains("A puppy in the snow"));
		tap(search, R.string.forum_search_posts);
		chosen(search, R.string.forum_search_posts);
		assertTrue(page(search), page(search).contains("A puppy in the snow") && !page(search).contains("Husky friends"));
	}

	/** Each tab's word itself clicked (a screen reader's tap reaches the word): its own page, that word enlarged. */
	@Test
	public void eachTabsWordOpensItsOwnPage() throws Exception {
		Activity search = openSearch();
		search.findViewById(R.id.tv_cicle).performClick();
		StartSupport.settle();
		chosen(search, R.string.forum_search_groups);
		assertTrue(page(search), page(search).contains("Husky friends") && !page(search).contains("A puppy in the snow"));
		search.findViewById(R.id.tv_user).performClick();
		StartSupport.settle();
		chosen(search, R.string.forum_search_users);
		assertEquals(search.getString(R.string.forumfind_search_user_hint), String.valueOf(field(search).getHint()));
		search.findViewById(R.id.tv_posts).performClick();
		StartSupport.settle();
		chosen(search, R.string.forum_search_posts);
		assertTrue(page(search), page(search).contains("A puppy in the snow") && !page(search).contains("Husky friends"));
	}
}
