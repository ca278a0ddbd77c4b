/*
 * Shows an order's refund-related amounts and cancel reasons, then submits a cancel request. The
 * intent supplies uid, order_id and stype, which are read in initViews and sent by onLoadDatas and
 * toCancelOrder. onLoadDatas fetches the apply content, fills in the two rule texts, hides every
 * money row whose amount is zero or less, and lists the reasons. Tapped reasons build up in
 * reason_buffer. toCancelOrder adds the free-text reason, calls applyBackMoney, and on status "1"
 * broadcasts "o2o_pay_success", sets RESULT_OK and closes.
 */
package com.eltenia.happypet.activity.mode_shower;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.BaseActivity;
import com.eltenia.happypet.adapter.CancelReasonAdapter;
import com.eltenia.happypet.bean.BaseEntity;
import com.eltenia.happypet.bean.CancleReservation;
import com.eltenia.happypet.utils.IRequest;
import com.eltenia.happypet.utils.ProgressHUD;

/**
 * 
 * @类描述：取消订单页面
 */
public class CancelReservationActivity extends BaseActivity implements View.OnClickListener {
	private TextView tv_text1;
	private TextView tv_text2;
	private RelativeLayout rl_red;
	private RelativeLayout rl_vip_card;
	private RelativeLayout rl_yue;
	private RelativeLayout rl_sfje;
	private TextView tv_vip_card;
	private TextView tv_yue;
	private TextView tv_red;
	private TextView tv_sfje;
	private ListView lv_cancle_reson;
	private LinearLayout rl_other;
	private EditText et_other;
	private Button btn_submit;
	private String uid;
	private String order_id;
	private String stype;
	/**
	 * Chosen reasons, each ending in a comma, e.g. "a,b,". It is created in onLoadDatas, so it
	 * exists before any list tap or submit uses it.
	 */
	private StringBuffer reason_buffer;
	CancelReasonAdapter adapter;
	CancleReservation cancleReservation;

	@Override
	protected int getContentViewResId() {
		return R.layout.activity_cancel_reservation;
	}

	@Override
	protected String getTopBarTitleStrRes() {
		return "取消预约";
	}

	@Override
	protected int getTopBarLeftImageViewRes() {
		return R.drawable.back;
	}

	@Override
	protected void initViews() {
		// These three extras are passed unchanged to both getApplyContent and applyBackMoney.
		uid = getIntent().getStringExtra("uid");
		order_id = getIntent().getStringExtra("order_id");
		stype = getIntent().getStringExtra("stype");
		tv_text1 = (TextView) findViewById(R.id.tv_text1);
		tv_text2 = (TextView) findViewById(R.id.tv_text2);
		rl_red = (RelativeLayout) findViewById(R.id.rl_red);
		rl_vip_card = (RelativeLayout) findViewById(R.id.rl_vip_card);
		rl_yue = (RelativeLayout) findViewById(R.id.rl_yue);
		rl_sfje = (RelativeLayout) findViewById(R.id.rl_sfje);
		tv_vip_card = (TextView) findViewById(R.id.tv_vip_card);
		tv_yue = (TextView) findViewById(R.id.tv_yue);
		tv_red = (TextView) findViewById(R.id.tv_red);
		tv_sfje = (TextView) findViewById(R.id.tv_sfje);
		lv_cancle_reson = (ListView) findViewById(R.id.lv_cancle_reson);
		rl_other = (LinearLayout) findViewById(R.id.rl_other);
		et_other = (EditText) findViewById(R.id.et_other);
		btn_submit = (Button) findViewById(R.id.btn_submit);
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
	protected void onLoadDatas() {
		// A fresh buffer on each load drops reasons picked in an earlier load.
		reason_buffer = new StringBuffer();
		getMoccaApi().getApplyContent(uid, order_id, stype,new IRequest<CancleReservation>() {
					
                    @Override
                    public void request(CancleReservation t) {
                        // A null response leaves the page as it is, without calling onDataArrived.
                        if (t != null){
                            onDataArrived(true);
                            cancleReservation = t;
                            if ("1".equals(cancleReservation.status)) {
                                // apply_rule must hold at least two entries: the first goes to
                                // tv_text1 and the second to tv_text2.
                                tv_text1.setText(cancleReservation.data.apply_info.apply_rule.get(0));
                                tv_text2.setText(cancleReservation.data.apply_info.apply_rule.get(1));
                                // The amounts arrive as strings and are shown as doubles, so "20"
                                // becomes 20.0 and is shown as "20.0元". Text that is not numeric
                                // makes parseDouble throw.
                                double bonus_money = Double.parseDouble(cancleReservation.data.order_info.bonus_money);
                                double vip_used_money = Double.parseDouble(cancleReservation.data.order_info.vip_used_money);
                                double used_money = Double.parseDouble(cancleReservation.data.order_info.used_money);
                                double money_paid = Double.parseDouble(cancleReservation.data.order_info.money_paid);
                                // Each of the four rows follows the same rule: an amount of 0 or
                                // less hides the whole row, and a positive amount fills its label.
                                if (bonus_money <= 0) {
                                    rl_red.setVisibility(View.GONE);
                                } else {
                                    tv_red.setText(bonus_money + "元");
                                }
                                if (vip_used_money <= 0) {
                                    rl_vip_card.setVisibility(View.GONE);
                                } else
                                    tv_vip_card.setText(vip_used_money + "元");
                                if (used_money <= 0) {
                                    rl_yue.setVisibility(View.GONE);
                                } else
                                    tv_yue.setText(used_money + "元");
                                if (money_paid <= 0) {
                                    rl_sfje.setVisibility(View.GONE);
                                } else
                                    tv_sfje.setText(money_paid + "元");
                                // The adapter keeps the apply_why list, and the click handler
                                // reads reason text from it by position.
                                adapter = new CancelReasonAdapter(cancleReservation.data.apply_info.apply_why, getApplicationContext());
                                lv_cancle_reson.setAdapter(adapter);
                            }else{
                                onDataArrived(false);
                                showToast("订单状态不正确");
                            }
                            lv_cancle_reson.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                     CheckBox ck_1 = (CheckBox) view.findViewById(R.id.ck_1);
                                     // Unchecking flips the box and removes the reason text
                                     // appended earlier, so a re-checked item appears only once.
                                     if (ck_1.isChecked()) {
                                         ck_1.setChecked(false);
                                         // The trailing comma matches the form used in append, so
                                         // removeReason finds exactly the entry that was added.
                                         removeReason(adapter.getList().get(position)+",");
                                     } else {
                                         ck_1.setChecked(true);
                                         reason_buffer.append(adapter.getList().get(position)+",");
                                     }
                                }
                            });
                        }
                    }
                });
		// Both click targets are handled in onClick.
		rl_other.setOnClickListener(this);
		btn_submit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.rl_other:
				// Only reveals the text field; its content is read at submit time.
				et_other.setVisibility(View.VISIBLE);
					break;
			case R.id.btn_submit:
					toCancelOrder();
					break;
		}
	}

	/**
	 * Prefixing the buffer with a comma makes the match start at an entry boundary. Index i in the
	 * prefixed text is where the item starts in the real buffer. Example: buffer "a,b," and item
	 * "b,": ",a,b," gives i = 2, delete(2, 4) leaves "a,". An item not found leaves the buffer
	 * unchanged.
	 */
	private void removeReason(String item) {
		int i = ("," + reason_buffer.toString()).indexOf("," + item);
		if (i >= 0) {
			reason_buffer.delete(i, i + item.length());
		}
	}

	private void toCancelOrder() {
		String otherReason = et_other.getText().toString().trim();
		if (!TextUtils.isEmpty(otherReason)){
			// The typed reason is appended to the buffer itself, so each submit press adds it
			// again.
			reason_buffer.append(otherReason+",");
		}
		// The reason can be empty when nothing was chosen or typed; it is sent as is.
		String reason = reason_buffer.toString();
		// The progress dialog is dismissed in the callback whatever the response holds.
		final ProgressHUD progressHUD = ProgressHUD.show(mContext, "正在加载...", true, true,null);
		getMoccaApi().applyBackMoney(uid, order_id, reason, stype, new IRequest<BaseEntity>() {
			@Override
			public void request(BaseEntity t) {
				progressHUD.dismiss();
				// A null response or a status other than "1" keeps the page open and shows no
				// message.
				if (t != null) {
					if ("1".equals(t.status)) {
						// Broadcast before finishing so listening screens can refresh the order
						// state.
						sendBroadcast(new Intent("o2o_pay_success"));
						showToast(!TextUtils.isEmpty(t.msg) ? t.msg : "申请成功");
                        setResult(Activity.RESULT_OK);
						finish();
					}
				}
			}

        });
	}

}
