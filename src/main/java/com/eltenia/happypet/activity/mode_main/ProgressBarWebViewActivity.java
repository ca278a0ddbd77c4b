/*
 * Shows a web page in a progress-bar WebView and turns certain navigations into native actions.
 * initViews sets the title and the right top-bar button from intent extras, configures the WebView
 * and loads the start URL. From then on, webViewClient intercepts every navigation: share links
 * open platform shares, tel: links ask before calling, and /SharePage links return their query
 * parameters to the caller and close. Any other URL is loaded and may switch the right button
 * between share, withdrawal and hidden. MySnsPostListener reports successful shares to the server.
 */
package com.eltenia.happypet.activity.mode_main;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.BaseActivity;
import com.eltenia.happypet.activity.mode_foster_user.WashPetHomeActivity_New_bak;
import com.eltenia.happypet.activity.mode_personal.WithdrawalsActivity;
import com.eltenia.happypet.bean.BaseEntity;
import com.eltenia.happypet.bean.WalletBean;
import com.eltenia.happypet.share.SharePopupWindow;
import com.eltenia.happypet.utils.ActivityManager;
import com.eltenia.happypet.social.utils.ActivityUtil;
import com.eltenia.happypet.utils.CRequest;
import com.eltenia.happypet.utils.CommonParameter;
import com.eltenia.happypet.utils.CommonUtil;
import com.eltenia.happypet.utils.Constants;
import com.eltenia.happypet.utils.IRequest;
import com.eltenia.happypet.utils.LogUtil;
import com.eltenia.happypet.utils.XDUtils;
import com.eltenia.happypet.view.ProgressWebView;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Map;

/**
 * 带有进度条的网页
 */
public class ProgressBarWebViewActivity extends BaseActivity {

	/**
	 * Created in initViews and destroyed in onDestroy; the back key and the client both navigate
	 * it.
	 */
	private ProgressWebView web;
	/**
	 * Shared by initViews and webViewClient, which rewrites its text, visibility and click
	 * listener on each ordinary navigation.
	 */
	private TextView top_bar_right_textview;

	@Override
	protected int getContentViewResId() {
		return R.layout.activity_progressbar_webview;
	}

	@Override
	protected void initViews() {
		super.initViews();
		top_bar_right_textview = (TextView) findViewById(R.id.top_bar_right_textview);
		ActivityManager.getInstance().addActivityToStack(this);
		// Uses a fixed default title when the extra is missing or empty.
		if (getIntent().hasExtra("key_top_bar_title")
				&& !TextUtils.isEmpty(getIntent().getStringExtra(
						"key_top_bar_title"))) {
			setTopBarTitle(getIntent().getStringExtra("key_top_bar_title"));
		} else {
			setTopBarTitle("浏览器");
		}
		// The withdrawal button stays only when "isTixian" is present and true; a missing extra
		// hides it, just as an explicit false does.
		if (getIntent().hasExtra("isTixian")) {
			boolean isTixian = getIntent().getBooleanExtra("isTixian", true);
			if (!isTixian) {
				findViewById(R.id.top_bar_right_textview).setVisibility(
						View.GONE);
				findViewById(R.id.top_bar_right_textview).setClickable(false);
			}
		} else {
			findViewById(R.id.top_bar_right_textview).setVisibility(View.GONE);
			findViewById(R.id.top_bar_right_textview).setClickable(false);
		}

		getTextView(R.id.top_bar_right_textview).setTextColor(
				getResources().getColor(R.color.main_title));
		web = (ProgressWebView) findViewById(R.id.webview);
		web.setBackgroundColor(Color.parseColor("#ffffff"));
		web.setWebViewClient(new webViewClient());
		final WebSettings webSettings = web.getSettings();
		webSettings.setJavaScriptEnabled(true);
		web.setDownloadListener(new DownloadListener() {
			public void onDownloadStart(String url, String userAgent,
					String contentDisposition, String mimetype,
					long contentLength) {
				if (url != null
						&& (url.startsWith("http://") || url
								.startsWith("https://"))) {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri
							.parse(url)));
				} else if (url != null && url.startsWith("www.")) {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri
							.parse("http://" + url)));
				}
			}
		});
		if (getIntent().hasExtra("key_video_url")) {
			web.loadUrl(getIntent().getStringExtra("key_video_url"));
		} else if (getIntent().getStringExtra("url") != null
				&& getIntent().getStringExtra("url").startsWith("www.")) {

			this.web.loadUrl("http://" + getIntent().getStringExtra("url"));
		} else {
			this.web.loadUrl(getIntent().getStringExtra("url"));
		}
		// These settings are applied after loadUrl has been called, on the same settings object as
		// webSettings.
		WebSettings webseting = web.getSettings();
		webseting.setUseWideViewPort(true);
		webseting.setJavaScriptEnabled(true);
		webseting.setAllowFileAccess(false);
		webseting.setDomStorageEnabled(true);
		webseting.setLoadWithOverviewMode(true);
		webseting.setAppCacheEnabled(true); // 设置 应用程序 缓存 API 可用状态
		webseting.setSavePassword(true); // 设置保存Form表单的password字段
	}
	
	
	@Override
	protected OnClickListener getLeftViewClickListener() {
		return new OnClickListener() {
		
			@Override
			public void onClick(View v) {
				finish();
			}
		};
	}
	
	@Override
	protected void onLoadDatas() {
		// Reports whether the network is available to the base class through onDataArrived.
		if (!ActivityUtil.isNetworkAvailable(mContext)) {
			onDataArrived(false);
		} else {
			onDataArrived(true);
		}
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
	 * The withdrawal action first fetches the wallet; a non-null result opens the withdrawals
	 * screen, and null shows a no-balance toast instead.
	 */
	@Override
	protected OnClickListener getRightViewClickListener() {
		return new OnClickListener() {

			@Override
			public void onClick(View v) {
				getMoccaApi().getMycenterMoneyInfo(new IRequest<WalletBean>() {
					@Override
					public void request(WalletBean t) {
						if(t!=null){
							Intent intent = new Intent(ProgressBarWebViewActivity.this,
									WithdrawalsActivity.class);
							startActivity(intent);
						}else{
							XDUtils.showToast(mContext, "亲!您的账户没有余额!");
						}
					
					}
				});
			
			}
		};
	}

	@Override
	protected void initEvents() {
		super.initEvents();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back steps through web history first and falls through to the default back handling only
		// when there is none.
		if (keyCode == KeyEvent.KEYCODE_BACK && web.canGoBack()) {
			web.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Child views are removed before destroy() releases the WebView.
		web.removeAllViews();
		web.destroy();

	}

	/**
	 * Every path returns true, so the WebView never loads a URL on its own. Only the final branch
	 * loads the URL, by calling view.loadUrl itself. The checks are substring matches tested in
	 * order, so a URL containing both "/friend" and "/weixin" takes the friend share.
	 */
	public class webViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, final String url) {

			if (url.contains("/friend")) {
				CommonUtil.shareToWXFriend(mContext, 0,
						Constants.INVITE_FRIEND.INVITE_SHARE_TITLE,
						Constants.INVITE_FRIEND.INVITE_SHARE_CONTENT,
						Constants.INVITE_FRIEND.INVITE_PIC_URL,
						Constants.INVITE_FRIEND.INVITE_SHARE_SEND_URL,
						new MySnsPostListener("weixin_friend",
								false));
			} else if (url.contains("/weixin")) {
				CommonUtil.shareToWX(mContext, 0,
						Constants.INVITE_FRIEND.INVITE_SHARE_TITLE,
						Constants.INVITE_FRIEND.INVITE_SHARE_CONTENT,
						Constants.INVITE_FRIEND.INVITE_PIC_URL,
						Constants.INVITE_FRIEND.INVITE_SHARE_SEND_URL,
						new MySnsPostListener("weixin", false));
			} else if (url.contains("/sina")) {
				CommonUtil.shareToSina(mContext, 0,
						Constants.INVITE_FRIEND.INVITE_SHARE_TITLE,
						Constants.INVITE_FRIEND.INVITE_SHARE_CONTENT,
						Constants.INVITE_FRIEND.INVITE_SHARE_SEND_URL, null,
						new MySnsPostListener("sina", false));
			} else if (url.contains("tel:")) {

				// The message drops the first four characters, so "tel:10086" shows 10086, while
				// the CALL intent receives the full URL.
				new AlertDialog.Builder(mContext)
						.setMessage(
								"您确定要拨打电话"
										+ url.substring(4, url.length()) + "吗？")
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface arg0,
											int arg1) {
										Intent phoneIntent = new Intent(
												"android.intent.action.CALL",
												Uri.parse(url));
										startActivity(phoneIntent);

									}
								}).setNegativeButton("取消", null)
						.setCancelable(false).show();

			}else if(url.contains("/SharePage")){
				// Forwards the extras this activity was started with alongside the link's
				// parameters.
				String petname = getIntent().getStringExtra("petname");
				String price_id = getIntent().getStringExtra("price_id");
				String mOldUrl = url;
				try {
					// If decoding fails, the undecoded URL is parsed instead.
					mOldUrl = URLDecoder.decode(url, "utf-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				Map<String, String> mapRequest = CRequest.URLRequest(mOldUrl);
				Intent intent = new Intent(ProgressBarWebViewActivity.this, WashPetHomeActivity_New_bak.class);
				intent.putExtra("petname", petname);
				intent.putExtra("price_id", price_id);
				// A parameter named "petname" or "price_id" overwrites the forwarded extra,
				// because putExtra replaces an existing key.
				for (String strRequestKey : mapRequest.keySet()) {
					String strRequestValue = mapRequest.get(strRequestKey);
					// 有空值时不返回结果
					if (TextUtils.isEmpty(strRequestValue)) {
						// Returns without setting a result or finishing, so the page stays and the
						// navigation is dropped.
						return true;
					}
					intent.putExtra(strRequestKey, strRequestValue);
				}
				// The caller receives RESULT_OK with every parsed parameter as a string extra.
				setResult(RESULT_OK, intent);
				finish();
				return true;
			} else {
				// Any other navigation re-evaluates the share button. It is shown only when title,
				// description, icon and page_uri are all non-empty; otherwise the withdrawal button
				// is restored in withdrawal mode and the button is hidden in every other mode.
				if (url.contains("/")) {
				String mOldUrl = url;
					try {
						mOldUrl = URLDecoder.decode(url, "utf-8");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					Map<String,String> mapRequest =CRequest.URLRequest(mOldUrl);
					final String title = mapRequest.get("title");					
					final String description = mapRequest.get("description");
					final String icon = mapRequest.get("icon");
					final String page_uri = mapRequest.get("page_uri");
					if(!TextUtils.isEmpty(title)&&!TextUtils.isEmpty(description)&&!TextUtils.isEmpty(icon)&&!TextUtils.isEmpty(page_uri)){
				
				top_bar_right_textview.setText("分享");
						top_bar_right_textview.setClickable(true);
				top_bar_right_textview.setVisibility(View.VISIBLE);
						top_bar_right_textview.setOnClickListener(new OnClickListener() {
					
							@Override
							public void onClick(View v) {
								share(title, description, icon, page_uri);
							}
						});
					}else{
						if (getIntent().getBooleanExtra("isTixian", false)) {
							top_bar_right_textview.setText(getTopBarRightTextViewRes());
							top_bar_right_textview.setClickable(true);
							top_bar_right_textview.setVisibility(View.VISIBLE);
							top_bar_right_textview.setOnClickListener(getRightViewClickListener());
						} else {
							top_bar_right_textview.setVisibility(View.GONE);
						}
					}
			
			
				}

				// Runs whether or not the URL contained "/", after the button state has been
				// updated.
				view.loadUrl(url);
			}

			return true;
		}
	}
	
	
	private void share(String title,String description, String icon,String page_url) {
		SharePopupWindow mSharePopupWindow = new SharePopupWindow(ProgressBarWebViewActivity.this, icon, false);
		String sinaContent  = title + " " + description + " " + page_url;	
	    mSharePopupWindow.setInfors(mContext,"",sinaContent,title,description,page_url).showAtLocation((View) findViewById(R.id.rl_root),
				Gravity.BOTTOM, 0, 0);
		CommonUtil.addScreenBg(mSharePopupWindow, this);
	}
	
	
	// 友盟分享的回调
	private class MySnsPostListener implements SocializeListeners.SnsPostListener {

		/**
		 * Platform tag sent to the server with each successful share.
		 */
		private final String mPlatform;
		/**
		 * Each instance created in this file passes false, so the server's message is never
		 * toasted from here.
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
		public void onComplete(SHARE_MEDIA platform, final int code,
				SocializeEntity response) {
			// The server report is started from the UI thread.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					LogUtil.info(ProgressBarWebViewActivity.class,
							"share response code = " + code);
					// Only code 200 triggers the report to shareSend, which sends the user's uid,
					// the fixed type "2" and the platform tag. The toast also requires status "1".
					if (code == 200) {
						getMoccaApi().shareSend(CommonParameter.UserState.getUserUid(),"2",mPlatform,new IRequest<BaseEntity>() {
							@Override
							public void request(final BaseEntity t) {
								if (t != null && t.status != null
										&& "1".equals(t.status)) {
									if (isShowToast) {
										XDUtils.showToast(mContext, t.msg);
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
