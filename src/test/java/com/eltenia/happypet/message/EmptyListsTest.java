package com.eltenia.happypet.message;

import android.app.Activity;

import com.eltenia.happypet.R;
import com.eltenia.happypet.start.StartSupport;

import org.junit.Test;

/** The message lists with nothing for the user (the records hold only another user's): each shows its one notice. */
public class EmptyListsTest extends MessageSupport {

	@Override
	String dataFile() {
		// Each subclass names the records file it runs on. Here every message belongs to another
		// user.
		return "message/empty.json";
	}

	/** The message tab's centre: its system, reply and @ lists each show 暂无数据 under the tabs. */
	@Test
	public void messageTabsShowTheirNotice() throws Exception {
		Activity centre = MessageCentreTest.openCentre();
		String none = centre.getString(R.string.empty_data);
		// Tabs 2 and 4 show pages 1 and 3 of the pager. Each page is checked only after its tab is
		// tapped and the change settles.
		StartSupport.emptyNotice(MessageCentreTest.page(centre, 0), none);
		centre.findViewById(R.id.tab2).performClick();
		StartSupport.settle();
		StartSupport.emptyNotice(MessageCentreTest.page(centre, 1), none);
		centre.findViewById(R.id.tab4).performClick();
		StartSupport.settle();
		StartSupport.emptyNotice(MessageCentreTest.page(centre, 3), none);
	}

	/** The message icon's centre: its order messages' list shows its own words. */
	@Test
	public void orderMessagesShowTheirNotice() throws Exception {
		Activity centre = StartSupport.open(MessageSupport.personalCentre(), R.id.top_bar_right_imageview);
		Activity orders = StartSupport.open(centre, R.id.rl_order);
		// The order message list uses its own wording, not the empty_data string.
		StartSupport.emptyNotice(orders.getWindow().getDecorView(), "您还没有收到消息");
	}
}
