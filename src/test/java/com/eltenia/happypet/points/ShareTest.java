/*
 * A single Robolectric test that opens a lost pet's page from the find-my-pet list and shares it
 * through the share popup. It first hands the page's web view client a detail link whose query
 * holds a title, icon, description and page_uri. It then opens the popup twice. The first time it
 * copies the link and checks the clipboard and toast. The second time it taps WeChat and checks
 * that no new toast appears and the page stays open.
 */
package com.eltenia.happypet.points;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.eltenia.happypet.R;
import com.eltenia.happypet.start.StartSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Sharing a page through the share popup; the share service is a stand-in that answers cancelled. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h800dp")
public class ShareTest {

	@Test
	public void shareALostPetsPage() throws Exception {
		Activity find = FindMyPetTest.openFromHomeFeed();
		StartSupport.settle();
		((ListView) find.findViewById(R.id.petlist)).performItemClick(null, 2, 0);
		Activity page = StartSupport.follow(find);
		// the page's detail link carries what to share, and the top bar's right image then shares it
		WebView web = (WebView) page.findViewById(R.id.webview);
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://m.petfinder.example/index.php?m=Home&c=prelose&a=detail"
				+ "&title=Lucky%20lost&icon=http://api.fosterhub.example/img/61.jpg&desc=A%20corgi&page_uri=m.petfinder.example/d/61");
		page.findViewById(R.id.top_bar_right_imageview).performClick();
		PopupWindow popup = shadowOf(page.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		assertTrue(StartSupport.visibleTexts(popup.getContentView()).contains("微信好友"));

		// copy the link
		popup.getContentView().findViewById(R.id.share_to_cut).performClick();
		assertFalse(popup.isShowing());
		ClipboardManager clipboard = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("http://m.petfinder.example/d/61", clipboard.getText().toString());
		assertEquals("复制成功", PointsShopTest.toast());

		// WeChat: the stand-in answers cancelled, so no success is shown and nothing is reported
		page.findViewById(R.id.top_bar_right_imageview).performClick();
		PopupWindow again = shadowOf(page.getApplication()).getLatestPopupWindow();
		// Each tap on the top bar's image builds a new popup, so the second must be a different
		// object.
		assertNotSame(popup, again);
		Toast before = ShadowToast.getLatestToast();
		again.getContentView().findViewById(R.id.share_to_weixin).performClick();
		StartSupport.settle();
		assertFalse(again.isShowing());
		// Comparing by identity with the toast taken before the tap shows that no new toast was
		// made.
		assertTrue(before == ShadowToast.getLatestToast());
		assertFalse(page.isFinishing());
	}
}
