/*
 * Shows a web page in a WebView with a back button, a title taken from the intent, and an optional
 * withdrawal button in the top bar that opens WithdrawalsActivity. The start URL is the video URL
 * extra when present, otherwise the plain URL extra. Link clicks go through webViewClient: URLs
 * marked as WeChat friend, WeChat or Sina share links open the native share flow instead of
 * loading. After a successful share, MySnsPostListener reports it to the server with the user id
 * and platform tag.
 */
package com.eltenia.happypet.activity.mode_main;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.BaseActivity;
import com.eltenia.happypet.activity.mode_personal.WithdrawalsActivity;
import com.eltenia.happypet.bean.BaseEntity;
import com.eltenia.happypet.utils.ActivityManager;
import com.eltenia.happypet.utils.CommonParameter;
import com.eltenia.happypet.utils.CommonUtil;
import com.eltenia.happypet.utils.Constants;
import com.eltenia.happypet.utils.IRequest;
import com.eltenia.happypet.utils.LogUtil;
import com.eltenia.happypet.utils.XDUtils;
import com.eltenia.happypet.view.ProgressWebView;

public class WebViewActivityOnlyBack extends BaseActivity {
	private ProgressWebView web;

	@Override
	protected int getContentViewResId() {
		return R.layout.activity_progressbar_webview;
	}

	@Override
	protected void initViews() {
		super.initViews();
		ActivityManager.getInstance().addActivityToStack(this);
		// Falls back to the default title when the extra is missing or empty.
		if (getIntent().hasExtra("key_top_bar_title")&&
                !TextUtils.isEmpty(getIntent().getStringExtra("key_top_bar_title"))) {
			setTopBarTitle(getIntent().getStringExtra("key_top_bar_title"));
		} else {
			setTopBarTitle("浏览器");
		}
		// The withdrawal button stays visible only when the isTixian extra is present and true;
		// without the extra it is always hidden.
		if(getIntent().hasExtra("isTixian")){
			if(!getIntent().getBooleanExtra("isTixian", true)){
				findViewById(R.id.top_bar_right_textview).setVisibility(View.GONE);
				findViewById(R.id.top_bar_right_textview).setClickable(false);
			}
		}else{
			findViewById(R.id.top_bar_right_textview).setVisibility(View.GONE);
			findViewById(R.id.top_bar_right_textview).setClickable(false);
		}
		
		web = (ProgressWebView) findViewById(R.id.webview);
		web.setBackgroundColor(Color.parseColor("#ffffff"));
		web.setWebViewClient(new webViewClient());
		// 启用webview中的javaScript执行。默认的是false。
		web.getSettings().setJavaScriptEnabled(true);

		web.setDownloadListener(new DownloadListener() {

			@Override
			public void onDownloadStart(String url, String userAgent,
					String contentDisposition, String mimetype,
					long contentLength) {
				// Downloads are passed to an external app only for http and https URLs; any other
				// scheme is ignored.
				if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
					startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse(url)));
				}
			}
		});

		if (getIntent().hasExtra("key_video_url")) {
			web.loadUrl(getIntent().getStringExtra(
					"key_video_url"));
		} else {
			web.loadUrl(getIntent().getStringExtra("url"));
		}

		WebSettings websettings = web.getSettings();
		websettings.setUseWideViewPort(true);
		websettings.setJavaScriptEnabled(true);
		websettings.setAllowFileAccess(true);// 允许访问文件
		websettings.setDomStorageEnabled(true);
		websettings.setLoadWithOverviewMode(true);
		websettings.setAppCacheEnabled(true);
		websettings.setSavePassword(true);

	}

	@Override
	protected View.OnClickListener getLeftViewClickListener() {
		return new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();			
			}
		};
	}

	@Override
	protected int getTopBarLeftImageViewRes() {
		return R.drawable.back;
	}

	@Override
	protected int getTopBarRightTextViewRes() {
		return R.string.tixian;
	}

	@Override
	protected View.OnClickListener getRightViewClickListener() {
		return new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(WebViewActivityOnlyBack.this,WithdrawalsActivity.class);
				startActivity(intent);
			}
		};
	}

	@Override
	protected void initEvents() {
		super.initEvents();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Child views are removed before destroy so the WebView is released from the layout first.
		web.removeAllViews();
		web.destroy();
	}

	public class webViewClient extends WebViewClient {
		
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Checks run in this order and use substring matching, so a URL containing "/friend"
			// goes to WeChat friends even if it also contains "/weixin".
			if (url.contains("/friend")) {	//微信好友
				CommonUtil.shareToWXFriend(mContext, R.drawable.share_xizao,
						Constants.INVITE_FRIEND.INVITE_SHARE_TITLE,
						Constants.INVITE_FRIEND.INVITE_SHARE_CONTENT, null,
						Constants.INVITE_FRIEND.INVITE_SHARE_URL,
						new MySnsPostListener("weixin_friend",false));
			} else if (url.contains("/weixin")) { 	//微信
				CommonUtil.shareToWX(mContext, R.drawable.share_xizao,
						Constants.INVITE_FRIEND.INVITE_SHARE_TITLE,
						Constants.INVITE_FRIEND.INVITE_SHARE_CONTENT, null,
						Constants.INVITE_FRIEND.INVITE_SHARE_URL,
						new MySnsPostListener("weixin",false));
			} else if (url.contains("/sina")) {
				CommonUtil.shareToSina(mContext, R.drawable.share_xizao,
						Constants.INVITE_FRIEND.INVITE_SHARE_TITLE,
						Constants.INVITE_FRIEND.INVITE_SHARE_CONTENT,
						Constants.INVITE_FRIEND.INVITE_SHARE_URL, null,
						new MySnsPostListener("sina",false));
			} else {
				// Returning true below means the WebView never navigates on its own, so ordinary
				// links must be loaded here explicitly.
				view.loadUrl(url);
				onDataArrived(true);
			}
			return true;
		}
	}

    private class MySnsPostListener implements SocializeListeners.SnsPostListener {
		private final String mPlatform;
		/**
		 * Every listener created in this class passes false, so the success toast is never shown
		 * from here.
		 */
		private final boolean isShowToast;

		public MySnsPostListener(String platform, boolean isShowToast) {
			mPlatform = platform;
			this.isShowToast = isShowToast;

		}

		@Override
		public void onStart() {
		}

		@Override
		public void onComplete(SHARE_MEDIA platform, final int statusCode,
				SocializeEntity entity) {
			// The status check and the server report run on the UI thread.
			WebViewActivityOnlyBack.this.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					LogUtil.info(WebViewActivityOnlyBack.class, "share response code = "
							+ statusCode);
					// Only status code 200 counts as a completed share; any other code is logged
					// and skipped.
					if (statusCode == 200) {
						// Reports the share with type "2" and the platform tag chosen in
						// shouldOverrideUrlLoading; the reply counts as success only when its
						// status is "1".
						getMoccaApi().shareSend(CommonParameter.UserState.getUserUid(),
								"2", mPlatform, new IRequest<BaseEntity>() {
									@Override
									public void request(BaseEntity t) {
										if (t != null) {
											if (t.status != null && "1".equals(t.status)) {
												if (isShowToast) {
													LogUtil.info(WebViewActivityOnlyBack.class, "message : " + t.msg);
													// 分享成功
													XDUtils.showToast(mContext, t.msg);
												}
											}
										}
									}
								});

					}
				}
			});

		}
	}
}
