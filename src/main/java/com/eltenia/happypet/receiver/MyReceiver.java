/*
 * Handles JPush broadcasts. Each onReceive posts a MsgPm with totalMsg 1 on EventBus, reads the
 * push's extras JSON into locals and instance fields, then branches on the intent action. A
 * received notification goes to noticeTab, which sets static flags in Constants.NoticeLabel, sends
 * refresh broadcasts and may open DialogActivity through toDialogActivity. A tapped notification
 * picks a target activity from the extras' type key, and a custom message is rebroadcast by
 * processCustomMessage. The notification id and ext_alert travel to noticeTab and toDialogActivity
 * through instance fields, so onReceive must set them before those methods run.
 */
package com.eltenia.happypet.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.eltenia.happypet.activity.MainActivity;
import com.eltenia.happypet.activity.mode_c2c.FosterHomerEvaluateActivity;
import com.eltenia.happypet.activity.mode_c2c.order.C2cOrderDetail;
import com.eltenia.happypet.activity.mode_c2c.order.C2cOrderDetailB;
import com.eltenia.happypet.activity.mode_findmypet.FindMyPetWebView;
import com.eltenia.happypet.activity.mode_foster_user.FosterIsPaiSongActivity_bak;
import com.eltenia.happypet.activity.mode_foster_user.StriveOrderListActivity_bak;
import com.eltenia.happypet.activity.mode_main.GoodCategoryActivity_New;
import com.eltenia.happypet.activity.mode_main.ProgressBarWebViewActivity;
import com.eltenia.happypet.activity.mode_personal.OpenMemberActivity;
import com.eltenia.happypet.activity.mode_personal.OtherActivity;
import com.eltenia.happypet.activity.mode_seepost.PostDetailActivityForReply;
import com.eltenia.happypet.activity.mode_shop.MyOrderListActivity;
import com.eltenia.happypet.activity.mode_shop.MyShopGoodsListActivity;
import com.eltenia.happypet.activity.mode_shop.ProductDetailActivity;
import com.eltenia.happypet.activity.mode_shop.ReceiveRedEnvelopesActivity;
import com.eltenia.happypet.leepetmall.activity.MallFilterActivity;
import com.eltenia.happypet.activity.mode_personal.ShowerListActivity_New;
import com.eltenia.happypet.activity.msgcenter.MsgCenterActivity;
import com.eltenia.happypet.entity.message.FosterMsg;
import com.eltenia.happypet.leepetmall.activity.AddressActivity;
import com.eltenia.happypet.leepetmall.activity.GoodsDetailActivity;
import com.eltenia.happypet.leepetmall.activity.GoodsSuitActivity;
import com.eltenia.happypet.leepetmall.activity.MallOrderDetailActivity;
import com.eltenia.happypet.leepetmall.entity.msgPm.MsgPm;
import com.eltenia.happypet.social.activity.ActiveDetailActivity;
import com.eltenia.happypet.social.activity.PostDetailActivity;
import com.eltenia.happypet.usercenter.utils.UserUtils;
import com.eltenia.happypet.utils.CommonParameter;
import com.eltenia.happypet.utils.CommonUtil;
import com.eltenia.happypet.utils.Constants;
import com.eltenia.happypet.utils.LogUtil;

import de.greenrobot.event.EventBus;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class MyReceiver extends BroadcastReceiver {
	private static final String TAG = "JPush";

	/**
	 * Filled from the extras JSON in onReceive. A key missing from the JSON leaves whatever an
	 * earlier call on this instance stored, starting from the empty string. ext_alert is read
	 * later by toDialogActivity, and extOrderId is passed on to noticeTab and the legou_order
	 * route.
	 */
	private String ext_alert = "";
	private String user_type = "";
	private String order_status = "";
	private String rec_id = "";
	private String extOrderId = "";
	private String isFalse = "";

	/**
	 * Extras types that open an order detail screen when their notification is tapped. They are
	 * looked up with Arrays.asList(...).contains, so matching is exact and case-sensitive, and a
	 * null type matches none of them because no element is null.
	 */
	String[] foster = { "JY_ORDER_NOTICE", "JY_WAIT_PAY",
			"JY_UPDATE_MONEY", "JY_WAIT_START", "JY_STARTING",
			"JY_WAIT_CONFIRM", "JY_WAIT_BACK_MONEY", "JY_BACKED_MONEY",
			"JY_FOSTER_REFUSED", "JY_PAY_SUCCESS", "JY_USER_COMMENT","JY_USER_CANCLE","JY_ORDER_FINISHED" };

	public static final String KEY_TITLE = "title";
	public static final String KEY_MESSAGE = "message";
	public static final String KEY_EXTRAS = "extras";
	/**
	 * Id of the latest received notification, set in the ACTION_NOTIFICATION_RECEIVED branch
	 * before noticeTab runs. noticeTab clears the tray entry with it, and toDialogActivity
	 * forwards it to DialogActivity.
	 */
	private int notifactionId;
	/**
	 * 上一次系统消息、私信、回复推送通知id
	 */
	public static int sSystemNotifactionId;
	/**
	 * Static, so the last id per category outlives any single receiver instance for the life of
	 * the process. parseNoticeReceiver reads the old value before storing the new one.
	 */
	public static int sPrivateMessageNotifactionId;
	public static int sReplyNotifactionId;

	/**
	 * Action of the broadcast that processCustomMessage sends for custom, non-notification push
	 * messages.
	 */
	public static final String MESSAGE_RECEIVED_ACTION = "com.example.jpushdemo.MESSAGE_RECEIVED_ACTION";

	@Override
	public void onReceive(Context context, Intent intent) {

		// Posted before the action is checked, so subscribers get one count for every broadcast
		// this receiver handles, including registration and unhandled actions.
		MsgPm msgPm = new MsgPm();
		msgPm.totalMsg = 1;
		EventBus.getDefault().post(msgPm);

		Bundle bundle = intent.getExtras();
		Log.d(TAG, "[MyReceiver] onReceive - " + intent.getAction()
				+ ", extras: " + printBundle(bundle));

		// The push's custom fields arrive as one JSON string under EXTRA_EXTRA. When it is null,
		// none of the action branches below run, including the registration branch.
		String extra = bundle.getString(JPushInterface.EXTRA_EXTRA);

		// These locals stay null when their key is absent, while client_type stays empty. For that
		// reason the branches below either check for null or put the literal on the left of
		// equals.
		String extType = null;
		String ext_value = null;
		String new_mark = null;
		String tagType = null;
		String client_type = "";

		if (extra != null) {
			JSONObject jo = null;
			try {
				// A parse or getString failure is caught below and stops reading at that key. Keys
				// read before it keep their parsed values, the rest keep their defaults, and the
				// action dispatch still runs.
				jo = new JSONObject(extra);
				// The type key carries a version suffix. parseNoticeReceiver reads the unsuffixed
				// ext_type key instead.
				if (jo.has("ext_type_2.0")) {
					extType = jo.getString("ext_type_2.0");
				}
				if (jo.has("ext_value")) {
					ext_value = jo.getString("ext_value");
				}
				
				if(jo.has("ext_orderid")){
					extOrderId = jo.getString("ext_orderid");
				}

				if (jo.has("ext_alert")) {
					ext_alert = jo.getString("ext_alert");
				}
				
				if (jo.has("user_type")) {
					user_type = jo.getString("user_type");
				}
				
				if (jo.has("order_status")) {
					order_status = jo.getString("order_status");
				}
				
				if (jo.has("rec_id")) {
					rec_id = jo.getString("rec_id");
				}
				
				if (jo.has("isFalse")) {
					isFalse = jo.getString("isFalse");
				}

				if (jo.has("ext_vs")) {
					new_mark = jo.getString("ext_vs");
				}

				if (jo.has("ext_tag_type")) {
					tagType = jo.getString("ext_tag_type");
				}
				if (jo.has("client_type")) {
					client_type = jo.getString("client_type");
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}

			if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
				String regId = bundle
						.getString(JPushInterface.EXTRA_REGISTRATION_ID);
				Log.d(TAG, "[MyReceiver] 接收Registration Id : " + regId);

			} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent
					.getAction())) {
				Log.d(TAG, "[MyReceiver] 接收到推送下来的自定义消息: "
						+ bundle.getString(JPushInterface.EXTRA_MESSAGE));
				processCustomMessage(context, bundle);

			} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent
					.getAction())) {
				Log.d(TAG, "[MyReceiver] 接收到推送下来的通知");
				// Stored in the field rather than a local because noticeTab and toDialogActivity
				// read it after this point.
				notifactionId = bundle
						.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
				// Tells EventBus subscribers about a successful foster application as soon as the
				// notification arrives. Tapping the notification is handled separately in the
				// opened branch.
				if(extType!=null&&extType.equals("JY_FORSTER_APPLY_SUCC")){
					EventBus.getDefault().post(new FosterMsg());
				}
				Log.d(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);
				// Passes the field extOrderId, which still holds an earlier value if this push had
				// no ext_orderid.
				noticeTab(context,extType,extOrderId);

			} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent
					.getAction())) {
				Log.d(TAG, "[MyReceiver] 用户点击打开了通知");
				// Reports the open to JPush with the message id before any navigation happens.
				JPushInterface.reportNotificationOpened(context, bundle
						.getString(JPushInterface.EXTRA_MSG_ID));
				if (extType != null) {
					LogUtil.info("extType=====" + extType);
				}
				// The FZS type opens a web page whether or not a user is logged in; the user id is
				// appended only when logged in. For example, ext_value 12 with a logged-in user
				// gives the base path plus &fzs_id=12&uid=<uid>.
				if (extType != null && extType.equals("FZS")) {
					String path = "http://m.petapp.example/index.php?m=Home&c=prelose&a=infoDetail";
					path += "&fzs_id=" + ext_value;
					if (CommonParameter.UserState.isLogged()) {
						path += "&uid=" + UserUtils.getUserInfo(context).uid;
					}
					Intent intent1 = new Intent(context,
							FindMyPetWebView.class);
					intent1.putExtra("url", path);
					intent1.putExtra("key_top_bar_title", "寻宠");
					// Needed because this context belongs to a receiver, not an Activity. Most
					// intents below set the same flag.
					intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent1);
				} else {
					// Routing by type happens only when a user object exists. Otherwise a tap just
					// opens MainActivity.
					if(CommonParameter.UserState.getUser()!=null){
						// Types are tested in order and the first match wins. The types system,
						// threadat and order all open MainActivity with selected 3, topicindex
						// uses 2 and shower uses 1.
						if (extType != null && extType.equals("index")) {
							Intent jpushIntent = new Intent(context,
									MainActivity.class);
							jpushIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							context.startActivity(jpushIntent);
						} else if (extType != null && extType.equals("system")) {
							Intent jpushIntent = new Intent(context,
									MainActivity.class);
							jpushIntent.putExtra("selected", 3);
							jpushIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							context.startActivity(jpushIntent);
						} else if (extType != null && extType.equals("threadat")) {
							Intent jpushIntent = new Intent(context,
									MainActivity.class);
							jpushIntent.putExtra("selected", 3);
							jpushIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							context.startActivity(jpushIntent);
						} else if (extType != null
								&& extType.equals("threadreply")) {
							Intent jpushIntent = new Intent(context,
									PostDetailActivityForReply.class);
							jpushIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							// The post and reply ids are read straight from the JSON instead of
							// from parsed locals. If ext_tid is missing, getString throws and the
							// catch skips ext_pid and type, but the activity still starts.
							try {
								jpushIntent.putExtra("key_post_tid", jo.getString("ext_tid"));
								jpushIntent.putExtra("key_pidlist",jo.getString("ext_pid"));
								jpushIntent.putExtra("type", new_mark);
							} catch (JSONException e) {
								e.printStackTrace();
							}
							context.startActivity(jpushIntent);
						
						} else if (extType != null && extType.equals("order")) {
							Intent jpushIntent = new Intent(context,
									MainActivity.class);
							jpushIntent.putExtra("selected", 3);
							jpushIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							context.startActivity(jpushIntent);
						} else if (extType != null
								&& extType.equals("followfans") ) {
							Intent jpushIntent = new Intent(context,
									OtherActivity.class);
							jpushIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							// A missing ext_uid leaves uid unset. name and face are always passed
							// as empty strings.
							try {
								jpushIntent.putExtra("uid", jo.getString("ext_uid"));
							} catch (JSONException e) {
								e.printStackTrace();
							}
							jpushIntent.putExtra("name", "");
							jpushIntent.putExtra("face","");
							context.startActivity(jpushIntent);
						} else if (extType != null
								&& extType.equals("scorder")) {
							Intent i = new Intent(context,
									ShowerListActivity_New.class);
							i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							context.startActivity(i);
						} else if (extType != null
								&& extType.equals("appthread")) {
							Intent jpushIntent = new Intent(context,
									PostDetailActivity.class);
							jpushIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							jpushIntent.putExtra("tid", ext_value);
							jpushIntent.putExtra("type", new_mark);
							context.startActivity(jpushIntent);
						} else if (extType != null
								&& extType.equals("topiclist")) {
							Intent jpushIntent = new Intent(context,
									MyShopGoodsListActivity.class);
							jpushIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							jpushIntent.putExtra("topic_id", ext_value);
							context.startActivity(jpushIntent);
						} else if (extType != null
								&& extType.equals("tagdetail")) {
							Intent jpushIntent = new Intent(context,
									ActiveDetailActivity.class);
							jpushIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

							jpushIntent.putExtra("tagid", ext_value);

							// An empty or missing ext_tag_type falls back to topicTag. The
							// foruminfo branch below reuses ActiveDetailActivity with forumTag.
							if (tagType != null && tagType.length() >= 1) {
								jpushIntent.putExtra("tagtype", tagType);
							} else {
								jpushIntent.putExtra("tagtype", "topicTag");
							}
							context.startActivity(jpushIntent);
						} else if (extType != null && extType.equals("web")) {
							Intent jpushIntent = new Intent(context,
									ProgressBarWebViewActivity.class);
							jpushIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							jpushIntent.putExtra("url", ext_value);
							context.startActivity(jpushIntent);
						} else if (extType != null
								&& extType.equals("topicindex")) {
							Intent jpushIntent = new Intent(context,
									MainActivity.class);
							jpushIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							jpushIntent.putExtra("selected", 2);
							context.startActivity(jpushIntent);
						} else if (extType != null
								&& extType.equals("goodsdetail")) {
							Intent jpushIntent = new Intent(context,
									ProductDetailActivity.class);
							jpushIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							jpushIntent.putExtra(Constants.KEY_GOODS_ID,
									ext_value);
							context.startActivity(jpushIntent);
						} else if (extType != null
								&& extType.equals("goodsbrand")) {
							Intent jpushIntent = new Intent(context,
									MyShopGoodsListActivity.class);
							jpushIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							jpushIntent.putExtra("brand_id", ext_value);
							context.startActivity(jpushIntent);
						} else if (extType != null
								&& extType.equals("goodscate")) {
							Intent jpushIntent = new Intent(context,
									GoodCategoryActivity_New.class);
							jpushIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							context.startActivity(jpushIntent);
						} else if (extType != null
								&& extType.equals("keyword")) {
							Intent jpushIntent = new Intent(context,
									MallFilterActivity.class);
							jpushIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							jpushIntent.putExtra("keyword", ext_value);
							context.startActivity(jpushIntent);
						} else if (extType != null
								&& extType.equals("foruminfo")) {
							Intent jpushIntent = new Intent(context,
									ActiveDetailActivity.class);
							jpushIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							jpushIntent.putExtra("tagtype", "forumTag");
							jpushIntent.putExtra("tagid", ext_value);
							context.startActivity(jpushIntent);
						} else if (extType != null&& extType.equals("recharge")) { 
							Intent jpushIntent = new Intent(context, OpenMemberActivity.class);
							jpushIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							context.startActivity(jpushIntent);
							
						}else if (extType != null&& extType.equals("ucenter")) { 
							Intent jpushIntent = new Intent(context, OtherActivity.class);
							jpushIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							jpushIntent.putExtra("uid", ext_value);
							context.startActivity(jpushIntent);
						} else if (extType != null
								&& extType.equals("shower")) {
							Intent jpushIntent = new Intent(context,
									MainActivity.class);
							jpushIntent.putExtra("selected", 1);
							jpushIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							context.startActivity(jpushIntent);
						}  else if (extType != null&& extType.equals("bonus")) { 
							Intent jpushIntent = new Intent(context, ReceiveRedEnvelopesActivity.class);
							jpushIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							jpushIntent.putExtra("isBack", true);
							context.startActivity(jpushIntent);
						} else if (extType != null&& extType.equals("xzcorder")) {// 洗澡订单
							Intent order = new Intent(context, MyOrderListActivity.class);
							order.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							order.putExtra("order_type", Constants.ORDER_TYPE.WASH_ORDER);//订单类型
							order.putExtra("message", true);
							// Passes the result of CommonUtil's background check as the status
							// extra.
							order.putExtra("status",CommonUtil.isApplicationBroughtToBackground(context));
							context.startActivity(order);
							
						} else if(Arrays.asList(foster).contains(extType)){
							Intent fosterIntent = new Intent();
							fosterIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							if(client_type.equals("USER_CLIENT")){//user
								fosterIntent.setClass(context, C2cOrderDetail.class);
								fosterIntent.putExtra("type", "user");
							}else{
								if(extType.equals("JY_USER_COMMENT")){
									fosterIntent.setClass(context, FosterHomerEvaluateActivity.class);
								}else{
									fosterIntent.setClass(context, C2cOrderDetailB.class);
								}
								fosterIntent.putExtra("type", "member");
							}
							fosterIntent.putExtra("orderId", ext_value);
							context.startActivity(fosterIntent);
						}else if("JY_FORSTER_APPLY_SUCC".equals(extType)){
							Intent fosterIntent = new Intent();
							fosterIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							fosterIntent.setClass(context,MainActivity.class);
							fosterIntent.putExtra("apply", true);
							context.startActivity(fosterIntent);
						}else if("legou_order".equals(extType)){
							Intent fosterIntent = new Intent();
							fosterIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							fosterIntent.setClass(context, MallOrderDetailActivity.class);
							// This route passes the ext_orderid value, not ext_value.
							fosterIntent.putExtra("oid", extOrderId);
							context.startActivity(fosterIntent);
						}else if("actList".equals(extType)){
							Intent fosterIntent = new Intent();
							fosterIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							fosterIntent.setClass(context, AddressActivity.class);
							// AddressActivity receives a functions code: 2 here, 4 and 5 for the
							// pinH5 types, and 0 for bonus.
							fosterIntent.putExtra("functions", 2);
							fosterIntent.putExtra("tid", ext_value);
							context.startActivity(fosterIntent);
						}else if("goodsdetail".equals(extType)){
							Intent fosterIntent = new Intent();
							fosterIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							fosterIntent.setClass(context, GoodsDetailActivity.class);
							fosterIntent.putExtra("goods_id", ext_value);
							context.startActivity(fosterIntent);
						}else if("goodsPackageList".equals(extType)){
							Intent fosterIntent = new Intent();
							fosterIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							fosterIntent.setClass(context, GoodsSuitActivity.class);
							fosterIntent.putExtra("goods_id", ext_value);
							context.startActivity(fosterIntent);
						}else if("pinH5".equals(extType)){
							Intent fosterIntent = new Intent();
							fosterIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							fosterIntent.setClass(context, AddressActivity.class);
							fosterIntent.putExtra("functions", 4);
							context.startActivity(fosterIntent);
						}else if("pinH5Detail".equals(extType)){
							Intent fosterIntent = new Intent();
							fosterIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							fosterIntent.setClass(context, AddressActivity.class);
							fosterIntent.putExtra("functions", 5);
							fosterIntent.putExtra("t_sn", ext_value);
							context.startActivity(fosterIntent);
						}else if("bonus".equals(extType)){
							Intent fosterIntent = new Intent();
							fosterIntent.setClass(context, AddressActivity.class);
							fosterIntent.putExtra("functions", 0);
							fosterIntent.putExtra("type", "");
							context.startActivity(fosterIntent);
						}else {
							Intent i = new Intent(context, MsgCenterActivity.class);
							i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							context.startActivity(i);
						}
					}else{
						Intent i = new Intent(context, MainActivity.class);
						i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(i);
					}
				}
			} else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
				// Rich push callbacks are only logged.
				Log.d(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));

			} else {
				Log.d(TAG, "[MyReceiver] Unhandled intent - "
						+ intent.getAction());
			}
		}
	}


	/**
	 * Runs for each received notification. It sets the JPush-notice flag, sends the
	 * o2o_pay_success broadcast once, and then acts by type; a null type skips straight to the
	 * final key_notice_state_changed broadcast. The porder, qorder, qxorder and csorder cases act
	 * only when CommonUtil reports that the app is not in the background.
	 */
	private void noticeTab(Context context,String type,String extOrderId) {
		Constants.NoticeLabel.sHasJpushMessageNotice = true;
		
		Intent sendRefresBroadcast = new Intent("o2o_pay_success");
		
		context.sendBroadcast(sendRefresBroadcast);
		
		if (type != null) {
			if ("order".equals(type)) {
				Constants.NoticeLabel.sHasNewOrderNotice = true;
				
			}else if(type.equals("porder") && !CommonUtil.isApplicationBroughtToBackground(context)){
				// Clears the tray entry because the app is in the foreground. The dialog opens
				// only while Constants.isFosterStatus is false.
				JPushInterface.clearNotificationById(context, notifactionId);
				if(!Constants.isFosterStatus){
					toDialogActivity(context, type, extOrderId);
				}
				
			}else if(type.equals("qorder") && !CommonUtil.isApplicationBroughtToBackground(context)){
				JPushInterface.clearNotificationById(context, notifactionId);
				// What follows depends on the activity at the top of the task. On the dispatch
				// screen, the intent already sent is resent with finishPaiDan and the order id
				// added. On the order list, the plain refresh goes out a second time. Anywhere
				// else it is resent and a dialog opens.
				if (CommonUtil.isInputActivityInTaskTop(context, FosterIsPaiSongActivity_bak.class)) {
					
					context.sendBroadcast(sendRefresBroadcast.putExtra("finishPaiDan", true).putExtra("ext_orderid", extOrderId));
					
				} else if (CommonUtil.isInputActivityInTaskTop(context, StriveOrderListActivity_bak.class)) {
					
					context.sendBroadcast(sendRefresBroadcast);
				} else {
					context.sendBroadcast(sendRefresBroadcast);
					toDialogActivity(context, type, extOrderId);
				}
			}else if(type.equals("qxorder") && !CommonUtil.isApplicationBroughtToBackground(context)){
				context.sendBroadcast(sendRefresBroadcast);
			} else if ("csorder".equals(type) && !CommonUtil.isApplicationBroughtToBackground(context)) {
				toDialogActivity(context, type, extOrderId);
				
				// A fresh intent, so isRefreshPaiSong false is the only extra on this second
				// o2o_pay_success broadcast.
				Intent receiverIntent = new Intent("o2o_pay_success");
			    receiverIntent.putExtra("isRefreshPaiSong", false);
				context.sendBroadcast(receiverIntent);
				
			}else if(!"corder".equals(type) && !type.equals("qxorder") && !"scorder".equals(type) && !"xzcorder".equals(type)){
				// any other notice type counts as a new message
				Constants.NoticeLabel.sHasNewMessageNotice = true;
			}
		}
		
		Intent notice = new Intent("key_notice_state_changed");
		context.sendBroadcast(notice);
	}

	// 跳转到自定义dialog
	private void toDialogActivity(Context context, String type,String extOrderId) { //extOrderId:订单id， type:jpush提示类型
		// ext_alert comes from the field filled in onReceive, and notifactionId from the received
		// branch. Both must be set before this runs.
		Intent intent = new Intent(context, DialogActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("ext_alert", ext_alert);
		intent.putExtra("type", type);
		intent.putExtra("notifactionId", notifactionId);
		intent.putExtra("ext_orderid", extOrderId);
		context.startActivity(intent);
	}

	/**
	 * Keeps one visible notification per category. index and followfans share the system slot, pm
	 * has its own slot, and every other type, including a missing ext_type, uses the reply slot.
	 * Example: a pm push with id 9 after one with id 4 clears 4 and stores 9. The local
	 * notifactionId shadows the field, which this method leaves unchanged.
	 */
	private void parseNoticeReceiver(Context context, Bundle bundle) {
		int notifyId;
		int notifactionId = bundle
				.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
		String extra = bundle.getString(JPushInterface.EXTRA_EXTRA);
		try {
			JSONObject jo = new JSONObject(extra);
			String extType = "";
			if (jo.has("ext_type")) {
				extType = jo.getString("ext_type");
			}

			// remember the new id per category and clear the previous notification of that category
			if (extType.equals("index")) {
				notifyId = sSystemNotifactionId;
				sSystemNotifactionId = notifactionId;
			} else if (extType.equals("pm")) {
				notifyId = sPrivateMessageNotifactionId;
				sPrivateMessageNotifactionId = notifactionId;
			} else if (extType.equals("followfans")) {
				notifyId = sSystemNotifactionId;
				sSystemNotifactionId = notifactionId;
			} else {
				notifyId = sReplyNotifactionId;
				sReplyNotifactionId = notifactionId;
			}
			JPushInterface.clearNotificationById(context, notifyId);

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	// 打印所有的 intent extra数据
	private static String printBundle(Bundle bundle) {
		// The notification id key is read with getInt because it is stored as an int. Every other
		// key is read with getString, which yields null for values that are not strings.
		StringBuilder sb = new StringBuilder();
		for (String key : bundle.keySet()) {
			if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
				sb.append("\nkey:" + key + ", value:"
						+ bundle.getInt(key));
			} else {
				sb.append("\nkey:" + key + ", value:"
						+ bundle.getString(key));
			}
		}
		return sb.toString();
	}

	// broadcast the custom message with its extras
	private void processCustomMessage(Context context, Bundle bundle) {
		// KEY_EXTRAS is attached only when the extras string parses as a non-empty JSON object.
		// Malformed JSON is dropped silently, and the message is still broadcast.
		String message = bundle.getString(JPushInterface.EXTRA_MESSAGE);
		String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
        Intent msgIntent = new Intent(MESSAGE_RECEIVED_ACTION);
        msgIntent.putExtra(KEY_MESSAGE, message);
		if (!TextUtils.isEmpty(extras)) {
			try {
				JSONObject extraJson = new JSONObject(extras);
				if (null != extraJson && extraJson.length() > 0) {
					msgIntent.putExtra(KEY_EXTRAS, extras);
				}
			} catch (JSONException e) {
			}

		}
        context.sendBroadcast(msgIntent);
	}
}
