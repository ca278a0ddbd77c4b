/*
 * Posts a share through the UMeng social service that is got under the "com.umeng.share"
 * descriptor. Each method puts its content on that one controller, turns off the config's toast
 * and then calls postShare for its platform with the caller's listener. Because the controller is
 * shared, what one call sets is still on the controller that the next call uses.
 */
package com.eltenia.happypet.social.utils;

import android.content.Context;
import android.text.TextUtils;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners.SnsPostListener;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.weixin.media.CircleShareContent;

/** Shares a post to Sina Weibo, WeChat Moments or QQ Zone through the UMeng share service. */
public class ShareUtil {

	private final Context mContext;
	private final UMSocialService mController;

	public ShareUtil(Context context) {
		mContext = context;
		mController = UMServiceFactory.getUMSocialService("com.umeng.share");
	}

	public void shareToSina(String content, String imgUrl, SnsPostListener listener) {
		mController.setShareContent(content);
		// With a null or empty image URL, this method sets no media, and any media from an earlier
		// call on the same controller is not cleared here.
		if (!TextUtils.isEmpty(imgUrl)) {
			mController.setShareMedia(new UMImage(mContext, imgUrl));
		}
		mController.getConfig().closeToast();
		mController.postShare(mContext, SHARE_MEDIA.SINA, listener);
	}

	/**
	 * For WeChat Moments, the content, title and target URL go into a CircleShareContent, which is
	 * then set as the media instead of going through setShareContent.
	 */
	public void shareToWXFriend(String content, String title, String url, String imgUrl, SnsPostListener listener) {
		CircleShareContent circle = new CircleShareContent();
		circle.setShareContent(content);
		circle.setTitle(title);
		circle.setTargetUrl(url);
		if (!TextUtils.isEmpty(imgUrl)) {
			circle.setShareImage(new UMImage(mContext, imgUrl));
		}
		mController.setShareMedia(circle);
		mController.getConfig().closeToast();
		mController.postShare(mContext, SHARE_MEDIA.WEIXIN_CIRCLE, listener);
	}

	/**
	 * Same steps as the Moments share, but with a QZoneShareContent and the QZONE platform.
	 */
	public void shareQQZone(String content, String title, String url, String imgUrl, SnsPostListener listener) {
		QZoneShareContent qzone = new QZoneShareContent();
		qzone.setShareContent(content);
		qzone.setTitle(title);
		qzone.setTargetUrl(url);
		if (!TextUtils.isEmpty(imgUrl)) {
			qzone.setShareImage(new UMImage(mContext, imgUrl));
		}
		mController.setShareMedia(qzone);
		mController.getConfig().closeToast();
		mController.postShare(mContext, SHARE_MEDIA.QZONE, listener);
	}
}
