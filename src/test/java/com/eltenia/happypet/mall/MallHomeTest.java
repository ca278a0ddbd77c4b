/*
 * Robolectric tests of the mall tab's home, its categories, goods lists and search, all run
 * against a stubbed backend whose records a test may edit before it builds any screen. The backend
 * starts from the mall records before every test. The helpers are static and package-visible: tab
 * builds a fresh main screen and clicks one bottom tab, mallTab picks the shop tab, categories
 * opens the left class entry, and firstCategorysGoods clicks the first cell of the category grid.
 * find, clickText and line walk the shown view tree depth first and match a TextView's whole text.
 * The assertions check whether a text is among the shown texts, or compare positions in that list.
 */
package com.eltenia.happypet.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.GridView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.eltenia.happypet.R;
import com.eltenia.happypet.backend.BackendServer;
import com.eltenia.happypet.activity.MainActivity;
import com.eltenia.happypet.activity.mode_shop.MyShopCategoryListActivity;
import com.eltenia.happypet.leepetmall.activity.MallFilterActivity;
import com.eltenia.happypet.start.StartSupport;
import com.eltenia.happypet.usercenter.bean.User;
import com.eltenia.happypet.utils.CommonParameter;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The mall tab: its home, and the categories it opens. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h800dp")
public class MallHomeTest {

	@Before
	public void startBackend() throws Exception {
		// The tests below change records in place, such as banner types, goods and settings, so
		// the backend is started again from the same file before each one.
		StartSupport.startBackend("mall/mall.json");
	}

	/** A fresh backend and MallUser (uid 5) signed in. */
	static void signIn() throws Exception {
		StartSupport.startBackend("mall/mall.json");
		// Only the uid and username are set on the user before login.
		User user = new User();
		user.uid = "5";
		user.username = "MallUser";
		CommonParameter.UserState.login(user);
	}

	/** Clicks the shown TextView under root with that text, or its nearest ancestor that takes clicks; fails when there is none. */
	static void clickText(View root, String text) {
		// find returns null when nothing matches, and the loop then skips straight to the
		// AssertionError.
		View found = find(root, text);
		// The loop climbs while the parent is a View, so it stops at the window's root, which is
		// not a View.
		for (View v = found; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
			// The clicked view is the nearest one with a listener, starting with the text view
			// itself.
			if (v.hasOnClickListeners()) {
				v.performClick();
				return;
			}
		}
		throw new AssertionError("no " + text + " to click");
	}

	/** The nearest ancestor of the shown text that takes a long press (a list line). */
	static View line(View root, String text) {
		View v = find(root, text);
		while (!v.isLongClickable()) v = (View) v.getParent();
		return v;
	}

	static View find(View root, String text) {
		// A hidden view cuts off its whole subtree, so texts on a tab or page not shown are never
		// matched.
		if (!root.isShown()) return null;
		// The whole text must be equal, so a substring does not match; for example, "Dog" does not
		// find "Dog food".
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			// The search is depth first in child order, and the first match wins.
			View found = find(((ViewGroup) root).getChildAt(i), text);
			if (found != null) return found;
		}
		return null;
	}

	/** The goods list that the first child category on the categories screen opens. */
	static Activity firstCategorysGoods(Activity categories) throws Exception {
		// The grid's id comes from the leepetmall package's R class, not the app's.
		GridView grid = (GridView) categories.findViewById(com.eltenia.happypet.leepetmall.R.id.gv_catergroy);
		// The first child is passed with position 0 and id 0, and follow then returns the goods
		// screen the click started.
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		return StartSupport.follow(categories);
	}

	/** The main screen with one of its tabs opened. */
	static Activity tab(int tabId) throws Exception {
		// Each call builds a new main screen, and settle lets its first answers arrive before the
		// tab is clicked.
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		StartSupport.settle();
		main.findViewById(tabId).performClick();
		StartSupport.settle();
		return main;
	}

	static Activity mallTab() throws Exception {
		return tab(R.id.bottom_tab_bar_shop);
	}

	static Activity categories() throws Exception {
		Activity main = mallTab();
		// open clicks the left class entry on the mall tab and returns the categories screen it
		// starts.
		return StartSupport.open(main, R.id.rl_left_class);
	}

	@Test
	public void homeLoadsTheNextPage() throws Exception {
		// The loop adds eleven topic goods, i from 2 to 12: i = 2 gives goods_id 612 and price
		// 2.00, and i = 12 gives 622 and 12.00. Each row's price is therefore unique, so ¥11.00
		// points to the goods with i = 11.
		for (int i = 2; i <= 12; i++)
			BackendServer.records().add("mallTopicGoods", null, JSON.parseObject("{\"goods_id\": \"6" + (10 + i) + "\", \"shop_price\": \"" + i
					+ ".00\", \"market_price\": \"99.00\", \"end_time\": \"1798761600\", \"goods_thumb\": \"http://ts.mallservice.example/img/g.jpg\"}"));
		Activity main = mallTab();
		// Scrolling to the end is what makes the home ask for its next page.
		StartSupport.scrollToEnd(main);
		List<String> shown = StartSupport.visibleTexts(main.getWindow().getDecorView());
		// the eleventh goods opens the second page of ten
		assertTrue(shown.toString(), shown.contains("¥11.00"));
	}

	@Test
	public void topicOnTheHomeOpensItsGoods() throws Exception {
		// The settings record switches the home to topic rows, so the topic added next has a row
		// to show.
		BackendServer.records().one("settings").put("mallMainType", "topic");
		// The first topic entry is replaced by topic 81, and goods 603 is then put into that
		// topic.
		BackendServer.records().list("mallTopicGoods").set(0, JSON.parseObject("{\"topic_id\": \"81\", \"title\": \"Mall test topic\", \"time_yet\": \"3600\", "
				+ "\"topic_img\": \"http://ts.mallservice.example/img/tp81.jpg\", \"end_time\": \"1798761600\"}"));
		BackendServer.records().find("mallGoods", "goods_id", "603").put("topic_id", "81");
		// a topic's good the shop gives no price shows none
		BackendServer.records().add("mallGoods", "goods_id", JSON.parseObject("{\"goods_name\": \"Mall test brush\", \"topic_id\": \"81\", \"shop_price\": \"\", \"market_price\": \"9.00\", "
				+ "\"sale_count\": \"1\", \"goods_number\": \"3\", \"app_img\": \"http://ts.mallservice.example/img/g605.jpg\"}"));
		// A second topic with a later end_time is added, so there are two rows with different end
		// days.
		BackendServer.records().add("mallTopicGoods", null, JSON.parseObject("{\"topic_id\": \"82\", \"title\": \"Mall test topic two\", \"time_yet\": \"7200\", "
				+ "\"topic_img\": \"http://ts.mallservice.example/img/tp82.jpg\", \"end_time\": \"1830297600\"}"));
		Activity main = mallTab();
		// each row tells the day it ends; the second is below the fold of a 800 dp phone
		StartSupport.scrollToEnd(main);
		List<String> rows = StartSupport.visibleTexts(main.getWindow().getDecorView());
		java.text.SimpleDateFormat day = new java.text.SimpleDateFormat("yyyy-MM-dd");
		// end_time is given in seconds, so it is multiplied by 1000 for Date; SimpleDateFormat
		// formats it in the default time zone.
		assertTrue(rows.toString(), rows.contains(day.format(new java.util.Date(1798761600000L))) && rows.contains(day.format(new java.util.Date(1830297600000L))));
		clickText(main.getWindow().getDecorView(), "Mall test topic");
		Activity goods = StartSupport.follow(main);
		StartSupport.settle();
		List<String> shown = StartSupport.visibleTexts(goods.getWindow().getDecorView());
		// Only topic 81's goods may be shown, so a goods outside it, Mall test food, must be
		// absent.
		assertTrue(shown.toString(), shown.contains("Mall test treats") && shown.contains("Mall test brush") && !shown.contains("¥9.00") && !shown.contains("Mall test food"));
	}

	@Test
	public void dogAndCatCategoriesFromAMallTile() throws Exception {
		// With Tile three's banner set to goodscate, the bottom-right tile opened next leads to
		// the categories screen.
		BackendServer.records().find("banners", "title", "Tile three").put("type", "goodscate");
		Activity main = mallTab();
		Activity categories = StartSupport.open(main, R.id.right_bottom_rl);
		List<String> shown = StartSupport.visibleTexts(categories.getWindow().getDecorView());
		assertTrue(shown.toString(), shown.contains("Dog food") && !shown.contains("Cat litter"));
		// The cat tab replaces the dog categories; it does not add to them.
		categories.findViewById(R.id.tv_tab_googs_category_cat).performClick();
		StartSupport.settle();
		shown = StartSupport.visibleTexts(categories.getWindow().getDecorView());
		assertTrue(shown.toString(), shown.contains("Cat litter") && !shown.contains("Dog food"));
		// a dog category's goods, the most sold first
		categories.findViewById(R.id.tv_tab_googs_category_dog).performClick();
		StartSupport.settle();
		clickText(categories.getWindow().getDecorView(), "Dog food");
		Activity goods = StartSupport.follow(categories);
		StartSupport.settle();
		shown = StartSupport.visibleTexts(goods.getWindow().getDecorView());
		// The treats must come before the food in the shown texts, and no cat goods may appear.
		assertTrue(shown.toString(), shown.indexOf("Mall test treats") >= 0 && shown.indexOf("Mall test treats") < shown.indexOf("Mall test food")
				&& !shown.contains("Mall test litter"));
	}

	/** The big left tile opens what its banner names, as the two on the right do: Tile one, the goods of Dog food. */
	@Test
	public void leftTileOpensItsBanner() throws Exception {
		// open clicks the left tile and returns the screen it starts, here a goods list.
		Activity goods = StartSupport.open(mallTab(), R.id.left_rl);
		List<String> shown = StartSupport.visibleTexts(goods.getWindow().getDecorView());
		assertTrue(shown.toString(), shown.contains("Mall test treats") && !shown.contains("Mall test litter"));
	}

	/** The cat categories' grid (MyShopCategoryListActivity) with the Intent of MallFragment's cat entry (no screen shows that fragment): three to a row. */
	@Test
	public void catCategoriesInThreeColumns() throws Exception {
		// Three more categories under parent 99 join Cat litter, which is already in the records,
		// making four cells.
		for (String name : new String[] { "Cat food", "Cat toys", "Cat beds" })
			BackendServer.records().add("mallCategories", "cat_id", JSON.parseObject("{\"cat_name\": \"" + name + "\", \"parent_id\": \"99\"}"));
		// The screen is built straight from an intent with isCat set to true.
		Activity categories = Robolectric.buildActivity(MyShopCategoryListActivity.class,
				new android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(), MyShopCategoryListActivity.class).putExtra("isCat", true)).setup().get();
		StartSupport.settle();
		// The grid is the android.R.id.list inside the listview layout.
		GridView grid = (GridView) categories.findViewById(R.id.listview).findViewById(android.R.id.list);
		String rows = "";
		// A "|" is added when a cell's top is lower than the previous cell's top, meaning a new
		// row starts; otherwise a space is added. Four cells three to a row give " [Cat litter]
		// [Cat food] [Cat toys]|[Cat beds]", since each cell's texts print as a list.
		for (int i = 0; i < grid.getChildCount(); i++) rows += (i > 0 && grid.getChildAt(i).getTop() > grid.getChildAt(i - 1).getTop() ? "|" : " ") + StartSupport.visibleTexts(grid.getChildAt(i));
		assertEquals(" [Cat litter] [Cat food] [Cat toys]|[Cat beds]", rows);
	}

	/** A cat category's goods two to a row (MyShopGoodsListActivity): a good the shop gives no price shows none. */
	@Test
	public void catGoodsWithoutAShopPrice() throws Exception {
		// The scoop has cat_id 21 and an empty shop_price, and its market_price 9.00 must not show
		// as a price.
		BackendServer.records().add("mallGoods", "goods_id", JSON.parseObject("{\"goods_name\": \"Mall test scoop\", \"cat_id\": \"21\", \"shop_price\": \"\", \"market_price\": \"9.00\", "
				+ "\"sale_count\": \"1\", \"goods_number\": \"3\", \"app_img\": \"http://ts.mallservice.example/img/g604.jpg\"}"));
		Activity categories = Robolectric.buildActivity(MyShopCategoryListActivity.class,
				new android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(), MyShopCategoryListActivity.class).putExtra("isCat", true)).setup().get();
		StartSupport.settle();
		clickText(categories.getWindow().getDecorView(), "Cat litter");
		Activity goods = StartSupport.follow(categories);
		StartSupport.settle();
		List<String> shown = StartSupport.visibleTexts(goods.getWindow().getDecorView());
		// The litter's ¥30.00 shows, so goods that do have a price still show it.
		assertTrue(shown.toString(), shown.contains("Mall test litter") && shown.contains("¥30.00") && shown.contains("Mall test scoop") && !shown.contains("¥9.00"));
	}

	@Test
	public void goodsListFilteredByBrand() throws Exception {
		Activity goods = firstCategorysGoods(categories());
		StartSupport.settle();
		goods.findViewById(com.eltenia.happypet.leepetmall.R.id.ll_filter).performClick();
		StartSupport.settle();
		// the filter's second row, the brands of the goods shown: Brand four
		ViewGroup rows = (ViewGroup) goods.findViewById(com.eltenia.happypet.leepetmall.R.id.ll_type);
		// The brands grid sits in the second child of the filter's rows.
		GridView brands = (GridView) rows.getChildAt(1).findViewById(com.eltenia.happypet.leepetmall.R.id.gv_type_name_list);
		assertTrue(StartSupport.visibleTexts(brands).toString(), StartSupport.visibleTexts(brands).indexOf("Brand four") == 1);
		// The item click uses child 1, position 1 and id 1, so it picks Brand four, which the
		// previous line found at index 1.
		brands.performItemClick(brands.getChildAt(1), 1, 1);
		goods.findViewById(com.eltenia.happypet.leepetmall.R.id.btn_ok).performClick();
		StartSupport.settle();
		List<String> shown = StartSupport.visibleTexts(goods.getWindow().getDecorView());
		// After OK, only the brand's goods stay in the list.
		assertTrue(shown.toString(), shown.contains("Mall test treats") && !shown.contains("Mall test food"));
	}

	@Test
	public void categoriesWhileTheServerFails() throws Exception {
		Activity main = mallTab();
		// The failure starts after the main screen has loaded, so only the categories screen's
		// requests fail.
		BackendServer.failing(true);
		try {
			Activity categories = StartSupport.open(main, R.id.rl_left_class);
			List<String> shown = StartSupport.visibleTexts(categories.getWindow().getDecorView());
			assertTrue(shown.toString(), shown.contains("数据为空") && !shown.contains("Dog things"));
		} finally {
			BackendServer.failing(false);
		}
	}

	@Test
	public void goodsListWhileTheServerFails() throws Exception {
		Activity categories = categories();
		// The categories are loaded before the failure, so only the goods list's request fails.
		BackendServer.failing(true);
		try {
			Activity goods = firstCategorysGoods(categories);
			StartSupport.settle();
			List<String> shown = StartSupport.visibleTexts(goods.getWindow().getDecorView());
			assertTrue(shown.toString(), shown.contains("加载失败，点击重试") && !shown.contains("Mall test food"));
		} finally {
			BackendServer.failing(false);
		}
	}

	@Test
	public void searchGoods() throws Exception {
		List<String> shown = search("litter");
		assertTrue(shown.toString(), shown.contains("Mall test litter") && !shown.contains("Mall test food"));
		// the start's sample records hold each goods once
		StartSupport.startBackend("stubs/data/sample.json");
		shown = search("猫砂");
		// indexOf equal to lastIndexOf means the name is shown exactly once.
		assertTrue(shown.toString(), shown.indexOf("豆腐猫砂 6L") >= 0 && shown.indexOf("豆腐猫砂 6L") == shown.lastIndexOf("豆腐猫砂 6L"));
	}

	/** A second search, typed from the first one's results, shows its own goods in place of the first's. */
	@Test
	public void searchAgainFromTheResults() throws Exception {
		Activity main = mallTab();
		main.findViewById(R.id.rl_search).performClick();
		Activity search = StartSupport.follow(main);
		((TextView) search.findViewById(com.eltenia.happypet.leepetmall.R.id.search_content)).setText("litter");
		search.findViewById(com.eltenia.happypet.leepetmall.R.id.tv_search).performClick();
		// The results screen is kept as a controller, so a later intent can be delivered to this
		// same instance.
		ActivityController<MallFilterActivity> found = Robolectric.buildActivity(MallFilterActivity.class, StartSupport.nextActivity(search)).setup();
		StartSupport.settle();
		// Clicking the results' search box opens the search screen again.
		Activity again = StartSupport.open(found.get(), com.eltenia.happypet.leepetmall.R.id.search_content);
		((TextView) again.findViewById(com.eltenia.happypet.leepetmall.R.id.search_content)).setText("food");
		again.findViewById(com.eltenia.happypet.leepetmall.R.id.tv_search).performClick();
		// the results screen, under the search (clear top, single top), takes the new search
		found.newIntent(StartSupport.nextActivity(again));
		StartSupport.settle();
		List<String> shown = StartSupport.visibleTexts(found.get().getWindow().getDecorView());
		assertTrue(shown.toString(), shown.contains("Mall test food") && !shown.contains("Mall test litter"));
	}

	/** The texts the mall tab's search shows for the keyword. */
	private static List<String> search(String keyword) throws Exception {
		Activity main = mallTab();
		main.findViewById(R.id.rl_search).performClick();
		Activity search = StartSupport.follow(main);
		((TextView) search.findViewById(com.eltenia.happypet.leepetmall.R.id.search_content)).setText(keyword);
		// open clicks search and returns the results screen that click starts.
		Activity found = StartSupport.open(search, com.eltenia.happypet.leepetmall.R.id.tv_search);
		return StartSupport.visibleTexts(found.getWindow().getDecorView());
	}

	@Test
	public void categoriesAndTheirGoodsSorted() throws Exception {
		Activity categories = categories();
		List<String> shown = StartSupport.visibleTexts(categories.getWindow().getDecorView());
		assertTrue(shown.toString(), shown.contains("Dog things") && shown.contains("Dog food") && shown.contains("Dry food"));
		Activity goods = firstCategorysGoods(categories);
		StartSupport.settle();
		shown = StartSupport.visibleTexts(goods.getWindow().getDecorView());
		assertTrue(shown.toString(), shown.contains("Mall test food") && shown.contains("Mall test treats") && !shown.contains("Mall test litter"));
		// the price tab: cheapest first
		goods.findViewById(com.eltenia.happypet.leepetmall.R.id.ll_price).performClick();
		StartSupport.settle();
		shown = StartSupport.visibleTexts(goods.getWindow().getDecorView());
		assertTrue(shown.toString(), shown.indexOf("Mall test treats") < shown.indexOf("Mall test food"));
	}

	@Test
	public void goodsWithoutAMarketPrice() throws Exception {
		// Goods 603 loses its market_price, and bowl 604 is added to category 111 with brand 4 and
		// price 8.00.
		BackendServer.records().find("mallGoods", "goods_id", "603").remove("market_price");
		BackendServer.records().add("mallGoods", null, JSON.parseObject("{\"goods_id\": \"604\", \"goods_name\": \"Mall test bowl\", \"cat_id\": \"111\", \"brand_id\": \"4\", "
				+ "\"shop_price\": \"8.00\", \"price\": \"8.00\", \"sale_count\": \"1\", \"views\": \"1\", \"goods_number\": \"5\", \"app_img\": \"http://ts.mallservice.example/img/g604.jpg\"}"));
		// As in the dog tile test, the bottom-right tile is pointed at the categories screen.
		BackendServer.records().find("banners", "title", "Tile three").put("type", "goodscate");
		Activity categories = StartSupport.open(mallTab(), R.id.right_bottom_rl);
		clickText(categories.getWindow().getDecorView(), "Dog food");
		Activity goods = StartSupport.follow(categories);
		StartSupport.settle();
		// a row of two, then the odd last good on its own
		ListView rows = ((com.handmark.pulltorefresh.library.PullToRefreshListView) goods.findViewById(R.id.listview)).getRefreshableView();
		// Selecting the last row scrolls it into view, and settle lets its row be laid out before
		// the texts are read.
		rows.setSelection(rows.getCount() - 1);
		StartSupport.settle();
		List<String> shown = StartSupport.visibleTexts(goods.getWindow().getDecorView());
		// The bowl's ¥8.00 shows even though the row next to it has no market price.
		assertTrue(shown.toString(), shown.contains("Mall test treats") && shown.contains("Mall test bowl") && shown.contains("¥8.00"));
	}
}
