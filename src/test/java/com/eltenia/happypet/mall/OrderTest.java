/*
 * Tests of the mall's order path, run under Robolectric against the in-process BackendServer. Each
 * test seeds records, drives the screens from the cart or a goods detail to an order form, and
 * checks both the shown texts and the stored records. orderForm and buyNowForm build the two entry
 * paths the tests share, and lastPage reaches a form that lives as a fragment. Screens the form
 * starts for a result are built by hand from the intent it asked with, and their result is handed
 * back through receiveResult.
 */
package com.eltenia.happypet.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.mode_foster_user.RedEnvelopesActivity_bak;
import com.eltenia.happypet.activity.mode_integral.ConsigneeActivity;
import com.eltenia.happypet.activity.mode_shop.DeliveryTimeActivity;
import com.eltenia.happypet.backend.BackendServer;
import com.eltenia.happypet.leepetmall.activity.AddressActivity;
import com.eltenia.happypet.start.StartSupport;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** An order placed from the cart: the default address, the freight, the sum; the order then waits for payment. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h800dp")
public class OrderTest {

	/**
	 * Runs before each test, so every test starts signed in as user 5 with MallHomeTest's seeded
	 * records. The order counts asserted below assume two orders for user 5 already exist there.
	 */
	@Before
	public void startBackend() throws Exception {
		MallHomeTest.signIn();
	}

	/**
	 * Adds a cart line of two of goods 601 and presses the cart's settle button. The order form
	 * opens as a fragment inside the cart activity, so the cart activity is returned and callers
	 * reach the form through lastPage.
	 */
	static Activity orderForm() throws Exception {
		BackendServer.records().add("cart", "rec_id", JSON.parseObject("{\"uid\": \"5\", \"goods_id\": \"601\", \"product_id\": \"81\", \"goods_number\": \"2\"}"));
		Activity main = MallHomeTest.mallTab();
		Activity cart = StartSupport.open(main, R.id.rl_cart);
		cart.findViewById(R.id.clearing).performClick();
		// Lets the click's posted work and backend replies finish, so callers read the finished
		// form.
		StartSupport.settle();
		return cart;
	}

	/** The order form (OrderPlaceActivity) that buying the category's first goods now opens from its detail. */
	static Activity buyNowForm() throws Exception {
		Activity detail = GoodsDetailTest.detailFromACategory();
		// btn_buynow comes from the leepetmall module's R, not the app's, because the detail
		// screen is built from that module's layouts.
		return StartSupport.open(detail, com.eltenia.happypet.leepetmall.R.id.btn_buynow);
	}

	/** The view of the newest page (fragment) of the screen. */
	static View lastPage(Activity screen) {
		// The last fragment in the manager's list is taken as the newest; an activity with no
		// fragments makes get(-1) throw.
		List<Fragment> pages = ((FragmentActivity) screen).getSupportFragmentManager().getFragments();
		return pages.get(pages.size() - 1).getView();
	}

	@Test
	public void placeAnOrderWithTheDefaultAddress() throws Exception {
		// A second cart line, one of goods 603, added before orderForm adds its own, so the form
		// holds both lines.
		BackendServer.records().add("cart", "rec_id", JSON.parseObject("{\"uid\": \"5\", \"goods_id\": \"603\", \"product_id\": \"0\", \"goods_number\": \"1\"}"));
		Activity form = orderForm();
		// Goods are 132.00 for the food plus 12.00 for the treats, and freight is 20.00, which
		// makes the 164.00 checked below.
		List<String> shown = StartSupport.visibleTexts(form.getWindow().getDecorView());
		// 2 x 66.00 and the treats, and 4kg to province 2: 8 for the first kg, 4 for each of three more
		assertTrue(shown.toString(), shown.contains("Mall Receiver") && shown.contains("Mall test road 1") && shown.contains("共2件")
				&& shown.contains("￥20.00") && shown.contains("实付款：￥164.00"));
		// weekdays only, chosen on the delivery time screen
		View page = lastPage(form);
		// The form starts the delivery time screen for a result, so the test builds that screen
		// from the same intent and returns its result by hand.
		page.findViewById(R.id.r_dis).performClick();
		Intent asked = StartSupport.nextActivity(form);
		Activity times = Robolectric.buildActivity(DeliveryTimeActivity.class, asked).setup().get();
		ListView list = (ListView) times.findViewById(R.id.mListView);
		// Clicks the second row (position 1), whose text later shows up as the order's best_time.
		list.performItemClick(list.getChildAt(1), 1, 1);
		shadowOf(form).receiveResult(asked, shadowOf(times).getResultCode(), shadowOf(times).getResultIntent());
		// and the 5 yuan red envelope
		page.findViewById(R.id.rl_redEnvelopes).performClick();
		asked = StartSupport.nextActivity(form);
		Activity envelopes = Robolectric.buildActivity(RedEnvelopesActivity_bak.class, asked).setup().get();
		// The envelope list loads from the backend, so it has to settle before its rows exist.
		StartSupport.settle();
		ListView rows = (ListView) envelopes.findViewById(R.id.pulllistview).findViewById(android.R.id.list);
		// Skips the list's header views, so the first data row is clicked.
		rows.getChildAt(rows.getHeaderViewsCount()).performClick();
		shadowOf(form).receiveResult(asked, shadowOf(envelopes).getResultCode(), shadowOf(envelopes).getResultIntent());
		// 164.00 less the 5 yuan envelope gives 159.00.
		assertTrue(StartSupport.visibleTexts(page).contains("实付款：￥159.00"));
		// the order form's own button, over the cart's
		page.findViewById(R.id.clearing).performClick();
		StartSupport.settle();
		// The newest of user 5's orders is taken as the one just placed.
		List<JSONObject> orders = BackendServer.records().where("mallOrders", "uid", "5");
		JSONObject order = orders.get(orders.size() - 1);
		// Two fixture orders plus this one.
		assertEquals(3, orders.size());
		assertEquals("unpay", order.getString("state"));
		// 31 is the default address, taken because nothing else was picked.
		assertEquals("31", order.getString("address_id"));
		assertEquals("仅工作日送货", order.getString("best_time"));
		assertEquals("41", order.getString("bonus_id"));
		// Placing the order marks the envelope used, with the same time as the order.
		assertEquals(order.getString("add_time"), BackendServer.records().find("bonuses", "bonus_id", "41").getString("used_time"));
		// Both cart lines are gone, not only the one orderForm added.
		assertTrue(BackendServer.records().where("cart", "uid", "5").isEmpty());
		// the checkstand: paying leaves the order unpaid
		View checkstand = lastPage(form);
		assertTrue(StartSupport.visibleTexts(checkstand).contains("订单编号：HP" + order.getString("order_id")));
		checkstand.findViewById(R.id.checkstand_pay_alipay).performClick();
		StartSupport.settle();
		// The payment isn't completed in the test environment, so the order keeps its unpay state
		// and a toast says so.
		assertEquals("unpay", order.getString("state"));
		assertTrue(StartSupport.visibleTexts(ShadowToast.getLatestToast().getView()).contains("支付未完成"));
	}

	/** On a low-density phone, the keyboard up (the page 300dp shorter, as the window resizes for it) hides the submit bar, and down shows it again, each time. */
	@Test
	@Config(qualifiers = "+ldpi")
	public void submitBarHidesWithTheKeyboard() throws Exception {
		View page = lastPage(orderForm());
		View bar = page.findViewById(R.id.bottom);
		// 300dp in pixels; at ldpi (density 0.75) that is 225 px.
		int full = page.getHeight(), keyboard = (int) (300 * page.getResources().getDisplayMetrics().density);
		// Two rounds, so the bar toggles on every change and not just the first one.
		for (int i = 0; i < 2; i++) {
			page.layout(page.getLeft(), page.getTop(), page.getRight(), page.getTop() + full - keyboard);
			// Layout alone doesn't run the form's global layout listener, so it is dispatched
			// after each height change.
			page.getViewTreeObserver().dispatchOnGlobalLayout();
			assertEquals(View.GONE, bar.getVisibility());
			page.layout(page.getLeft(), page.getTop(), page.getRight(), page.getTop() + full);
			page.getViewTreeObserver().dispatchOnGlobalLayout();
			assertEquals(View.VISIBLE, bar.getVisibility());
		}
	}

	@Test
	public void buyNowFromTheGoodsDetail() throws Exception {
		// Buy now skips the cart; 66.00 and 12.00 freight make the 78.00 checked below.
		Activity form = buyNowForm();
		// one of 2kg to province 2: 8 for the first kg, 4 for the second
		List<String> shown = StartSupport.visibleTexts(form.getWindow().getDecorView());
		assertTrue(shown.toString(), shown.contains("Mall Receiver") && shown.contains("Mall test road 1") && shown.contains("Mall test food")
				&& shown.contains("￥ 66.00") && shown.contains("￥ 12") && shown.contains("应付:￥78.00"));
		// each amount with its label beside it
		String labels = "";
		// Each amount's parent row is read, so its label comes out together with its value.
		for (int id : new int[] { R.id.tv_youhuijuan, R.id.tv_rest, R.id.tv_goods_total_price, R.id.tv_freight })
			labels += StartSupport.visibleTexts((View) form.findViewById(id).getParent()) + " ";
		// The trailing space comes from the loop appending one after each row.
		assertEquals("[优惠券, 1张可用] [余额, -￥ 0] [商品总价, ￥ 66.00] [运费, ￥ 12] ", labels);
		// Buying now adds nothing to the cart.
		assertTrue(BackendServer.records().where("cart", "uid", "5").isEmpty());
		form.findViewById(com.eltenia.happypet.leepetmall.R.id.btn_build_bill).performClick();
		StartSupport.settle();
		List<JSONObject> orders = BackendServer.records().where("mallOrders", "uid", "5");
		JSONObject order = orders.get(orders.size() - 1);
		assertEquals(3, orders.size());
		// Several fields joined into one string, so one assertion shows every mismatch at once.
		assertEquals("unpay|31|66.00|12|601", order.getString("state") + "|" + order.getString("address_id") + "|" + order.getString("goods_amount") + "|"
				+ order.getString("shipping_fee") + "|" + order.getJSONArray("goods").getJSONObject(0).getString("goods_id"));
		// the payment screen: still to pay
		Activity pay = StartSupport.follow(form);
		StartSupport.settle();
		shown = StartSupport.visibleTexts(pay.getWindow().getDecorView());
		assertTrue(shown.toString(), shown.contains("订单编号：HP" + order.getString("order_id")) && shown.contains("应付金额：¥78.00"));
	}

	/** The form counts the mall's red packets the order can take: a bath's and an expired one aside. */
	@Test
	public void theFormCountsOnlyTheMallsUsableRedPackets() throws Exception {
		// Neither added packet may raise the count: one is of use_type 5, the other has timeout 1.
		BackendServer.records().add("bonuses", "bonus_id", JSON.parseObject("{\"uid\": \"5\", \"use_type\": \"5\", \"type\": \"XZ\", \"type_name\": \"Bath test packet\", "
				+ "\"type_money\": \"8\", \"min_goods_amount\": \"0\", \"used_time\": \"0\", \"timeout\": \"0\"}"));
		BackendServer.records().add("bonuses", "bonus_id", JSON.parseObject("{\"uid\": \"5\", \"use_type\": \"1\", \"type\": \"ECMJ\", \"type_name\": \"Mall old packet\", "
				+ "\"type_money\": \"3\", \"min_goods_amount\": \"20\", \"used_time\": \"0\", \"timeout\": \"1\"}"));
		Activity form = buyNowForm();
		// Still one usable packet, the fixture's.
		assertEquals("1张可用", ((TextView) form.findViewById(R.id.tv_youhuijuan)).getText().toString());
	}

	/** 我的's 我的红包 lists all of the user's red packets, the mall's and the bath's. */
	@Test
	public void myRedPacketsHoldTheMallsAndTheBaths() throws Exception {
		// Opens the 我的 tab, then its coupon entry.
		Activity packets = StartSupport.open(MallHomeTest.tab(R.id.bottom_tab_bar_mine), R.id.tab_coupon);
		List<String> shown = StartSupport.visibleTexts(packets.getWindow().getDecorView());
		assertTrue(shown.toString(), shown.contains("Mall test envelope") && shown.contains("Mall test bath envelope"));
	}

	@Test
	public void buyNowWithNoAddressThenOneFromTheAddressPage() throws Exception {
		// Clears the address list for every user, not only user 5.
		BackendServer.records().list("addresses").clear();
		Activity form = buyNowForm();
		form.findViewById(com.eltenia.happypet.leepetmall.R.id.btn_build_bill).performClick();
		StartSupport.settle();
		assertEquals("请填写收货地址", ShadowToast.getTextOfLatestToast());
		// Still two orders, so the missing address blocks the order before anything is stored.
		assertEquals(2, BackendServer.records().where("mallOrders", "uid", "5").size());
		// the address page (a web page of the shop, which Robolectric's WebView doesn't run) for user 5; an address added
		// there, its link back to the order goes back to the form, which shows it
		form.findViewById(com.eltenia.happypet.leepetmall.R.id.rl_user_address_blank).performClick();
		Intent asked = StartSupport.nextActivity(form);
		Activity page = Robolectric.buildActivity(AddressActivity.class, asked).setup().get();
		WebView web = (WebView) page.findViewById(com.eltenia.happypet.leepetmall.R.id.wv_address);
		// The page is asked for user 5's list with comefrom=app.
		assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().endsWith("a=getUserAddressList&uid=5&comefrom=app&status=1"));
		// Stands for an address added on the web page, stored while that page is open.
		BackendServer.records().add("addresses", "address_id", JSON.parseObject("{\"user_id\": \"5\", \"username\": \"Mall Page Receiver\", "
				+ "\"mobile\": \"13900000009\", \"province\": \"2\", \"address\": \"Mall test road 3\", \"isdefault\": \"1\"}"));
		// The page's client handles the order link itself and finishes the page instead of loading
		// it.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://m.petmall.example/index.php?m=Home&c=Group&a=goOrder");
		assertTrue(page.isFinishing());
		shadowOf(form).receiveResult(asked, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
		// The form reloads its address after the result comes back, so it has to settle before it
		// is read.
		StartSupport.settle();
		List<String> shown = StartSupport.visibleTexts(form.getWindow().getDecorView());
		// The total stays 78.00 because the new address is in province 2, the same province as
		// before.
		assertTrue(shown.toString(), shown.contains("Mall Page Receiver") && shown.contains("Mall test road 3") && shown.contains("应付:￥78.00"));
	}

	@Test
	public void cartToTheOrderFormAndItsBillOfGoods() throws Exception {
		Activity cart = CartTest.detailsCart();
		// tx_checkout_order is the detail-style cart's checkout button from the leepetmall module.
		Activity form = StartSupport.open(cart, com.eltenia.happypet.leepetmall.R.id.tx_checkout_order);
		// 2 x 66.00 and 12.00; 4kg to province 2
		List<String> shown = StartSupport.visibleTexts(form.getWindow().getDecorView());
		// 144.00 in goods and 20 freight make 164.00.
		assertTrue(shown.toString(), shown.contains("共3件") && shown.contains("￥ 144.00") && shown.contains("￥ 20") && shown.contains("应付:￥164.00"));
		form.findViewById(com.eltenia.happypet.leepetmall.R.id.rl_goods_many).performClick();
		Activity bill = StartSupport.follow(form);
		shown = StartSupport.visibleTexts(bill.getWindow().getDecorView());
		// 132.00 is the 2 × 66.00 food line.
		assertTrue(shown.toString(), shown.contains("共3件") && shown.contains("Mall test food") && shown.contains("Mall test treats") && shown.contains("￥  132.00元"));
	}

	@Test
	public void theOrderFormsBillOfGoodsDeletesNothing() throws Exception {
		BackendServer.records().add("cart", "rec_id", JSON.parseObject("{\"uid\": \"5\", \"goods_id\": \"603\", \"product_id\": \"0\", \"goods_number\": \"1\"}"));
		// orderForm then adds the two of goods 601, so the form has the two lines.
		Activity form = orderForm();
		// the form's two lines, listed to read, with no 删除 over them
		lastPage(form).findViewById(R.id.layout_proMore).performClick();
		// The list opens on the same activity, so it is read from the window after settling.
		StartSupport.settle();
		List<String> shown = StartSupport.visibleTexts(form.getWindow().getDecorView());
		assertTrue(shown.toString(), shown.contains("商品清单") && shown.contains("Mall test treats") && !shown.contains("删除"));
	}

	@Test
	public void redEnvelopeFromAMallTileThenOnTheOrderForm() throws Exception {
		// Changes the tile's type before the mall tab is built, so the home screen reads the new
		// value.
		BackendServer.records().find("banners", "title", "Tile two").put("type", "bonus");
		Activity main = MallHomeTest.mallTab();
		Activity receive = StartSupport.open(main, R.id.right_top_rl);
		ListView rows = (ListView) receive.findViewById(R.id.pulllistview).findViewById(android.R.id.list);
		assertTrue(StartSupport.visibleTexts(rows).contains("Mall test gift envelope"));
		// Skips the header views to click the first envelope.
		rows.getChildAt(rows.getHeaderViewsCount()).performClick();
		StartSupport.settle();
		// The received packet is stored with 10 yuan and used_time 0, which means not yet used.
		assertEquals("10|0", BackendServer.records().find("bonuses", "type_id", "51").getString("type_money") + "|"
				+ BackendServer.records().find("bonuses", "type_id", "51").getString("used_time"));
		// the order form's red envelopes hold it: 10 yuan from 100 yuan
		Activity form = orderForm();
		lastPage(form).findViewById(R.id.rl_redEnvelopes).performClick();
		Activity envelopes = StartSupport.follow(form);
		StartSupport.settle();
		List<String> shown = StartSupport.visibleTexts(envelopes.getWindow().getDecorView());
		// Both the new 10 yuan packet (满100元可用) and the fixture's 满50元可用 packet are listed.
		assertTrue(shown.toString(), shown.contains("10") && shown.contains("满100元可用") && shown.contains("满50元可用"));
	}

	@Test
	public void anotherAddressChosenFromTheOrderForm() throws Exception {
		// A non-default address in province 3, so the form still opens with the default one.
		BackendServer.records().add("addresses", "address_id", JSON.parseObject("{\"user_id\": \"5\", \"username\": \"Mall Other\", \"mobile\": \"13900000008\", "
				+ "\"province\": \"3\", \"city\": \"53\", \"district\": \"501\", \"address\": \"Mall test road 2\", \"isdefault\": \"0\"}"));
		Activity form = orderForm();
		lastPage(form).findViewById(R.id.r_address).performClick();
		Intent asked = StartSupport.nextActivity(form);
		Activity addresses = Robolectric.buildActivity(ConsigneeActivity.class, asked).setup().get();
		StartSupport.settle();
		// Picking a row finishes the address screen with its result.
		MallHomeTest.clickText(addresses.getWindow().getDecorView(), "Mall test road 2");
		StartSupport.settle();
		assertTrue(addresses.isFinishing());
		shadowOf(form).receiveResult(asked, shadowOf(addresses).getResultCode(), shadowOf(addresses).getResultIntent());
		StartSupport.settle();
		// back on the order form: sent there, 4kg to province 3 at the other provinces' price, 10 and 5 for each further kg
		List<String> shown = StartSupport.visibleTexts(form.getWindow().getDecorView());
		// Only the 601 line is in the cart here: 132.00 plus 25.00 freight (10 + 3 × 5) gives
		// 157.00.
		assertTrue(shown.toString(), shown.contains("Mall Other") && shown.contains("Mall test road 2") && shown.contains("￥25.00")
				&& shown.contains("实付款：￥157.00"));
	}

	@Test
	public void noAddressNoOrder() throws Exception {
		BackendServer.records().list("addresses").clear();
		Activity form = orderForm();
		// With no address, the form shows an add-address prompt instead of a receiver.
		assertTrue(StartSupport.visibleTexts(form.getWindow().getDecorView()).contains("请添加您的地址"));
		lastPage(form).findViewById(R.id.clearing).performClick();
		StartSupport.settle();
		assertTrue(StartSupport.visibleTexts(ShadowToast.getLatestToast().getView()).contains("未获取到收件人地址，请设置!"));
		// Still two orders: pressing submit with no address stores nothing.
		assertEquals(2, BackendServer.records().where("mallOrders", "uid", "5").size());
	}
}
