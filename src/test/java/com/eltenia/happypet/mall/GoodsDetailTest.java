/*
 * Robolectric tests of a goods' detail screen, reached either from the mall tab's list through
 * detail() or from a child category's goods list through detailFromACategory(). The backend is
 * loaded from mall.json once for the whole class rather than before each test. allComments adds
 * one record to it before opening the detail. The tests check the shown texts, that key views sit
 * fully visible above the bottom bar, the copied link, the comments and package pages, and a
 * province, city and area picked through the drawer's pages. pick taps rows in the drawer's newest
 * page by position.
 */
package com.eltenia.happypet.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.eltenia.happypet.R;
import com.eltenia.happypet.backend.BackendServer;
import com.eltenia.happypet.start.StartSupport;

import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A goods' detail, opened from the mall tab's goods list. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h800dp")
public class GoodsDetailTest {

	@BeforeClass
	public static void startBackend() throws Exception {
		// Runs once per class, so every test opens the same records.
		StartSupport.startBackend("mall/mall.json");
	}

	static Activity detail() throws Exception {
		Activity main = MallHomeTest.mallTab();
		// The pull-to-refresh view wraps an inner list that has the platform's list id.
		ListView list = (ListView) main.findViewById(R.id.pulllistview).findViewById(android.R.id.list);
		// Index of the first row below the headers among the laid-out children: with 1 header and
		// first visible position 0 this is child 1; if the list had scrolled so that first visible
		// is 1, it is child 0.
		list.getChildAt(list.getHeaderViewsCount() - list.getFirstVisiblePosition()).performClick();
		Activity detail = StartSupport.follow(main);
		StartSupport.settle();
		return detail;
	}

	@Test
	public void detailWithPriceAndComments() throws Exception {
		Activity detail = detail();
		List<String> shown = StartSupport.visibleTexts(detail.getWindow().getDecorView());
		assertTrue(shown.toString(), shown.contains("Mall test food") && shown.contains("￥66.00") && shown.contains("Mall test good food"));
		// the pictures, name, price and delivery area on screen, above the bottom bar (客服 / 加入购物车)
		int[] bar = new int[2];
		// bar[1] is the top edge of the bottom bar in window coordinates.
		detail.findViewById(R.id.bottom).getLocationInWindow(bar);
		for (int id : new int[] { R.id.mViewpager, R.id.tv_title, R.id.tv_price, R.id.tv_location }) {
			android.graphics.Rect seen = new android.graphics.Rect();
			View v = detail.findViewById(id);
			// A view passes when it has height, its visible rect is as tall as the view (not
			// clipped) and its bottom is no lower than the bar's top; the resource name is the
			// failure message.
			assertTrue(v.getResources().getResourceEntryName(id), v.getHeight() > 0 && v.getGlobalVisibleRect(seen) && seen.height() == v.getHeight() && seen.bottom <= bar[1]);
		}
	}

	@Test
	public void allComments() throws Exception {
		// The expected summary below counts two comments, one good and one bad, which gives the
		// 50% rate.
		BackendServer.records().add("mallComments", "comment_id", JSON.parseObject("{\"goods_id\": \"601\", \"user_id\": \"5\", \"user_name\": \"MallUser\", "
				+ "\"comment_rank\": \"2\", \"content\": \"Mall test food too dry\", \"add_time\": \"1700086400\"}"));
		Activity detail = detail();
		Activity comments = StartSupport.open(detail, R.id.tv_shopPraise);
		List<String> shown = StartSupport.visibleTexts(comments.getWindow().getDecorView());
		// MyOrdersTest.date formats the added comment's add_time seconds the way the screen is
		// expected to show them.
		assertTrue(shown.toString(), shown.contains("Mall test good food") && shown.contains("Mall test food too dry")
				&& shown.contains("好评率 50%　好评(1)　中评(0)　差评(1)") && shown.contains(MyOrdersTest.date(1700086400)));
	}

	/** The detail (GoodsDetailActivity) of the first goods in the first child category's goods list. */
	static Activity detailFromACategory() throws Exception {
		Activity categories = MallHomeTest.categories();
		Activity goods = MallHomeTest.firstCategorysGoods(categories);
		StartSupport.settle();
		// The category goods list lives in the leepetmall library, so its id comes from that
		// library's R.
		ListView list = (ListView) goods.findViewById(com.eltenia.happypet.leepetmall.R.id.xListView);
		list.performItemClick(list.getChildAt(1), 1, 1); // under the list's header
		Activity detail = StartSupport.follow(goods);
		StartSupport.settle();
		return detail;
	}

	@Test
	public void detailFromACategorysGoodsList() throws Exception {
		Activity detail = detailFromACategory();
		List<String> shown = StartSupport.visibleTexts(detail.getWindow().getDecorView());
		// The price is matched inside the joined text, since the view's text may carry more than
		// the number.
		assertTrue(shown.toString(), shown.contains("Mall test food") && shown.toString().contains("66.00") && shown.contains("Mall test good food"));
		// 复制链接 copies its page
		detail.findViewById(com.eltenia.happypet.leepetmall.R.id.iv_share).performClick();
		// The share popup's layout comes from the base library's R; its copy entry puts the goods
		// page's link on the clipboard.
		org.robolectric.Shadows.shadowOf(detail.getApplication()).getLatestPopupWindow().getContentView().findViewById(com.eltenia.happypet.baselibrary.R.id.share_to_cut).performClick();
		assertEquals("http://m.petmall.example/goods/601", ((ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
		// its package offer: the goods sold together
		MallHomeTest.clickText(detail.getWindow().getDecorView(), "Food and treats together");
		Activity suits = StartSupport.follow(detail);
		StartSupport.settle();
		shown = StartSupport.visibleTexts(suits.getWindow().getDecorView());
		assertTrue(shown.toString(), shown.toString().contains("Mall test package") && shown.toString().contains("70.00"));
	}

	/** Picks the row at position (after the list's header) in the list of the drawer's newest page. */
	private static void pick(Activity detail, int position) throws Exception {
		ListView list = (ListView) OrderTest.lastPage(detail).findViewById(R.id.mListView);
		// The row is built through the adapter for the given position, so the tap works even if
		// that row is not a laid-out child; the position also serves as the item id.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		StartSupport.settle();
	}

	@Test
	public void deliveryAreaByProvinceCityAndArea() throws Exception {
		Activity detail = detail();
		detail.findViewById(R.id.tv_location).performClick();
		StartSupport.settle();
		pick(detail, 3); // 广东省
		pick(detail, 1); // 广州市
		pick(detail, 1); // 天河区
		// The three picks end up joined by spaces in the location text.
		assertEquals("广东省 广州市 天河区", ((TextView) detail.findViewById(R.id.tv_location)).getText().toString());
	}
}
