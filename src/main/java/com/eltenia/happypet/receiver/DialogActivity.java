/*
 * Acts as a landing screen for a JPush notification: onCreate sets a layout, initBundle copies the
 * launch intent's extras into fields, and handleShowDialog acts on them. It first clears the
 * notification by its id, then branches on the "type" extra. For three known types it shows a
 * two-button dialog whose positive button opens an order screen or asks the server to re-request
 * the order. Any other type opens MainActivity directly. Every dialog button and the fallback path
 * end with finish(), so the activity never stays open after a choice.
 */
package com.eltenia.happypet.receiver;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.MainActivity;
import com.eltenia.happypet.activity.mode_foster_user.FosterFaimlyOrderDetailActivity_bak;
import com.eltenia.happypet.activity.mode_foster_user.StriveOrderListActivity_bak;
import com.eltenia.happypet.application.HappyPetApplication;
import com.eltenia.happypet.bean.BaseEntity;
import com.eltenia.happypet.utils.CommonUtil;
import com.eltenia.happypet.utils.Constants;
import com.eltenia.happypet.utils.IRequest;
import com.eltenia.happypet.utils.XDUtils;
import com.eltenia.happypet.view.XinDaoDialog;

public class DialogActivity extends Activity {
    /**
     * Id of the notification to dismiss; 0 is the getIntExtra default and means nothing is
     * cleared.
     */
    private int notifactionId;
    /**
     * Picks the branch in handleShowDialog; null or an unknown value falls through to the
     * MainActivity path.
     */
    private String intentType;
	private String ext_alert;
    private String ext_orderid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_result);
		initBundle();
	}

	/**
	 * If getIntent() returned null, the fields keep their defaults (null strings, id 0), and
	 * handleShowDialog still runs and takes the MainActivity branch.
	 */
	private void initBundle() {
		Intent data = getIntent();
		if (data != null) {
			ext_alert = data.getStringExtra("ext_alert");
            ext_orderid = data.getStringExtra("ext_orderid");
			notifactionId = data.getIntExtra("notifactionId", 0);
			intentType = data.getStringExtra("type");
		}
		handleShowDialog();
	}

	private void handleShowDialog() {
        // Skips the JPush call when no id was passed, since 0 is only the default.
        if (notifactionId != 0) {
            clearNotifyMessage(notifactionId);
        }
		// Calling equals on the literal keeps a null intentType from throwing.
		if ("porder".equals(intentType)) {
            CommonUtil.showDialog(DialogActivity.this, null, ext_alert, "去看看", "忽略", new XinDaoDialog.OnClickListener() {
                @Override
                public void onClick() {
                    Intent intent = new Intent(DialogActivity.this, FosterFaimlyOrderDetailActivity_bak.class);
                    // Only this branch sets FLAG_ACTIVITY_NEW_TASK; the qorder branch starts its
                    // screen without it.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // The detail screen receives a fixed status "0" and come-from value 1 along
                    // with the pushed order id.
                    intent.putExtra(Constants.PARAM_ORDERSTATUS, "0");
                    intent.putExtra(Constants.PARAM_COMEFROM, 1);
                    intent.putExtra(Constants.PARAM_ORDERID, ext_orderid);
                    startActivity(intent);
                    finish();
                }
            }, new XinDaoDialog.OnClickListener() {

                @Override
                public void onClick() {
                    finish();
                }
            });
		} else if ("qorder".equals(intentType)) {
            CommonUtil.showDialog(DialogActivity.this, null, ext_alert, "去看看", "忽略", new XinDaoDialog.OnClickListener() {
                @Override
                public void onClick() {
                    Intent intent = new Intent(DialogActivity.this, StriveOrderListActivity_bak.class);
                    intent.putExtra(Constants.PARAM_ORDERID, ext_orderid);
                    startActivity(intent);
                    finish();

                }
            }, new XinDaoDialog.OnClickListener() {

                @Override
                public void onClick() {
                    finish();
                }
            });
		} else if ("csorder".equals(intentType)) {
            CommonUtil.showDialog(DialogActivity.this, null, ext_alert, "重新派送", "取消", new XinDaoDialog.OnClickListener() {

                @Override
                public void onClick() {
                    // With a null or empty order id no request is made, but the activity still
                    // finishes below.
                    if (!android.text.TextUtils.isEmpty(ext_orderid)) {
                        // Sends the order id with the fixed argument "R"; the result arrives later
                        // through the IRequest callback.
                        HappyPetApplication.get().getMoccaApi()
								.reRequestOrder(ext_orderid, "R", new IRequest<BaseEntity>() {

                                    @Override
                                    public void request(BaseEntity t) {
                                        // A null entity is ignored silently, so no toast or
                                        // broadcast appears.
                                        if (t != null) {
                                            try {
                                                // Status "1" counts as success; any other status
                                                // shows the server message, if one exists, as a
                                                // failure toast.
                                                if ("1".equals(t.status)) {
                                                    // Receivers of the "o2o_pay_success" action get
                                                    // isRefreshPaiSong set to false.
                                                    Intent i = new Intent("o2o_pay_success");
                                                    i.putExtra("isRefreshPaiSong", false);
                                                    DialogActivity.this.sendBroadcast(i);
                                                } else {
                                                    if (!android.text.TextUtils.isEmpty(t.msg)) {
                                                        XDUtils.showFailToast(DialogActivity.this, t.msg);
                                                    }
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                });
                    }
                    // Runs right after the request is issued, without waiting for the callback.
                    finish();
                }
            }, new XinDaoDialog.OnClickListener() {

                @Override
                public void onClick() {
                    finish();
                }
            });

		} else {
            // Opens MainActivity with the extra selected=1.
            startActivity(new Intent(DialogActivity.this, MainActivity.class).putExtra("selected", 1));
            finish();
		}
	}
	/**
	 * 清除通知通知栏
	 */
	private void clearNotifyMessage(int notificationID) {
		JPushInterface.clearNotificationById(this, notificationID);
	}
}
