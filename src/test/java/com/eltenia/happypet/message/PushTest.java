package com.eltenia.happypet.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.MainActivity;
import com.eltenia.happypet.activity.mode_foster_user.FosterFaimlyOrderDetailActivity_bak;
import com.eltenia.happypet.activity.mode_seepost.PostDetailActivityForReply;
import com.eltenia.happypet.activity.msgcenter.MsgCenterActivity;
import com.eltenia.happypet.receiver.DialogActivity;
import com.eltenia.happypet.start.StartSupport;
import com.eltenia.happypet.utils.CommonParameter;
import com.eltenia.happypet.utils.Constants;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** A push arriving: the app's receiver gets the broadcast the push SDK sends, and shows a dialog or opens the screen it names. */
public class PushTest extends MessageSupport {

	@Override
	String dataFile() {
		return "message/centre.json";
	}

	/** Sends the push SDK's broadcast with the push's extras (JSON) and returns the activity the app then starts, or null. */
	public static Intent push(String action, String extras) {
		Application app = RuntimeEnvironment.getApplication();
		// The category and package address the broadcast to this app's receiver only.
		Intent push = new Intent(action).addCategory(app.getPackageName()).setPackage(app.getPackageName());
		// The extras go in as a single JSON string. A null extras string sends a push without
		// extras, as brokenPush does.
		push.putExtra(JPushInterface.EXTRA_EXTRA, extras).putExtra(JPushInterface.EXTRA_NOTIFICATION_ID, 5);
		app.sendBroadcast(push);
		// The receiver runs on the main looper. Idling it delivers the broadcast before the
		// started activity is read.
		shadowOf(Looper.getMainLooper()).idle();
		// This is null when the receiver started nothing.
		return shadowOf(app).getNextStartedActivity();
	}

	@Test
	public void openedNotificationOpensItsScreen() throws Exception {
		Intent reply = push(JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"ext_type_2.0\":\"threadreply\",\"ext_tid\":\"301\",\"ext_pid\":\"9\"}");
		assertEquals(PostDetailActivityForReply.class.getName(), reply.getComponent().getClassName());
		assertEquals("301", reply.getStringExtra("key_post_tid"));
		assertEquals("9", reply.getStringExtra("key_pidlist"));
		// a type no screen is named for opens the message centre, which shows the user's unread messages
		Intent other = push(JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"ext_type_2.0\":\"pm\"}");
		// The centre is built from the intent the push produced, so it gets whatever extras the
		// receiver put in.
		Activity centre = Robolectric.buildActivity(MsgCenterActivity.class, other).setup().get();
		StartSupport.settle();
		assertEquals("1", ((TextView) centre.findViewById(R.id.tv_system_num)).getText().toString());
	}

	@Test
	public void signedOutOpensTheMainScreen() {
		// Signing out after MessageSupport's sign-in leaves the receiver with no user, so even a
		// reply push falls back to the main screen.
		CommonParameter.UserState.logout();
		Intent main = push(JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"ext_type_2.0\":\"threadreply\",\"ext_tid\":\"301\"}");
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
	}

	/** A push without extras is left alone; one whose extras aren't JSON opens the message centre. */
	@Test
	public void brokenPush() {
		// A push without extras starts no activity at all.
		assertEquals(null, push(JPushInterface.ACTION_NOTIFICATION_OPENED, null));
		Intent centre = push(JPushInterface.ACTION_NOTIFICATION_OPENED, "threadreply 301");
		assertEquals(MsgCenterActivity.class.getName(), centre.getComponent().getClassName());
	}

	@Test
	public void receivedOrderShowsADialog() throws Exception {
		// no family's order screen is open (one another test left open would keep the grab flag set and the push quiet)
		Constants.isFosterStatus = false;
		Intent dialogIntent = push(JPushInterface.ACTION_NOTIFICATION_RECEIVED,
				"{\"ext_type_2.0\":\"porder\",\"ext_alert\":\"New foster order\",\"ext_orderid\":\"77\"}");
		assertEquals(DialogActivity.class.getName(), dialogIntent.getComponent().getClassName());
		// The dialog activity is built from the receiver's intent, and the dialog it shows is the
		// latest one.
		Activity dialogActivity = Robolectric.buildActivity(DialogActivity.class, dialogIntent).setup().get();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("New foster order", ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());
		dialog.findViewById(R.id.confirm).performClick();
		Intent order = shadowOf(dialogActivity).getNextStartedActivity();
		assertEquals(FosterFaimlyOrderDetailActivity_bak.class.getName(), order.getComponent().getClassName());
		assertEquals("77", order.getStringExtra(Constants.PARAM_ORDERID));
		// Confirming starts the order's detail with its order id and finishes the dialog activity.
		assertTrue(dialogActivity.isFinishing());
	}

	/** A received message push raises the new-message flag and the main screen's badge; an order push the new-order flag. */
	@Test
	public void receivedNoticeRaisesTheFlags() throws Exception {
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		StartSupport.settle();
		// The flags are static and the main screen's start may have set them. Clearing them and
		// hiding the badge means only the push can raise them again.
		Constants.NoticeLabel.sHasNewMessageNotice = false;
		Constants.NoticeLabel.sHasJpushMessageNotice = false;
		Constants.NoticeLabel.sHasNewOrderNotice = false;
		main.findViewById(R.id.iv_push).setVisibility(View.GONE);
		push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "{\"ext_type_2.0\":\"threadreply\"}");
		assertTrue(Constants.NoticeLabel.sHasNewMessageNotice);
		assertEquals(View.VISIBLE, main.findViewById(R.id.iv_push).getVisibility());
		// An order push raises the new-order flag.
		push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "{\"ext_type_2.0\":\"order\"}");
		assertTrue(Constants.NoticeLabel.sHasNewOrderNotice);
	}
}
