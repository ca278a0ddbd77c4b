/*
 * Shows and edits the user's message push settings: four check boxes switch notice kinds on or
 * off, and a row opens a dialog that sets the do-not-disturb hours. onLoadDatas fetches the
 * current settings and fills the boxes and the hours label. Only after that does it attach a
 * CBChangeListener to each box, so those initial setChecked calls send nothing back. Each later
 * toggle submits one key with "1" or "-1", and a failed submit puts the box back. The start and
 * end fields hold the current hours and are passed to the dialog as its starting values.
 */
package com.eltenia.happypet.activity.msgcenter;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.eltenia.happypet.R;
import com.eltenia.happypet.application.HappyPetApplication;
import com.eltenia.happypet.baselibrary.BaseActActivity;
import com.eltenia.happypet.entity.MsgSettingEntity;
import com.eltenia.happypet.model.ANetworkResult;
import com.eltenia.happypet.model.BaseEntity;
import com.eltenia.happypet.model.MsgModel;
import com.eltenia.happypet.model.ResponseHandler;
import com.eltenia.happypet.utils.XDUtils;

public class MsgSettingActivity extends BaseActActivity {
    //设置状态
	CheckBox cb_notice, cb_im, cb_order, cb_social;
	MsgChangeTimeDialog msgChangeTimeDialog; // 修改免打扰时间弹窗
	TextView tx_no_vioce;
	/**
	 * Default do-not-disturb bounds until the server settings arrive; the dialog gets only the
	 * part before the first colon, so "0:00" becomes "0".
	 */
	String start = "0:00";
	String end = "0:00";

	MsgSettingEntity msgSettingEntity;

	@Override
	protected int getContentViewResId() {
		return R.layout.msg_setting;
	}
    MsgModel msgModel;
    @Override
	protected void initConfigs() {
		super.initConfigs();
		// One model is shared by the settings load, the time submit and every CBChangeListener.
		msgModel=new MsgModel(mContext);
	}

	@Override
	protected void initViews() {
		super.initViews();
		cb_im = getCheckBox(R.id.cb_im);
		cb_notice = getCheckBox(R.id.cb_notice);
		cb_order = getCheckBox(R.id.cb_order);
		cb_social = getCheckBox(R.id.cb_social);
		tx_no_vioce = getTextView(R.id.tx_no_vioce);
	}

	@Override
	protected void initEvents() {
		super.initEvents();
		getRelativeLayout(R.id.rl_no_novoice).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// A new dialog is built on each click; the field keeps the latest one so
						// the success callback can dismiss it.
						msgChangeTimeDialog = new MsgChangeTimeDialog();
						Bundle bundle = new Bundle();
						// Only the hour is passed: "22:00" splits to "22". A string with no colon
						// is passed whole.
						bundle.putString("start", start.split(":")[0]);
						bundle.putString("end", end.split(":")[0]);
						msgChangeTimeDialog.setArguments(bundle);
						msgChangeTimeDialog
								.setCallBack(new MsgChangeTimeDialog.CallBack() {

									@Override
									public void updateTime(final String start1, final String end1) {
										// The fields take the picked hours before the request is
										// sent, while the label below changes only on success.
										start = start1;
										end = end1;
										msgModel.submitPushTime(start1, end1, new ResponseHandler(new ANetworkResult(mContext) {
                                            @Override
                                            public void onSuccess(BaseEntity o) {
                                                if(o instanceof BaseEntity)
                                                {
                                                    // The dialog returns bare hours, so ":00" is
                                                    // appended here; for example, "22" and "7" show as
                                                    // 从22:00至7:00.
                                                    tx_no_vioce.setText("从" + start + ":00至" + end + ":00");
                                                    msgChangeTimeDialog.dismiss();
                                                }
                                            }

                                            @Override
                                            public void onFail(BaseEntity o) {

                                            }

                                            @Override
                                            public void notNetwork() {

                                            }
                                        }, BaseEntity.class, "gbk"));

									}
								});
						msgChangeTimeDialog
								.show(getFragmentManager(), "");
					}
				});
	}

	@Override
	protected void onLoadDatas() {
		super.onLoadDatas();
        msgModel.getPushSetting(new ResponseHandler(new ANetworkResult(mContext) {
            @Override
            public void onSuccess(BaseEntity o) {
                if(o instanceof MsgSettingEntity)
                {
                    msgSettingEntity=(MsgSettingEntity)o;//取得
                    // Only "0" leaves a box unchecked; any other value, "1" or "-1" alike, checks
                    // it.
                    if(msgSettingEntity.getResponse().getSystem().equals("0"))
                        cb_notice.setChecked(false);else
                        cb_notice.setChecked(true);
                    if(msgSettingEntity.getResponse().getOrder().equals("0"))
                        cb_order.setChecked(false);else
                        cb_order.setChecked(true);
                    if(msgSettingEntity.getResponse().getGroup().equals("0"))
                        cb_social.setChecked(false);else
                        cb_social.setChecked(true);
                    if(msgSettingEntity.getResponse().getPm().equals("0"))
                        cb_im.setChecked(false);else
                        cb_im.setChecked(true);
                    tx_no_vioce.setText("从"+msgSettingEntity.getResponse().getStart()+"至"+msgSettingEntity.getResponse().getEnd());

                    // Each key is later sent with the box's new value.
                    cb_notice.setOnCheckedChangeListener(new CBChangeListener("issystem"));
                    cb_order.setOnCheckedChangeListener(new CBChangeListener("isorder"));
                    cb_social.setOnCheckedChangeListener(new CBChangeListener("isgroup"));
                    cb_im.setOnCheckedChangeListener(new CBChangeListener("ispm"));
                    // Saved so the next dialog opens on the server's hours, which are split on
                    // their first colon there.
                    start=msgSettingEntity.getResponse().getStart();end=msgSettingEntity.getResponse().getEnd();
                }
            }

            @Override
            public void onFail(BaseEntity o) {
                reportLoadFailure(o.msg);
            }

            @Override
            public void notNetwork() {
                reportLoadFailure("网络不可用");
            }
        }, MsgSettingEntity.class));
	}

	/**
	 * Used for both a server failure and a missing network.
	 */
	private void reportLoadFailure(String msg) {
		XDUtils.showToast(mContext, msg);

	}

	@Override
	protected View.OnClickListener getLeftViewClickListener() {
		return new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				onBackPressed();
			}
		};
	}

	@Override
	protected int getTopBarLeftImageViewRes() {
		return R.drawable.back;
	}

	@Override
	protected String getTopBarTitleStrRes() {
		return "消息设置";
	}

	/**
	 * One instance per box; its key decides which setting each toggle submits.
	 */
	class CBChangeListener implements CompoundButton.OnCheckedChangeListener {
		String key;
		/**
		 * Holds the value of the latest change, and the response callbacks read this field rather
		 * than a copy taken at submit time.
		 */
		String value="0";

		public CBChangeListener(String key) {
			this.key = key;
		}

		@Override
		public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
			if (isChecked) {
				// A checked box sends "1" and an unchecked one sends "-1".
				value = "1";
			} else {
				value = "-1";
			}
            msgModel.submitPushSetting(key, value, new ResponseHandler(new ANetworkResult(mContext) {
                @Override
                public void onSuccess(BaseEntity o) {
                    if(o instanceof BaseEntity)
                    {
                        // Only the "ispm" key touches the global im_status: turning it off sets it
                        // to true, and turning it on sets it to false. The single & evaluates both
                        // sides but gives the same result as && here.
                        if(key.equals("ispm")&value.equals("-1"))
                        {
                            HappyPetApplication.im_status=true;
                        }else if(key.equals("ispm")&value.equals("1"))
                        {
                            HappyPetApplication.im_status=false;
                        }


                    }
                }

                @Override
                public void onFail(BaseEntity o) {
					XDUtils.showToast(mContext, o.msg);
					// The box is reverted with this listener detached, so the rejected change is
					// not submitted again.
					buttonView.setOnCheckedChangeListener(null);
					buttonView.setChecked(!isChecked);//取反
					buttonView.setOnCheckedChangeListener(CBChangeListener.this);
                }

                @Override
                public void notNetwork() {

                }
            }, BaseEntity.class,"gbk"));

		}
	}

}
