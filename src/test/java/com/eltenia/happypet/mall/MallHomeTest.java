package com.eltenia.happypet.mall;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.GridView;

import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.MainActivity;
import com.eltenia.happypet.start.StartSupport;

import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The mall tab: its home, and the categories it opens. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class MallHomeTest {

	@BeforeClass
	public static void startBackend() throws Exception {
		StartSupport.startBackend("mall/mall.json");
	}

	static Activity mallTab() throws Exception {
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		StartSupport.settle();
		main.findViewById(R.id.bottom_tab_bar_shop).performClick();
		StartSupport.settle();
		return main;
	}

	static Activity categories() throws Exception {
		Activity main = mallTab();
		main.findViewById(R.id.rl_left_class).performClick();
		Activity categories = StartSupport.follow(main);
		StartSupport.settle();
		return categories;
	}

	@Test
	public void categoriesAndTheirGoodsSorted() throws Exception {
		Activity categories = categories();
		List<String> shown = StartSupport.visibleTexts(categories.getWindow().getDecorView());
		assertTrue(shown.toString(), shown.contains("Dog things") && shown.contains("Dog food") && shown.contains("Dry food"));
		GridView grid = (GridView) categories.findViewById(com.eltenia.happypet.leepetmall.R.id.gv_catergroy);
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		Activity goods = StartSupport.follow(categories);
		StartSupport.settle();
		shown = StartSupport.visibleTexts(goods.getWindow().getDecorView());
		assertTrue(shown.toString(), shown.contains("Mall test food") && shown.contains("Mall test treats") && !shown.contains("Mall test litter"));
		// the price tab: cheapest first
		goods.findViewById(com.eltenia.happypet.leepetmall.R.id.ll_price).performClick();
		StartSupport.settle();
		shown = StartSupport.visibleTexts(goods.getWindow().getDecorView());
		assertTrue(shown.toString(), shown.indexOf("Mall test treats") < shown.indexOf("Mall test food"));
	}
}
