package com.eltenia.happypet.forum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.MainActivity;
import com.eltenia.happypet.activity.mode_search.SearchInputActivity;
import com.eltenia.happypet.bean.HomeBanner;
import com.eltenia.happypet.social.activity.PostDetailActivity;
import com.eltenia.happypet.start.StartSupport;
import com.eltenia.happypet.utils.CommonUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The find page, opened from the home feed's icon: each day's pushed posts, and its search. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h800dp")
public class FindTest {

	/**
	 * Started before each test, because seeAllPostsKeepsBackAndSearchOnScreen restarts the backend
	 * with another file.
	 */
	@Before
	public void startBackend() throws Exception {
		StartSupport.startBackend("forum/find.json");
	}

	private static Activity openFind() throws Exception {
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		StartSupport.settle();
		main.findViewById(R.id.iv_found).performClick();
		return StartSupport.follow(main);
	}

	/** The home screen's second page (groups) opens "find a pet". */
	private static Activity openFindAPet() throws Exception {
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		StartSupport.settle();
		main.findViewById(R.id.lay2).performClick();
		StartSupport.settle();
		// Only once the groups page is shown is rl_more tapped.
		return StartSupport.open(main, R.id.rl_more);
	}

	/** "Find a pet"'s first page lists its category's groups; a group there, its page with its count of posts. */
	@Test
	public void findAPet() throws Exception {
		Activity pets = openFindAPet();
		// its title 添加, in the colour the code gives it, stands out from its bar
		TextView title = (TextView) pets.findViewById(R.id.top_bar_title);
		assertEquals("添加", title.getText().toString());
		// The cast needs the bar's background to be a plain colour; equal colours would hide the
		// title.
		assertTrue(title.getCurrentTextColor() != ((ColorDrawable) pets.findViewById(R.id.top_bar).getBackground()).getColor());
		ViewPager pages = (ViewPager) pets.findViewById(R.id.find_viewPager);
		String shown = StartSupport.visibleTexts(((FragmentPagerAdapter) pages.getAdapter()).getItem(pages.getCurrentItem()).getView()).toString();
		assertTrue(shown, shown.contains("Lost and found dogs") && !shown.contains("Lost cats"));
		ListView groups = (ListView) ((FragmentPagerAdapter) pages.getAdapter()).getItem(pages.getCurrentItem()).getView().findViewById(R.id.xlistview);
		// Rows are counted with the headers, so the header count is the index of the first group.
		int row = groups.getHeaderViewsCount();
		groups.performItemClick(groups.getChildAt(row), row, 0);
		Activity group = StartSupport.follow(pets);
		StartSupport.settle();
		// With no until text the whole list is walked, so the count further down is found as well.
		shown = GroupsTest.scrolled((ListView) group.findViewById(R.id.xlistview), null).toString();
		assertTrue(shown, shown.contains("Collie found") && shown.contains("2人参与"));
	}

	/** "Find a pet"'s third category has no groups in the records: its page shows 暂无数据 under the tabs. */
	@Test
	public void findAPetCategoryWithNoGroups() throws Exception {
		Activity pets = openFindAPet();
		// The third tab is tapped first, so item 2's page has a view to read.
		pets.findViewById(R.id.lay3).performClick();
		StartSupport.settle();
		ViewPager pages = (ViewPager) pets.findViewById(R.id.find_viewPager);
		StartSupport.emptyNotice(((FragmentPagerAdapter) pages.getAdapter()).getItem(2).getView(), pets.getString(R.string.empty_data));
	}

	/** A home tile of type searchtagactivity opens the tag search; the word typed and sent: the search's screen. */
	private static Activity tagSearch(String typed) throws Exception {
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		StartSupport.settle();
		HomeBanner tile = new HomeBanner();
		// Only the type is set: it alone decides which screen bannerSkip opens.
		tile.type = "searchtagactivity";
		CommonUtil.bannerSkip(main, tile);
		Activity search = StartSupport.follow(main);
		StartSupport.settle();
		EditText word = (EditText) search.findViewById(R.id.et_search_content);
		word.setText(typed);
		// The send action is fired on the box, as the keyboard's send key would.
		word.onEditorAction(EditorInfo.IME_ACTION_SEND);
		StartSupport.settle();
		return search;
	}

	/** The tag search, a word that finds two tags: its pages show the tags, the users and the mall goods whose name holds it. */
	@Test
	public void tagSearchFindingTwoTags() throws Exception {
		Activity search = tagSearch("snow");
		ViewPager pages = (ViewPager) search.findViewById(R.id.find_viewPager);
		List<String> shown = new ArrayList<String>();
		// Each page is read right after its tab is tapped and settled, so item i has been shown
		// before its texts are taken.
		int[] tabs = { R.id.lay1, R.id.lay2, R.id.lay3 };
		for (int i = 0; i < tabs.length; i++) {
			search.findViewById(tabs[i]).performClick();
			StartSupport.settle();
			shown.add(StartSupport.visibleTexts(((FragmentPagerAdapter) pages.getAdapter()).getItem(i).getView()).toString());
		}
		assertTrue(shown.toString(), shown.get(0).contains("snow boots") && !shown.get(0).contains("beach"));
		assertTrue(shown.toString(), shown.get(1).contains("Snowdrop") && !shown.get(1).contains("Poster"));
		// The goods' page shows the price 59.00 with the matching goods, and leaves out the goods
		// whose name lacks the word.
		assertTrue(shown.toString(), shown.get(2).contains("Snow jacket") && shown.get(2).contains("59.00") && shown.get(2).contains("Dog snow boots") && !shown.get(2).contains("Beach towel"));
	}

	/** The tag search, a word that finds nothing: 暂无数据 on its tags', users' and goods' pages. */
	@Test
	public void tagSearchFindingNothing() throws Exception {
		Activity search = tagSearch("zebra");
		ViewPager pages = (ViewPager) search.findViewById(R.id.find_viewPager);
		StartSupport.emptyNotice(((FragmentPagerAdapter) pages.getAdapter()).getItem(0).getView(), search.getString(R.string.empty_data));
		// The users' and goods' pages are shown by their tabs before being read.
		search.findViewById(R.id.lay2).performClick();
		StartSupport.settle();
		StartSupport.emptyNotice(((FragmentPagerAdapter) pages.getAdapter()).getItem(1).getView(), search.getString(R.string.empty_data));
		search.findViewById(R.id.lay3).performClick();
		StartSupport.settle();
		StartSupport.emptyNotice(((FragmentPagerAdapter) pages.getAdapter()).getItem(2).getView(), search.getString(R.string.empty_data));
	}

	@Test
	public void pushedPostsOfTheDay() throws Exception {
		Activity find = openFind();
		Activity pushed = StartSupport.open(find, R.id.per_rl);
		String shown = StartSupport.visibleTexts(pushed.getWindow().getDecorView()).toString();
		assertTrue(shown, shown.contains("Pushed today") && !shown.contains("Not pushed"));
	}

	/** The find page's search: a hot word finds tags, posts and users; the word tapped through stays in the SQLite history. */
	/** The find page's search, its first hot word tapped: the results screen. */
	private static Activity searchHotWord() throws Exception {
		Activity input = StartSupport.open(openFind(), R.id.top_bar_right_imageview);
		// the hot words are the tags' names: tapping one searches it
		((ViewGroup) input.findViewById(R.id.hot_search)).getChildAt(0).performClick();
		// The hot word's tap starts the results screen, which is followed here.
		Activity info = StartSupport.follow(input);
		StartSupport.settle();
		return info;
	}

	@Test
	public void findSearchKeepsItsHistory() throws Exception {
		Activity info = searchHotWord();
		String shown = StartSupport.visibleTexts(info.getWindow().getDecorView()).toString();
		assertTrue(shown, shown.contains("snow") && shown.contains("Pushed today") && !shown.contains("Not pushed"));
		// The posts group is the fragment tagged "thread"; its list is rs_list.
		ListView posts = (ListView) ((FragmentActivity) info).getSupportFragmentManager().findFragmentByTag("thread").getView().findViewById(R.id.rs_list);
		posts.performItemClick(posts.getChildAt(0), 0, 0);
		// Only the started intent is checked; the post screen is never built.
		assertEquals(PostDetailActivity.class.getName(), StartSupport.nextActivity(info).getComponent().getClassName());
		// A new input screen, so its history comes from storage, not from the screen searched
		// from.
		Activity again = Robolectric.buildActivity(SearchInputActivity.class).setup().get();
		shown = StartSupport.visibleTexts(again.findViewById(R.id.history_search)).toString();
		// One entry exactly: the searched word, once.
		assertEquals("[snow]", shown);
	}

	/** A group's "see all" (查看全部帖子, 查看全部标签): the screen of every post, then of every tag, that holds the word. */
	@Test
	public void seeAllPostsAndTags() throws Exception {
		Activity info = searchHotWord();
		List<String> shown = new ArrayList<String>();
		// The order fixes the indices below: 0 holds every post, 1 every tag.
		for (String group : new String[] { "thread", "tag" }) {
			((FragmentActivity) info).getSupportFragmentManager().findFragmentByTag(group).getView().findViewById(R.id.load_more).performClick();
			Activity all = StartSupport.follow(info);
			StartSupport.settle();
			shown.add(StartSupport.visibleTexts(all.findViewById(R.id.data_list)).toString());
		}
		assertTrue(shown.toString(), shown.get(0).contains("Pushed today") && shown.get(0).contains("Snowy walk") && !shown.get(0).contains("Not pushed"));
		assertTrue(shown.toString(), shown.get(1).contains("snow") && shown.get(1).contains("snow boots") && !shown.get(1).contains("beach"));
	}

	/** 查看全部帖子 with a full page of posts: the back arrow and the search box stay on the screen, the list below them. */
	@Test
	public void seeAllPostsKeepsBackAndSearchOnScreen() throws Exception {
		// Restarting here replaces the file loaded in @Before for this test only.
		StartSupport.startBackend("forumfind/seeall.json");
		Activity info = searchHotWord();
		((FragmentActivity) info).getSupportFragmentManager().findFragmentByTag("thread").getView().findViewById(R.id.load_more).performClick();
		Activity all = StartSupport.follow(info);
		StartSupport.settle();
		String shown = StartSupport.visibleTexts(all.findViewById(R.id.data_list)).toString();
		// The full page reaches its eleventh post, while a post outside the results stays out.
		assertTrue(shown, shown.contains("Rainy stroll 11") && !shown.contains("Dry evening"));
		int bottom = all.getWindow().getDecorView().getHeight();
		for (int id : new int[] { R.id.back, R.id.search_content }) {
			Rect seen = new Rect();
			View v = all.findViewById(id);
			// A fully visible height and a bottom inside the window mean the list has pushed
			// neither view off the screen nor clipped it.
			assertTrue(v.getResources().getResourceEntryName(id) + " " + seen, v.getGlobalVisibleRect(seen) && seen.height() == v.getHeight() && seen.bottom <= bottom);
		}
	}
}
