/*
 * Hosts one WebView that shows one of several mall pages, picked by the integer "functions" extra,
 * and bridges page links to native screens. onCreate builds the start URL from intent extras and
 * the logged-in user's uid, falling back to "0", then either loads it or reports the offline
 * state. Each URL the page requests arrives in onResponseUrlArriaved, which either intercepts
 * action URLs or loads the link in place and records it in the url field. The url field is shared
 * state: the top-bar back button, the hardware back key and onActivityResult all match substrings
 * in it to decide whether to close, go back or reload the group-buy list. Share values captured
 * from page URLs are kept in fields until the share icon is tapped.
 */
package com.eltenia.happypet.leepetmall.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.eltenia.happypet.baselibrary.BaseWebViewActivity;
import com.eltenia.happypet.baselibrary.SkipEntity;
import com.eltenia.happypet.baselibrary.share.SharePopupWindow;
import com.eltenia.happypet.leepetmall.R;
import com.eltenia.happypet.usercenter.bean.User;
import com.eltenia.happypet.usercenter.utils.UserUtils;
import com.eltenia.happypet.utillibrary.BaseUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * Serves as the WebView page for every mode, and also as the click listener for the top-right
 * share icon in the modes that show it.
 */
public class AddressActivity extends BaseWebViewActivity implements
		View.OnClickListener {

	/**
	 * Mode chosen once in onCreate; every later callback branches on it, so it must not change
	 * after the first page loads.
	 */
	int functions;
	/**
	 * Hold the raw, still URL-encoded values cut from share URLs; they stay null until the page
	 * sends one, and sharePopWindow decodes them.
	 */
	String title_share, desc_share, img_share, link_share; // 从网页取出来的分享内容
	// 优惠券
	String urlYouhuijuanPre = "http://m.petmall.example/index.php?m=Home&c=AppUser&a=coupon&";
	String uid = "";
	String type = "";
	float money;
	// 地址
	String urlAddressPre = "http://m.petmall.example/index.php?m=Home&c=User&a=getUserAddressList&";
	String addressResultUrl = "http://m.petmall.example/index.php?m=Home&c=Group&a=goOrder";
	// 专场
	String zhuanchangPre = "http://m.petmall.example/index.php?m=Home&c=Topic&a=topicList&";
	/**
	 * Current page URL; each mode branch in onCreate replaces this initial value, and in-place
	 * loads overwrite it so back handling can match "a=grouplist" or "a=groupDetail" in it.
	 */
	String url = "http://m.petmall.example/index.php?m=Home&c=User&a=getUserAddressList&uid=1394112&comefrom=app";
	// 使用说明
	String youhuijuanIntroduce = "http://m.petmall.example/index.php?m=Home&c=AppUser&a=explain";

	// 拼团
	String pintuanUrl = "http://m.petmall.example/index.php?m=Home&c=Group&a=grouplist&";
	String pintuanDetailUrl = "http://m.petmall.example/index.php?m=Home&c=Group&a=groupInfo&";
	String pintuanDetail = " http://m.petmall.example/index.php?m=Home&c=Group&a=groupDetail&";
	// 收货地址管理
	String addressManager = "http://m.petmall.example/index.php?m=Home&c=User&a=address&uid=";

	/**
	 * Without the "functions" extra the mode is 0, so a plain launch opens the coupon page.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		functions = getIntent().getIntExtra("functions", 0);
		// A logged-out user gets uid "0", so every URL built below still carries a uid parameter.
		User userInfo = UserUtils.getUserInfo(mContext);
		String uid2;
		if (userInfo == null) {
			uid2 = "0";
		} else {
			uid2 = userInfo.uid;
		}
		super.onLoadDatas();
		if (functions == 0) {// 优惠券
			setTopBarTitle("优惠券");
			setTopBarRightTextViewStr("使用说明");
			// The "使用说明" text opens a second instance of this activity in mode 3 rather than
			// navigating inside this WebView.
			getTopBarRightTextView().setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext, AddressActivity.class);
					intent.putExtra("functions", 3);
					startActivity(intent);
				}
			});
			// The float is concatenated as Java prints it, so an extra of 10 becomes "money=10.0"
			// and 12.5 becomes "money=12.5".
			money = getIntent().getFloatExtra("money", 0);
			type = getIntent().getStringExtra("type");
			// A missing type becomes an empty string, so the URL gets "type=" and not "type=null".
			if (TextUtils.isEmpty(type)) {
				type = "";
			}
			url = urlYouhuijuanPre + "uid=" + uid2 + "&type=" + type
					+ "&money=" + money;

		} else if (functions == 1) {// 收货地址
			setTopBarTitle("收货地址");
			boolean isClickable = getIntent().getBooleanExtra("isClickable",
					false);
			// The status=1 parameter is added only when the caller allowed picking an address.
			if (isClickable) {
				url = urlAddressPre + "uid=" + uid2 + "&comefrom=app&status=1";// 可以点击的地址和不能点击的
			} else {
				url = urlAddressPre + "uid=" + uid2 + "&comefrom=app";// 可以点击的地址和不能点击的
			}
		} else if (functions == 2) {// 专场

			if (TextUtils.isEmpty(getIntent().getStringExtra("title"))) {
				setTopBarTitle("专场");
			} else {
				setTopBarTitle(getIntent().getStringExtra("title"));
			}
			// Modes 2, 4, 5 and 6 show the share icon and route its taps to onClick below.
			ImageView ivRight = (ImageView) findViewById(R.id.iv_right);
			ivRight.setImageResource(R.drawable.btn_share);
			ivRight.setOnClickListener(this);
			ivRight.setVisibility(View.VISIBLE);

			String tid = getIntent().getStringExtra("tid");
			url = zhuanchangPre + "tid=" + tid;
		} else if (functions == 3) {// 使用说明
			setTopBarTitle("使用说明");
			url = youhuijuanIntroduce;
		} else if (functions == 4) {// 拼团
			setTopBarTitle("乐宠拼团");
			ImageView ivRight = (ImageView) findViewById(R.id.iv_right);
			ivRight.setImageResource(R.drawable.btn_share);
			ivRight.setOnClickListener(this);
			ivRight.setVisibility(View.VISIBLE);

			url = pintuanUrl + "comefrom=app&uid=" + uid2;
		} else if (functions == 5) {// 拼团第二级
			setTopBarTitle("乐宠拼团");
			ImageView ivRight = (ImageView) findViewById(R.id.iv_right);
			ivRight.setImageResource(R.drawable.btn_share);
			ivRight.setOnClickListener(this);
			ivRight.setVisibility(View.VISIBLE);

			String t_sn = getIntent().getStringExtra("t_sn");
			url = pintuanDetailUrl + "comefrom=app&t_sn=" + t_sn;
		} else if (functions == 6) {// 拼团第三级
			setTopBarTitle("乐宠拼团");
			ImageView ivRight = (ImageView) findViewById(R.id.iv_right);
			ivRight.setImageResource(R.drawable.btn_share);
			ivRight.setOnClickListener(this);
			ivRight.setVisibility(View.VISIBLE);
			String act_id = getIntent().getStringExtra("act_id");

			url = pintuanDetail + "comefrom=app&act_id=" + act_id;
		} else if (functions == 7) {// 管理收货地址
			setTopBarTitle("管理收货地址");
			// Mode 7 takes the uid from the intent, not from the logged-in user.
			url = addressManager + getIntent().getStringExtra("uid");
		}
		Log.d("loadURL(url)====", url);
		// A result of 0 is treated as offline: no page is loaded and onDataArrived(false) shows
		// the failure state.
		if (BaseUtils.isNetworkAvailable(mContext) == 0) {
			onDataArrived(false);
		} else {
			loadURL(url);
		}

	}

	@Override
	protected void initViews() {
		super.initViews();
	}

	@Override
	protected int getTopBarTitleRes() {
		return super.getTopBarTitleRes();
	}

	@Override
	protected int getContentViewResId() {
		return R.layout.activity_address;
	}

	@Override
	protected int getTopBarLeftImageViewRes() {
		return R.drawable.back;
	}

	/**
	 * Returned to the base class through getTopBarTitleStrRes; the setTopBarTitle calls in
	 * onCreate set the title for each mode.
	 */
	String title = "收货地址";

	@Override
	protected String getTopBarTitleStrRes() {
		return title;
	}

	@Override
	protected int getTopBarRightTextViewRes() {
		return super.getTopBarRightTextViewRes();
	}

	/**
	 * The top-bar back button follows the same decision chain as onKeyDown, so a change to one
	 * should be made in both.
	 */
	@Override
	protected View.OnClickListener getLeftViewClickListener() {
		return new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (webView == null) {// 任何异常
					finish();
				} else {
					// On the group list, the activity closes even when the WebView still has
					// history.
					if(url.contains("a=grouplist")){
						finish();
					}else if (webView.canGoBack()) {
						// In mode 4, backing out of a group detail page rebuilds the list URL with
						// the current uid rather than using history, so a login made on the detail
						// page is reflected in the list.
						if (functions == 4) {
							// 回到列表，不能直接退回
							if (!TextUtils.isEmpty(webView.getUrl())&&webView.getUrl().contains("a=groupDetail")) {
								User userInfo = UserUtils
										.getUserInfo(mContext);
								String uid;
								if (userInfo == null) {
									uid = "0";
								} else {
									uid = userInfo.uid;
								}
								url = pintuanUrl + "comefrom=app&uid=" + uid;
								loadURL(url);
							} else {
								webView.goBack();
							}
						} else {
							webView.goBack();
						}
					} else {
						finish();
					}
				}
				Log.d("back_url===========", url);
			}
		};
	}

	@Override
	protected WebView getWebView() {
		return (WebView) findViewById(R.id.wv_address);
	}

	/**
	 * Called for each URL the page asks to open; share URLs are checked first, then the handling
	 * depends on the mode.
	 */
	@Override
	protected void onResponseUrlArriaved(String requestUrl) {
		Log.d("url==============", requestUrl);

		if (requestUrl.contains("a=touchShare")) {// 通用，分享
			// Splitting on "&" and then on "=" takes the text after the first "=" as the value;
			// for example "...&title=Hi%20A&link=x" sets title_share to "Hi%20A". When a name
			// appears twice, the last one wins.
			String[] arrCanshu = requestUrl.split("&", -1);
			for (String ca : arrCanshu) {
				if (ca.contains("title=")) {
					title_share = ca.split("=", -1)[1];
				} else if (ca.contains("desc=")) {
					desc_share = ca.split("=", -1)[1];
				} else if (ca.contains("img=")) {
					img_share = ca.split("=", -1)[1];
				} else if (ca.contains("link=")) {
					link_share = ca.split("=", -1)[1];
				}
			}
			sharePopWindow(title_share, desc_share, img_share, link_share);
		} else if (requestUrl.contains("a=share")) {// 商品详情，专场这些分享
			String[] arrCanshu = requestUrl.split("&", -1);
			for (String ca : arrCanshu) {
				if (ca.contains("title=")) {
					title_share = ca.split("=", -1)[1];
				} else if (ca.contains("desc=")) {
					desc_share = ca.split("=", -1)[1];
				} else if (ca.contains("img=")) {
					img_share = ca.split("=", -1)[1];
				} else if (ca.contains("link=")) {
					link_share = ca.split("=", -1)[1];
				}
			}
		} else {
			Intent intent = new Intent();
			if (!TextUtils.isEmpty(requestUrl)) {
				// In coupon mode, choosing a bonus returns its bonus_id to the caller with
				// RESULT_OK and closes; bonus_id is "" if the URL has no such part.
				if (functions == 0) {// 优惠券
					if (requestUrl.contains("a=usedBonus")) {
						String bonus_id = "";
						String[] arrCanshu = requestUrl.split("&", -1);
						for (String ca : arrCanshu) {
							if (ca.contains("bonus_id=")) {
								bonus_id = ca.split("=", -1)[1];
							}
						}
						intent.putExtra("bonus_id", bonus_id);
						setResult(RESULT_OK, intent);
						finish();
					} else {
						loadURL(requestUrl);
						url = requestUrl;
					}
				} else if (functions == 1) {// 收货地址
					// Picking an address returns RESULT_OK with an empty intent; the caller gets
					// no address data from here.
					if (requestUrl.contains("a=goOrder")) {
						setResult(RESULT_OK, intent);
						finish();
					} else {
						loadURL(requestUrl);
						url = requestUrl;
					}
				} else if (functions == 2) {// 专场
					// Product links open the native detail screen, and this page stays where it
					// is.
					if (requestUrl.contains("a=goodsDetail")) {
						String goods_id = "";
						String[] arrCanshu = requestUrl.split("&", -1);
						for (String ca : arrCanshu) {
							if (ca.contains("goods_id=")) {
								goods_id = ca.split("=", -1)[1];
							}
						}
						Intent intent1 = new Intent(mContext,
								GoodsDetailActivity.class);
						intent1.putExtra("goods_id", goods_id);
						startActivity(intent1);
					} else if (requestUrl.contains("a=shoppingCart")) {
						// The cart needs a logged-in user; without one, a "login" SkipEntity is
						// sent through socialSkipUtil.
						if (UserUtils.getUserInfo(mContext) == null) {
							SkipEntity resultBean = new SkipEntity();
							resultBean.type = "login";
							resultBean.jumpClasss = null;
							resultBean.bundle = new Bundle();
							socialSkipUtil.socialSkip(null, resultBean);
						} else {
							Intent intentCart = new Intent(
									getApplicationContext(), CartActivity.class);
							startActivity(intentCart);
						}
					} else {
						loadURL(requestUrl);
						url = requestUrl;
					}
				} else if (functions == 3) {// 使用说明：不处理跳转

				} else if (functions == 4) {// 拼团
					if (requestUrl.contains("a=goOrder")) {
						if (UserUtils.getUserInfo(mContext) == null) {
							SkipEntity resultBean = new SkipEntity();
							resultBean.type = "login";
							resultBean.jumpClasss = null;
							resultBean.bundle = new Bundle();
							socialSkipUtil.socialSkip(null, resultBean);
						} else {
							// The value after "i=" is expected as prefix_id; for example "i=g_58"
							// opens the order screen with pintuanid "58", and a value without "_"
							// does nothing.
							String idStr = "";
							String[] arrCanshu = requestUrl.split("&", -1);
							for (String ca : arrCanshu) {
								if (ca.contains("i=")) {
									idStr = ca.split("=", -1)[1];
								}
							}
							if (!TextUtils.isEmpty(idStr)
									&& idStr.contains("_")) {// 有商品的id且格式正确
								Intent intentpTuan = new Intent(mContext,
										OrderPlaceActivity.class);
								intentpTuan.putExtra("pintuanid",
										idStr.split("_")[1]);
								intentpTuan
										.putExtra("fromPageIndicator", 2);
								startActivity(intentpTuan);
							}
						}
					} else if (requestUrl.contains("a=login")) {
						User user = UserUtils.getUserInfo(mContext);
						if (user == null) {
							SkipEntity resultBean = new SkipEntity();
							resultBean.type = "login";
							resultBean.jumpClasss = null;
							resultBean.bundle = new Bundle();
							// isNeedResult asks the login flow to report back; onActivityResult
							// reloads the page when request code 500 returns RESULT_OK in mode 4.
							resultBean.bundle.putBoolean("isNeedResult", true);
							socialSkipUtil.socialSkip(null, resultBean);
						}
					} else {
						loadURL(requestUrl);
						url = requestUrl;
					}
				} else {
					// Modes 5, 6, 7 and any other value load every link in place.
					loadURL(requestUrl);
					url = requestUrl;
				}
			}
		}
	}

	/**
	 * A finished page and an HTTP error both report success to the base class; only a WebView load
	 * error reports failure.
	 */
	@Override
	protected void onPageLoadFinished(String url) {
		onDataArrived(true);
	};

	@Override
	protected void onPageloadStarted(String url) {

	}

	@Override
	protected void onPageloadReceivedHttpError() {
		onDataArrived(true);
	}

	@Override
	protected void onPageloadReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {
		onDataArrived(false);
	}

	/**
	 * After a successful login in mode 4, the uid is added to the current page. A detail URL such
	 * as "...groupDetail&act_id=7" becomes "...&act_id=7&uid=1001", and any other page is replaced
	 * by the list URL.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 500 && resultCode == RESULT_OK) {
			// 拼团列表页进行的用户登录操作
			if (functions == 4) {
				User userInfo = UserUtils.getUserInfo(mContext);
				String uid;
				if (userInfo == null) {
					uid = "0";
				} else {
					uid = userInfo.uid;
				}
				if(url.contains("a=groupDetail")){
					url = url + "&uid=" + uid;
				}else{
					url = pintuanUrl + "comefrom=app&uid=" + uid;
				}
				loadURL(url);
			}
		}
	};

	/**
	 * The back key returns true only when the WebView handled navigation itself; after finish()
	 * the key still goes on to the base class.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (webView == null) {// 任何异常
				finish();
			} else {
				if(url.contains("a=grouplist")){
					finish();
				}else if (webView.canGoBack()) {
					if (functions == 4) {
						// 回到列表，不能直接退回
						if (!TextUtils.isEmpty(webView.getUrl())&&webView.getUrl().contains("a=groupDetail")) {
							User userInfo = UserUtils
									.getUserInfo(mContext);
							
							String uid;
							if (userInfo == null) {
								uid = "0";
							} else {
								uid = userInfo.uid;
							}
							url = pintuanUrl + "comefrom=app&uid=" + uid;
							loadURL(url);
						} else {
							webView.goBack();
						}
					} else {
						webView.goBack();
					}
					return true;
				} else {
					finish();
				}
			}
			Log.d("back_url===========", url);
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 分享
	 */
	private void sharePopWindow(String title_share, String desc_share,
			String img_share, String link_share) {
		// Title, description and link are URL-decoded as UTF-8, the image URL is passed as it is,
		// and any missing value becomes "".
		try {
			String take_title = "";
			String take_desc = "";
			String take_img = "";
			String take_link = "";
			if (!TextUtils.isEmpty(title_share)) {
				take_title = URLDecoder.decode(title_share, "UTF-8");
			}
			if (!TextUtils.isEmpty(desc_share)) {
				take_desc = URLDecoder.decode(desc_share, "UTF-8");
			}
			if (!TextUtils.isEmpty(img_share)) {
				take_img = img_share;
			}
			if (!TextUtils.isEmpty(link_share)) {
				take_link = URLDecoder.decode(link_share, "UTF-8");
			}
			SharePopupWindow win = new SharePopupWindow(take_img);
			win.setDefaultIconId(R.drawable.icon);
			// The link is placed into the %1$s slot of the fixed promotional text, and that one
			// string fills several of the setInfors content slots.
			String SinaContent = String.format(
					"我在乐宠发现了一个不错的商品，快来看看吧！“%1$s” 下载乐宠还有更多商品 @乐宠 ",
					take_link);
			String.format("%s", take_title);
			String.format("%s", take_title);

			// The popup is anchored at the bottom of the WebView, and BaseUtils.addScreenBg runs
			// once it is shown.
			win.setInfors(mContext, SinaContent, SinaContent, take_title, SinaContent, take_desc, take_desc, take_link)
					.showAtLocation(webView, Gravity.BOTTOM, 0, 0);
			BaseUtils.addScreenBg(win, this);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	@Override
	public void onClick(View v) {
		// Sharing uses whatever the last "a=share" or "a=touchShare" URL left in the fields; if
		// none arrived yet, the popup gets empty strings.
		if (v.getId() == R.id.iv_right) {
			if (functions == 2 || functions == 4 || functions == 5
					|| functions == 6) {
				sharePopWindow(title_share, desc_share, img_share, link_share);
			}
		}
	}
}
