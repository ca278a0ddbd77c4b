/*
 * Shows a bottom popup with two share buttons, WeChat chat and WeChat Moments, and posts the share
 * through the Umeng social service. A caller builds the window, which gets the shared controller,
 * then calls one of the setInfors overloads; these store the texts and end in initViews, which
 * sets mContext, the content view and the size. So setInfors must run before the popup is shown or
 * clicked. A tap dismisses the popup, builds the share content for the chosen target from the
 * stored fields, posts it through mController, and shows a success or failure toast from the
 * result code. The WeChat app id is read once from the manifest and kept in a static field shared
 * by all instances.
 */
package com.eltenia.happypet.share;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.PaintDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.umeng.socialize.bean.MultiStatus;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;
import com.eltenia.happypet.R;
import com.eltenia.happypet.application.HappyPetApplication;
import com.eltenia.happypet.utils.CommonParameter;
import com.eltenia.happypet.utils.CommonUtil;
import com.eltenia.happypet.utils.IRequest;
import com.eltenia.happypet.utils.KeyValuePair;
import com.eltenia.happypet.utils.XDUtils;

public class ShareRedPacketPopupWindow extends PopupWindow {
	
	/**
	 * Meta-data key that initViews reads from the application's manifest to fill sWXAppID.
	 */
	public static final String PARAM_WEIXIN_APPKEY = "WEIXIN_APPKEY";
	
	/**
	 * 微信的 app id
	 */
	public static String sWXAppID;
	
	/**
	 * Set only in initViews; the share methods, the images and every toast use it, so it is null
	 * until a setInfors call has run.
	 */
	private Context mContext;
	
	/** 分享defaultIcon */
	private int mShareIconId;
	
	/**分享图标，传的话用该图标分享**/
	private String picurl;
	
	/** 标题 */
	private String mShareTitle;
	
	/** 内容 */
	private String mShareContent;
	
	/** 跳转Url  */
	private String mShareUrl;
	
	/** 微信分享title */
	private String shareWXTitle;
	
	/** 微信分享content */
	private String shareWXContent;
	
	/** 微信朋友圈分享title */
	private String shareWXFriendTitle;
	
	/** 微信朋友圈分享content */
	private String shareWXFriendContent;
	
	private boolean isShowWeiba = false;
	
	/**帖子详情传过来的id**/
	private String mTid = "";
	
	/**帖子详情传过来的id**/
	private String mFid = "";
	
	/**帖子详情传过来的id**/
	private String mTagId = "";
	
    /**
     * Each constructor gets the controller from the factory under the same descriptor, so all
     * instances share one service.
     */
    public ShareRedPacketPopupWindow(){
    	super(WindowManager.LayoutParams.FILL_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
    	mController = UMServiceFactory.getUMSocialService("com.umeng.share");
    }
    
    public ShareRedPacketPopupWindow(String picurl){
    	super(WindowManager.LayoutParams.FILL_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
    	this.picurl = picurl;
    	mController = UMServiceFactory.getUMSocialService("com.umeng.share");
    }
	
	/**
	 * Unlike the other constructors this one sets no size, but initViews sets the width and height
	 * later anyway.
	 */
	public ShareRedPacketPopupWindow(Context context, String picurl,boolean isShowWeiba) {
		super(context);
		this.picurl = picurl;
		this.isShowWeiba = isShowWeiba;
		mController = UMServiceFactory.getUMSocialService("com.umeng.share");
	}

	
	/**
	 * picurl is cleared so that the share methods fall back to this resource icon.
	 */
	public ShareRedPacketPopupWindow(int defaultIconId){
		super(WindowManager.LayoutParams.FILL_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
		mShareIconId = defaultIconId;
		picurl = null;
		mController = UMServiceFactory.getUMSocialService("com.umeng.share");
	}
	
	/**
	 * 设置默认的分享图片
	 * @param defaultIconId
	 */
	public void setDefaultIconId(int defaultIconId) {
		this.mShareIconId = defaultIconId;
	}
	
	/**
	 * 获取微信 app id
	 * 
	 * @return
	 */
	public String getWxAppId() {
		return sWXAppID;
	}
	
	/**
	 * Serves both buttons: it closes the popup first and then picks the target by view id; any
	 * other id only dismisses.
	 */
	final private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		
    	@SuppressLint("NewApi")
		@Override
		public void onClick(View v) {
			if (isShowing()) {
				dismiss();
			}
			
			if (v.getId() == R.id.share_to_friend) {
				shareToWXFriend();
			} else if(v.getId() == R.id.share_to_weixin){
				shareToWX();
			} 
			
		}
	};
	
    private void initViews(Context context){
    	mContext = context;
    	// The lookup runs only while the static id is empty, so the first success is reused by
    	// later windows; if the package is not found, the id stays empty and the next initViews
    	// tries again.
    	if(TextUtils.isEmpty(sWXAppID)){
        	try {
        		sWXAppID = context.getPackageManager()
        				.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA)
        				.metaData.getString(PARAM_WEIXIN_APPKEY);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
    	}
    	// Inflated with no parent, so the popup's own width and height set below decide its size.
    	View contentView = LayoutInflater.from(context).inflate(R.layout.layout_share_red_packet_popupwindow, null);
    	contentView.findViewById(R.id.share_to_friend).setOnClickListener(mOnClickListener);
    	contentView.findViewById(R.id.share_to_weixin).setOnClickListener(mOnClickListener);

        // The opaque grey background together with outside-touchable and focusable lets a tap
        // outside or the back key close the popup.
        setBackgroundDrawable(new PaintDrawable(0xff999999));
        setOutsideTouchable(true);
        setFocusable(true);
        setContentView(contentView);
        // Tablets get 70% of the screen width in integer math, e.g. 1280 * 7 / 10 = 896 px; phones
        // get the full width.
        if (CommonUtil.isTablet(context)) {
			setWidth(CommonParameter.sScreenWidth * 7 / 10);
		} else {
			setWidth(LayoutParams.FILL_PARENT);
		}
        setHeight(LayoutParams.WRAP_CONTENT);
        
    	
    }
    
    /**
     * Base overload that every other overload ends in, so initViews runs once per call; it returns
     * this so that a show call can be chained.
     */
    public ShareRedPacketPopupWindow setInfors(Context context, String shareTitle, String shareContent, String urlContent) {
    	this.mShareTitle = shareTitle;
    	this.mShareContent = shareContent;
    	this.mShareUrl = urlContent;
    	
    	initViews(context);
     	return this;
    }
    
    /**
     * Stores the WeChat chat text, which both share methods prefer over the general content.
     */
    public ShareRedPacketPopupWindow setInfors(Context context, String shareTitle, String shareContent,String shareWXContent, String urlContent) {
    	this.shareWXContent = shareWXContent;
    	setInfors( context,shareTitle, shareContent, urlContent);
    	return this;
    }
    
    /**
     * Adds the Moments title and text, which win over the other texts only for the Moments share.
     */
    public ShareRedPacketPopupWindow setInfors(Context context, String shareTitle, String shareWXFriendTitle,String shareWXFriendContent, String shareContent,String shareWXContent, String urlContent) {
    	this.shareWXFriendTitle = shareWXFriendTitle;
    	this.shareWXFriendContent = shareWXFriendContent;
    	setInfors( context, shareTitle,shareContent, shareWXContent, urlContent);
    	return this;
    }
    
    /**
     * Also stores the post ids that shareSend passes to the server.
     */
    public ShareRedPacketPopupWindow setInfors(Context context, String shareTitle, String shareWXFriendTitle,String shareWXFriendContent, String shareContent,String shareWXContent, String urlContent, String tid, String fid, String tagId) {
    	this.mTid = tid;
    	this.mFid = fid;
    	this.mTagId = tagId;
    	setInfors( context, shareTitle, shareWXFriendTitle, shareWXFriendContent, shareContent, shareWXContent, urlContent);
    	return this;
    }
    
    private String come;
    /**
     * 来自哪个界面
     * @param come
     */
    public void setPostCome(String come){
    	// Sent as the first argument of the shareSend request.
    	this.come = come;
    }
    
    /** 分享使用的控制器 */
	public UMSocialService mController;
	
	
	/**
	 * 分享。 集成全部平台
	 */
	private void shareToMultiPlatform() {
		
		// Posts the current share media to several platforms at once, with toasts when it starts
		// and with the status string when it finishes.
		mController.postShareMulti(mContext, new SocializeListeners.MulStatusListener() {

			@Override
			public void onStart() {
				XDUtils.showToast(mContext, "开始分享");
			}
			
			@Override
			public void onComplete(MultiStatus snsSt, int st,
					SocializeEntity entity) {
				XDUtils.showToast(mContext, snsSt.toString());
			}
		}, SHARE_MEDIA.SINA, SHARE_MEDIA.RENREN, SHARE_MEDIA.DOUBAN, SHARE_MEDIA.TENCENT, SHARE_MEDIA.QZONE, SHARE_MEDIA.FACEBOOK);
	}
	
	/**
	 * 分享到微信朋友圈
	 */
	private void shareToWXFriend() {
		
		// The text takes the most specific non-empty value: Moments text, then WeChat text, then
		// general content; e.g. with only shareWXContent set, that text is used.
		final CircleShareContent circleMedia = new CircleShareContent();
		String content = mShareContent;
		if (!TextUtils.isEmpty(shareWXContent)) {
			content = this.shareWXContent;
		}
		if (!TextUtils.isEmpty(shareWXFriendContent)) {
			content = this.shareWXFriendContent;
		}
		circleMedia.setShareContent(content);
		
		// An empty Moments title falls back to the general title.
		if (!TextUtils.isEmpty(shareWXFriendTitle)) {
			circleMedia.setTitle(shareWXFriendTitle);
		} else {
			circleMedia.setTitle(mShareTitle);
		}
		
        // A picture URL wins over the icon id; an id of 0 means no icon, so no image is attached.
        if (!TextUtils.isEmpty(picurl)) {
            UMImage localImage = new UMImage(mContext, picurl);
            circleMedia.setShareImage(localImage);
        } else if (mShareIconId != 0) {
        	UMImage shareImage = new UMImage(mContext, mShareIconId);
            circleMedia.setShareImage( shareImage );
        }
		
		circleMedia.setTargetUrl(mShareUrl);
		mController.setShareMedia(circleMedia);
		
		// Turns off the SDK's own toast so that only shareResult reports the outcome.
		mController.getConfig().closeToast();
		
		mController.postShare(mContext, SHARE_MEDIA.WEIXIN_CIRCLE, new SocializeListeners.SnsPostListener() {
			
			@Override
			public void onStart() {
				shareGoing();
			}
			
			@Override
			public void onComplete(SHARE_MEDIA arg0, int arg1,SocializeEntity arg2) {
				shareResult(arg1);
			}
		});
	}

	/**
	 * 分享到微信
	 */
	private void shareToWX(){
		
		// The chat share always uses the general title; only the Moments share has its own title.
		WeiXinShareContent weixinContent = new WeiXinShareContent();
		weixinContent.setTitle(mShareTitle);
		weixinContent.setTargetUrl(mShareUrl);
	
		if (!TextUtils.isEmpty(picurl)) {
            UMImage localImage = new UMImage(mContext,picurl);
            weixinContent.setShareImage(localImage);
        }else if (mShareIconId != 0) { 
        	UMImage shareImage = new UMImage(mContext, mShareIconId);
            weixinContent.setShareImage(shareImage);
        }
        
		// The WeChat text replaces the general content only when it is non-empty.
		String content = mShareContent;
		if (!TextUtils.isEmpty(shareWXContent)) {
			content= this.shareWXContent;
		}
		weixinContent.setShareContent(content);
		
		mController.setShareMedia(weixinContent);
		mController.getConfig().closeToast();
		
		mController.postShare(mContext, SHARE_MEDIA.WEIXIN, new SocializeListeners.SnsPostListener() {
			
			@Override
			public void onStart() {
				shareGoing();
			}
			
			@Override
			public void onComplete(SHARE_MEDIA arg0, int arg1,SocializeEntity arg2) {
				Log.i("info", "onComplete------->arg1="+arg1);
				shareResult(arg1);
			}
		});
	}
	
	private void shareSend(String shareType){
		// Reports a share of a post to the server, with its source and ids. A non-null reply
		// refreshes the other view, and a non-empty message is shown in a dialog.
		HappyPetApplication.get().getMoccaApi().shareSend(come, shareType, mTid, mFid, mTagId, new IRequest<KeyValuePair<Integer, String>>() {
			@Override
			public void request(KeyValuePair<Integer, String> t) {
				if(t!=null){
					XDUtils.refurshWeiba(mContext);
					if (!TextUtils.isEmpty(t.second) ) {
						CommonUtil.showDialog2(mContext,t.second);
					}
				}
			}
		});
	}

	/**
	 * 分享进行中
	 */
	private void shareGoing(){
		
	}
	
	/**
	 * 分享结果
	 * @param result
	 */
	private void shareResult(int result){
		// Only code 200 counts as success; any other code shows the failure text.
		if (result == 200) {
			XDUtils.showToast(mContext, mContext.getResources().getString(R.string.share_success));
		} else {
			XDUtils.showToast(mContext, mContext.getResources().getString(R.string.share_failed));
		}
	
	}
}
