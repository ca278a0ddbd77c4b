package com.eltenia.happypet.mall;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;

import com.eltenia.happypet.R;
import com.eltenia.happypet.start.StartSupport;

import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A goods' detail, opened from the mall tab's goods list. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class GoodsDetailTest {

	@BeforeClass
	public static void startBackend() throws Exception {
		StartSupport.startBackend("mall/mall.json");
	}

	static Activity detail() throws Exception {
		Activity main = MallHomeTest.mallTab();
		ListView list = (ListView) main.findViewById(R.id.pulllistview).findViewById(android.R.id.list);
		list.getChildAt(list.getHeaderViewsCount()).performClick();
		Activity detail = StartSupport.follow(main);
		StartSupport.settle();
		return detail;
	}

	@Test
	public void detailWithPriceAndComments() throws Exception {
		List<String> shown = StartSupport.visibleTexts(detail().getWindow().getDecorView());
		assertTrue(shown.toString(), shown.contains("Mall test food") && shown.contains("￥66.00") && shown.contains("Mall test good food"));
	}
}
