/*
 * Collects goods from their detail screens and checks the collection list reached from the
 * personal tab, against a backend reloaded before each test with MallUser (uid 5) signed in. A
 * collect tap must add a mallCollections row and mark the detail as collected; a second tap on the
 * same view must remove that row. A row seeded straight into the backend stands for a goods
 * collected earlier, and the list must show both the old and the new goods, each with its own
 * price.
 */
package com.eltenia.happypet.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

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

/** Collect a goods from its detail, and see it in my collection from the personal tab. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h800dp")
public class CollectionTest {

	@Before
	public void startBackend() throws Exception {
		// signIn reloads the fixture, so the only collection rows are those that each test adds.
		MallHomeTest.signIn();
	}

	@Test
	public void collectAndLetGoFromTheGoodsDetail() throws Exception {
		Activity detail = GoodsDetailTest.detailFromACategory();
		// ll_collection is the category-path detail's collect control, from the leepetmall
		// module's R.
		View collect = detail.findViewById(com.eltenia.happypet.leepetmall.R.id.ll_collection);
		collect.performClick();
		StartSupport.settle();
		assertNotNull(BackendServer.records().find("mallCollections", "goods_id", "601"));
		// The detail marks the collected state as a Boolean.TRUE tag on the icon, which is what
		// this checks, not a picture.
		assertEquals(Boolean.TRUE, detail.findViewById(com.eltenia.happypet.leepetmall.R.id.iv_collection).getTag());
		// after the categories screen, the personal tab and my collection, with the litter collected before
		BackendServer.records().add("mallCollections", null, com.alibaba.fastjson.JSON.parseObject("{\"uid\": \"5\", \"goods_id\": \"602\"}"));
		// A fresh main screen is built on the personal tab, while the earlier detail stays alive
		// for the tap below.
		Activity mine = StartSupport.open(MallHomeTest.tab(R.id.bottom_tab_bar_mine), R.id.tab_mycollect);
		List<String> shown = StartSupport.visibleTexts(mine.getWindow().getDecorView());
		assertTrue(shown.toString(), shown.contains("Mall test food") && shown.contains("Mall test litter"));
		// The same view on the same detail is tapped again, and that second tap removes the
		// collection row.
		collect.performClick();
		StartSupport.settle();
		assertNull(BackendServer.records().find("mallCollections", "goods_id", "601"));
	}

	/** User 171, whose plain id reads as Base64 too, collects the food and sees it beside the litter collected before. */
	@Test
	public void collectAndSeeMyCollection() throws Exception {
		User other = new User();
		other.uid = "171";
		other.username = "MallOther";
		// Logging in user 171 replaces the uid 5 that the @Before signed in, so the new row below
		// must carry uid 171.
		CommonParameter.UserState.login(other);
		Activity detail = GoodsDetailTest.detail();
		TextView collect = (TextView) detail.findViewById(R.id.tv_collection);
		collect.performClick();
		StartSupport.settle();
		// After the tap the label itself changes to 已收藏.
		assertTrue(collect.getText().toString(), "已收藏".equals(collect.getText().toString()));
		// The row must match both the uid and the goods_id, which shows that the collect was sent
		// for user 171.
		assertNotNull(BackendServer.records().find("mallCollections", "uid", "171", "goods_id", "601"));
		Activity main = MallHomeTest.tab(R.id.bottom_tab_bar_mine);
		Activity mine = StartSupport.open(main, R.id.tab_mycollect);
		List<String> shown = StartSupport.visibleTexts(mine.getWindow().getDecorView());
		assertTrue(shown.toString(), shown.contains("Mall test food") && shown.contains("Mall test litter"));
		// each row, not just the first, shows its own price under its name
		assertEquals(shown.toString(), "¥66.00", shown.get(shown.indexOf("Mall test food") + 1));
		assertEquals(shown.toString(), "¥30.00", shown.get(shown.indexOf("Mall test litter") + 1));
	}
}
