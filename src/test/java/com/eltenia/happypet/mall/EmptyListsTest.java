/*
 * Robolectric tests of the mall's empty states. After MallHomeTest's sign-in, each test empties
 * one backend list, or removes one record, opens the screen that reads it, and checks the screen's
 * visible texts for that screen's own notice. The helpers from MallHomeTest, GoodsDetailTest and
 * CartTest reach each screen, and PushTest builds a push intent that opens a brand's goods list
 * directly. Where the order matters, a list is emptied only after the screen that links to it has
 * loaded, so the link is still there to tap.
 */
package com.eltenia.happypet.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.mode_shop.MyShopGoodsListActivity;
import com.eltenia.happypet.backend.BackendServer;
import com.eltenia.happypet.message.PushTest;
import com.eltenia.happypet.start.StartSupport;

import cn.jpush.android.api.JPushInterface;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The mall's lists with nothing in them show their notice, once, on screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h800dp")
public class EmptyListsTest {

	@Before
	public void startBackend() throws Exception {
		MallHomeTest.signIn();
	}

	private static List<String> shown(Activity a) {
		// Walks the whole window's view tree, so both list rows and notice views count as shown.
		return StartSupport.visibleTexts(a.getWindow().getDecorView());
	}

	@Test
	public void noRedPackets() throws Exception {
		BackendServer.records().list("bonuses").clear();
		Activity packets = StartSupport.open(MallHomeTest.tab(R.id.bottom_tab_bar_mine), R.id.tab_coupon);
		// Checks that the red packet notice is there and the generic no-data notice is not, so the
		// screen shows one notice and not two.
		assertTrue(shown(packets).toString(), shown(packets).contains("亲！您还没有红包呢!") && !shown(packets).contains("暂无数据"));
	}

	@Test
	public void noCollectedGoods() throws Exception {
		BackendServer.records().list("mallCollections").clear();
		Activity mine = StartSupport.open(MallHomeTest.tab(R.id.bottom_tab_bar_mine), R.id.tab_mycollect);
		// the words in the notice, not a bare text over the list
		assertEquals(R.id.no_data, ((View) MallHomeTest.find(mine.getWindow().getDecorView(), "快去收藏爱宠喜欢的宝贝吧").getParent()).getId());
	}

	@Test
	public void aGoodsWithoutPackagesOrComments() throws Exception {
		// Comments are cleared before the detail opens, and packages only after it, so the detail
		// still shows the package offer to tap while the package page finds none.
		BackendServer.records().list("mallComments").clear();
		Activity detail = GoodsDetailTest.detailFromACategory();
		BackendServer.records().list("mallPackages").clear();
		MallHomeTest.clickText(detail.getWindow().getDecorView(), "Food and treats together");
		Activity suits = StartSupport.follow(detail);
		StartSupport.settle();
		assertTrue(shown(suits).toString(), shown(suits).contains("暂无数据"));
		detail.findViewById(com.eltenia.happypet.leepetmall.R.id.tv_goods_comment_tab).performClick();
		StartSupport.settle();
		assertTrue(shown(detail).toString(), shown(detail).contains("目前还没有评价"));
	}

	@Test
	public void aGoodsGoneFromTheList() throws Exception {
		Activity goods = MallHomeTest.firstCategorysGoods(MallHomeTest.categories());
		StartSupport.settle();
		// The record is removed after the list has loaded, so its row is still there to tap but
		// the detail's request finds nothing.
		BackendServer.records().list("mallGoods").removeIf(g -> "601".equals(g.getString("goods_id")));
		ListView list = (ListView) goods.findViewById(com.eltenia.happypet.leepetmall.R.id.xListView);
		// Position 1 skips the list's header row.
		list.performItemClick(list.getChildAt(1), 1, 1);
		Activity detail = StartSupport.follow(goods);
		StartSupport.settle();
		assertTrue(shown(detail).toString(), shown(detail).contains("商品不存在"));
		// The detail tab shows the same notice when it is switched to, not only on opening.
		detail.findViewById(com.eltenia.happypet.leepetmall.R.id.tv_goods_detail_tab).performClick();
		StartSupport.settle();
		assertTrue(shown(detail).toString(), shown(detail).contains("商品不存在"));
	}

	@Test
	public void anOrderFormWhoseGoodsLeftTheCart() throws Exception {
		Activity cart = CartTest.detailsCart();
		// The cart is emptied after the cart screen is shown, so the checkout button is still
		// there but the order form finds no selected goods.
		BackendServer.records().list("cart").clear();
		Activity form = StartSupport.open(cart, com.eltenia.happypet.leepetmall.R.id.tx_checkout_order);
		assertTrue(shown(form).toString(), shown(form).contains("购物车里没有选中的商品"));
	}

	@Test
	public void aBrandWithoutGoods() throws Exception {
		// The push's JSON extras name a goodsbrand type and a brand id; the goods list is built
		// directly from that intent.
		Intent brand = PushTest.push(JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"ext_type_2.0\":\"goodsbrand\",\"ext_value\":\"99\"}");
		Activity goods = Robolectric.buildActivity(MyShopGoodsListActivity.class, brand).setup().get();
		StartSupport.settle();
		// Requires both the notice text and a visible no_data view.
		assertTrue(shown(goods).toString(), shown(goods).contains("亲!暂无数据!") && goods.findViewById(R.id.no_data).isShown());
	}
}
