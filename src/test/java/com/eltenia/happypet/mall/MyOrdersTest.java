/*
 * Checks the personal tab's mall orders: the all-orders list with its states and sums, an order's
 * detail rows, the tab counts and the actions on an order. Each test reloads the fixture with
 * MallUser (uid 5) signed in, then edits order rows such as 7001 and 7002, or adds new ones that
 * take the next id, 7003. The list shows the newest first, so the first ln_item opens the newest
 * order. An unpaid order counts as cancelled once it is older than its day to pay; add_time is set
 * relative to now, so the results do not depend on when the tests run.
 */
package com.eltenia.happypet.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.eltenia.happypet.R;
import com.eltenia.happypet.backend.BackendServer;
import com.eltenia.happypet.forum.SendPostTest;
import com.eltenia.happypet.start.StartSupport;
import com.eltenia.happypet.viewlibrary.xlist.XListView;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** My mall orders, from the personal tab: all of them, and an order's detail. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h800dp")
public class MyOrdersTest {

	@Before
	public void startBackend() throws Exception {
		// signIn reloads the orders for each test, so every edit below starts from the fixture's
		// own rows.
		MallHomeTest.signIn();
	}

	static Activity myOrders() throws Exception {
		Activity main = MallHomeTest.tab(R.id.bottom_tab_bar_mine);
		// rl_orderall on the personal tab opens the list of all orders.
		return StartSupport.open(main, R.id.rl_orderall);
	}

	@Test
	public void allOrdersAndOneOrdersDetail() throws Exception {
		// 7002 placed with the red envelope, worth 10 yuan here, paid and sent as its record says
		JSONObject order = BackendServer.records().find("mallOrders", "order_id", "7002");
		// Bonus 41 is given a worth of 10, the 红包 that the detail subtracts.
		order.put("bonus_id", "41");
		BackendServer.records().find("bonuses", "bonus_id", "41").put("type_money", "10");
		order.put("pay_name", "微信支付");
		order.put("shipping_name", "圆通快递");
		// an hour ago: still to pay
		long added = System.currentTimeMillis() / 1000 - 3600;
		// add_time is in seconds, so the order stands an hour into its time to pay.
		order.put("add_time", String.valueOf(added));
		// the sums as the cart's order form sends them (String.valueOf a float)
		order.put("goods_amount", "84.0");
		// The freight is a float as a string too, which the screen must print with two decimals.
		order.put("shipping_fee", "11.0");
		order.put("used_money", "5.50");
		// The list builds its rows from these edited records.
		Activity orders = myOrders();
		List<String> shown = StartSupport.visibleTexts(orders.getWindow().getDecorView());
		// 84.00 and 11 freight less the envelope and the balance used
		assertTrue(shown.toString(), shown.contains("Mall test food") && shown.contains("Mall test litter") && shown.contains("待付款") && shown.contains("￥79.50"));
		// the newest first: 7002, sent to the default address
		Activity detail = StartSupport.open(orders, com.eltenia.happypet.leepetmall.R.id.ln_item);
		shown = StartSupport.visibleTexts(detail.getWindow().getDecorView());
		// date(added) is the way the detail prints add_time.
		assertTrue(shown.toString(), shown.contains("Mall test food") && shown.toString().contains("Mall test road 1") && shown.contains(date(added)));
		// each pay, delivery and money row: its caption shown left of its value, on its line; 商品金额 and 运费 in two
		// decimals, as the other amounts; 应付款 less the 红包 and 余额 rows
		String rows = "", values = "";
		// Each id is a value view; its caption is the first child of the same parent.
		for (int id : new int[] { R.id.tx_pay_mode, R.id.tx_send_mode, R.id.tx_order_price, R.id.tx_order_freight_price, R.id.tx_order_discount_price,
				R.id.tx_order_balance_price, R.id.tx_order_pay_price }) {
			View value = detail.findViewById(id), caption = ((ViewGroup) value.getParent()).getChildAt(0);
			// A row passes when both views show, the caption ends left of where the value starts,
			// and their vertical spans overlap; otherwise it gets "? ".
			rows += (caption instanceof TextView ? ((TextView) caption).getText() : "-") + (caption.isShown() && value.isShown() && caption.getRight() <= value.getLeft()
					&& caption.getTop() < value.getBottom() && value.getTop() < caption.getBottom() ? " " : "? ");
			values += ((TextView) value).getText() + " ";
		}
		// A single "?" in this string points to the row whose caption and value are out of place.
		assertEquals("支付方式 配送方式 商品金额 运费 红包 余额 应付款： ", rows);
		// 84.00 + 11.00 - 10.00 - 5.50 = 79.50, and every amount has two decimals.
		assertEquals("微信支付 圆通快递 ￥84.00 ￥11.00 -￥10.00 -￥5.50 ￥79.50 ", values);
	}

	/** An unpaid order placed two and a half hours ago: its detail says 剩余支付时间： beside the time left. */
	@Test
	public void unpaidOrdersDetailLabelsTimeLeftToPay() throws Exception {
		// 9000 seconds is two and a half hours.
		BackendServer.records().find("mallOrders", "order_id", "7002").put("add_time", String.valueOf(System.currentTimeMillis() / 1000 - 9000));
		Activity detail = StartSupport.open(myOrders(), com.eltenia.happypet.leepetmall.R.id.ln_item);
		String left = ((TextView) detail.findViewById(com.eltenia.happypet.leepetmall.R.id.tx_sub_time)).getText().toString();
		List<String> shown = StartSupport.visibleTexts(detail.getWindow().getDecorView());
		// 21 hours left after 2.5 hours fits a one-day window: 24 - 2.5 = 21.5, shown as 21 whole
		// hours; the label must be the text just before it.
		assertTrue(shown.toString(), left.startsWith("21小时") && shown.indexOf(left) > 0 && "剩余支付时间：".equals(shown.get(shown.indexOf(left) - 1)));
	}

	/** 待收货 with no order says so; its answer still sets the counts beside the tabs. */
	@Test
	public void anEmptyTabSaysSoAndKeepsTheCounts() throws Exception {
		// tab_receipt_goods opens the order screen on its 待收货 tab.
		Activity orders = StartSupport.open(MallHomeTest.tab(R.id.bottom_tab_bar_mine), R.id.tab_receipt_goods);
		StartSupport.settle();
		Fragment tab = null;
		// The tab's fragment is found by its type argument, "3"; if none matched, tab would stay
		// null.
		for (Fragment f : ((FragmentActivity) orders).getSupportFragmentManager().getFragments()) {
			if ("3".equals(f.getArguments().getString("type"))) tab = f;
		}
		assertTrue(StartSupport.visibleTexts(tab.getView()).toString(), StartSupport.visibleTexts(tab.getView()).contains("您还没有订单，快去逛逛吧！"));
		TextView unpay = (TextView) orders.findViewById(com.eltenia.happypet.leepetmall.R.id.tx_unpay_num);
		// Only 7002 waits to be paid in the fixture.
		assertEquals("1", unpay.getText().toString());
		// each count stands in its own tab's cell: 待付款 1, 待发货 0 (hidden), 待收货 0 (hidden), 待评价 1
		String counts = "";
		// Each pair holds a count view and the tab cell that must be its parent.
		for (int[] cellOf : new int[][] { { R.id.tx_unpay_num, R.id.rl_unpay_order }, { R.id.tx_paid_num, R.id.rl_payed_order },
				{ R.id.tx_unreceive_num, R.id.rl_unreceive_order }, { R.id.tx_uncomment_num, R.id.rl_uncomment_order } }) {
			TextView count = (TextView) orders.findViewById(cellOf[0]);
			View cell = orders.findViewById(cellOf[1]);
			// A count that ran past its cell's width would sit over the next tab.
			assertTrue(counts, count.getParent() == cell && count.getRight() <= cell.getWidth());
			// A hidden count or one with no height adds "-", so the string shows which counts are
			// shown.
			counts += count.isShown() && count.getHeight() > 0 ? count.getText() : "-";
		}
		// 1--1: one to pay, none to send, none to receive, one to comment on.
		assertEquals("1--1", counts);
		// one more to pay, and the empty tab pulled down again
		BackendServer.records().add("mallOrders", "order_id", JSON.parseObject("{\"uid\": \"5\", \"state\": \"unpay\", \"goods\": [{\"goods_id\": \"603\", "
				+ "\"goods_number\": \"2\"}], \"goods_amount\": \"24.00\", \"shipping_fee\": \"8\"}"));
		((XListView) tab.getView().findViewById(com.eltenia.happypet.leepetmall.R.id.xlist_order_list)).refresh((XListView.OnXListViewListener) tab);
		// Pulling the empty tab down again reloads it, and that answer also resets the counts.
		StartSupport.settle();
		// The new unpaid order raises the count to 2, even though this tab still has no order.
		assertEquals("2", unpay.getText().toString());
		assertTrue(StartSupport.visibleTexts(tab.getView()).contains("您还没有订单，快去逛逛吧！"));
	}

	/** An unpaid order past its day to pay stands cancelled in the list, its count and its detail; one placed an hour ago still waits, its clock running. */
	@Test
	public void anUnpaidOrderPastItsDayStandsCancelled() throws Exception {
		long now = System.currentTimeMillis() / 1000;
		// 7002 is an hour old, still in its time to pay.
		BackendServer.records().find("mallOrders", "order_id", "7002").put("add_time", String.valueOf(now - 3600));
		// The new order, 7003, was placed 30 hours ago, past its day to pay.
		BackendServer.records().add("mallOrders", "order_id", JSON.parseObject("{\"uid\": \"5\", \"state\": \"unpay\", \"goods\": [{\"goods_id\": \"603\", "
				+ "\"goods_number\": \"1\"}], \"goods_amount\": \"12.00\", \"shipping_fee\": \"8\", \"add_time\": \"" + (now - 30 * 3600) + "\"}"));
		Activity orders = myOrders();
		List<String> shown = StartSupport.visibleTexts(orders.getWindow().getDecorView());
		// Each state is the text just after its order number.
		assertTrue(shown.toString(), "已取消".equals(shown.get(shown.indexOf("订单号:HP7003") + 1)) && "待付款".equals(shown.get(shown.indexOf("订单号:HP7002") + 1)));
		// Only 7002 counts as unpaid, since 7003 is past its day.
		assertEquals("1", ((TextView) orders.findViewById(com.eltenia.happypet.leepetmall.R.id.tx_unpay_num)).getText().toString());
		// the newest first: 7003, with nothing to pay
		Activity detail = StartSupport.open(orders, com.eltenia.happypet.leepetmall.R.id.ln_item);
		shown = StartSupport.visibleTexts(detail.getWindow().getDecorView());
		// A cancelled order shows no 待付款 and no 立即付款 button.
		assertTrue(shown.toString(), shown.contains("已取消") && !shown.contains("待付款") && !shown.contains("立即付款"));
		// The order number's row opens 7002's detail.
		MallHomeTest.clickText(orders.getWindow().getDecorView(), "订单号:HP7002");
		detail = StartSupport.follow(orders);
		StartSupport.settle();
		shown = StartSupport.visibleTexts(detail.getWindow().getDecorView());
		String left = ((TextView) detail.findViewById(com.eltenia.happypet.leepetmall.R.id.tx_sub_time)).getText().toString();
		// One hour in, some 23 hours remain, so the text starts with 2 and counts in hours.
		assertTrue(shown + left, shown.contains("待付款") && shown.contains("立即付款") && left.startsWith("2") && left.contains("小时"));
	}

	/** A received order already commented on: its detail offers 再次购买 beside 删除. */
	@Test
	public void aCommentedOrdersDetailStillBuysAgain() throws Exception {
		// is_comment 1 marks 7001 as commented on.
		BackendServer.records().find("mallOrders", "order_id", "7001").put("is_comment", "1");
		Activity orders = myOrders();
		MallHomeTest.clickText(orders.getWindow().getDecorView(), "订单号:HP7001");
		Activity detail = StartSupport.follow(orders);
		StartSupport.settle();
		List<String> shown = StartSupport.visibleTexts(detail.getWindow().getDecorView());
		// A commented order still offers buying again, next to the delete.
		assertTrue(shown.toString(), shown.contains("再次购买") && shown.contains("删除"));
	}

	/** A time in seconds as the screens show it. */
	static String date(long seconds) {
		// The screens print minutes, not seconds, in the default time zone.
		return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date(seconds * 1000));
	}

	@Test
	public void cancelAnUnpaidOrderAndConfirmAReceivedOne() throws Exception {
		// The new row takes the next id, 7003, waiting to be received.
		BackendServer.records().add("mallOrders", "order_id", JSON.parseObject("{\"uid\": \"5\", \"state\": \"unreceiver\", \"goods\": [{\"goods_id\": \"603\", "
				+ "\"goods_number\": \"1\"}], \"goods_amount\": \"12.00\", \"shipping_fee\": \"8\"}"));
		Activity orders = myOrders();
		// clickText presses the first shown 确认收货, which in this list is 7003's.
		MallHomeTest.clickText(orders.getWindow().getDecorView(), "确认收货");
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		StartSupport.settle();
		// A received order moves on to uncomment, waiting for its comment.
		assertEquals("uncomment", BackendServer.records().find("mallOrders", "order_id", "7003").getString("state"));
		// 取消订单 shows only on the unpaid 7002.
		MallHomeTest.clickText(orders.getWindow().getDecorView(), "取消订单");
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		StartSupport.settle();
		assertEquals("cancelled", BackendServer.records().find("mallOrders", "order_id", "7002").getString("state"));
		List<String> shown = StartSupport.visibleTexts(orders.getWindow().getDecorView());
		// the rows: 7003 waits for its comment, 7002 stands cancelled
		assertTrue(shown.toString(), "待评价".equals(shown.get(shown.indexOf("订单号:HP7003") + 1)) && "已取消".equals(shown.get(shown.indexOf("订单号:HP7002") + 1)));
	}

	@Test
	public void buyAReceivedOrderAgain() throws Exception {
		Activity orders = myOrders();
		// 再次购买 on the received 7001 copies its goods, the litter 602, into the cart.
		MallHomeTest.clickText(orders.getWindow().getDecorView(), "再次购买");
		Activity cart = StartSupport.follow(orders);
		StartSupport.settle();
		// find returns the first cart row for uid 5, which before this tap had none.
		assertEquals("602", BackendServer.records().find("cart", "uid", "5").getString("goods_id"));
		List<String> shown = StartSupport.visibleTexts(cart.getWindow().getDecorView());
		// The cart that the tap opened shows the litter.
		assertTrue(shown.toString(), shown.contains("Mall test litter"));
	}

	@Test
	public void evaluateAReceivedOrder() throws Exception {
		Activity orders = myOrders();
		// 去评价 opens the comment form for 7001.
		MallHomeTest.clickText(orders.getWindow().getDecorView(), "去评价");
		Activity evaluate = StartSupport.follow(orders);
		// nothing said: refused
		evaluate.findViewById(R.id.top_bar_right_textview).performClick();
		StartSupport.settle();
		// A comment with no text is refused before any row reaches the server.
		assertTrue(BackendServer.records().where("mallComments", "goods_id", "602").isEmpty());
		// a picture from the phone's album goes with it
		GridView pictures = (GridView) evaluate.findViewById(R.id.gridview);
		// The first cell of the pictures grid opens a popup; btn_browse in it goes to the album.
		pictures.performItemClick(pictures.getChildAt(0), 0, 0);
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_browse).performClick();
		// pickInAlbum answers the album request that the form started for a result.
		SendPostTest.pickInAlbum(evaluate, shadowOf(evaluate).getNextStartedActivityForResult().intent);
		((TextView) evaluate.findViewById(R.id.content)).setText("Mall test litter is fine");
		evaluate.findViewById(R.id.top_bar_right_textview).performClick();
		StartSupport.settle();
		JSONObject comment = BackendServer.records().find("mallComments", "goods_id", "602");
		// The comment carries the typed text.
		assertEquals("Mall test litter is fine", comment.getString("content"));
		// img_ids holds the id of the uploaded picture's row, which belongs to uid 5.
		assertEquals("5", BackendServer.records().find("mallCommentPictures", "id", comment.getString("img_ids")).getString("uid"));
		// Sending the comment also marks the order as commented on.
		assertEquals("1", BackendServer.records().find("mallOrders", "order_id", "7001").getString("is_comment"));
	}

	/** A comment that the server fails to take: its spinner goes, the form stays to send again. */
	@Test
	public void aFailedCommentLeavesNoSpinner() throws Exception {
		Activity orders = myOrders();
		MallHomeTest.clickText(orders.getWindow().getDecorView(), "去评价");
		Activity evaluate = StartSupport.follow(orders);
		((TextView) evaluate.findViewById(R.id.content)).setText("Mall test litter is fine");
		// Only the send fails; the finally sets the backend back even if the click throws.
		BackendServer.failing(true);
		try {
			evaluate.findViewById(R.id.top_bar_right_textview).performClick();
			StartSupport.settle();
		} finally {
			BackendServer.failing(false);
		}
		// The latest dialog, the spinner, must be closed, and the form must not be finishing, so
		// it can be sent again.
		assertTrue(!ShadowDialog.getLatestDialog().isShowing() && !evaluate.isFinishing());
	}
}
