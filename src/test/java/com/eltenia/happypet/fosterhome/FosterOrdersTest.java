/*
 * Covers both sides of a foster order through the personal tab of the main screen. personal()
 * opens that tab and one of its entries. The host (uid 6) accepts order 72 and changes its price,
 * and the user (uid 5) confirms order 73, evaluates it with a camera photo, and finds that
 * evaluation in the home's list. A third test checks the empty-orders tip. Each step settles
 * before checking backend records, which the screens write through their requests.
 */
package com.eltenia.happypet.fosterhome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.EditText;
import android.widget.RatingBar;

import com.alibaba.fastjson.JSONObject;
import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.MainActivity;
import com.eltenia.happypet.backend.BackendServer;
import com.eltenia.happypet.start.StartSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;

/** Orders on both sides: the host accepts one from the home's manage screen; the user finishes one and evaluates it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h800dp")
public class FosterOrdersTest {

	/**
	 * Reloads the orders data before each test, since the tests change order statuses, prices and
	 * comments.
	 */
	@Before
	public void startBackend() throws Exception {
		StartSupport.startBackend("fosterhome/orders.json");
	}

	/**
	 * Returns the screen the entry opened without waiting for its requests; callers settle before
	 * reading it.
	 */
	private Activity personal(int entry) throws Exception {
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		StartSupport.settle();
		main.findViewById(R.id.bottom_tab_bar_mine).performClick();
		StartSupport.settle();
		main.findViewById(entry).performClick();
		return StartSupport.follow(main);
	}

	@Test
	public void hostAccepts() throws Exception {
		FosterHomeSupport.login("6", "Host");
		Activity manage = personal(R.id.tab_manager_family_rl);
		StartSupport.settle();
		Activity orders = StartSupport.open(manage, R.id.order_status_0);
		FosterHomeSupport.clickRow(orders, "待接单");
		Activity order = StartSupport.follow(orders);
		StartSupport.settle();
		FosterHomeSupport.click(order, "接受寄养");
		StartSupport.settle();
		// Accepting moves order 72's order_status to "1".
		assertEquals("1", BackendServer.records().find("fosterOrders", "order_id", "72").getString("order_status"));
		// the accepted order awaits payment: the host changes its price
		FosterHomeSupport.click(order, "修改价格");
		((EditText) order.findViewById(R.id.modify_price)).setText("65.5");
		FosterHomeSupport.click(order, "保存");
		StartSupport.settle();
		// The typed "65.5" is stored with two decimals as "65.50", and the screen shows it with
		// "元" after it.
		assertEquals("65.50", BackendServer.records().find("fosterOrders", "order_id", "72").getString("order_amount"));
		assertTrue(FosterHomeSupport.shown(order).toString(), FosterHomeSupport.shown(order).contains("65.50元"));
	}

	@Test
	public void noOrdersShowTheTip() throws Exception {
		FosterHomeSupport.login("6", "Host");
		Activity orders = personal(R.id.tab_myorder);
		orders.findViewById(R.id.rl_tab3).performClick();
		StartSupport.settle();
		// The third tab holds no orders for uid 6, so it shows the empty tip.
		assertTrue(StartSupport.visibleTexts(orders.getWindow().getDecorView()).contains("主银，还没有订单，快去下一单吧！"));
	}

	@Test
	public void userFinishesAndEvaluates() throws Exception {
		FosterHomeSupport.login("5", "Owner");
		Activity orders = personal(R.id.tab_myorder);
		orders.findViewById(R.id.rl_tab3).performClick();
		StartSupport.settle();
		FosterHomeSupport.clickRow(orders, "待确认");
		Activity order = StartSupport.follow(orders);
		StartSupport.settle();
		// the order's time as a date
		String placed = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date(1764500000L * 1000));
		assertTrue(FosterHomeSupport.shown(order).toString(), FosterHomeSupport.shown(order).contains(placed));
		FosterHomeSupport.click(order, "确认完成");
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Activity evaluate = StartSupport.follow(order);
		// After confirming, order 73's status is "9".
		assertEquals("9", BackendServer.records().find("fosterOrders", "order_id", "73").getString("order_status"));
		((RatingBar) evaluate.findViewById(R.id.evaluate_1_1)).setRating(4);
		((EditText) evaluate.findViewById(R.id.content)).setText("Kind host");
		// a camera shot goes with the evaluation
		((GridView) evaluate.findViewById(R.id.gridview)).performItemClick(null, 0, 0);
		// The popup's button starts the camera for a result; its intent names the output file.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_iamgefilter).performClick();
		Intent camera = shadowOf(evaluate).getNextStartedActivityForResult().intent;
		File shot = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		// The output path's folders are created before writing, since FileOutputStream fails if
		// they are missing.
		shot.getParentFile().mkdirs();
		// An 8×8 JPEG is written at the camera's output path, so the screen finds a real image
		// when the result arrives.
		Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, new FileOutputStream(shot));
		// Delivering RESULT_OK hands the shot back as if the camera had taken it.
		shadowOf(evaluate).receiveResult(camera, Activity.RESULT_OK, new Intent());
		evaluate.findViewById(R.id.top_bar_right_text).performClick();
		StartSupport.settle();
		JSONObject comment = BackendServer.records().find("fosterComments", "order_id", "73");
		assertEquals("Kind host", comment.getString("comment"));
		// Evaluating marks the order with is_comment "1".
		assertEquals("1", BackendServer.records().find("fosterOrders", "order_id", "73").getString("is_comment"));
		// the home's evaluations show the evaluation with its photo strip
		Activity evaluations = StartSupport.open(StartSupport.open(order, R.id.shop_info_rl), R.id.comment_rl);
		View row = StartSupport.withText(evaluations.getWindow().getDecorView(), "Kind host");
		while (row.findViewById(R.id.hsv_image_date) == null) row = (View) row.getParent();
		assertEquals(View.VISIBLE, row.findViewById(R.id.hsv_image_date).getVisibility());
		// One child in the strip is the one photo sent.
		assertEquals(1, ((ViewGroup) row.findViewById(R.id.ll_image_date)).getChildCount());
	}
}
