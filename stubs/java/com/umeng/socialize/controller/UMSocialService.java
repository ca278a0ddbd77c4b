/* Stand-in for the Umeng social SDK (share and social sign-in; not served by any registry): only the members HappyPet calls. */
package com.umeng.socialize.controller;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.MultiStatus;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners.MulStatusListener;
import com.umeng.socialize.controller.listener.SocializeListeners.SnsPostListener;
import com.umeng.socialize.controller.listener.SocializeListeners.SocializeClientListener;
import com.umeng.socialize.controller.listener.SocializeListeners.UMAuthListener;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMediaObject;

/**
 * Keeps what is to be shared; no platform app or account is reachable here, so every share ends
 * cancelled (code 40000) and every sign-in is cancelled. Results arrive on the main looper.
 */
public class UMSocialService {
	public static final int ST_CODE_SUCCESSED = 200;
	public static final int ST_CODE_ERROR_CANCEL = 40000;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final SocializeEntity entity;
	private final SocializeConfig config = new SocializeConfig();
	private String shareContent;
	private UMediaObject shareMedia;

	UMSocialService(String descriptor) {
		entity = new SocializeEntity(descriptor);
	}

	public SocializeConfig getConfig() {
		return config;
	}

	public void setShareContent(String content) {
		shareContent = content;
	}

	public void setShareImage(UMImage image) {
		shareMedia = image;
	}

	public void setShareMedia(UMediaObject media) {
		shareMedia = media;
	}

	public void postShare(Context context, final SHARE_MEDIA platform, final SnsPostListener listener) {
		if (listener == null) return;
		listener.onStart();
		handler.post(new Runnable() {
			public void run() {
				listener.onComplete(platform, ST_CODE_ERROR_CANCEL, entity);
			}
		});
	}

	public void directShare(Context context, SHARE_MEDIA platform, SnsPostListener listener) {
		postShare(context, platform, listener);
	}

	public void postShareMulti(Context context, final MulStatusListener listener, SHARE_MEDIA... platforms) {
		listener.onStart();
		handler.post(new Runnable() {
			public void run() {
				listener.onComplete(new MultiStatus(ST_CODE_ERROR_CANCEL), ST_CODE_ERROR_CANCEL, entity);
			}
		});
	}

	public void doOauthVerify(Context context, final SHARE_MEDIA platform, final UMAuthListener listener) {
		listener.onStart(platform);
		handler.post(new Runnable() {
			public void run() {
				listener.onCancel(platform);
			}
		});
	}

	/** Nothing is signed in, so there is nothing to remove. */
	public void deleteOauth(Context context, SHARE_MEDIA platform, final SocializeClientListener listener) {
		listener.onStart();
		handler.post(new Runnable() {
			public void run() {
				listener.onComplete(ST_CODE_SUCCESSED, entity);
			}
		});
	}
}
