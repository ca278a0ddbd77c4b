package com.eltenia.happypet.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.eltenia.happypet.R;
import com.eltenia.happypet.backend.BackendServer;
import com.eltenia.happypet.start.StartSupport;
import com.eltenia.happypet.usercenter.bean.User;
import com.eltenia.happypet.utils.CommonParameter;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** An order placed from the cart: the default address, the freight, the sum; the order then waits for payment. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class OrderTest {

	@Before
	public void startBackend() throws Exception {
		StartSupport.startBackend("mall/mall.json");
		User user = new User();
		user.uid = "5";
		user.username = "MallUser";
		CommonParameter.UserState.login(user);
	}

	static Activity orderForm() throws Exception {
		BackendServer.records().add("cart", "rec_id", JSON.parseObject("{\"uid\": \"5\", \"goods_id\": \"601\", \"product_id\": \"81\", \"goods_number\": \"2\"}"));
		Activity main = MallHomeTest.mallTab();
		main.findViewById(R.id.rl_cart).performClick();
		Activity cart = StartSupport.follow(main);
		StartSupport.settle();
		cart.findViewById(R.id.clearing).performClick();
		StartSupport.settle();
		return cart;
	}

	@Test
	public void placeAnOrderWithTheDefaultAddress() throws Exception {
		Activity form = orderForm();
		List<String> shown = StartSupport.visibleTexts(form.getWindow().getDecorView());
		// 2 x 66.00, and 4kg to province 2: 8 for the first kg, 4 for each of three more
		assertTrue(shown.toString(), shown.contains("Mall Receiver") && shown.contains("Mall test road 1") && shown.contains("￥132.00")
				&& shown.contains("￥20.00") && shown.contains("实付款：￥152.00"));
		// the order form's own button, over the cart's
		List<Fragment> shownFragments = ((FragmentActivity) form).getSupportFragmentManager().getFragments();
		shownFragments.get(shownFragments.size() - 1).getView().findViewById(R.id.clearing).performClick();
		StartSupport.settle();
		JSONObject order = BackendServer.records().where("mallOrders", "uid", "5").get(0);
		assertEquals("unpay", order.getString("state"));
		assertEquals("31", order.getString("address_id"));
		assertTrue(BackendServer.records().where("cart", "uid", "5").isEmpty());
	}

	@Test
	public void noAddressNoOrder() throws Exception {
		BackendServer.records().list("addresses").clear();
		Activity form = orderForm();
		assertTrue(StartSupport.visibleTexts(form.getWindow().getDecorView()).contains("请添加您的地址"));
		List<Fragment> shownFragments = ((FragmentActivity) form).getSupportFragmentManager().getFragments();
		shownFragments.get(shownFragments.size() - 1).getView().findViewById(R.id.clearing).performClick();
		StartSupport.settle();
		assertTrue(StartSupport.visibleTexts(ShadowToast.getLatestToast().getView()).contains("未获取到收件人地址，请设置!"));
		assertTrue(BackendServer.records().where("mallOrders", "uid", "5").isEmpty());
	}
}
