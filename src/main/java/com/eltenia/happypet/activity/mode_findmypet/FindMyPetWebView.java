/*
 * Hosts a WebView screen that loads a URL from the launching intent and reacts to each in-page
 * link by matching patterns in the link text. Every link passes through
 * CustomerWebViewClient.shouldOverrideUrlLoading, which first pushes a title via setActTitle. It
 * then closes the screen, sets up sharing, opens a native screen, offers a call, or loads the link
 * in place. splitString fills the shared fields title, desc, icon, page_uri and uid, and share and
 * the user-screen launch read those fields afterwards. titleList lets onKeyDown restore earlier
 * titles, and page file pickers are answered once in onActivityResult.
 */
package com.eltenia.happypet.activity.mode_findmypet;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.BaseActivity;
import com.eltenia.happypet.activity.mode_personal.OtherActivity;
import com.eltenia.happypet.leepetmall.activity.GoodsDetailActivity;
import com.eltenia.happypet.share.SharePopupWindow;
import com.eltenia.happypet.utils.CommonUtil;

import de.greenrobot.event.EventBus;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 界面 浏览器控件
 */
public class FindMyPetWebView extends BaseActivity {

	/**
	 * Created in initViews and used by the back key and onDestroy, so those must not run before
	 * initViews.
	 */
	private WebView web;

	/**
	 * These five fields start empty and are only overwritten by keys present in a later parsed
	 * URL, so a missing key keeps the previous page's value.
	 */
	String title = "";
	String desc = "";
	String icon = "";
	String page_uri = "";
	String uid = "";

	/**
	 * Title stack: initViews and setActTitle push onto it, and onKeyDown pops from it.
	 */
	List<String> titleList = new ArrayList<>();

	@Override
	protected int getContentViewResId() {
		return R.layout.find_web_view;
	}

	@Override
	protected int getTopBarLeftImageViewRes() {
		return R.drawable.back;
	}

	@Override
	protected void initViews() {
		super.initViews(); // 初始化控件

		// The default title is not pushed, so with no intent title the list starts empty and the
		// back key leaves the bar unchanged until setActTitle adds entries.
		if (getIntent().hasExtra("key_top_bar_title") && !TextUtils.isEmpty(getIntent().getStringExtra("key_top_bar_title"))) {
			setTopBarTitle(getIntent().getStringExtra("key_top_bar_title"));
			titleList.add(getIntent().getStringExtra("key_top_bar_title"));
		} else {
			setTopBarTitle("浏览器");
		}

		web = (WebView) findViewById(R.id.webview);
		web.setBackgroundColor(Color.parseColor("#ffffff"));
		web.setWebViewClient(new CustomerWebViewClient());
		web.getSettings().setJavaScriptEnabled(true);
		web.getSettings().setAppCacheEnabled(false);
		// 不使用缓存:
		web.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

		// A video URL extra takes precedence over the plain "url" extra.
		if (getIntent().hasExtra("key_video_url")) {
			web.loadUrl(getIntent().getStringExtra("key_video_url"));
		} else {
			web.loadUrl(getIntent().getStringExtra("url"));
		}

		WebSettings websettings = web.getSettings();
		websettings.setUseWideViewPort(true);
		websettings.setJavaScriptEnabled(true);
		websettings.setAllowFileAccess(false);
		websettings.setDomStorageEnabled(true);
		websettings.setLoadWithOverviewMode(true);
		websettings.setAppCacheEnabled(false);
		websettings.setSavePassword(true);

		// The three openFileChooser overloads carry no @Override because older WebView builds call
		// them by signature; newer ones call onShowFileChooser.
		web.setWebChromeClient(new WebChromeClient() {
			public void openFileChooser(ValueCallback<Uri> uploadMsg) {

				FindMyPetWebView.this.openFileChooserImpl(uploadMsg);
			}

			public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
				FindMyPetWebView.this.openFileChooserImpl(uploadMsg);
			}

			public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
				FindMyPetWebView.this.openFileChooserImpl(uploadMsg);
			}

			@Override
			public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
				FindMyPetWebView.this.openFileChooserImplForAndroid5(filePathCallback);
				// Returning true means this activity now owns filePathCallback and must answer it
				// exactly once.
				return true;
			}
		});

	}

	/**
	 * Pending single-Uri callback, held until onActivityResult answers it.
	 */
	public ValueCallback<Uri> mUploadMessage;

	protected void openFileChooserImpl(ValueCallback<Uri> uploadMsg) {
		mUploadMessage = uploadMsg;
		Intent i = new Intent(Intent.ACTION_GET_CONTENT);
		i.addCategory(Intent.CATEGORY_OPENABLE);
		i.setType("image/*");

		startActivityForResult(Intent.createChooser(i, "File Chooser"), FILECHOOSER_RESULTCODE);
	}

	/**
	 * Pending Uri-array callback from onShowFileChooser.
	 */
	public ValueCallback<Uri[]> mUploadMessageForAndroid5;

	protected void openFileChooserImplForAndroid5(ValueCallback<Uri[]> uploadMsg) {
		mUploadMessageForAndroid5 = uploadMsg;
		Intent contentSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
		contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
		contentSelectionIntent.setType("image/*");

		Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
		chooserIntent.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent);
		chooserIntent.putExtra(Intent.EXTRA_TITLE, "Image Chooser");

		startActivityForResult(chooserIntent, FILECHOOSER_RESULTCODE_FOR_ANDROID_5);
	}

	/**
	 * Request codes that tell onActivityResult which stored callback to answer.
	 */
	public final static int FILECHOOSER_RESULTCODE = 1;
	public final static int FILECHOOSER_RESULTCODE_FOR_ANDROID_5 = 2;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		if (requestCode == FILECHOOSER_RESULTCODE) {
			if (null == mUploadMessage)
				return;
			// Cancellation or a missing intent yields null, which tells the page no file was
			// picked.
			Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
			mUploadMessage.onReceiveValue(result);
			// Cleared after answering so a later result cannot answer the same callback twice.
			mUploadMessage = null;
		} else if (requestCode == FILECHOOSER_RESULTCODE_FOR_ANDROID_5) {
			if (null == mUploadMessageForAndroid5)
				return;
			Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
			if (result != null) {
				mUploadMessageForAndroid5.onReceiveValue(new Uri[] { result });
			} else {
				// This path answers with an empty array rather than null when nothing was chosen.
				mUploadMessageForAndroid5.onReceiveValue(new Uri[] {});
			}
			mUploadMessageForAndroid5 = null;
		}
	}

	/**
	 * 获得左边ImageView的点击事件。
	 */
	@Override
	protected View.OnClickListener getLeftViewClickListener() {
		// Closes the screen at once, ignoring WebView history, unlike the hardware back key.
		return new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				finish();
			}
		};
	}

	@Override
	protected void initEvents() {
		super.initEvents(); // 初始化事件

	}

	/**
	 * 数据加载
	 */
	@Override
	protected void onLoadDatas() {

	}

	/**
	 * 重写返回键事件
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Steps back in WebView history and restores the previous title. With ["A","B","C"] it
		// shows "B" and the list becomes ["A","B"]. With one entry it re-shows that entry without
		// removing it. With no history the key falls through to the default handler.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && web.canGoBack()) {
			web.goBack();
			if (titleList.size() > 1) {
				setTopBarTitle(titleList.get(titleList.size() - 2));
				titleList.remove(titleList.size() - 1);
			} else if (titleList.size() == 1) {
				setTopBarTitle(titleList.get(0));
			}

			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Child views are removed before destroy so the WebView is released after the activity's
		// own teardown.
		web.removeAllViews();
		web.destroy();
	}

	public class CustomerWebViewClient extends WebViewClient {

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			onDataArrived(true);

		}

		/**
		 * 所有跳转的链接都在这里
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, final String url) {
			System.out.println("=============>");
			System.out.println("=============>");
			System.out.println(url);
			System.out.println("=============>");
			System.out.println("=============>");
			// Runs before every branch, so a matching URL pushes a title even when the branch then
			// finishes the activity or opens another screen.
			setActTitle(url);
			if (url.equals("http://m.app-site.example/index.php?m=Home&c=prelose&a=petid") || url.contains("a=detailsClose")) {
				// Notifies subscribers on the default EventBus before closing.
				EventBus.getDefault().post(new FindMyPetMessage());
				finish();
			} else if (url.contains("title") && url.contains("icon") && url.contains("desc") && url.contains("page_uri") && url.contains("a=detail")) {
				// 详情页面右上角分享
				getImageView(R.id.top_bar_right_imageview).setImageResource(R.drawable.detail_more);
				getImageView(R.id.top_bar_right_imageview).setVisibility(View.VISIBLE);
				// The listener reads the fields only when clicked, and by then splitString below
				// has filled them from this URL.
				getImageView(R.id.top_bar_right_imageview).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						share(title, desc, icon, page_uri);
					}
				});
				splitString(url);
			} else {
				getTextView(R.id.top_bar_right_textview).setVisibility(View.GONE);
				// Pet-card links share immediately instead of waiting for a tap.
				if (url.contains("a=petCardAct") && url.contains("title") && url.contains("icon") && url.contains("desc") && url.contains("page_uri")) {
					// 宠物卡片页面分享
					splitString(url);
					share(title, desc, icon, page_uri);
				} else if (url.contains("a=receive")) {
					// Each "goodsId=" segment opens GoodsDetailActivity. For example,
					// "...&a=receive&goodsId=42" passes goods_id "42".
					String[] strs = url.split("&");
					for (String s : strs) {
						if (s.startsWith("goodsId=")) {
							String goodId = s.replaceAll("goodsId=", "");
							Intent intent = new Intent(mContext, GoodsDetailActivity.class);
							intent.putExtra("goods_id", goodId);
							startActivity(intent);
						}
					}
				} else if (url.contains("tel:")) {

					// Shows the number without "tel:"; the "呼叫" button starts a call with the
					// original URL, and "取消" just dismisses.
					new AlertDialog.Builder(mContext).setMessage(url.replaceAll("tel:", "")).setNegativeButton("呼叫", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							Intent phoneIntent = new Intent("android.intent.action.CALL", Uri.parse(url));
							mContext.startActivity(phoneIntent);
						}
					}).setPositiveButton("取消", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					}).create().show();
				} else if (url.contains("c=foster&a=familyok")) {
					finish();
				} else if (url.contains("c=prelose&a=user")) {
					// Fills uid before launching, so a URL without "uid=" reuses the last parsed
					// uid.
					splitString(url);
					if (!url.equals("")) {
						Intent intent = new Intent(mContext, OtherActivity.class);
						intent.putExtra("uid", uid);
						startActivity(intent);
					}
				} else {
					// Unmatched links load inside this same WebView, and the share icon is hidden.
					getImageView(R.id.top_bar_right_imageview).setVisibility(View.GONE);
					view.loadUrl(url);
				}

			}
			// Always true, so the WebView never navigates by itself; only the explicit loadUrl
			// above moves it.
			return true;
		}
	}

	/**
	 * 截取url
	 * 
	 * @param url
	 */
	protected void splitString(String url) {
		// Keys are found only in segments that start with them, so a key right after "?" sits
		// inside the first segment and is not matched. icon is stored without URL-decoding.
		String[] strs = url.split("&");
		for (String s : strs) {
			if (s.startsWith("title=")) {
				title = URLDecoder.decode(s.replaceAll("title=", ""));
			}
			if (s.startsWith("icon=")) {
				icon = s.replaceAll("icon=", "");
			}
			if (s.startsWith("desc=")) {
				desc = URLDecoder.decode(s.replaceAll("desc=", ""));
			}
			if (s.startsWith("page_uri=")) {
				page_uri = URLDecoder.decode(s.replaceAll("page_uri=", ""));
			}
			if (s.startsWith("uid=")) {
				uid = URLDecoder.decode(s.replaceAll("uid=", ""));
			}
		}

	}

	/**
	 * 设置标题,并添加到一个list中
	 * 
	 * @param url
	 */
	protected void setActTitle(String url) {
		// Later checks overwrite earlier ones. "a=petInfo&petid=3" ends as "填写丢失信息",
		// "a=addpetList&type=1" ends as "品种选择", and "a=detailsClose" also matches "a=detail".
		String actTitle = "";
		if (url.contains("a=addpet")) {
			actTitle = "添加宠物";
		}
		if (url.contains("a=petInfo")) {
			actTitle = "选择宠物";
		}
		if (url.contains("a=petType")) {
			actTitle = "品种选择";
		}
		if (url.contains("a=addpetList&type=1")) {
			actTitle = "品种选择";
		}
		if (url.contains("a=addpetList&type=2")) {
			actTitle = "品种选择";
		}
		if (url.contains("a=petInfo&petid")) {
			actTitle = "填写丢失信息";
		}
		if (url.contains("a=detail")) {
			actTitle = "寻宠";
		}

		// An empty result means no pattern matched, so nothing is pushed.
		if (!actTitle.equals("")) {
			titleList.add(actTitle);
			setTopBarTitle(actTitle);
		}

	}

	/**
	 * 分享
	 * 
	 * @param title
	 * @param description
	 * @param icon
	 * @param page_uri
	 */
	protected void share(String title, String description, String icon, String page_uri) {
		if (!page_uri.startsWith("http://")) {
			page_uri = new String("http://" + page_uri);
		}
		SharePopupWindow mSharePopupWindow;

		mSharePopupWindow = new SharePopupWindow(mContext, icon, false);
		// Joins title, description and link with single spaces into one text string for the popup.
		String sinaContent = title + " " + description + " " + page_uri;
		// The popup is anchored to the bottom of the rl_root view.
		mSharePopupWindow.setInfors(mContext, "", sinaContent, title, description, page_uri).showAtLocation((View) findViewById(R.id.rl_root), Gravity.BOTTOM, 0, 0);
		CommonUtil.addScreenBg(mSharePopupWindow, mContext);
	}

}
