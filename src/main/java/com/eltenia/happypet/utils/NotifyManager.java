/*
 * Posts and cancels status-bar notifications through the system NotificationManager. The same
 * notifyID serves as both the notification id and the PendingIntent request code, so a repeat post
 * with that id replaces the earlier notification and its intent extras, and remove cancels it by
 * id.
 */
package com.eltenia.happypet.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.eltenia.happypet.R;

/**
 * 通知管理类
 */

@SuppressWarnings("deprecation")
public class NotifyManager {
	// 楼贴
	public static final int sPOST = 0;

	public static void showUploadPostNotify(Context context, String tickerText,
			String contentTitle, String contentText ,
			int notifyID, Intent intent) {
		NotificationManager nm = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);

		final Notification n = new Notification(R.drawable.icon, tickerText,
				System.currentTimeMillis());
		// Auto-cancel makes a tap both open the intent and clear the notification.
		n.flags = Notification.FLAG_AUTO_CANCEL;

		final PendingIntent pendingIntent = PendingIntent.getActivity(context, notifyID,
				intent,
				PendingIntent.FLAG_UPDATE_CURRENT);

		n.setLatestEventInfo(context, contentTitle, contentText, pendingIntent);

		nm.notify(notifyID, n);
	}

	public static void remove(Context context, int codeId) {
		NotificationManager nm = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		nm.cancel(codeId);
	}

}
