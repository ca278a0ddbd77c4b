package com.eltenia.happypet.service;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.MainActivity;
import com.eltenia.happypet.start.StartSupport;
import com.eltenia.happypet.usercenter.bean.User;
import com.eltenia.happypet.utils.CommonParameter;

import cn.jpush.android.api.JPushInterface;

import org.robolectric.Robolectric;

import java.util.List;

/** The service part's tests: the service tab opened, a shown text's row tapped. */
final class ServiceSupport {

	/** The main screen with its "服务" tab open. */
	static Activity serviceTab() throws Exception {
		// A new main screen on every call, so no tab state carries over from an earlier screen.
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		StartSupport.settle();
		main.findViewById(R.id.bottom_tab_bar_group).performClick();
		StartSupport.settle();
		return main;
	}

	/** The service tab's "附近美容" tapped: the nearby beauticians with the backend's answer. */
	static Activity beauticians() throws Exception {
		return open(serviceTab(), R.id.layout_beautician);
	}

	/** The service order notice opened from the service tab, as JPush hands it on: the order list it opens. */
	static Activity orderNoticeList() throws Exception {
		Activity main = serviceTab();
		// The category must be this package's name for the app's receiver to match. The extra's
		// ext_type scorder asks for the service order list.
		main.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).addCategory(main.getPackageName())
				.putExtra(JPushInterface.EXTRA_EXTRA, "{\"ext_type_2.0\":\"scorder\"}"));
		Activity list = StartSupport.follow(main);
		StartSupport.settle();
		return list;
	}

	/** The bath booking's 服务时间 with the first slot of the first day chosen, then its 请选择美容师: the beautician list it opens. */
	static Activity bookingBeauticians(Activity booking) throws Exception {
		Activity time = open(booking, "服务时间");
		GridView slots = (GridView) time.findViewById(R.id.gv_time);
		slots.performItemClick(slots.getChildAt(0), 0, 0);
		time.findViewById(R.id.rl_ok).performClick();
		// The time must reach the booking before the beautician list opens, since that list is
		// chosen for it.
		returnResult(booking, time);
		return open(booking, "请选择美容师");
	}


	/** Signs the data file's user 5 in, as the log-in screen leaves them. */
	static void login() {
		login("5", "PetOwner");
	}

	static void login(String uid, String name) {
		User user = new User();
		user.uid = uid;
		user.username = name;
		user.mobile = "1390000000" + uid;
		// The number is built from the uid: uid "5" gives 13900000005 and 139****0005. Only
		// one-digit uids make eleven digits.
		user.mobilehidden = "139****000" + uid;
		CommonParameter.UserState.login(user);
	}

	/** The personal centre's service orders ("服务订单"): the bathing orders' tab. */
	static Activity orders() throws Exception {
		return fromPersonalTab(R.id.tab_myorder);
	}

	/** The main screen's "我的" tab, its row tapped: the screen it opens, with the backend's answer. */
	static Activity fromPersonalTab(int row) throws Exception {
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		StartSupport.settle();
		main.findViewById(R.id.bottom_tab_bar_mine).performClick();
		StartSupport.settle();
		return open(main, row);
	}

	/** Taps the view with the id and sets up the screen it opens, with the backend's answer. */
	static Activity open(Activity from, int viewId) throws Exception {
		return StartSupport.open(from, viewId);
	}

	/** Taps the text (or its row) and sets up the screen it opens, with the backend's answer. */
	static Activity open(Activity from, String text) throws Exception {
		tap(from, text);
		return settled(StartSupport.follow(from));
	}

	private static Activity settled(Activity a) throws Exception {
		StartSupport.settle();
		return a;
	}

	/** Starts the backend with the data file and signs its user 5 in. */
	static void start(String dataFile) throws Exception {
		StartSupport.startBackend(dataFile);
		login();
	}

	/** Hands the result child finished with back to from, which started it for a result. */
	static void returnResult(Activity from, Activity child) {
		// The child's own intent stands for the request that started it, so it must be the child
		// that from started.
		shadowOf(from).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
	}

	static List<String> shown(Activity a) {
		return StartSupport.visibleTexts(a.getWindow().getDecorView());
	}

	/** Taps the first view showing text, or the nearest of its parents that takes a tap (a list row). */
	static void tap(Activity a, String text) {
		View v = StartSupport.withText(a.getWindow().getDecorView(), text);
		// Fails with every shown text, to make a wrong label easy to see.
		if (v == null) throw new AssertionError("no \"" + text + "\" in " + shown(a));
		while (!v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
		v.performClick();
	}

	private ServiceSupport() {
	}
}
