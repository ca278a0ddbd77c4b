/*
 * Shows a web page in a WebView, with a submit button and an optional withdrawal action in the top
 * bar. The page URL and title come from the starting intent. Link taps are routed through
 * webViewClient: share links open a WeChat friends, WeChat or Sina share, and any other link loads
 * in the same view. When a share completes with response code 200, MySnsPostListener reports it to
 * the server through shareSend. The back key steps back through the web history before it leaves
 * the screen.
 */
package com.eltenia.happypet.activity.mode_main;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.BaseActivity;
import com.eltenia.happypet.activity.mode_foster_user.WashPetHomeActivity_bak;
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

public class ButtonWebViewActivity extends BaseActivity {
	private ProgressWebView web;
	
	private Button btn_submit;
	
	@Override
	protected int getContentViewResId() {
		return R.layout.activity_button_webview;
	}

	@Override
	protected void initViews() {
		super.initViews();
		btn_submit = (Button) findViewById(R.id.btn_submit);
		
		ActivityManager.getInstance().addActivityToStack(this);
		// The title comes from key_top_bar_title when that extra is present and non-empty;
		// otherwise a fixed default is used.
		if (getIntent().hasExtra("key_top_bar_title") && !TextUtils.isEmpty(getIntent()
				.getStringExtra("key_top_bar_title"))) {
			setTopBarTitle(getIntent().getStringExtra("key_top_bar_title"));
		} else {
			setTopBarTitle("浏览器");
		}
		// The withdrawal text on the right of the top bar stays only when isTixian is present and
		// true. A missing extra or a false value hides it and disables clicks on it.
		if (getIntent().hasExtra("isTixian")) {
			if (!getIntent().getBooleanExtra("isTixian", true)) {
				findViewById(R.id.top_bar_right_textview).setVisibility(View.GONE);
				findViewById(R.id.top_bar_right_textview).setClickable(false);
			}
		} else {
			findViewById(R.id.top_bar_right_textview).setVisibility(View.GONE);
			findViewById(R.id.top_bar_right_textview).setClickable(false);
		}

		web = (ProgressWebView) findViewById(R.id.webview);
		web.setBackgroundColor(Color.parseColor("#ffffff"));
		web.setWebViewClient(new webViewClient());
		web.getSettings().setJavaScriptEnabled(true);
		web.setDownloadListener(new DownloadListener() {

			@Override
			public void onDownloadStart(String url, String userAgent,
					String contentDisposition, String mimetype,
					long contentLength) {
				// Only http and https download links go to an external viewer; any other scheme
				// is ignored.
				if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				}
			}
		});
		// key_video_url takes priority over url when both extras are set.
		if (getIntent().hasExtra("key_video_url")) {
			web.loadUrl(getIntent().getStringExtra("key_video_url"));
		} else {
			web.loadUrl(getIntent().getStringExtra("url"));
		}

		WebSettings websettings = web.getSettings();
		// The wide viewport together with overview mode scales the page to fit the screen width.
		// File access is off and DOM storage is on.
		websettings.setUseWideViewPort(true);
		websettings.setJavaScriptEnabled(true);
		websettings.setAllowFileAccess(false);
		websettings.setDomStorageEnabled(true);
		websettings.setLoadWithOverviewMode(true);
		websettings.setAppCacheEnabled(true);
		websettings.setSavePassword(true);

	}

	@Override
	protected View.OnClickListener getLeftViewClickListener() {
		return new View.OnClickListener() {

			@Override
			public void onClick(View v) {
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

	/**
	 * The right-hand top bar action opens the withdrawal screen; it can be tapped only when
	 * initViews left it visible.
	 */
	@Override
	protected View.OnClickListener getRightViewClickListener() {
		return new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ButtonWebViewActivity.this,
						WithdrawalsActivity.class);
				startActivity(intent);
			}
		};
	}
	@Override
	protected void initEvents() {
		super.initEvents();
		
		btn_submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The submit button always opens WashPetHomeActivity_bak, whatever page is loaded.
				startActivity(new Intent(mContext,WashPetHomeActivity_bak.class));
			}
		});
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first steps through the WebView's history and consumes the key. Only when there is
		// no page to go back to does the activity handle it.
		if (keyCode == KeyEvent.KEYCODE_BACK && web.canGoBack()) {
			web.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// After the activity is torn down, the WebView's child views are removed and the view is
		// destroyed.
		web.removeAllViews();
		web.destroy();
	}

	public class webViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// URLs are matched by substring, checked in the order /friend, /weixin, /sina, so a
			// URL containing both /friend and /weixin shares to WeChat friends. Returning true
			// means the WebView never navigates on its own, and every other URL is loaded
			// explicitly with loadUrl.
			if (url.contains("/friend")) {
				CommonUtil.shareToWXFriend(mContext,
						R.drawable.share_xizao,
						Constants.INVITE_FRIEND.INVITE_SHARE_TITLE,
						Constants.INVITE_FRIEND.INVITE_SHARE_CONTENT, null,
						Constants.INVITE_FRIEND.INVITE_SHARE_URL,
						new MySnsPostListener("weixin_friend", false));
			} else if (url.contains("/weixin")) {
				CommonUtil.shareToWX(mContext,
						R.drawable.share_xizao,
						Constants.INVITE_FRIEND.INVITE_SHARE_TITLE,
						Constants.INVITE_FRIEND.INVITE_SHARE_CONTENT, null,
						Constants.INVITE_FRIEND.INVITE_SHARE_URL,
						new MySnsPostListener("weixin", false));
			} else if (url.contains("/sina")) {
				// The Sina share passes null in the share URL slot that the other two fill with
				// INVITE_SHARE_URL.
				CommonUtil.shareToSina(mContext,
						R.drawable.share_xizao,
						Constants.INVITE_FRIEND.INVITE_SHARE_TITLE,
						Constants.INVITE_FRIEND.INVITE_SHARE_CONTENT, null,
						null, new MySnsPostListener("sina", false));
			} else {
				view.loadUrl(url);
			}
			return true;
		}
	}

	/**
	 * 分享监听
	 */
	private class MySnsPostListener implements SocializeListeners.SnsPostListener {
		/**
		 * mPlatform is the platform tag sent to shareSend; isShowToast decides whether the
		 * server's reply is shown.
		 */
		private final String mPlatform;
		private final boolean isShowToast;

		public MySnsPostListener(String platform, boolean isShowToast) {
			this.mPlatform = platform;
			this.isShowToast = isShowToast;
		}

		@Override
		public void onStart() {
		}

		@Override
		public void onComplete(SHARE_MEDIA platform, final int responseCode,
				SocializeEntity entity) {

			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					LogUtil.info(ButtonWebViewActivity.class, "share response code = "
							+ responseCode);
					// Only a response code of 200 is reported, together with the user's uid, the
					// type "2" and the platform tag.
					if (responseCode == 200) {
						getMoccaApi().shareSend(CommonParameter.UserState.getUserUid(), "2",
								mPlatform,new IRequest<BaseEntity>() {
									@Override
									public void request(BaseEntity t) {
										// A toast appears only when the reply's status is "1" and
										// this listener was built with isShowToast true.
										if (t != null && t.status != null && "1".equals(t.status)
												&& isShowToast) {
											XDUtils.showToast(mContext, t.msg);
										}
									}
								});
					}
				}
			});

		}

	}
}
