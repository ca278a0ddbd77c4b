/*
 * Bottom popup that shares one article to Sina Weibo, WeChat, WeChat Moments, QQ, QQ Zone or the
 * in-app weiba, or copies its link, using the Umeng service in mController. Callers construct it,
 * call one of the chained setInfors overloads, which store texts and link and inflate the buttons
 * through initViews, and then show it. A tap dismisses the popup and runs one share method, which
 * builds platform content from the stored fields and prefers picurl over mShareIconId for the
 * image. The five platform paths report a share with result code 200 to the server through
 * shareSend.
 */
package com.eltenia.happypet.share;

import android.annotation.SuppressLint;
import android.app.Activity;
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

import com.umeng.socialize.bean.MultiStatus;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.utils.OauthHelper;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;
import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.mode_personal.QuoteFriendActivity;
import com.eltenia.happypet.application.HappyPetApplication;
import com.eltenia.happypet.utils.CommonParameter;
import com.eltenia.happypet.utils.CommonUtil;
import com.eltenia.happypet.utils.IRequest;
import com.eltenia.happypet.utils.KeyValuePair;
import com.eltenia.happypet.utils.XDUtils;

import java.io.File;

/**
 * 分享的popwindow
 */
public class SharePopupWindow extends PopupWindow {

    /**
     * UM 系列
     */
    public UMSocialService mController;

    /**
     * Set only by initViews, so it stays null until a setInfors overload has run; the click
     * handlers, toasts and share calls all use it, and shareToWeiba casts it to Activity.
     */
    private Context mContext;
    /**
     * 默认分享图片的id
     */
    private int mShareIconId;
    /**
     * 新浪微博分享标题
     */
    private String sinaTitle;
    /**
     * 新浪微博分享内容
     */
    private String sinaContent;
    /**
     * 分享标题
     */
    private String mShareTitle;

    /**
     * 微信 朋友圈标题
     */
    private String shareWXFriendTitle;

    /**
     * 分享内容
     */
    private String mShareContent;
    /**
     * 微信 朋友圈分享内容
     */
    private String shareWXFriendContent;

    /**
     * 微信app id
     */
    public static String sWXAppID;

    /**
     * 微信APP KEY 的 meta-data 名
     */
    public final static String PARAM_WEIXIN_APPKEY = "WEIXIN_APPKEY";

    /**
     * 分享的链接
     */
    private String mShareUrl;
    /**
     * 微吧的按钮
     */
    private LinearLayout weiba;

    private String mSinaToken;
    /**
     * 微信 QQ 不同的分享内容
     */
    private String shareWXContent;

    /**
     * Used by shareQQ and shareQQZone instead of mShareContent when non-empty; only the
     * eight-argument setInfors and the longer overloads that delegate to it set it, and a later
     * shorter call leaves the old value in place.
     */
    private String shareQQContent;
    /**
     * 是否显示微吧
     */
    private boolean isShowWeiba = false;
    /**
     * 分享文章来自哪里
     */
    private String come;

    /**
     * Sent with every shareSend report, together with mFid and mTagId; all three stay empty
     * strings unless the thirteen-argument setInfors overload supplied them.
     */
    private String mTid = "";

    private String mFid = "";

    private String mTagId = "";

    /**
     * One listener serves every button inflated in initViews. It dismisses the popup first, so the
     * window is gone before any share screen or toast appears, and then branches on the clicked
     * view id; the cancel branch needs no body because the dismissal has already happened.
     */
    private final View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @SuppressLint("NewApi")
        @Override
        public void onClick(View view) {
            if (isShowing()) {
                dismiss();
            }
            if (view.getId() == R.id.share_to_sina) {     //新浪微博
                shareToSina();
            } else if (view.getId() == R.id.share_to_friend) { //微信 朋友圈
                shareToWXFriend();
            } else if (view.getId() == R.id.share_to_qq) { //QQ
                shareQQ();
            } else if (view.getId() == R.id.share_to_qqzone) { // QQ空间
                shareQQZone();
            } else if (view.getId() == R.id.share_to_weiba) {// 微吧
                shareToWeiba();
            } else if (view.getId() == R.id.share_to_weixin) {// 微信
                shareToWX();
            } else if (view.getId() == R.id.share_to_cut) { // 复制链接
                // Copy link puts mShareUrl on the system clipboard as plain text and confirms with
                // the copy_success toast.
                ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setText(mShareUrl);
                XDUtils.showToast(mContext, mContext.getResources().getString(R.string.copy_success));
            } else if (view.getId() == R.id.btn_cacel) {  // 取消
            }
        }
    };
    /**
     * 分享图片地址
     */
    private String picurl;

    /**
     * weiba is assigned in initViews, so this may only be called after a setInfors overload;
     * hiding uses INVISIBLE, which keeps the button's space in the layout instead of collapsing
     * the row.
     */
    public void setShowWeiba(boolean isShow) {
        if (isShow) weiba.setVisibility(View.VISIBLE);
        else weiba.setVisibility(View.INVISIBLE);
    }

    /**
     * The constructors differ only in initial size, picture URL and isShowWeiba; each gets the
     * Umeng service under the same descriptor, and only the Context constructor can turn
     * isShowWeiba on, which also switches QQ Zone to directShare.
     */
    public SharePopupWindow() {
        super(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mController = UMServiceFactory.getUMSocialService("com.umeng.share");
    }

    public SharePopupWindow(int shareIconId) {
        super(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.mShareIconId = shareIconId;
        // With picurl null, the icon id is the only image source for every platform, and an id of
        // zero means no image.
        this.picurl = null;
        mController = UMServiceFactory.getUMSocialService("com.umeng.share");
    }

    public SharePopupWindow(Context context, String picture, boolean isShowWeiba) {
        // super(context) gives no explicit size, but initViews later sets width and height for
        // every constructor.
        super(context);
        this.picurl = picture;
        this.isShowWeiba = isShowWeiba;
        mController = UMServiceFactory.getUMSocialService("com.umeng.share");
    }
    public SharePopupWindow(String picture) {
        super(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.picurl = picture;
        mController = UMServiceFactory.getUMSocialService("com.umeng.share");
    }
    /**
     * Image fallback used when picurl is empty; zero means no image is attached.
     */
    public void setDefaultIconId(int shareIconId) {
       mShareIconId = shareIconId;

    }

    /**
     * 微信分享的 APP 标识
     *
     * @return 微信app id
     */
    public String getWxAppId() {
        // Returns the static key that initViews loads from the manifest, so it is null before the
        // first initViews call in the process unless the public field was assigned elsewhere.
        return sWXAppID;
    }

    private void initViews(Context context) {
        mContext = context;
        // The key is static and read only while it is empty: later instances find it set and skip
        // the PackageManager lookup. It comes from the WEIXIN_APPKEY meta-data entry of this app's
        // manifest; if the lookup throws, it stays empty and the next initViews tries again.
        if(TextUtils.isEmpty(sWXAppID)){
            try {
                ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(
                        context.getPackageName(), PackageManager.GET_META_DATA);
                sWXAppID = appInfo.metaData.getString(PARAM_WEIXIN_APPKEY);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        // Every setInfors call reaches this line, so each call inflates a fresh content view,
        // replaces the previous one and binds the listener to each button again.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_share_popupwindow, null);
        view.findViewById(R.id.share_to_friend).setOnClickListener(mOnClickListener);
        view.findViewById(R.id.share_to_weixin).setOnClickListener(mOnClickListener);
        view.findViewById(R.id.share_to_sina).setOnClickListener(mOnClickListener);
        view.findViewById(R.id.share_to_cut).setOnClickListener(mOnClickListener);
        view.findViewById(R.id.share_to_qq).setOnClickListener(mOnClickListener);
        view.findViewById(R.id.share_to_qqzone).setOnClickListener(mOnClickListener);
        // Kept in a field so setShowWeiba can change its visibility after inflation.
        weiba = (LinearLayout) view.findViewById(R.id.share_to_weiba);
        view.findViewById(R.id.share_to_weiba).setOnClickListener(mOnClickListener);
        view.findViewById(R.id.btn_cacel).setOnClickListener(mOnClickListener);
        setBackgroundDrawable(new PaintDrawable(0xff999999));// 不设置背景 就除了popupwindow 大小的位置都不能点击
        // Outside touch plus focus let a tap outside the window or the back key dismiss it, which
        // depends on the background set just above.
        setOutsideTouchable(true);
        setFocusable(true);
        setContentView(view);
        // On tablets the popup takes 70% of the screen width in integer pixels, multiplying before
        // dividing so 7 / 10 never truncates to zero; e.g. sScreenWidth 1280 gives 1280 * 7 / 10 =
        // 896. Phones use the full width.
        if ( CommonUtil.isTablet ( context ) ) {
            setWidth ( CommonParameter.sScreenWidth * 7 / 10 );
        } else {
            setWidth ( ViewGroup.LayoutParams.MATCH_PARENT );
        }
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Applies the constructor flag; with the constructors that don't take one it is false, so
        // the weiba button is hidden.
        setShowWeiba(isShowWeiba);
    }

    /**
     * 设置分享对应的信息
     *
     * @param sinaTitle    微博标题
     * @param shareTitle   标题
     * @param shareContent 内容
     * @param mShareUrl    链接
     * @return 自己
     */
    public SharePopupWindow setInfors(Context mContext, String sinaTitle, String shareTitle, String shareContent, String mShareUrl) {
        // Besides the Sina text, this overload leaves the WeChat, QQ, Moments and id fields
        // unchanged, so values from an earlier longer call on the same instance still apply.
        this.sinaTitle = sinaTitle;
        this.sinaContent = null;
        this.mShareTitle = shareTitle;
        this.mShareContent = shareContent;
        this.mShareUrl = mShareUrl;
        initViews(mContext);
        return this;
    }

    /**
     * 设置分享对应的信息
     *
     * @param sinaTitle    微博标题
     * @param sinaContent  微博内容
     * @param shareTitle   分享标题
     * @param shareContent 分享内容
     * @param mShareUrl    分享链接
     * @return 自己
     */
    public SharePopupWindow setInfors(Context mContext, String sinaTitle, String sinaContent, String shareTitle, String shareContent, String mShareUrl) {
        // Base of the delegation chain: the eight-, ten- and thirteen-argument overloads store
        // their extra fields first and end here, where the common texts are stored and initViews
        // runs. Because every assignment comes before initViews, all fields are set before any
        // button can be tapped.
        this.sinaTitle = sinaTitle;
        this.sinaContent = sinaContent;
        this.mShareTitle = shareTitle;
        this.mShareContent = shareContent;
        this.mShareUrl = mShareUrl;
        initViews(mContext);
        return this;
    }

    /**
     * 设置分享对应的信息 额外增加 微信和 qq 分享内容不一样的需求
     *
     * @param sinaTitle    微博标题
     * @param sinaContent  微博内容
     * @param shareTitle   分享标题
     * @param shareContent 分享内容
     * @param shareWXUrl   微信分享内容
     * @param shareQQUrl   qq分享内容
     * @param mShareUrl    分享链接
     * @return 自己
     */
    public SharePopupWindow setInfors(Context mContext, String sinaTitle, String sinaContent, String shareTitle, String shareContent, String shareWXUrl, String shareQQUrl, String mShareUrl) {
        // Whatever the parameter names suggest, these values are used as message text, not links:
        // shareToWX and shareToWXFriend read shareWXContent, while shareQQ and shareQQZone read
        // shareQQContent.
        this.shareWXContent = shareWXUrl;
        this.shareQQContent = shareQQUrl;
        setInfors(mContext, sinaTitle, sinaContent, shareTitle, shareContent, mShareUrl);
        return this;
    }

    /**
     * 设置分享对应的信息 额外增加 微信和 qq 分享内容不一样的需求
     * 微信朋友圈独自添加 标题 和 分享内容
     *
     * @param sinaTitle            微博标题
     * @param sinaContent          微博内容
     * @param shareTitle           分享标题
     * @param shareWXFriendTitle   朋友圈标题
     * @param shareWXFriendContent 朋友圈内容
     * @param shareContent         分享内容
     * @param shareWXUrl           微信分享内容
     * @param shareQQUrl           qq分享内容
     * @param mShareUrl            分享链接
     * @return 自己
     */
    public SharePopupWindow setInfors(Context mContext, String sinaTitle, String sinaContent, String shareTitle, String shareWXFriendTitle, String shareWXFriendContent, String shareContent, String shareWXUrl, String shareQQUrl, String mShareUrl) {

        // Only shareToWXFriend reads these two Moments fields.
        this.shareWXFriendTitle = shareWXFriendTitle;
        this.shareWXFriendContent = shareWXFriendContent;
        setInfors(mContext, sinaTitle, sinaContent, shareTitle, shareContent, shareWXUrl, shareQQUrl, mShareUrl);
        return this;
    }

    /**
     * 设置分享对应的信息 额外增加 微信和 qq 分享内容不一样的需求
     * 微信朋友圈独自添加 标题 和 分享内容
     *
     * @param sinaTitle            微博标题
     * @param sinaContent          微博内容
     * @param shareTitle           分享标题
     * @param shareWXFriendTitle   朋友圈标题
     * @param shareWXFriendContent 朋友圈内容
     * @param shareContent         分享内容
     * @param shareWXUrl           微信分享内容
     * @param shareQQUrl           qq分享内容
     * @param mShareUrl            分享链接
     * @param tid                  tid
     * @param fid                  fid
     * @param tagid                tagid
     * @return 自己
     */
    public SharePopupWindow setInfors(Context mContext, String sinaTitle, String sinaContent, String shareTitle, String shareWXFriendTitle, String shareWXFriendContent, String shareContent, String shareWXUrl, String shareQQUrl, String mShareUrl, String tid, String fid, String tagid) {
        // These ids play no part in the share itself; they are only forwarded with the server
        // report in shareSend after a post returns code 200.
        this.mTid = tid;
        this.mFid = fid;
        this.mTagId = tagid;
        setInfors(mContext, sinaTitle, sinaContent, shareTitle, shareWXFriendTitle, shareWXFriendContent, shareContent, shareWXUrl, shareQQUrl, mShareUrl);
        return this;
    }

    /**
     * 设置分享的来源
     */
    public void setPostCome(String come) {
        // Passed as the first argument of every shareSend report; it stays null if this is never
        // called.
        this.come = come;
    }

    private void shareToWeiba() {
        // Weiba sharing needs a logged-in user and an Activity context; when the check fails the
        // method returns here and opens nothing.
        if (!CommonParameter.UserState.isLogged((Activity) mContext)) {
            return;
        }
        // Opens the friend-quote screen with group fid "0" for a result. The result goes to the
        // hosting Activity's onActivityResult under the request code below, not to this popup, and
        // this path sends no shareSend report.
        Intent data = new Intent(mContext, QuoteFriendActivity.class);
        data.putExtra("key_group_fid", "0");
        ((Activity) mContext).startActivityForResult(data, 0x0003a9);
    }

    /**
     * 分享到 各平台
     */
    private void shareToMultiPlatform() {
        mController.postShareMulti(mContext, new SocializeListeners.MulStatusListener() {
            @Override
            public void onStart() {
                XDUtils.showToast(mContext, "开始分享");
            }

            @Override
            public void onComplete(MultiStatus multiStatus, int eCode, SocializeEntity socializeEntity) {
                XDUtils.showToast(mContext, multiStatus.toString());
            }
        }, SHARE_MEDIA.SINA, SHARE_MEDIA.RENREN, SHARE_MEDIA.DOUBAN, SHARE_MEDIA.TENCENT, SHARE_MEDIA.QZONE, SHARE_MEDIA.FACEBOOK);
    }

    /**
     * 是否授权过新浪微博
     *
     * @param context 上下文
     * @return 是否
     */
    public boolean isAuthenticatedBySina(Context context) {
        // Only asks the Umeng helper whether a Sina OAuth session exists for this context; it
        // never starts authorization.
        return OauthHelper.isAuthenticated(context, SHARE_MEDIA.SINA);
    }

    /**
     * 授权新浪微博
     */
    public void authSinaWeibo(final Context context, final IRequest<Boolean> iRequest) {
        // The callback reports true on completion and false on error; start and cancel call
        // nothing, so after a cancel the caller gets no answer at all.
        mController.doOauthVerify(context, SHARE_MEDIA.SINA, new SocializeListeners.UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
            }

            @Override
            public void onComplete(Bundle bundle, SHARE_MEDIA share_media) {
                iRequest.request(true);
            }

            @Override
            public void onError(SocializeException e, SHARE_MEDIA share_media) {
                iRequest.request(false);
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media) {
            }
        });
    }

    /**
     * Sets the text and image on the service, clearing any earlier image when imgPath is null, and
     * shares only when Sina is already authorized; otherwise it does nothing.
     */
    public void directSinaWeiboShare(Context mContext, String content, File imgPath) {
        mController.setShareContent(content);
        if (imgPath != null) {
            UMImage mImage = new UMImage(mContext, imgPath);
            mController.setShareImage(mImage);
        } else {
            mController.setShareImage(null);
        }
        if (OauthHelper.isAuthenticated(mContext, SHARE_MEDIA.SINA)) {
            mController.directShare(mContext, SHARE_MEDIA.SINA, null);
        }
    }

    /**
     * Shares at once when Sina is authorized; otherwise it runs Sina OAuth and shares in the
     * completion callback, while error and cancel end silently. A null imgPath leaves the
     * controller's media unchanged.
     */
    public void doOauth(final Context mContext, String content, File imgPath) {
        mController.setShareContent(content);
        if (imgPath != null) {
            UMImage mImage = new UMImage(mContext, imgPath);
            mController.setShareMedia(mImage);
        }
        if (OauthHelper.isAuthenticated(mContext, SHARE_MEDIA.SINA)) {
            mController.directShare(mContext, SHARE_MEDIA.SINA, null);
        } else {
            mController.doOauthVerify(mContext, SHARE_MEDIA.SINA, new SocializeListeners.UMAuthListener() {
                @Override
                public void onStart(SHARE_MEDIA share_media) {
                }

                @Override
                public void onComplete(Bundle bundle, SHARE_MEDIA share_media) {
                    mController.directShare(mContext, SHARE_MEDIA.SINA, null);
                }

                @Override
                public void onError(SocializeException e, SHARE_MEDIA share_media) {
                }

                @Override
                public void onCancel(SHARE_MEDIA share_media) {
                }
            });
        }
    }

    /**
     * Posts to Sina alone through postShareMulti and ignores both callbacks, so no toast and no
     * server report follow.
     */
    public void shareToSinaByBackground(Context mContext, String content, File imgPath) {
        mController.setShareContent(content);
        if (imgPath != null) {
            UMImage mImage = new UMImage(mContext, imgPath);
            mController.setShareMedia(mImage);
        }
        mController.postShareMulti(mContext, new SocializeListeners.MulStatusListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onComplete(MultiStatus multiStatus, int i, SocializeEntity socializeEntity) {

            }
        }, SHARE_MEDIA.SINA);
    }


    /**
     * 分享到微博
     *
     */
    private void shareToSina() {
        // Sina uses sinaContent, which only the overloads with a sinaContent parameter set; the
        // five-argument setInfors clears it, so the Sina title is used instead.
        mController.setShareContent(TextUtils.isEmpty(sinaContent) ? sinaTitle : sinaContent);
        // 是否有提供分享图片
        if (!TextUtils.isEmpty(picurl))
            mController.setShareMedia(new UMImage(mContext, picurl));
        else if (mShareIconId != 0)
            mController.setShareMedia(new UMImage(mContext, mShareIconId));

        // Each platform method turns off the Umeng result toast before posting and shows its own
        // success toast through shareResult.
        mController.getConfig().closeToast();
        mController.postShare(mContext, SHARE_MEDIA.SINA, new SocializeListeners.SnsPostListener() {
            @Override
            public void onStart() {
                shareGoing();
            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int eCode, SocializeEntity socializeEntity) {
                // Success is recognized only by code 200; any other code shows nothing and sends
                // no report. On success the report carries the platform tag "sina".
                shareResult(eCode);
                if (eCode == 200) {
                    shareSend("sina");
                }
            }
        });
    }

    /**
     * 分享到微信朋友圈
     */
    private void shareToWXFriend() {
        CircleShareContent mCircleContent = new CircleShareContent();
        // The moments text falls back to the WeChat-specific text, then to the general content when
        // empty; the moments title falls back to the general title.
        mCircleContent.setShareContent(!TextUtils.isEmpty(shareWXFriendContent) ? shareWXFriendContent
                : (TextUtils.isEmpty(shareWXContent) ? mShareContent : shareWXContent));

        mCircleContent.setTitle(TextUtils.isEmpty(shareWXFriendTitle) ? mShareTitle : shareWXFriendTitle);

        // 是否有提供分享图片
        if (!TextUtils.isEmpty(picurl))
            mCircleContent.setShareImage(new UMImage(mContext, picurl));
        else if (mShareIconId != 0)
            mCircleContent.setShareImage(new UMImage(mContext, mShareIconId));

        // The link the Moments card opens; any image has already been chosen above, picurl first
        // and then the icon id.
        mCircleContent.setTargetUrl(mShareUrl);
        mController.setShareMedia(mCircleContent);
        mController.getConfig().closeToast();
        // Moments are reported as "wxtimeline", while WeChat chats further down report
        // "wxsession".
        mController.postShare(mContext, SHARE_MEDIA.WEIXIN_CIRCLE, new SocializeListeners.SnsPostListener() {
            @Override
            public void onStart() {
                shareGoing();
            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int eCode, SocializeEntity socializeEntity) {
                shareResult(eCode);
                if (eCode == 200) {
                    shareSend("wxtimeline");
                }
            }
        });
    }

    /**
     * 分享到微信
     */
    private void shareToWX() {
        //设置微信好友分享内容
        WeiXinShareContent weixinContent = new WeiXinShareContent();
        //设置title
        weixinContent.setTitle(mShareTitle);
        //设置分享内容跳转URL
        weixinContent.setTargetUrl(mShareUrl);
        // 是否有提供分享图片
        if (!TextUtils.isEmpty(picurl))
            weixinContent.setShareImage(new UMImage(mContext, picurl));
        else if (mShareIconId != 0)
            weixinContent.setShareImage(new UMImage(mContext, mShareIconId));
        // WeChat chats use shareWXContent when non-empty and otherwise mShareContent; unlike
        // Moments, they always take mShareTitle as the title.
        weixinContent.setShareContent(TextUtils.isEmpty(shareWXContent) ? mShareContent : shareWXContent);
        mController.setShareMedia(weixinContent);
        mController.getConfig().closeToast();
        mController.postShare(mContext, SHARE_MEDIA.WEIXIN, new SocializeListeners.SnsPostListener() {
            @Override
            public void onStart() {
                shareGoing();
            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int eCode, SocializeEntity socializeEntity) {
                Log.i("info", "eCode----------->" + eCode);
                shareResult(eCode);
                if (eCode == 200) {
                shareSend("wxsession");
                }
            }
        });
    }

    private void shareSend(String type) {
        // Reports a share that returned 200 to the server with the source, the platform tag and
        // the three ids. A non-null reply calls XDUtils.refurshWeiba and, when the reply's second
        // value is non-empty, shows that text in a dialog; a null reply does nothing.
        HappyPetApplication.get().getMoccaApi().shareSend(come , type , mTid , mFid ,mTagId , new IRequest<KeyValuePair<Integer, String>>() {

            @Override
            public void request(KeyValuePair<Integer, String> t) {
                if (null != t) {
                    XDUtils.refurshWeiba(mContext);
                    if (!TextUtils.isEmpty(t.second))
                        CommonUtil.showDialog2(mContext, t.second);
                }
            }
        });
    }

    /**
     * 分享到QQ
     */
    private void shareQQ() {
        QQShareContent qqShareContent = new QQShareContent();
        // QQ and QQ Zone use the same text rule: shareQQContent when non-empty, else
        // mShareContent. Title, picture and link come from the general fields.
        qqShareContent.setShareContent(TextUtils.isEmpty(shareQQContent) ? mShareContent : shareQQContent);
        qqShareContent.setTitle(mShareTitle);
        if (!TextUtils.isEmpty(picurl))
            qqShareContent.setShareImage(new UMImage(mContext, picurl));
        else if (mShareIconId != 0)
            qqShareContent.setShareImage(new UMImage(mContext, mShareIconId));
        qqShareContent.setTargetUrl(mShareUrl);
        Log.i("mShareUrl===", mShareUrl);
        mController.setShareMedia(qqShareContent);
        mController.getConfig().closeToast();
        mController.postShare(mContext, SHARE_MEDIA.QQ, new SocializeListeners.SnsPostListener() {
            @Override
            public void onStart() {
                shareGoing();
            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int eCode, SocializeEntity socializeEntity) {
                shareResult(eCode);
                if (eCode == 200) {
                    shareSend("qq");
                }
            }
        });
    }

    /**
     * 分享到QQ空间
     */
    private void shareQQZone() {
        String content = (TextUtils.isEmpty(shareQQContent)) ? mShareContent : shareQQContent;
        QZoneShareContent qzone = new QZoneShareContent();
        qzone.setShareContent(content);
        qzone.setTargetUrl(mShareUrl);
        qzone.setTitle(mShareTitle);
        if (!TextUtils.isEmpty(picurl))
            qzone.setShareImage(new UMImage(mContext, picurl));
        else if (mShareIconId != 0)
            qzone.setShareImage(new UMImage(mContext, mShareIconId));
        mController.setShareMedia(qzone);
        mController.getConfig().closeToast();
        // isShowWeiba picks the call: directShare when the flag was set through the Context
        // constructor, postShare otherwise; both callbacks toast on 200 and report "qzone".
        if (isShowWeiba) {
            mController.directShare(mContext, SHARE_MEDIA.QZONE, new SocializeListeners.SnsPostListener() {
                @Override
                public void onStart() {
                    shareGoing();
                }

                @Override
                public void onComplete(SHARE_MEDIA share_media, int eCode, SocializeEntity socializeEntity) {
                    shareResult(eCode);
                    if (eCode == 200) {
                        shareSend("qzone");
                    }
                }
            });

        } else {
            mController.postShare(mContext, SHARE_MEDIA.QZONE, new SocializeListeners.SnsPostListener() {
                @Override
                public void onStart() {
                    shareGoing();
                }

                @Override
                public void onComplete(SHARE_MEDIA share_media, int eCode, SocializeEntity socializeEntity) {
                    shareResult(eCode);
                    if (eCode == 200) {
                        shareSend("qzone");
                    }
                }
            });
        }

    }

    /**
     * 分享腾讯微博
     */
    private void shareTencentWB() {
        if (!OauthHelper.isAuthenticated(mContext, SHARE_MEDIA.TENCENT)) {
            mController.doOauthVerify(mContext, SHARE_MEDIA.TENCENT, new SocializeListeners.UMAuthListener() {
                @Override
                public void onStart(SHARE_MEDIA share_media) {
                    XDUtils.showToast(mContext, "授权开始");
                }

                @Override
                public void onComplete(Bundle value, SHARE_MEDIA share_media) {
                    XDUtils.showToast(mContext, "授权完成");
                    String uid = value.getString("uid");

                }

                @Override
                public void onError(SocializeException e, SHARE_MEDIA share_media) {
                    XDUtils.showToast(mContext, "授权错误");
                }

                @Override
                public void onCancel(SHARE_MEDIA share_media) {
                    XDUtils.showToast(mContext, "授权取消");
                }
            });
        }
        if (!TextUtils.isEmpty(picurl))
            mController.setShareMedia(new UMImage(mContext, picurl));
        else if (mShareIconId != 0)
            mController.setShareMedia(new UMImage(mContext, mShareIconId));
        mController.setShareContent(mShareContent);
        mController.postShare(mContext, SHARE_MEDIA.TENCENT, new SocializeListeners.SnsPostListener() {

            @Override
            public void onStart() {
            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
                shareResult(eCode);
            }
        });
    }

    private void shareGoing() {
    }

    /**
     * Toasts the share_success string only for code 200; every other code is silent.
     */
    private void shareResult(int code) {
        if (code == 200) {
            XDUtils.showToast(mContext, mContext.getResources().getString(R.string.share_success));
        }
    }

    private Intent sendSMS() {
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.putExtra("sms_body", mShareContent);
        intent.setData(Uri.parse("smsto:" + toSafeString("")));
        return intent;
    }

    private String toSafeString(Object o) {
        return o == null ? "" : o.toString();
    }


}
