/*
 * Runs one sharing session for a thread. It reads the platforms (Sina Weibo, WeChat Moments, QQ
 * Zone), the thread id and the share texts from the launching intent, then starts the first
 * requested share in initEvents. Any later share starts from onWindowFocusChanged once the window
 * regains focus after the external share. The queuedShare field carries the next step between
 * these callbacks, and shareTag collects a tag for each successful share. The collected tag or a
 * single-platform name is then sent with the thread id through ThreadModel.shareSend, the reply
 * may show a dialog, and the activity finishes.
 */
package com.eltenia.happypet.social.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners.SnsPostListener;
import com.eltenia.happypet.baselibrary.BaseActActivity;
import com.eltenia.happypet.model.ANetworkResult;
import com.eltenia.happypet.model.BaseEntity;
import com.eltenia.happypet.model.ResponseHandler;
import com.eltenia.happypet.social.R;
import com.eltenia.happypet.social.entity.IntegralEntity;
import com.eltenia.happypet.social.entity.ThreadInfoEntity;
import com.eltenia.happypet.social.model.ThreadModel;
import com.eltenia.happypet.social.utils.ShareUtil;
import com.eltenia.happypet.utils.XDUtils;
import com.eltenia.happypet.usercenter.bean.User;
import com.eltenia.happypet.usercenter.utils.SharePrefUtil;
import com.eltenia.happypet.usercenter.utils.UserUtils;

import java.util.ArrayList;
import java.util.List;

public class ThreadDetailActivity extends BaseActActivity {

	/**
	 * Tags appended to shareTag when a share returns code 200; a chained send passes their
	 * concatenation, so Sina then WeChat Moments gives "wbowx" and all three give "wbowxqq".
	 */
	private static final String WEIXINTAG = "wx";

	private static final String QQTAG = "qq";

	private static final String SINATAG = "wbo";

	/**
	 * Names sent in place of shareTag when that platform is the only one requested.
	 */
	private static final String WEIXINSINGLE = "wxtimeline";

	private static final String QZONESINGLE = "qzone";

	private static final String SINASINGLE = "sina";

	/**
	 * Read from the "shareEntity" intent extra; initConfigs dereferences it with no null check, so
	 * the extra must be present.
	 */
	ThreadInfoEntity.ShareInfoEntity shareInfo;

	public String shareTitle;

	public String shareContent;

	public String shareWXContent;// 微信朋友分享文本内容

	public String shareWXFriendTitle;// 微信朋友圈分享标题

	public String shareQQContent;// qq分享文本内容

	public String share_key;

	public String shareWXFriendContent;

	List<Integer> queue = new ArrayList<Integer>();

	// 失去焦点后还要继续的分享：0 微信，2 QQ空间，其他值表示没有
	int queuedShare = 1;

	/**
	 * Matches the codes queuedShare holds: 0 and 2 are the WeChat and QQ Zone steps tested in
	 * onWindowFocusChanged, and 1 is queuedShare's starting value, which starts nothing.
	 */
	private static final int SINA = 1;

	private static final int WEIXIN = 0;

	private static final int QZONE = 2;

	ThreadModel threadModel;

	String tid;

	public String sinaTitle;// 新浪分享标题

	public String sinaContent;// 新浪分享内容

	String url;

	/**
	 * Only ever grows by a tag after a 200 result, so a non-empty value means at least one share
	 * succeeded.
	 */
	String shareTag = "";

	/**
	 * Platforms requested by the caller; they choose the first share in initEvents and which share
	 * is queued next, and updateUser stores them on the user.
	 */
	boolean weibo;

	boolean weixin;

	boolean qzone;

	/**
	 * Shown while syncing, dismissed just before each external share opens, and shown again in
	 * each onComplete while the result goes to the server.
	 */
	ProgressDialog dialog = null;

	/**
	 * initEvents reads the dialog, flags and texts set here, so this must have run first.
	 */
	@Override
	protected void initConfigs() {
		super.initConfigs();
		dialog = new ProgressDialog(this);
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
			}
		});
		dialog.setMessage("正在同步，请稍候...");
		dialog.setCancelable(true);
		dialog.show();
		threadModel = new ThreadModel(mContext);
		weibo = getIntent().getBooleanExtra("weibo", false);
		weixin = getIntent().getBooleanExtra("weixin", false);
		qzone = getIntent().getBooleanExtra("qzone", false);
		shareInfo = (ThreadInfoEntity.ShareInfoEntity) getIntent()
				.getSerializableExtra("shareEntity");
		tid = getIntent().getStringExtra("tid");
		url = shareInfo.getShare_url();
		share_key = SharePrefUtil
				.getString(mContext, "sina_share_key", "@乐宠");
		shareTitle = shareInfo.getShare_title();
		// The description ends with "分享自 " plus share_key, so the Sina text built in initEvents
		// carries the key.
		shareContent = shareInfo.getShare_description() + "分享自 " + share_key;
		sinaTitle = shareInfo.getShare_title();
		sinaContent = shareTitle + " " + shareContent + " "
				+ shareInfo.getShare_url();

		shareWXFriendTitle = shareInfo.getShare_wxftitle();
		shareWXFriendContent = shareInfo.getShare_description(); // 朋友圈分享文字
		
		shareWXContent = shareInfo.getShare_description(); // 微信分享内容
		shareQQContent = shareInfo.getShare_description(); // qq分享文本内容
	}

	@Override
	protected int getContentViewResId() {
		return R.layout.share;
	}

	@Override
	protected void initViews() {
		super.initViews();
	}

	/**
	 * Starts only the first requested share, checked in the order Sina, WeChat Moments, QQ Zone;
	 * the listener's onStart records in queuedShare which later platform is still wanted.
	 */
	@Override
	protected void initEvents() {
		super.initEvents();
		if (weibo) {
			dialog.dismiss();
			// The Sina text is title, description with key, and URL, joined by single spaces.
			new ShareUtil(mContext).shareToSina(
					checkNull(shareTitle) + " " + checkNull(shareContent) + " "
							+ checkNull(shareInfo.getShare_url()), checkNull(shareInfo.getShare_img_url()), new SnsPostListener() {
						@Override
						public void onStart() {
							// Only one step is queued; if both WeChat and QQ Zone are wanted,
							// WeChat runs next and its own onComplete queues QQ Zone.
							if (weixin)
								queuedShare = 0; // 0为 微信
							else if (qzone)
								queuedShare = 2; // 2 为QQ空间
							else
								queuedShare = -1;
						}

						@Override
						public void onComplete(SHARE_MEDIA arg0, int finishCode,
								SocializeEntity sEntity) {
							dialog.show();
							// finish() does not stop this method; after a failed share shareTag is
							// still empty, so the check below sends nothing.
							if (finishCode == 200) {
								shareTag += SINATAG;
							} else {
								finish();
							}
							// Sends here only when Sina is the sole platform; otherwise the
							// chained share later sends the combined tag.
							if (shareTag != null && shareTag.length() > 0 && !qzone && !weixin) {
								threadModel.shareSend(SINASINGLE, tid, new ResponseHandler(new ANetworkResult(
										mContext) {

									@Override
									public void onSuccess(BaseEntity baseEntity) {
										// -99 is neither 0 nor 2, so no further share starts on
										// later focus changes while the activity closes.
										queuedShare = -99;
										if (baseEntity instanceof IntegralEntity) {
											IntegralEntity entity = (IntegralEntity) baseEntity;
											XDUtils.showDialog(mContext,
													entity.getJifentishi());
										}
										finish();
									}

									@Override
									public void onFail(BaseEntity baseEntity) {
										queuedShare = -99;
										if (baseEntity instanceof IntegralEntity) {
											IntegralEntity entity = (IntegralEntity) baseEntity;
											// The server's msg is shown only when result is "1";
											// finish() runs either way.
											if (entity.result.equals("1")) {
												XDUtils.showDialog(mContext, entity.msg);
											}
										}
										finish();
									}

									@Override
									public void notNetwork() {
										queuedShare = -99;
										finish();
									}
								}, IntegralEntity.class, "gbk"));
							}
						}
					});
		} else if (weixin) {
			dialog.dismiss();
			// Uses the thread's share title, whereas the chained WeChat share in
			// onWindowFocusChanged uses shareWXFriendTitle.
			new ShareUtil(mContext).shareToWXFriend(checkNull(shareWXFriendContent), checkNull(shareInfo.getShare_title()), url, shareInfo.getShare_img_url() ,new SnsPostListener() {
				@Override
				public void onStart() {
					// Queues QQ Zone when it was also requested, since WeChat outranks it in the
					// initEvents order.
					if (qzone)
						queuedShare = 2; // 2 为QQ空间
					else
						queuedShare = -1;
				}

				@Override
				public void onComplete(SHARE_MEDIA arg0, int finishCode,
									   SocializeEntity eEntity) {
					dialog.show();
					if (finishCode == 200) {
						shareTag += WEIXINTAG;
					} else {
						finish();
					}
					// With QQ Zone also requested, nothing is sent here; the QQ Zone step later
					// sends "wxqq" or just the tags that succeeded.
					if (shareTag != null && shareTag.length() > 0 && !qzone) {
						threadModel.shareSend(WEIXINSINGLE, tid,
								new ResponseHandler(new ANetworkResult(mContext) {

									@Override
									public void onSuccess(BaseEntity baseEntity) {
										queuedShare = -99;
										if (baseEntity instanceof IntegralEntity) {
											IntegralEntity entity = (IntegralEntity) baseEntity;
											XDUtils.showDialog(mContext, entity.getJifentishi());
										}
										finish();
									}

									@Override
									public void onFail(BaseEntity baseEntity) {
										queuedShare = -99;
										if (baseEntity instanceof IntegralEntity) {
											IntegralEntity entity = (IntegralEntity) baseEntity;
											if (entity.result.equals("1")) {
												XDUtils.showDialog(mContext, entity.msg);
											}
										}
										finish();
									}

									@Override
									public void notNetwork() {
										queuedShare = -99;
										finish();
									}
								}, IntegralEntity.class, "gbk"));
					}
				}
			});
		} else if (qzone) {
			// Reached only when QQ Zone is the sole requested platform, because the branches above
			// take any case with Sina or WeChat.
			dialog.dismiss();
			new ShareUtil(mContext).shareQQZone(shareQQContent, shareTitle, url,
					shareInfo.getShare_img_url() ,new SnsPostListener() {
				@Override
				public void onStart() {
					queuedShare = -1;
				}

				@Override
				public void onComplete(SHARE_MEDIA arg0, int finishCode,
									   SocializeEntity lEntity) {
					dialog.show();
					if (finishCode == 200) {
						shareTag += QQTAG;
					} else {
						finish();
					}
					if (shareTag != null && shareTag.length() > 0) {
						threadModel.shareSend(QZONESINGLE, tid,
								new ResponseHandler(new ANetworkResult(mContext) {

									@Override
									public void onSuccess(BaseEntity baseEntity) {
										queuedShare = -99;
										if (baseEntity instanceof IntegralEntity) {
											IntegralEntity entity = (IntegralEntity) baseEntity;
											XDUtils.showDialog(mContext, entity.getJifentishi());
										}
										finish();
									}

									@Override
									public void onFail(BaseEntity baseEntity) {
										queuedShare = -99;
										if (baseEntity instanceof IntegralEntity) {
											IntegralEntity entity = (IntegralEntity) baseEntity;
											if (entity.result.equals("1")) {
												XDUtils.showDialog(mContext, entity.msg);
											}
										}
										finish();
									}

									@Override
									public void notNetwork() {
										queuedShare = -99;
										finish();
									}
								}, IntegralEntity.class, "gbk"));
					}
				}
			});
		}
	}

	/**
	 * Runs on every focus change, including the first one after creation; with queuedShare still 1
	 * nothing starts, and only a queued 0 or 2 launches a chained share.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Returning from an external share app gives the window focus back; queuedShare then says
		// which chained share to start next: 0 for WeChat Moments, 2 for QQ Zone.
		if (queuedShare == 0) {
			// queuedShare is cleared before the share starts, so a later focus change cannot launch
			// the same share twice.
			dialog.dismiss();
			queuedShare = -1;
			new ShareUtil(mContext).shareToWXFriend(checkNull(shareWXFriendContent), checkNull(shareWXFriendTitle), url, shareInfo.getShare_img_url() ,new SnsPostListener() {
				@Override
				public void onStart() {
				}

				@Override
				public void onComplete(SHARE_MEDIA arg0, int finishCode,
									   SocializeEntity eEntity) {
					// Shows the progress dialog again while the chained result is sent to the
					// server.
					dialog.show();
					if (finishCode == 200) {
						// Only a 200 result queues QQ Zone; on any other code queuedShare stays -1
						// from before the launch, so no QQ Zone share follows.
						if (qzone)
							queuedShare = 2; // 2 为QQ空间
						else
							queuedShare = -1;
						shareTag += WEIXINTAG;
					}
					// When QQ Zone is still to come, the send is left to that step so it carries
					// every tag.
					if (shareTag != null && shareTag.length() > 0 && !qzone) {
						// Sends the accumulated tag, for example "wbowx" after Sina then WeChat,
						// not a single-platform name.
						threadModel.shareSend(shareTag, tid,
								new ResponseHandler(new ANetworkResult(mContext) {

									@Override
									public void onSuccess(BaseEntity baseEntity) {
										queuedShare = -99;
										if (baseEntity instanceof IntegralEntity) {
											IntegralEntity entity = (IntegralEntity) baseEntity;
											XDUtils.showDialog(mContext, entity.getJifentishi());
										}
										finish();
									}

									@Override
									public void onFail(BaseEntity baseEntity) {
										queuedShare = -99;
										if (baseEntity instanceof IntegralEntity) {
											IntegralEntity entity = (IntegralEntity) baseEntity;
											if (entity.result.equals("1")) {
												XDUtils.showDialog(mContext, entity.msg);
											}
										}
										finish();
									}

									// Here notNetwork only clears queuedShare and does not call
									// finish(), unlike the handlers started from initEvents.
									@Override
									public void notNetwork() {
										queuedShare = -99;
									}
								}, IntegralEntity.class, "gbk"));
					}
				}
			});
		} else if (queuedShare == 2) {
			dialog.dismiss();
			queuedShare = -1;
			new ShareUtil(mContext).shareQQZone(shareQQContent, shareTitle, url,
					shareInfo.getShare_img_url() ,new SnsPostListener() {
				@Override
				public void onStart() {
					queuedShare = -1;
				}

				@Override
				public void onComplete(SHARE_MEDIA arg0, int finishCode,
									   SocializeEntity bEntity) {
					dialog.show();
					// A non-200 result does not finish the activity here; an earlier tag is still
					// sent, so a failed QQ Zone share after a good Sina share sends "wbo".
					if (finishCode == 200) {
						shareTag += QQTAG;
					}
					// Empty only when every share in the chain failed, in which case no request is
					// made.
					if (shareTag != null && shareTag.length() > 0) {
						threadModel.shareSend(shareTag, tid, new ResponseHandler(
								new ANetworkResult(mContext) {
									@Override
									public void onSuccess(BaseEntity baseEntity) {
										queuedShare = -99;
										if (baseEntity instanceof IntegralEntity) {
											IntegralEntity entity = (IntegralEntity) baseEntity;
											XDUtils.showDialog(mContext, entity.getJifentishi());
										}
										finish();
									}

									@Override
									public void onFail(BaseEntity baseEntity) {
										queuedShare = -99;
										if (baseEntity instanceof IntegralEntity) {
											IntegralEntity entity = (IntegralEntity) baseEntity;
											if (entity.result.equals("1")) {
												XDUtils.showDialog(mContext, entity.msg);
											}
										}
										finish();
									}

									@Override
									public void notNetwork() {
										queuedShare = -99;
									}
								}, IntegralEntity.class, "gbk"));
					}
				}
			});
		}

	}

	/**
	 * Saves the requested platforms when the activity is torn down, whichever way it ends.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		updateUser();
	}

	/**
	 * Writes "1" for each platform requested through the intent flags and "0" for the rest,
	 * whether or not its share succeeded, then stores the user through UserUtils.
	 */
	private void updateUser() {
		User user = UserUtils.getUserInfo(mContext);
		if (weibo) {
			user.shared_sina = "1";
		} else {
			user.shared_sina = "0";
		}
		if (weixin) {
			user.shared_wxtimeline = "1";
		} else {
			user.shared_wxtimeline = "0";
		}
		if (qzone) {
			user.shared_qzone = "1";
		} else {
			user.shared_qzone = "0";
		}
		UserUtils.updateUser(mContext, user);
	}

}
