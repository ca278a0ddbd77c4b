/*
 * Shows a share sheet as a popup window and sends the current title, text, link and image to
 * WeChat chat, WeChat Moments, Sina Weibo, QQ or QZone through one Umeng social service, or copies
 * the link to the clipboard. A caller builds the window, calls a setInfors overload, which stores
 * the texts and then runs initViews to inflate and wire the layout, and then shows the popup. A
 * button tap dismisses the popup and dispatches on the view id to a per-platform method. That
 * method picks its text and image from the stored fields, sets them on mController and posts, and
 * shareResult reports success. The Sina helpers that take a Context and a File use only their
 * arguments and mController, so they do not need setInfors first.
 */
package com.eltenia.happypet.baselibrary.share;

import android.annotation.SuppressLint;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.PaintDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.umeng.socialize.bean.MultiStatus;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners.MulStatusListener;
import com.umeng.socialize.controller.listener.SocializeListeners.SnsPostListener;
import com.umeng.socialize.controller.listener.SocializeListeners.UMAuthListener;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.utils.OauthHelper;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;
import com.eltenia.happypet.baselibrary.R;

import java.io.File;

/**
 * The constructors only choose the image source and create the Umeng controller. Views, mContext
 * and the WeChat app ID are set up later by setInfors, so setInfors must run before setShowWeiba,
 * showing the popup or any click.
 */
public class SharePopupWindow extends PopupWindow {
	/**
	 * Manifest meta-data key that initViews reads to fill sWXAppID.
	 */
	public static final String PARAM_WEIXIN_APPKEY = "WEIXIN_APPKEY";// 微信后台appkey
	/**
	 * Static, so every instance in the process shares it. initViews queries the manifest only
	 * while it is empty, so once a value is found the lookup is not repeated.
	 */
	public static String sWXAppID;// 微信分享的参数
	private String mShareTitle;// 标题
	private String mShareContent;// 分享内容
	private String shareWXContent;// 微信分享内容
	private String mShareUrl;// 分享链接
	private String shareQQContent;// QQ分享内容
	private String mSinaToken;
	/**
	 * Sets the weiba button's visibility in initViews. It also makes shareQZone use directShare
	 * instead of postShare.
	 */
	private boolean isShowWeiba = false;// 是否需要微吧按钮
	private Context mContext;
	private LinearLayout weiba;
	private String mTid = "";
	private String mFid = "";
	private String mTagId = "";
	private String sinaTitle;
	private String sinaContent;
	private String shareWXFriendTitle;
	private String shareWXFriendContent;
	/**
	 * One Umeng service for the key "com.umeng.share". Every share method sets its content or
	 * media on this same object right before posting, so the order of set calls and post matters.
	 */
	public UMSocialService mController;
	/**
	 * The image URL takes precedence over mShareIconId in every share method that attaches an
	 * image.
	 */
	private String picurl;// 图片url地址
	/**
	 * A value of 0 means no fallback icon. It is used only when picurl is empty.
	 */
	private int mShareIconId;
	/**
	 * Only read on tablets, where the popup width becomes 70% of it: 1080 px gives 1080 * 7 / 10 =
	 * 756. Set it before setInfors, because initViews reads it then, and the default 0 would give
	 * a zero width.
	 */
	private int screenWidth;// 单位px
	private String come;

	/**
	 * No picurl is given, so any image must come from setDefaultIconId.
	 */
	public SharePopupWindow() {
		super(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		mController = UMServiceFactory.getUMSocialService("com.umeng.share");
	}

	/**
	 * @param picurl 图片地址
	 */
	public SharePopupWindow(Context context,String picurl,boolean isShowWeiba) {
		super(context);
		this.picurl = picurl;
		this.isShowWeiba = isShowWeiba;
		mController = UMServiceFactory.getUMSocialService("com.umeng.share");
		
	}
	/**
	 * 不带微吧分享
	 * @param picurl
	 */
	public SharePopupWindow(String picurl) {
		super(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		this.picurl = picurl;
		mController = UMServiceFactory.getUMSocialService("com.umeng.share");
	}
	/**
	 * weiba is assigned only in initViews, so calling this before setInfors dereferences a null
	 * field. INVISIBLE hides the button but keeps its space in the row.
	 */
	public void setShowWeiba(boolean show) {
		if(show){
			weiba.setVisibility(View.VISIBLE);
		}else{
			weiba.setVisibility(View.INVISIBLE);
		}
	}
	/**
	 * 设置默认的分享图标, 如果分享中未指定分享图标的URL，使用该值
	 */
	public void setDefaultIconId(int shareIconId) {
		this.mShareIconId = shareIconId;
	}

	public String getWxAppId() {
		return sWXAppID;
	}

	/**
	 * picurl is forced to null, so the default icon is always the shared image for this instance.
	 */
	public SharePopupWindow(int defaultIconId) {
		super(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		mShareIconId = defaultIconId;
		picurl = null;
		mController = UMServiceFactory.getUMSocialService("com.umeng.share");
	}

	public int getScreenWidth() {
		return screenWidth;
	}

	public void setScreenWidth(int screenWidth) {
		this.screenWidth = screenWidth;
	}

	/**
	 * Stores the context that every click handler and toast later uses, loads the WeChat app ID
	 * once, inflates the sheet, and points every button at mOnClickListener. Each setInfors call
	 * runs this again, which re-inflates the layout and replaces the content view.
	 */
	private void initViews(Context context) {
		this.mContext = context;

		// 从manifest的meta-data读取微信AppID
		if (TextUtils.isEmpty(sWXAppID)) {
			try {
				ApplicationInfo appInfo = context.getPackageManager()
						.getApplicationInfo(context.getPackageName(),
								PackageManager.GET_META_DATA);
				sWXAppID = appInfo.metaData.getString(PARAM_WEIXIN_APPKEY);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		}

		View convertView = LayoutInflater.from(context).inflate(
				R.layout.layout_share_popupwindow, null);
		convertView.findViewById(R.id.share_to_friend).setOnClickListener(
				mOnClickListener);
		convertView.findViewById(R.id.share_to_weixin).setOnClickListener(
				mOnClickListener);
		convertView.findViewById(R.id.share_to_sina).setOnClickListener(
				mOnClickListener);
		convertView.findViewById(R.id.share_to_cut).setOnClickListener(
				mOnClickListener);
		convertView.findViewById(R.id.share_to_qq).setOnClickListener(
				mOnClickListener);
		convertView.findViewById(R.id.share_to_qqzone).setOnClickListener(
				mOnClickListener);
		weiba = (LinearLayout) convertView.findViewById(R.id.share_to_weiba);
		convertView.findViewById(R.id.share_to_weiba).setOnClickListener(
				mOnClickListener);
		
		convertView.findViewById(R.id.btn_cacel).setOnClickListener(
				mOnClickListener);
		// The background, together with outside-touchable and focusable, lets a tap outside the
		// popup or the Back key dismiss it.
		setBackgroundDrawable(new PaintDrawable(0xff999999));
		setOutsideTouchable(true);
		setFocusable(true);
		setContentView(convertView);

		// Tablets get a centred-width sheet based on screenWidth, and phones span the full width.
		if (ShareUtils.isTablet(context)) {
			setWidth(screenWidth * 7 / 10);
		} else {
			setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		}
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

		// Runs last, because weiba has only just been found in the inflated view.
		setShowWeiba(isShowWeiba);
	}

	/**
	 * Clears sinaContent, so shareToSina falls back to sinaTitle. It leaves the WeChat, QQ and
	 * Moments fields unchanged, so values from an earlier call on the same instance stay in
	 * effect.
	 */
	public SharePopupWindow setInfors(Context context, String sinaTitle,
			String shareTitle, String shareContent, String urlContent) {
		this.sinaTitle = sinaTitle;
		this.sinaContent = null;
		this.mShareTitle = shareTitle;
		this.mShareContent = shareContent;
		this.mShareUrl = urlContent;

		initViews(context);
		return this;
	}

	/**
	 * 设置分享内容信息 
	 * @param context
	 * @param sinaTitle
	 * @param sinaContent
	 * @param shareTitle
	 * @return
	 */
	public SharePopupWindow setInfors(Context context, String sinaTitle,
			String sinaContent, String shareTitle, String shareContent, String urlContent) {
		// Every longer overload ends up here, so initViews runs exactly once per setInfors call
		// whichever overload is used.
		this.sinaTitle = sinaTitle;
		this.sinaContent = sinaContent;
		this.mShareTitle = shareTitle;
		this.mShareContent = shareContent;
		this.mShareUrl = urlContent;

		initViews(context);
		return this;
	}

	/**
	 * 附带微信与QQ的分享内容
	 * @param context
	 * @param sinaTitle
	 * @param sinaContent
	 * @param shareTitle
	 * @param shareContent
	 * @param shareWXContent
	 * @param shareQQContent
	 * @param urlContent
	 * @return
	 */
	public SharePopupWindow setInfors(Context context, String sinaTitle,
			String sinaContent, String shareTitle, String shareContent,
			String shareWXContent, String shareQQContent, String urlContent) {
		// Each longer overload stores only its extra fields and then delegates one level down the
		// chain. Null or empty extras make the share methods fall back to mShareContent.
		this.shareWXContent = shareWXContent;
		this.shareQQContent = shareQQContent;
		setInfors(context, sinaTitle, sinaContent, shareTitle, shareContent,
				urlContent);
		return this;
	}

	/**
	 * 附带微信朋友圈的标题和内容
	 * @param context
	 * @param sinaTitle
	 * @param sinaContent
	 * @param shareTitle
	 * @param shareWXFriendContent
	 * @param shareContent
	 * @param shareWXContent
	 * @param shareQQContent
	 * @param urlContent
	 * @return
	 */
	public SharePopupWindow setInfors(Context context, String sinaTitle,
			String sinaContent, String shareTitle, String shareWXFriendTitle,
			String shareWXFriendContent,String shareContent, String shareWXContent,
			String shareQQContent, String urlContent) {
		// Moments title and text; shareToWXFriend falls back to mShareTitle and the WeChat or
		// general text when these are empty.
		this.shareWXFriendTitle = shareWXFriendTitle;
		this.shareWXFriendContent  = shareWXFriendContent;
		setInfors(context, sinaTitle, sinaContent, shareTitle,shareContent,
				shareWXContent, shareQQContent, urlContent);
		return this;
	}
	public SharePopupWindow setInfors(Context context, String sinaTitle,
			String sinaContent, String shareTitle, String shareWXFriendTitle,
			String shareWXFriendContent,String shareContent, String shareWXContent,
			String shareQQContent, String urlContent,String tid, String fid, String tagId) {
		// Stores the three ids, then delegates to the Moments overload, which continues down the
		// chain.
		this.mTid = tid;
		this.mFid = fid;
		this.mTagId = tagId;
		setInfors(context, sinaTitle, sinaContent, shareTitle,
				shareWXFriendTitle, shareWXFriendContent, shareContent, shareWXContent, shareQQContent, urlContent);
		
		return this;
	}

	/**
	 * 设置跳来这里的页面
	 */
	public void setPostCome(String come) {
		this.come = come;
	}

	@SuppressWarnings("deprecation")
	private void shareToMultiPlatform() {
		mController.postShareMulti(mContext, new MulStatusListener() {

			@Override
			public void onStart() {
				Toast.makeText(mContext, "开始分享", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onComplete(MultiStatus snsSt, int st,
					SocializeEntity entity) {
				Toast.makeText(mContext, snsSt.toString(), Toast.LENGTH_LONG)
						.show();

			}
		}, SHARE_MEDIA.SINA, SHARE_MEDIA.RENREN,
				SHARE_MEDIA.DOUBAN, SHARE_MEDIA.TENCENT,
				SHARE_MEDIA.QZONE, SHARE_MEDIA.FACEBOOK);
	}

	/**
	 * Reads the stored Sina OAuth state through the SDK helper.
	 */
	public boolean isAuthenticatedBySina(Context context) {
		return OauthHelper.isAuthenticated(context, SHARE_MEDIA.SINA);
	}

	/**
	 * Sets the text, and sets the image or clears it when imageFile is null. The post happens only
	 * if Sina is already authorised; otherwise the call ends with the content set but nothing
	 * sent.
	 */
	public void directSinaWeiboShare(Context context, String title,
			File imageFile) {
		mController.setShareContent(title);
		if (imageFile != null) {
			mController.setShareImage(new UMImage(context, imageFile));
		} else {
			mController.setShareImage(null);
		}
		if (OauthHelper.isAuthenticated(context, SHARE_MEDIA.SINA)) {
			mController.directShare(context, SHARE_MEDIA.SINA, null);
		}
	}

	/**
	 * Unlike directSinaWeiboShare, a null imageFile leaves the media untouched. Without
	 * authorisation it starts OAuth and shares only in onComplete; on error or cancel nothing is
	 * posted.
	 */
	public void doOauth(final Context context, String title, File imageFile) {
		mController.setShareContent(title);
		if (imageFile != null) {
			mController.setShareMedia(new UMImage(context, imageFile));
		}
		if (OauthHelper.isAuthenticated(context, SHARE_MEDIA.SINA)) {
			mController.directShare(context, SHARE_MEDIA.SINA, null);
		} else {
			mController.doOauthVerify(context, SHARE_MEDIA.SINA,
					new UMAuthListener() {

						@Override
						public void onError(SocializeException e,
								SHARE_MEDIA platform) {

						}

						@Override
						public void onComplete(Bundle value,
								SHARE_MEDIA platform) {
							mController.directShare(context, SHARE_MEDIA.SINA,
									null);
						}

						@Override
						public void onCancel(SHARE_MEDIA platform) {

						}

						@Override
						public void onStart(SHARE_MEDIA platform) {

						}
					});
		}
	}

	/**
	 * Posts to Sina alone through the multi-post call, with empty callbacks, so the caller gets no
	 * result feedback.
	 */
	public void shareToSinaByBackground(Context context, String title,
			File imageFile) {
		mController.setShareContent(title);
		if (imageFile != null) {
			mController.setShareMedia(new UMImage(context, imageFile));
		}
		mController.postShareMulti(context, new MulStatusListener() {

			@Override
			public void onStart() {

			}

			@Override
			public void onComplete(MultiStatus snsSt, int st,
					SocializeEntity entity) {

			}
		}, SHARE_MEDIA.SINA);
	}

	/**
	 * Sina posts sinaContent, or the Sina title when it is empty (the shortest setInfors overload
	 * clears it).
	 */
	private void shareToSina() {
		mController.setShareContent(TextUtils.isEmpty(sinaContent) ? sinaTitle : sinaContent);
		// If picurl is empty and mShareIconId is 0, no image is attached in this method.
		if (!TextUtils.isEmpty(picurl)) {
			mController.setShareMedia(new UMImage(mContext, picurl));
		} else if (mShareIconId != 0) {
			mController.setShareMedia(new UMImage(mContext, mShareIconId));
		}
		// Turns off the controller's toast before posting; the user-visible result comes from
		// shareResult instead.
		mController.getConfig().closeToast();
		mController.postShare(mContext, SHARE_MEDIA.SINA, new SnsPostListener() {

			@Override
			public void onStart() {
				shareGoing();
			}

			@Override
			public void onComplete(SHARE_MEDIA platform, int eCode,
					SocializeEntity entity) {
				shareResult(eCode);
			}
		});
	}

	/**
	 * 微信朋友圈
	 */
	private void shareToWXFriend() {
		CircleShareContent circleMedia = new CircleShareContent();
		
		// The moments text, else the WeChat-specific text, overrides the general text only when
		// it is non-empty.
		String sc = mShareContent;
		if (!TextUtils.isEmpty(shareWXContent)) {
			sc = shareWXContent;
		}
		if (!TextUtils.isEmpty(shareWXFriendContent)) {
			sc = shareWXFriendContent;
		}
		circleMedia.setShareContent(sc);
		
		// The Moments title falls back to the general title, mirroring the text fallback above.
		if(!TextUtils.isEmpty(shareWXFriendTitle)){
			circleMedia.setTitle(shareWXFriendTitle);
		} else {
			circleMedia.setTitle(mShareTitle);
		}
		
		if (!TextUtils.isEmpty(picurl)) {
			circleMedia.setShareImage(new UMImage(mContext, picurl));
		} else if (mShareIconId != 0) {
			circleMedia.setShareImage(new UMImage(mContext, mShareIconId));
		}
		// The link is attached as the target URL, so Moments shows a link card built from this
		// title, text and image.
		circleMedia.setTargetUrl(mShareUrl);
		mController.setShareMedia(circleMedia);
		mController.getConfig().closeToast();
		mController.postShare(mContext, SHARE_MEDIA.WEIXIN_CIRCLE,
				new SnsPostListener() {

					@Override
					public void onStart() {
						shareGoing();
					}

					@Override
					public void onComplete(SHARE_MEDIA platform, int eCode,
							SocializeEntity entity) {
						shareResult(eCode);
					}
				});
	}

	/**
	 * WeChat chat always uses mShareTitle and ignores the Moments fields. For example, with
	 * shareWXContent "A" and mShareContent "B" the chat text is "A"; with shareWXContent empty it
	 * is "B".
	 */
	private void shareToWX() {
		WeiXinShareContent weixinContent = new WeiXinShareContent();
		weixinContent.setTitle(mShareTitle);
		weixinContent.setTargetUrl(mShareUrl);
		if (!TextUtils.isEmpty(picurl)) {
			weixinContent.setShareImage(new UMImage(mContext,picurl));
		} else if (mShareIconId != 0) {
			weixinContent.setShareImage(new UMImage(mContext, mShareIconId));
		}
		String sc = mShareContent;
		if (!TextUtils.isEmpty(shareWXContent)) {
			sc = shareWXContent;
		}
		weixinContent.setShareContent(sc);
		mController.setShareMedia(weixinContent);
		mController.getConfig().closeToast();
		mController.postShare(mContext, SHARE_MEDIA.WEIXIN, new SnsPostListener() {
			
			@Override
			public void onStart() {
				shareGoing();
			}
			@Override
			public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
				Log.i("info", "eCode----------->"+eCode);
				shareResult(eCode);
			}
			
		});
	}


	/**
	 * QQ takes shareQQContent when it is non-empty, else the general text, and uses the same image
	 * precedence as the other targets.
	 */
	private void shareQQ() {
		QQShareContent qqShareContent = new QQShareContent();
		String content = mShareContent;
		if(!TextUtils.isEmpty(shareQQContent)){
			content = shareQQContent;
		}
		qqShareContent.setShareContent(content);
		qqShareContent.setTitle(mShareTitle);
		if (!TextUtils.isEmpty(picurl)) {
			qqShareContent.setShareImage(new UMImage(mContext, picurl));
		} else if (mShareIconId != 0) {
			qqShareContent.setShareImage(new UMImage(mContext, mShareIconId));
		}
		qqShareContent.setTargetUrl(mShareUrl);
		Log.i("mShareUrl===", mShareUrl);
		mController.setShareMedia(qqShareContent);
		mController.getConfig().closeToast();
		mController.postShare(mContext, SHARE_MEDIA.QQ, new SnsPostListener() {

					@Override
					public void onStart() {
						shareGoing();
					}


					@Override
					public void onComplete(SHARE_MEDIA platform, int eCode,
							SocializeEntity entity) {
						shareResult(eCode);
					}
				});

	}

	/**
	 * Same text rule as QQ. The flag isShowWeiba chooses between directShare and postShare for
	 * QZone, and both paths report through the same listeners.
	 */
	private void shareQQZone() {
		String content = mShareContent;
		if(!TextUtils.isEmpty(shareQQContent)){
			content = shareQQContent;
		}
		QZoneShareContent qzone = new QZoneShareContent();
		qzone.setShareContent(content);
		qzone.setTargetUrl(mShareUrl);
		qzone.setTitle(mShareTitle);
		if (!TextUtils.isEmpty(picurl)) {
			qzone.setShareImage(new UMImage(mContext, picurl));
		} else if (mShareIconId != 0) {
			qzone.setShareImage(new UMImage(mContext, mShareIconId));
		}
		mController.setShareMedia(qzone);
		mController.getConfig().closeToast();
		if (isShowWeiba) {
			mController.directShare(mContext, SHARE_MEDIA.QZONE,
					new SnsPostListener() {

						@Override
						public void onStart() {
							shareGoing();
						}

						@Override
						public void onComplete(SHARE_MEDIA platform,
								int eCode, SocializeEntity entity) {
							shareResult(eCode);
						}
					});
		} else {
			mController.postShare(mContext, SHARE_MEDIA.QZONE,
					new SnsPostListener() {

						@Override
						public void onStart() {
							shareGoing();
						}

						@Override
						public void onComplete(SHARE_MEDIA platform,
								int eCode, SocializeEntity entity) {
							shareResult(eCode);
						}
					});
		}
	}

	private void shareTencentWB() {
		// When not authorised, the OAuth flow is started, and the code then continues straight to
		// setting media and posting in the same call, without waiting for the auth callbacks.
		if (!OauthHelper.isAuthenticated(mContext, SHARE_MEDIA.TENCENT)) { // 判断是否授权
			mController.doOauthVerify(mContext, SHARE_MEDIA.TENCENT,
					new UMAuthListener() {

						@Override
						public void onStart(SHARE_MEDIA platform) {
							Toast.makeText(mContext, "授权开始", Toast.LENGTH_SHORT)
									.show();
						}

						@Override
						public void onError(SocializeException e,
								SHARE_MEDIA platform) {
							Toast.makeText(mContext, "授权错误", Toast.LENGTH_SHORT)
									.show();
						}

						@Override
						public void onComplete(Bundle value,
								SHARE_MEDIA platform) {
							Toast.makeText(mContext, "授权完成", Toast.LENGTH_SHORT)
									.show();
							// The uid from the auth bundle is read and not kept.
							value.getString("uid");
						}

						@Override
						public void onCancel(SHARE_MEDIA platform) {
							Toast.makeText(mContext, "授权取消", Toast.LENGTH_SHORT)
									.show();
						}
					});
		}
		if (!TextUtils.isEmpty(picurl)) {
			mController.setShareMedia(new UMImage(mContext, picurl));
		} else if (mShareIconId != 0) {
			mController.setShareMedia(new UMImage(mContext, mShareIconId));
		}
		mController.setShareContent(mShareContent);
		// The empty onStart means no shareGoing call for this target; only the completion code is
		// reported.
		mController.postShare(mContext, SHARE_MEDIA.TENCENT, new SnsPostListener() {

			@Override
			public void onStart() {
			}


			@Override
			public void onComplete(SHARE_MEDIA platform, int eCode,
					SocializeEntity entity) {
				shareResult(eCode);
			}
		});
	}

	/**
	 * Called from the post listeners' onStart. It has no body, so the start of a share shows
	 * nothing.
	 */
	private void shareGoing() {
		
	}

	/**
	 * Only code 200 counts as success and shows the success toast. Any other code, for example
	 * 40000, shows no message at all.
	 */
	private void shareResult(int eCode) {
		if (eCode == 200) {
			Toast.makeText(mContext, R.string.share_success, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * One listener serves every button. It dismisses first, so the popup closes before any share
	 * starts. Cancel, and the weiba button, which has no branch here, only dismiss.
	 */
	private final View.OnClickListener mOnClickListener = new View.OnClickListener() {

		@SuppressLint("NewApi")
		@Override
		public void onClick(View v) {
			if (isShowing()) {
				dismiss();
			}
			if (v.getId() == R.id.share_to_sina) {
				shareToSina();
			} else if (v.getId() == R.id.share_to_friend) {
				shareToWXFriend();
			} else if (v.getId() == R.id.share_to_qq) {
				shareQQ();
			} else if (v.getId() == R.id.share_to_qqzone) {
				shareQQZone();
			} else if (v.getId() == R.id.share_to_weixin) {
				shareToWX();
			} else if (v.getId() == R.id.share_to_cut) {
				//复制网页链接
				ClipboardManager cmb = (ClipboardManager) mContext
						.getSystemService(Context.CLIPBOARD_SERVICE);
				cmb.setText(mShareUrl);
				Toast.makeText(
						mContext,
						mContext.getResources()
								.getString(R.string.copy_success),
						Toast.LENGTH_LONG).show();
			}  else if (v.getId() == R.id.btn_cacel) {
				
			}
		}
	};

	/**
	 * Builds an SMS intent with mShareContent as the body. Since toSafeString("") is always "",
	 * the data is "smsto:" with no recipient.
	 */
	private Intent sendSMS() {
		Intent intent = new Intent(Intent.ACTION_SENDTO);
		intent.putExtra("sms_body", mShareContent);
		intent.setData(Uri.parse("smsto:" + toSafeString("")));
		return intent;
	}

	/**
	 * Turns null into "" and anything else into its toString.
	 */
	private String toSafeString(Object obj) {
		return obj == null ? "" : obj.toString();
	}
}
