/*
 * Drives the mall cart through real screens under Robolectric, against a BackendServer that each
 * test reloads from mall/mall.json with MallUser (uid 5) signed in. Each test clicks views, calls
 * StartSupport.settle, then checks both the rows in BackendServer.records() and the texts that
 * StartSupport.visibleTexts finds on screen. The sums follow from the fixture's prices, which the
 * asserts pin down: the food, 601, at 66.00 and the treats, 603, at 12.00. detailsCart seeds a
 * two-line cart for the goods-detail path, and apart checks that two views lie side by side.
 */
package com.eltenia.happypet.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.MainActivity;
import com.eltenia.happypet.activity.msgcenter.MsgCenterActivity;
import com.eltenia.happypet.backend.BackendServer;
import com.eltenia.happypet.start.StartSupport;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The cart: goods added from their detail, the count beside the cart, the cart's lines and sum. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h800dp")
public class CartTest {

	@Before
	public void startBackend() throws Exception {
		// Reloading the backend here gives every test the same cart, with no rows for uid 5 until
		// a test adds them.
		MallHomeTest.signIn();
	}

	@Test
	public void addFromTheDetailAndOpenTheCart() throws Exception {
		Activity detail = GoodsDetailTest.detail();
		detail.findViewById(R.id.addCart).performClick();
		StartSupport.settle();
		// The add button writes one cart row for the signed-in uid; find returns the first row
		// with uid 5, which is the only one at this point.
		assertEquals("601", BackendServer.records().find("cart", "uid", "5").getString("goods_id"));
		// The badge beside the cart reads the number of lines, not the number of units.
		assertEquals("1", ((TextView) detail.findViewById(R.id.product_detail_cart_size)).getText().toString());
		// and the treats, of 2.5kg, already there
		BackendServer.records().find("mallGoods", "goods_id", "603").put("goods_weight", "2.5");
		// The treats are seeded straight into the cart table, not through the screen, with
		// product_id 0 for a goods that has no standard.
		BackendServer.records().add("cart", "rec_id", JSON.parseObject("{\"uid\": \"5\", \"goods_id\": \"603\", \"product_id\": \"0\", \"goods_number\": \"1\"}"));
		Activity cart = StartSupport.open(detail, R.id.rl_cart);
		List<String> shown = StartSupport.visibleTexts(cart.getWindow().getDecorView());
		// 66.00 for one food plus 12.00 for one treats gives 78.00.
		assertTrue(shown.toString(), shown.contains("Mall test food") && shown.contains("Mall test treats") && shown.contains("合计：￥78.00"));
		// one more through the count dialog
		cart.findViewById(R.id.product_count).performClick();
		// getLatestDialog is the count dialog that the click above just showed; plus raises it
		// from 1 to 2 before confirm sends it.
		Dialog count = ShadowDialog.getLatestDialog();
		count.findViewById(R.id.plus).performClick();
		count.findViewById(R.id.confirm).performClick();
		StartSupport.settle();
		assertEquals("2", BackendServer.records().find("cart", "goods_id", "601").getString("goods_number"));
		// 2 x 66.00 + 12.00 = 144.00.
		assertTrue(StartSupport.visibleTexts(cart.getWindow().getDecorView()).contains("合计：￥144.00"));
		// 21 of the 20 in stock: refused
		cart.findViewById(R.id.product_count).performClick();
		// A fresh dialog is fetched, since the first was dismissed by its confirm.
		count = ShadowDialog.getLatestDialog();
		((TextView) count.findViewById(R.id.count)).setText("21");
		count.findViewById(R.id.confirm).performClick();
		StartSupport.settle();
		// With 21 typed over a stock of 20, the record stays at 2 and the sum at 144.00, so the
		// refusal happens before anything reaches the server.
		assertEquals("2", BackendServer.records().find("cart", "goods_id", "601").getString("goods_number"));
		assertTrue(StartSupport.visibleTexts(cart.getWindow().getDecorView()).contains("合计：￥144.00"));
		// The refusal shows only as a toast, so its own view is searched for the text.
		assertTrue(StartSupport.visibleTexts(ShadowToast.getLatestToast().getView()).contains("库存不足"));
		// and removed
		cart.findViewById(R.id.top_bar_right_textview).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		StartSupport.settle();
		// The positive button of the edit's dialog leaves no row at all for uid 5, so both the
		// food and the treats are gone.
		assertTrue(BackendServer.records().where("cart", "uid", "5").isEmpty());
	}

	@Test
	public void addTwoThroughTheStandardsDrawer() throws Exception {
		Activity detail = GoodsDetailTest.detail();
		// The standards drawer opens on a page that OrderTest.lastPage finds under the detail.
		detail.findViewById(R.id.layout_standard).performClick();
		StartSupport.settle();
		View standards = OrderTest.lastPage(detail);
		// its one standard, 2kg, stands chosen; one more than the one to start with
		assertTrue(StartSupport.visibleTexts(standards).contains("库存:20件"));
		// tv_add takes the amount from its starting 1 to 2, and add_cart sends that amount as the
		// row's goods_number.
		standards.findViewById(R.id.tv_add).performClick();
		standards.findViewById(R.id.add_cart).performClick();
		StartSupport.settle();
		assertEquals("2", BackendServer.records().find("cart", "uid", "5").getString("goods_number"));
	}

	@Test
	public void theChosenStandardInStockIsNotGreyedOut() throws Exception {
		Activity detail = GoodsDetailTest.detail();
		detail.findViewById(R.id.layout_standard).performClick();
		StartSupport.settle();
		// 2kg, 20 in stock, stands chosen: drawn as one to buy, not as sold out
		TextView size = StartSupport.withText(OrderTest.lastPage(detail), "2kg");
		// A chosen standard with stock must not take the no_click colour that marks a standard
		// that cannot be bought.
		assertTrue(size.getCurrentTextColor() != size.getResources().getColor(R.color.no_click));
	}

	@Test
	public void mainScreenCartCountFollowsOnReturn() throws Exception {
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		StartSupport.settle();
		main.get().findViewById(R.id.bottom_tab_bar_shop).performClick();
		StartSupport.settle();
		// The row goes into the backend while the main screen is open, so only a refresh on return
		// can show it.
		BackendServer.records().add("cart", "rec_id", JSON.parseObject("{\"uid\": \"5\", \"goods_id\": \"601\", \"product_id\": \"81\", \"goods_number\": \"1\"}"));
		// Pausing and resuming the controller stands in for leaving the screen and coming back.
		main.pause().resume();
		StartSupport.settle();
		TextView count = (TextView) main.get().findViewById(R.id.product_detail_cart_size);
		// The badge becomes VISIBLE only once there is at least one line; the failing-server test
		// below expects GONE for an empty cart.
		assertEquals(View.VISIBLE, count.getVisibility());
		assertEquals("1", count.getText().toString());
	}

	/** The cart (CartActivity) that a goods detail of the category path opens, with 2 of the food and 1 of the treats. */
	static Activity detailsCart() throws Exception {
		// 2 x 66.00 + 12.00 makes this cart start at 144.00; the food's row names product 81, its
		// standard.
		BackendServer.records().add("cart", "rec_id", JSON.parseObject("{\"uid\": \"5\", \"goods_id\": \"601\", \"product_id\": \"81\", \"goods_number\": \"2\"}"));
		BackendServer.records().add("cart", "rec_id", JSON.parseObject("{\"uid\": \"5\", \"goods_id\": \"603\", \"product_id\": \"0\", \"goods_number\": \"1\"}"));
		Activity detail = GoodsDetailTest.detailFromACategory();
		// fl_gouwuche comes from the leepetmall module's R, not the app's, since the category-path
		// detail is that module's screen.
		return StartSupport.open(detail, com.eltenia.happypet.leepetmall.R.id.fl_gouwuche);
	}

	@Test
	public void theGoodsDetailsCartCountsChecksAndRemoves() throws Exception {
		Activity cart = detailsCart();
		View root = cart.getWindow().getDecorView();
		// one more of the first line: 3 x 66.00 and 12.00
		MallHomeTest.clickText(root, "+");
		StartSupport.settle();
		assertEquals("3", BackendServer.records().find("cart", "goods_id", "601").getString("goods_number"));
		// 3 x 66.00 + 12.00 = 210.00.
		assertTrue(StartSupport.visibleTexts(root).toString(), StartSupport.visibleTexts(root).toString().contains("210.00"));
		// the treats unchecked leave the sum; then removed through the line's long press
		MallHomeTest.line(root, "Mall test treats").findViewById(com.eltenia.happypet.leepetmall.R.id.rl_check_status).performClick();
		StartSupport.settle();
		// Unchecking is stored on the row as is_check 0, not only on screen.
		assertEquals("0", BackendServer.records().find("cart", "goods_id", "603").getString("is_check"));
		// 210.00 less the unchecked 12.00 of treats leaves 198.00.
		assertTrue(StartSupport.visibleTexts(root).toString(), StartSupport.visibleTexts(root).toString().contains("198.00"));
		MallHomeTest.line(root, "Mall test treats").performLongClick();
		// In this long-press dialog it is the negative button that deletes the line.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		StartSupport.settle();
		assertEquals(null, BackendServer.records().find("cart", "goods_id", "603"));
		assertTrue(StartSupport.visibleTexts(root).toString(), !StartSupport.visibleTexts(root).contains("Mall test treats"));
		// 编辑 and the message icon stand side by side in the top bar, each taking its own tap
		View edit = cart.findViewById(R.id.top_bar_right_textview), news = cart.findViewById(R.id.top_bar_right_imageview);
		// Both ids come from the app's R, so the top bar here is the app's shared layout.
		assertEquals("编辑", ((TextView) edit).getText().toString());
		// The edit text and the icon must not overlap; otherwise one tap would land on both.
		apart(edit, news);
		StartSupport.tap(news);
		// getNextStartedActivity pops the intent that the icon started, so the check below sees
		// only what the edit tap starts.
		assertEquals(MsgCenterActivity.class.getName(), shadowOf(cart).getNextStartedActivity().getComponent().getClassName());
		StartSupport.tap(edit);
		// Null means the edit tap started no screen and only switched the cart into its edit mode.
		assertEquals(null, shadowOf(cart).getNextStartedActivity());
		assertTrue(StartSupport.visibleTexts(root).toString(), StartSupport.visibleTexts(root).containsAll(java.util.Arrays.asList("完成", "移入收藏", "删除")));
	}

	@Test
	public void anEmptyCartFromTheMallTab() throws Exception {
		Activity cart = StartSupport.open(MallHomeTest.mallTab(), R.id.rl_cart);
		List<String> shown = StartSupport.visibleTexts(cart.getWindow().getDecorView());
		assertTrue(shown.toString(), shown.contains("再不购物就晚了！") && shown.contains("结算(0)"));
		// The empty notice and the checkout bar must both have height and not cover each other.
		apart(cart.findViewById(R.id.no_data), cart.findViewById(R.id.clearing));
	}

	@Test
	public void selectAllInAnEmptyCart() throws Exception {
		Activity cart = StartSupport.open(MallHomeTest.mallTab(), R.id.rl_cart);
		// 全选 with no line to tick leaves the cart as it is
		StartSupport.tap(cart.findViewById(R.id.check_all));
		StartSupport.settle();
		// With no lines, 全选 leaves the checkout count at 0 and nothing fails.
		assertTrue(StartSupport.visibleTexts(cart.getWindow().getDecorView()).contains("结算(0)"));
	}

	@Test
	public void anEmptyCartFromTheGoodsDetail() throws Exception {
		// This cart is reached from a category's goods detail with an empty cart, so it shows this
		// module's own empty notice.
		Activity cart = StartSupport.open(GoodsDetailTest.detailFromACategory(), com.eltenia.happypet.leepetmall.R.id.fl_gouwuche);
		assertTrue(StartSupport.visibleTexts(cart.getWindow().getDecorView()).contains("购物车还是空的\n去挑几件中意的商品吧"));
		// the notice in place of the spinner
		assertTrue(!cart.findViewById(R.id.layout_loading).isShown());
	}

	/** Both views are on screen, with some height, neither over the other. */
	private static void apart(View a, View b) {
		// getGlobalVisibleRect returns false for a view that is not on screen, so the first
		// assertion also covers that case.
		Rect ra = new Rect(), rb = new Rect();
		assertTrue(a.getGlobalVisibleRect(ra) && b.getGlobalVisibleRect(rb) && ra.height() > 0 && rb.height() > 0);
		// Rect.intersects is strict, so two views that only share an edge still count as apart.
		assertTrue(ra + " " + rb, !Rect.intersects(ra, rb));
	}

	@Test
	public void aPackageFromTheGoodsDetailIntoTheCart() throws Exception {
		Activity detail = GoodsDetailTest.detailFromACategory();
		// Tapping the package's name on the detail opens the package screen, which follow returns.
		MallHomeTest.clickText(detail.getWindow().getDecorView(), "Food and treats together");
		Activity suits = StartSupport.follow(detail);
		StartSupport.settle();
		// add_cart_rl adds the whole package as one row, keyed by package_id 91, not one row per
		// goods in it.
		suits.findViewById(com.eltenia.happypet.leepetmall.R.id.add_cart_rl).performClick();
		StartSupport.settle();
		assertEquals("1", BackendServer.records().find("cart", "package_id", "91").getString("goods_number"));
		Activity cart = StartSupport.open(detail, com.eltenia.happypet.leepetmall.R.id.fl_gouwuche);
		List<String> shown = StartSupport.visibleTexts(cart.getWindow().getDecorView());
		// The cart shows the package's name and the goods in it, with the package's own price of
		// 70.00.
		assertTrue(shown.toString(), shown.contains("Mall test package") && shown.contains("Mall test food") && shown.contains("Mall test treats")
				&& shown.contains("￥ 70.00"));
		// and on the order form at that price, 2kg to province 2
		Activity form = StartSupport.open(cart, com.eltenia.happypet.leepetmall.R.id.tx_checkout_order);
		shown = StartSupport.visibleTexts(form.getWindow().getDecorView());
		assertTrue(shown.toString(), shown.contains("共2件") && shown.contains("￥ 70.00") && shown.contains("应付:￥82.00"));
	}

	@Test
	public void serverFailingAddsNothing() throws Exception {
		Activity detail = GoodsDetailTest.detail();
		// failing(true) makes the backend answer with errors; the finally turns it off even when
		// the click throws, so the flag does not outlive this test.
		BackendServer.failing(true);
		try {
			detail.findViewById(R.id.addCart).performClick();
			StartSupport.settle();
		} finally {
			BackendServer.failing(false);
		}
		// A failed add leaves no cart row and keeps the badge GONE, so nothing is counted before
		// the server accepts the add.
		assertTrue(BackendServer.records().where("cart", "uid", "5").isEmpty());
		assertEquals(View.GONE, detail.findViewById(R.id.product_detail_cart_size).getVisibility());
	}
}
