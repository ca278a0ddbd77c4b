/*
 * Static helpers for refreshing shared state from the server and for showing short messages. Three
 * methods call MoccaApiImpl and write their results into shared static state: the cached user from
 * CommonParameter.UserState, and the Constants.SERVICE and Constants.INVITE_FRIEND fields. Other
 * screens read those values later. The display methods inflate a layout into a centered, short
 * Toast. logoutQQ drops the QQ authorization through the application's social controller.
 */
package com.eltenia.happypet.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.eltenia.happypet.R;
import com.eltenia.happypet.application.HappyPetApplication;
import com.eltenia.happypet.bean.ShareInfo;
import com.eltenia.happypet.bean.UserInfo;
import com.eltenia.happypet.protocol.MoccaApiImpl;

public class XDUtils {

	/**
	 * Fetches the current user's info by uid and copies only its niuniu field into the cached
	 * user. It then broadcasts that value as the tail_count extra under
	 * Constants.ACTION_WEIBA_COUNT_CHANGED.
	 */
	public static void refurshWeiba(final Context context) {
		MoccaApiImpl mapi = new MoccaApiImpl();
		mapi.getUserInfoByUID(CommonParameter.UserState.getUserUid(), new IRequest<UserInfo>() {

			@Override
			public void request(UserInfo t) {
				if (t != null) {
					if (t.userinfo != null) {
						if (CommonParameter.UserState.getUser() != null) {
							// Only niuniu is refreshed; every other field of the cached user keeps
							// its old value.
							CommonParameter.UserState.getUser().niuniu = t.userinfo.niuniu;
							LogUtils.d("XDUtils", "refresh tail count, latest niniu = " + CommonParameter.UserState.getUser().niuniu);
						}
					}

				}
				// When a cached user exists, the broadcast is sent even when the response or its
				// userinfo was null. In that case it carries the previously cached count.
				if (CommonParameter.UserState.getUser() != null) {
					Intent i = new Intent();
					i.putExtra("tail_count", CommonParameter.UserState.getUser().niuniu);
					i.setAction(Constants.ACTION_WEIBA_COUNT_CHANGED);
					context.sendBroadcast(new Intent(i));
				}
			}
		});
	}

    /**
     * Replaces the cached hotline and service hours only when the response is non-null, has data
     * and has status "1". Otherwise the earlier values stay in place.
     */
    public static void getHotLine() {
        MoccaApiImpl mocca = new MoccaApiImpl();
        mocca.getHotLine(new IRequest<ShareInfo>() {
            @Override
            public void request(ShareInfo t) {
                if (t != null && t.data != null && "1".equals(t.status)) {
                    Constants.SERVICE.SERVICE_HOT_LINE = t.data.hotline;
                    Constants.SERVICE.SERVICE_TIME = t.data.on_line_time;
                }
            }
        });
    }


	/**
	 * Only a status of "1" overwrites the six INVITE_FRIEND fields; any other status leaves the
	 * previous share settings untouched.
	 */
	public static void getShareData() {
		MoccaApiImpl mapi = new MoccaApiImpl();
		mapi.getShareInfo(CommonParameter.UserState.getUserUid(), new IRequest<ShareInfo>() {

			@Override
			public void request(ShareInfo t) {
				if (t != null) {
					if ("1".equals(t.status)) {
						Constants.INVITE_FRIEND.INVITE_PIC_URL = t.data.share_send_icon;
						Constants.INVITE_FRIEND.INVITE_SHARE_URL = t.data.share_url;
						Constants.INVITE_FRIEND.INVITE_SHARE_TITLE = t.data.share_send_title;
						Constants.INVITE_FRIEND.INVITE_SHARE_CONTENT = t.data.share_send_desc;
						Constants.INVITE_FRIEND.INVITE_SHARE_SEND_URL = t.data.share_send_url;
                        Constants.INVITE_FRIEND.INVITE_SHARE_SHARE_KEY = t.data.sina_share_key;
					}
				}

			}
		});

	}

	/**
	 * The three progress_hud toasts are built the same way (80% opacity, centered, short) and
	 * differ only in the icon drawable.
	 */
	public static void showFailToast(Context context, String text){
		View dialog = View.inflate(context, R.layout.progress_hud, null);
		dialog.setAlpha(0.8f);
		TextView message = (TextView) dialog.findViewById(R.id.message);
		ImageView spinnerImageView = (ImageView) dialog.findViewById(R.id.spinnerImageView);
		spinnerImageView.setImageResource(R.drawable.dialog_hint_fail);
		message.setText(text);
		Toast toast = new Toast(context);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setView(dialog);
		toast.show();
	}

	public static void showToast(Context context, String text){
		View dialog = View.inflate(context, R.layout.progress_hud, null);
		dialog.setAlpha(0.8f);
		TextView message = (TextView) dialog.findViewById(R.id.message);
		ImageView spinnerImageView = (ImageView) dialog.findViewById(R.id.spinnerImageView);
		spinnerImageView.setImageResource(R.drawable.dialog_hint_common);
		message.setText(text);
		Toast toast = new Toast(context);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setView(dialog);
		toast.show();
	}

	public static void showSuccessDialog(Context context, String text){
		View dialog = View.inflate(context, R.layout.progress_hud, null);
		dialog.setAlpha(0.8f);
		TextView message = (TextView) dialog.findViewById(R.id.message);
		ImageView spinnerImageView = (ImageView) dialog.findViewById(R.id.spinnerImageView);
		spinnerImageView.setImageResource(R.drawable.dialog_hint_success);
		message.setText(text);
		Toast toast = new Toast(context);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setView(dialog);
		toast.show();
	}
	
	/**
	 * Uses the dialog_one layout instead, with no icon and full opacity, and puts the text in its
	 * add_score view.
	 */
	public static void showDialog(Context context, String text){
		View dialog = View.inflate(context, R.layout.dialog_one, null);
		TextView message = (TextView) dialog.findViewById(R.id.add_score);
		message.setText(text);
		Toast toast = new Toast(context);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setView(dialog);
		toast.show();
	}

	/**
	 * Asks the application's social controller to delete the QQ authorization. Both callbacks are
	 * empty, so the outcome is never reported to the caller.
	 */
	public static void logoutQQ(Activity mContext) {
		HappyPetApplication.get().getUMController().deleteOauth(mContext, SHARE_MEDIA.QQ, new SocializeListeners.SocializeClientListener(){
			public void onStart() {
			}
			@Override
			public void onComplete(int status, SocializeEntity entity) {
			}
		});
	}
	
	public static void showToastNetError(Context context) {
		// The \n breaks the fixed network-error message into two lines inside the fail toast.
		XDUtils.showFailToast(context, "呃，加载失败了\n网络好像有问题");
	}

}
