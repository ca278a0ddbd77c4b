/*
 * Drives the message settings screens against the backend records and checks both what each screen
 * shows and what is stored under pushSettings for uid 5. The switches screen is reached through
 * the personal centre's settings. The push screen is reached through the message centre's bell.
 * Each test taps controls, calls StartSupport.settle, and then reads the stored record afresh.
 * Tests that turn BackendServer.failing on always turn it off again in a finally block, so later
 * tests meet a working server.
 */
package com.eltenia.happypet.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.msgcenter.MsgSettingActivity;
import com.eltenia.happypet.application.HappyPetApplication;
import com.eltenia.happypet.backend.BackendServer;
import com.eltenia.happypet.start.StartSupport;
import com.eltenia.happypet.utils.Constants;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** Message settings, opened from the personal centre's settings: the switches and the quiet time saved and read back. */
public class MessageSettingTest extends MessageSupport {

	/**
	 * The assertions below rely on this fixture's records: at first the order switch is on, notice
	 * is off, and the quiet time runs from 22:00 to 7:00.
	 */
	@Override
	String dataFile() {
		return "message/settings.json";
	}

	/** The main screen, its personal tab, the settings icon, then the message settings entry. */
	private static Activity openSettings() throws Exception {
		// The steps must run in this order: follow takes the screen started by the icon click from
		// main, and open then taps setting_message on that settings screen.
		Activity main = MessageSupport.personalCentre();
		main.findViewById(R.id.top_bar_left_imageview).performClick();
		Activity settings = StartSupport.follow(main);
		return StartSupport.open(settings, R.id.setting_message);
	}

	/**
	 * Finds the record anew on every call, so each assertion sees the state after the latest
	 * settle. Its fields are compared as strings such as "1" and "0".
	 */
	private static JSONObject saved() {
		return BackendServer.records().find("pushSettings", "uid", "5");
	}

	@Test
	public void switchesAndQuietTime() throws Exception {
		Activity msg = openSettings();
		assertTrue(msg instanceof MsgSettingActivity);
		CheckBox notice = (CheckBox) msg.findViewById(R.id.cb_notice);
		// These first reads check the loaded state: notice is off, order is on, and the quiet time
		// text is built from the stored 22:00 and 7:00.
		assertFalse(notice.isChecked());
		assertTrue(((CheckBox) msg.findViewById(R.id.cb_order)).isChecked());
		assertEquals("从22:00至7:00", ((TextView) msg.findViewById(R.id.tx_no_vioce)).getText().toString());
		// notice goes from off to on and order goes from on to off.
		notice.performClick();
		((CheckBox) msg.findViewById(R.id.cb_order)).performClick();
		// letters on: the IM's new-message notifications are no longer kept quiet
		HappyPetApplication.im_status = true;
		// im_status is set to true just before this tap, so its being false after settle proves
		// that the cb_im tap cleared it.
		msg.findViewById(R.id.cb_im).performClick();
		StartSupport.settle();
		// The three taps are saved as system "1" (notice on), order "0" (order off) and pm "1".
		assertEquals("1", saved().getString("system"));
		assertEquals("0", saved().getString("order"));
		assertEquals("1", saved().getString("pm"));
		assertFalse(HappyPetApplication.im_status);

		// The quiet time row opens a DialogFragment registered under the empty tag. Its start
		// picker opens on 22, the stored start hour.
		msg.findViewById(R.id.rl_no_novoice).performClick();
		StartSupport.settle();
		DialogFragment dialog = (DialogFragment) msg.getFragmentManager().findFragmentByTag("");
		NumberPicker start = (NumberPicker) dialog.getView().findViewById(R.id.np_start);
		assertEquals(22, start.getValue());
		// start becomes 23 and end becomes 6. After submit, both the row text and the record
		// change. Hours are stored with ":00" and no leading zero, as in "6:00".
		start.setValue(23);
		((NumberPicker) dialog.getView().findViewById(R.id.np_end)).setValue(6);
		dialog.getView().findViewById(R.id.tx_submit).performClick();
		StartSupport.settle();
		assertEquals("从23:00至6:00", ((TextView) msg.findViewById(R.id.tx_no_vioce)).getText().toString());
		assertEquals("23:00", saved().getString("start"));
		assertEquals("6:00", saved().getString("end"));
		// The submit also dismisses the dialog, so the fragment is no longer added.
		assertFalse(dialog.isAdded());
	}

	/** The message centre's bell: the push switches read back and saved, the sound switch turning the bell off, all marked read. */
	@Test
	public void pushSettingsFromTheCentre() throws Exception {
		Activity centre = MessageCentreTest.openCentre();
		ImageView bell = (ImageView) centre.findViewById(R.id.top_bar_right_imageview);
		// getCreatedFromResId gives the drawable resource the bell's image was made from. It
		// starts as bt_lingdang.
		assertEquals(R.drawable.bt_lingdang, shadowOf(bell.getDrawable()).getCreatedFromResId());
		bell.performClick();
		Activity push = StartSupport.follow(centre);
		StartSupport.settle();
		// The switches read back what is stored: isfollow is off and isreply is on.
		assertFalse(((CheckBox) push.findViewById(R.id.setting_isfollow)).isChecked());
		assertTrue(((CheckBox) push.findViewById(R.id.setting_isreply)).isChecked());
		// The isaudio tap saves isaudio "0" and leaves isfollow "0". The bell, taken from the
		// centre before the push screen opened, then shows bt_lingdang_off.
		push.findViewById(R.id.setting_isaudio).performClick();
		StartSupport.settle();
		assertEquals("0", saved().getString("isaudio"));
		assertEquals("0", saved().getString("isfollow"));
		assertEquals(R.drawable.bt_lingdang_off, shadowOf(bell.getDrawable()).getCreatedFromResId());

		// The flag is set to true first, so that reading false afterwards shows the mark-all
		// confirmation cleared it.
		Constants.NoticeLabel.sHasNewMessageNotice = true;
		push.findViewById(R.id.mark_all).performClick();
		// The confirmation is accepted through the negative button. Message 21 then gets isnew
		// "0", and the push screen finishes.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		StartSupport.settle();
		assertEquals("0", BackendServer.records().find("messages", "id", "21").getString("isnew"));
		assertFalse(Constants.NoticeLabel.sHasNewMessageNotice);
		assertTrue(push.isFinishing());
	}

	/** A change the server refuses puts the switch back once, without sending it again. */
	@Test
	public void refusedChangeIsPutBackOnce() throws Exception {
		Activity msg = openSettings();
		CheckBox order = (CheckBox) msg.findViewById(R.id.cb_order);
		// The request count is taken before the tap, so "sent + 1" means the refused change was
		// sent exactly once.
		BackendServer.failing(true);
		try {
			int sent = BackendServer.records().requests.size();
			order.performClick();
			StartSupport.settle();
			assertEquals(sent + 1, BackendServer.records().requests.size());
		} finally {
			BackendServer.failing(false);
		}
		// The tap unchecked the switch, but after the refusal it is checked again. The stored
		// order is still "1".
		assertTrue(order.isChecked());
		assertEquals("1", saved().getString("order"));
	}

	/** With the server failing the switches aren't loaded, and a tap then sends nothing. */
	@Test
	public void serverFailing() throws Exception {
		// Failing is on before the screen opens, so the load fails. A tap then sends no request,
		// unlike the loaded screen in refusedChangeIsPutBackOnce, which sends one.
		BackendServer.failing(true);
		try {
			Activity msg = openSettings();
			int sent = BackendServer.records().requests.size();
			msg.findViewById(R.id.cb_order).performClick();
			StartSupport.settle();
			assertEquals(sent, BackendServer.records().requests.size());
		} finally {
			BackendServer.failing(false);
		}
		assertEquals("1", saved().getString("order"));
	}
}
