package com.eltenia.happypet.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.ImageView;
import android.widget.ListView;

import com.eltenia.happypet.R;
import com.eltenia.happypet.bean.Person;
import com.eltenia.happypet.fragments.mode_personal.MyFansFragment;
import com.eltenia.happypet.start.StartSupport;
import com.eltenia.happypet.backend.BackendServer;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** My attention and fans (the "我的" tab's friend rows), and a fan's page where I follow them back and stop, whom they follow and their posts. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h800dp")
public class FollowTest {

	@Test
	public void attentionFansAndAFansPage() throws Exception {
		Activity friends = AccountSupport.fromPersonalTab("account/social.json", "hank", "hankpass", R.id.tab_myfans);
		List<String> shown = StartSupport.visibleTexts(friends.getWindow().getDecorView());
		assertTrue(shown.toString(), shown.contains("ivy") && shown.contains("jack"));
		// the rows' sex marks: jack's (a fan) male, ivy's (whom I follow) not
		StartSupport.mark(friends.getWindow().getDecorView(), "jack", R.id.iv_sex, true);
		StartSupport.tab(friends, R.id.tab_left_view);
		StartSupport.mark(friends.getWindow().getDecorView(), "ivy", R.id.iv_sex, false);

		Activity jack = AccountSupport.openRow(fansList(friends), "jack");
		StartSupport.settle();
		shown = StartSupport.visibleTexts(jack.getWindow().getDecorView());
		assertTrue(shown.toString(), shown.contains("jack") && shown.contains("浙江 宁波 海曙区") && shown.contains("jack here"));
		StartSupport.mark((ImageView) jack.findViewById(R.id.iv_usersex), true);
		StartSupport.mark(jack.getWindow().getDecorView(), "Rocky", R.id.iv_petsex, true);
		StartSupport.mark(jack.getWindow().getDecorView(), "Daisy", R.id.iv_petsex, false);

		jack.findViewById(R.id.user_attention).performClick();
		StartSupport.settle();
		assertTrue(BackendServer.records().where("follows", "touid", "6003").size() == 1);
		jack.findViewById(R.id.user_attention).performClick();
		StartSupport.settle();
		assertTrue(BackendServer.records().where("follows", "touid", "6003").isEmpty());

		Activity jacksFollows = AccountSupport.tap(jack, R.id.tv_attention);
		StartSupport.settle();
		assertTrue(StartSupport.visibleTexts(jacksFollows.getWindow().getDecorView()).contains("hank"));
		StartSupport.mark(jacksFollows.getWindow().getDecorView(), "hank", R.id.iv_sex, false);
		Activity posts = AccountSupport.tap(jack, R.id.other_tab2);
		StartSupport.settle();
		assertTrue(StartSupport.visibleTexts(posts.getWindow().getDecorView()).contains("Jack's beach day"));
	}

	/** Following no one and with no fans: each tab shows its empty notice. */
	@Test
	public void noAttentionNoFans() throws Exception {
		Activity friends = AccountSupport.fromPersonalTab("account/empty.json", "rosa", "rosapass", R.id.tab_attention);
		assertEquals(Arrays.asList("暂无数据"), StartSupport.notices(friends.getWindow().getDecorView()));
		StartSupport.tab(friends, R.id.tab_right_view);
		assertEquals(Arrays.asList("暂无数据"), StartSupport.notices(friends.getWindow().getDecorView()));
	}

	private static ListView fansList(Activity friends) {
		for (Fragment f : ((FragmentActivity) friends).getSupportFragmentManager().getFragments())
			if (f instanceof MyFansFragment)
				return ((PullToRefreshListView) f.getView().findViewById(R.id.pulllistview)).getRefreshableView();
		throw new AssertionError("no fans page");
	}
}
