/*
 * Each sign-in path (password, SMS code, registration, profile completion, and QQ, Sina or WeChat
 * through the Umeng OAuth dialog) sends its request through MoccaApi and hands the reply to
 * onResult, which counts it a success only for result "0" with a User under userinfo. In bind
 * mode, where mBindRequest is set, third-party replies skip onResult and go to the bind callback
 * as they came. The OAuth identifiers are kept in mLastSFParams so that replaceBindSFAccount can
 * send them again. The login mode is stored as a LOGINMODE ordinal, so reordering that enum
 * changes what saved preferences mean.
 */
package com.eltenia.happypet.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.eltenia.happypet.application.HappyPetApplication;
import com.eltenia.happypet.protocol.MoccaApi;
import com.eltenia.happypet.protocol.MoccaApiImpl;
import com.eltenia.happypet.usercenter.bean.User;
import com.eltenia.happypet.utils.Constants.LOGINMODE;
import com.loopj.android.http.RequestParams;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners.UMAuthListener;
import com.umeng.socialize.exception.SocializeException;

import java.util.Map;

/**
 * 登录、注册、第三方登录与绑定、退出. A successful sign-in keeps the user (CommonParameter.UserState),
 * remembers how it signed in for autoLogin, tells every screen ("action_login_success") and goes
 * on to the screen named by toActivity. Logging out tells the screens the same way.
 */
public class LoginManager {

	private final Activity mActivity;
	private final MoccaApi mApi = new MoccaApiImpl();
	private String mToActivity;
	/**
	 * Extras handed to the toActivity screen; null means none are added.
	 */
	private Bundle mBundle;
	/** Set by the settings screen: third-party sign-ins bind the account and report here. */
	private IRequest<KeyValuePair<Map<String, Object>, LOGINMODE>> mBindRequest;
	/**
	 * Written by each completed OAuth and read by replaceBindSFAccount; before any OAuth, an empty
	 * parameter set is sent instead.
	 */
	private RequestParams mLastSFParams;

	public LoginManager(Activity activity) {
		mActivity = activity;
	}

	public LoginManager(Activity activity, String toActivity) {
		this(activity);
		mToActivity = toActivity;
	}

	/**
	 * With bind false the callback is dropped, so third-party sign-ins log the user in instead of
	 * binding.
	 */
	public LoginManager(Activity activity, boolean bind, IRequest<KeyValuePair<Map<String, Object>, LOGINMODE>> bindRequest) {
		this(activity);
		if (bind)
			mBindRequest = bindRequest;
	}

	public void setBundle(Bundle bundle) {
		mBundle = bundle;
	}

	public void login(final ProgressHUD hud, final String username, final String password) {
		mApi.login(username, password, new IRequest<Map<String, Object>>() {
			@Override
			public void request(Map<String, Object> t) {
				hud.dismiss();
				// Credentials are saved only when onResult accepts the reply, so a failed attempt
				// never overwrites the saved account.
				if (onResult(t, LOGINMODE.NORMAL)) {
					MoccaPreferences.UserName.put(username);
					MoccaPreferences.PassWord.put(password);
				}
			}
		});
	}

	public void loginBySMSCode(final ProgressHUD hud, String phone, String verifyCode) {
		mApi.loginBySMSCode(phone, verifyCode, new IRequest<Map<String, Object>>() {
			@Override
			public void request(Map<String, Object> t) {
				hud.dismiss();
				// SMS sign-in records mode NONE, so autoLogin will not try it after a restart.
				onResult(t, LOGINMODE.NONE);
			}
		});
	}

	public void registerBySMS(Activity activity, final String phone, final String password, String verifyCode,
			String inviteCode, int type) {
		mApi.registerBySMS(phone, password, verifyCode, inviteCode, type, new IRequest<Map<String, Object>>() {
			@Override
			public void request(Map<String, Object> t) {
				// Registration is recorded as NORMAL, so the new phone and password become the
				// account autoLogin reuses.
				if (onResult(t, LOGINMODE.NORMAL)) {
					MoccaPreferences.UserName.put(phone);
					MoccaPreferences.PassWord.put(password);
				}
			}
		});
	}

	/** 完善资料 */
	public void updateUserInfos(String username, int gender, String province, String city, String area) {
		mApi.updateUserInfoDetail(username, gender, province, city, area, new IRequest<Map<String, Object>>() {
			@Override
			public void request(Map<String, Object> t) {
				// Reuses the stored mode ordinal so completing the profile keeps how autoLogin
				// behaves; a stored ordinal outside LOGINMODE would throw here.
				onResult(t, LOGINMODE.values()[MoccaPreferences.LOGIN_MODE.get()]);
			}
		});
	}

	/** Signs in again with the saved account after a restart (password sign-in only). */
	public void autoLogin() {
		final String username = MoccaPreferences.UserName.get();
		final String password = MoccaPreferences.PassWord.get();
		// Example: after an SMS sign-in, LOGIN_MODE holds NONE's ordinal, so this returns without
		// sending a request.
		if (MoccaPreferences.LOGIN_MODE.get() != LOGINMODE.NORMAL.ordinal() || TextUtils.isEmpty(username)
				|| TextUtils.isEmpty(password))
			return;
		mApi.login(username, password, new IRequest<Map<String, Object>>() {
			@Override
			public void request(Map<String, Object> t) {
				// Unlike onResult, this signs in silently: there is no toast, broadcast, mode
				// change or screen switch, and failures are ignored.
				if (t != null && "0".equals(String.valueOf(t.get("result"))) && t.get("userinfo") != null)
					CommonParameter.UserState.login((User) t.get("userinfo"));
			}
		});
	}

	public void logout() {
		CommonParameter.UserState.logout();
		// The user name is kept but the password is cleared and the mode set to NONE, so autoLogin
		// stops; clearing cookies drops the server session.
		MoccaPreferences.PassWord.put(null);
		MoccaPreferences.LOGIN_MODE.put(LOGINMODE.NONE.ordinal());
		HappyPetApplication.getPersistentCookieStore().clear();
		// The same action as a sign-in is sent, so receivers have to check UserState to tell a
		// login from a logout.
		mActivity.sendBroadcast(new Intent("action_login_success"));
	}

	/**
	 * The login flag is not read; each of these three only starts the OAuth for its platform.
	 */
	public void loginQQ(boolean login) {
		oauth(SHARE_MEDIA.QQ, LOGINMODE.QQ);
	}

	public void loginSina(boolean login) {
		oauth(SHARE_MEDIA.SINA, LOGINMODE.SINA);
	}

	public void loginWeixin(boolean login) {
		oauth(SHARE_MEDIA.WEIXIN, LOGINMODE.WeiXin);
	}

	/** Moves the third-party account last tried onto the signed-in user. */
	public void replaceBindSFAccount(final LOGINMODE mode) {
		// Sends the identifiers of the last completed OAuth with the platform name from come; the
		// reply reaches only mBindRequest, and nothing happens without it or on a null reply.
		mApi.replaceBindSFAccount(mLastSFParams == null ? new RequestParams() : mLastSFParams, come(mode),
				new IRequest<Map<String, Object>>() {
					@Override
					public void request(Map<String, Object> t) {
						if (t != null && mBindRequest != null)
							mBindRequest.request(new KeyValuePair<Map<String, Object>, LOGINMODE>(t, mode));
					}
				});
	}

	private static String come(LOGINMODE mode) {
		// Any mode other than QQ or SINA, including NONE and NORMAL, maps to "weixin".
		return mode == LOGINMODE.QQ ? "qq" : mode == LOGINMODE.SINA ? "sina" : "weixin";
	}

	private void oauth(SHARE_MEDIA platform, final LOGINMODE mode) {
		UMSocialService service = UMServiceFactory.getUMSocialService("com.umeng.login");
		service.doOauthVerify(mActivity, platform, new UMAuthListener() {
			@Override
			public void onStart(SHARE_MEDIA platform) {
			}

			@Override
			public void onComplete(Bundle value, SHARE_MEDIA platform) {
				// A null bundle from the platform ends the flow without any message.
				if (value == null)
					return;
				String uid = value.getString("uid"), token = value.getString("access_token");
				String expires = value.getString("expires_in"), openid = value.getString("openid");
				// Replaced on each completed OAuth, so replaceBindSFAccount uses the identifiers
				// of the latest platform.
				mLastSFParams = new RequestParams();
				IRequest<Map<String, Object>> cb = new IRequest<Map<String, Object>>() {
					@Override
					public void request(Map<String, Object> t) {
						// In bind mode a null reply is dropped silently; otherwise it reaches
						// onResult, which shows the network toast.
						if (mBindRequest != null) {
							if (t != null)
								mBindRequest.request(new KeyValuePair<Map<String, Object>, LOGINMODE>(t, mode));
						} else {
							onResult(t, mode);
						}
					}
				};
				// Each platform sends its own keys: QQ pairs the token with the uid as conopenid,
				// Sina sends its uid and token, and WeChat its openid and token.
				if (mode == LOGINMODE.QQ) {
					mLastSFParams.add("conuin", token);
					mLastSFParams.add("conopenid", uid);
					mApi.loginByQQ(token, "", uid, cb);
				} else if (mode == LOGINMODE.SINA) {
					mLastSFParams.add("sina_uid", uid);
					mLastSFParams.add("token", token);
					mApi.loginBySina(uid, token, expires, cb);
				} else {
					mLastSFParams.add("openid", openid);
					mLastSFParams.add("access_token", token);
					// WeChat also sends the stored WEIXIN_USERPAREMS value.
					mApi.loginByWeiXin(expires, openid, token, MoccaPreferences.WEIXIN_USERPAREMS.get(), cb);
				}
			}

			@Override
			public void onError(SocializeException e, SHARE_MEDIA platform) {
				Toast.makeText(mActivity, "授权失败", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onCancel(SHARE_MEDIA platform) {
			}
		});
	}

	/** result 0 with userinfo: signed in. Otherwise the server's msg is shown. */
	private boolean onResult(Map<String, Object> t, LOGINMODE mode) {
		if (t == null) {
			Toast.makeText(mActivity, "网络不给力，请稍后再试", Toast.LENGTH_SHORT).show();
			return false;
		}
		// A result of "0" without a User object still counts as a failure; the server's msg is
		// shown only when it is non-empty.
		if (!"0".equals(String.valueOf(t.get("result"))) || !(t.get("userinfo") instanceof User)) {
			Object msg = t.get("msg");
			if (msg != null && !TextUtils.isEmpty(msg.toString()))
				Toast.makeText(mActivity, msg.toString(), Toast.LENGTH_SHORT).show();
			return false;
		}
		// The user is stored before the broadcast so receivers already see the signed-in state.
		CommonParameter.UserState.login((User) t.get("userinfo"));
		MoccaPreferences.LOGIN_MODE.put(mode.ordinal());
		mActivity.sendBroadcast(new Intent("action_login_success"));
		// Without toActivity, no next screen is started and the current one just finishes.
		if (!TextUtils.isEmpty(mToActivity)) {
			Intent intent = new Intent();
			intent.setClassName(mActivity, mToActivity);
			if (mBundle != null)
				intent.putExtras(mBundle);
			mActivity.startActivity(intent);
		}
		// Each successful sign-in finishes the hosting activity, even when a next screen was
		// started.
		mActivity.finish();
		return true;
	}
}
