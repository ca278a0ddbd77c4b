/*
 * Shows six push-notification toggles and keeps them in step with the "userconfig" preferences and
 * the server. initcheck first fills the boxes from the stored values. onLoadDatas then overwrites
 * both the preferences and the boxes with the server's settings. Each box change commits its own
 * key and then calls postSetting. postSetting sends all six stored values at once. On success it
 * broadcasts the audio choice; on a failure it rolls back only the audio toggle. A separate
 * mark-all button clears unread notices after the user confirms.
 */
package com.eltenia.happypet.activity.mode_personal;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.RequestParams;
import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.BaseActivity;
import com.eltenia.happypet.application.HappyPetApplication;
import com.eltenia.happypet.bean.BaseEntity;
import com.eltenia.happypet.bean.PushMessage;
import com.eltenia.happypet.utils.Constants;
import com.eltenia.happypet.utils.IRequest;
import com.eltenia.happypet.utils.ProgressHUD;

public class PushMessageActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Each checkbox matches one preference key with the same suffix, such as setting_ispm and
     * "ispm"; the listeners, initcheck, onLoadDatas and postSetting all rely on that pairing.
     */
    private CheckBox setting_isreply;
    private CheckBox setting_ispm;
    private CheckBox setting_isat;
    private CheckBox setting_isfollow;
    private CheckBox setting_issystem;
    private CheckBox setting_isaudio;
    /**
     * Local store of the six flags; postSetting builds its request from here, not from the
     * checkboxes, so every toggle must be written here first.
     */
    private SharedPreferences sp;
    /**
     * Filled only inside the onLoadDatas callback from the server's "info" object; the rest of the
     * class reads the parsed values only within that callback.
     */
    private PushMessage pushMessage;
    /**
     * Audio setting as last loaded from or accepted by the server; postSetting falls back on it when
     * a change is rejected.
     */
    private boolean isVoice1;//服务器返回的语音提醒设置

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_pushmessage;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Must be opened before initcheck runs just below, because initcheck reads every key from
        // it.
        sp = getSharedPreferences("userconfig", MODE_PRIVATE);
        setTopBarTitle("消息推送设置");
        initView();
        initcheck();
    }

    private void initView() {
        setting_isreply = (CheckBox) findViewById(R.id.setting_isreply);
        setting_ispm = (CheckBox) findViewById(R.id.setting_ispm);
        setting_isat = (CheckBox) findViewById(R.id.setting_isat);
        setting_isfollow = (CheckBox) findViewById(R.id.setting_isfollow);
        setting_issystem = (CheckBox) findViewById(R.id.setting_issystem);
        setting_isaudio = (CheckBox) findViewById(R.id.setting_isaudio);
    }

    @Override
    protected void initEvents() {
        // onClick acts only on mark_all, so clicks on the checkboxes fall through its switch; the
        // checkboxes are handled by the checked-change listeners registered below.
        findViewById(R.id.mark_all).setOnClickListener(this);
        setting_isreply.setOnClickListener(this);
        setting_ispm.setOnClickListener(this);
        setting_isfollow.setOnClickListener(this);
        setting_issystem.setOnClickListener(this);
        setting_isaudio.setOnClickListener(this);

        // The key is committed synchronously before postSetting because postSetting reads all six
        // values back from preferences; calling postSetting first would send the previous value.
        setting_isreply.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                sp.edit().putBoolean("isreply", isChecked).commit();
                postSetting();
            }
        });
        setting_ispm.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                sp.edit().putBoolean("ispm", isChecked).commit();
                postSetting();

            }
        });
        setting_isat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                sp.edit().putBoolean("isat", isChecked).commit();
                postSetting();

            }
        });
        setting_isfollow.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                sp.edit().putBoolean("isfollow", isChecked).commit();
                postSetting();

            }
        });
        setting_issystem.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                sp.edit().putBoolean("issystem", isChecked).commit();
                postSetting();

            }
        });
        setting_isaudio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                sp.edit().putBoolean("isaudio", isChecked).commit();
                postSetting();

            }
        });
    }


    /**
     * A missing key reads as true, so on first launch every box starts checked until the server's
     * values arrive.
     */
    private void initcheck() {
        setting_isreply.setChecked(sp.getBoolean("isreply", true));
        setting_ispm.setChecked(sp.getBoolean("ispm", true));
        setting_isat.setChecked(sp.getBoolean("isat", true));
        setting_isfollow.setChecked(sp.getBoolean("isfollow", true));
        setting_issystem.setChecked(sp.getBoolean("issystem", true));
        setting_isaudio.setChecked(sp.getBoolean("isaudio", true));

    }

    @Override
    protected void onLoadDatas() {
        super.onLoadDatas();
        // All six parseInt calls run before any box or preference changes. A missing field or
        // non-numeric text throws, is caught and printed, and leaves the screen untouched.
        // setChecked fires a box's change listener only when its state really changes. If the
        // listeners are already attached, each server value that differs from the stored one
        // commits that key and posts the settings.
        getMoccaApi().getAssetsData(new IRequest<String>() {
            @Override
            public void request(String result) {
                try {
                    JSONObject object = JSON.parseObject(result);
                    JSONObject info = object.getJSONObject("info");
                    pushMessage = new PushMessage();
                    pushMessage.uid = Integer.parseInt(info.getString("uid"));
                    pushMessage.isreply = Integer.parseInt(info.getString("isreply"));
                    pushMessage.isfollow = Integer.parseInt(info.getString("isfollow"));
                    pushMessage.issystem = Integer.parseInt(info.getString("issystem"));
                    pushMessage.ispm = Integer.parseInt(info.getString("ispm"));
                    pushMessage.isat = Integer.parseInt(info.getString("isat"));
                    pushMessage.isaudio = Integer.parseInt(info.getString("isaudio"));
                    SharedPreferences.Editor editor = sp.edit();
                    // The server value is tested only against 0: 0 turns the option off, and any
                    // other number, such as 1 or 2, turns it on.
                    if (pushMessage.isreply == 0) {
                        editor.putBoolean("isreply", false);
                        setting_isreply.setChecked(false);
                    } else {
                        editor.putBoolean("isreply", true);
                        setting_isreply.setChecked(true);
                    }
                    if (pushMessage.isfollow == 0) {
                        editor.putBoolean("isfollow", false);
                        setting_isfollow.setChecked(false);
                    } else {
                        editor.putBoolean("isfollow", true);
                        setting_isfollow.setChecked(true);
                    }
                    if (pushMessage.issystem == 0) {
                        editor.putBoolean("issystem", false);
                        setting_issystem.setChecked(false);
                    } else {
                        editor.putBoolean("issystem", true);
                        setting_issystem.setChecked(true);
                    }
                    if (pushMessage.ispm == 0) {
                        editor.putBoolean("ispm", false);
                        setting_ispm.setChecked(false);
                    } else {
                        editor.putBoolean("ispm", true);
                        setting_ispm.setChecked(true);
                    }
                    if (pushMessage.isat == 0) {
                        editor.putBoolean("isat", false);
                        setting_isat.setChecked(false);
                    } else {
                        editor.putBoolean("isat", true);
                        setting_isat.setChecked(true);
                    }
                    // Besides updating the box, this records the server's audio value as the
                    // fallback postSetting uses after a rejected change.
                    if (pushMessage.isaudio == 0) {
                        isVoice1 = false;
                        editor.putBoolean("isaudio", false);
                        setting_isaudio.setChecked(false);
                    } else {
                        isVoice1 = true;
                        editor.putBoolean("isaudio", true);
                        setting_isaudio.setChecked(true);
                    }
                    // The batch of six values is committed in one step after every box has been
                    // set.
                    editor.commit();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The single case needs no break because nothing follows it.
        switch (v.getId()) {
            case R.id.mark_all:
                markAll();
        }
    }

    /**
     * 改变设置
     */
    private void postSetting() {
        // A progress dialog appears for every change and is dismissed when the response arrives,
        // whether the change succeeded or failed.
        final ProgressHUD progressHUD = ProgressHUD.show(PushMessageActivity.this,
                "正在加载...", true, true, null);
        com.loopj.android.http.RequestParams requestParams = new RequestParams();
        // Every call sends all six flags, not only the one that changed. For example, with reply
        // on and private messages off, the request carries isreply "1" and ispm "0"; a key never
        // stored is sent as "1".
        requestParams.put("isreply", boolean2int(sp.getBoolean("isreply", true)));
        requestParams.put("ispm", boolean2int(sp.getBoolean("ispm", true)));
        requestParams.put("isat", boolean2int(sp.getBoolean("isat", true)));
        requestParams.put("isfollow", boolean2int(sp.getBoolean("isfollow", true)));
        requestParams.put("issystem", boolean2int(sp.getBoolean("issystem", true)));
        requestParams.put("isaudio", boolean2int(sp.getBoolean("isaudio", true)));
        getMoccaApi().changeMyPushSetting(requestParams, new IRequest<BaseEntity>() {
            @Override
            public void request(BaseEntity result) {
                progressHUD.dismiss();
                // A result string of "0" means the change was accepted; result.equals is reached
                // only after the null check.
                if (result != null && result.result.equals("0")) {
                    //设置修改成功，发布修改广播
                    isVoice1 = sp.getBoolean("isaudio", true);
                    Intent intent = new Intent("key_audio_setting_changed");
                    intent.putExtra("key_audio_setting", sp.getBoolean
                            ("isaudio", true));
                    sendBroadcast(intent);
                } else {
                    // On a null or failed result only the audio toggle and its preference are
                    // changed, both back to isVoice1.
                    setting_isaudio.setChecked(isVoice1);
                    sp.edit().putBoolean("isaudio", isVoice1).commit();
                }
            }
        });
    }

    /**
     * Converts a flag to the "1"/"0" text the server uses, mirroring the 0 versus non-zero test in
     * onLoadDatas.
     */
    public String boolean2int(boolean b) {
        return b ? "1" : "0";
    }

    /**
     * 标记所有已读
     */
    private void markAll() {
        // The shared static flag decides whether there is anything to clear; when it is false, the
        // user gets a toast and no dialog.
        if (!Constants.NoticeLabel.sHasNewMessageNotice) {
            Toast.makeText(PushMessageActivity.this, "没有未读消息！", Toast.LENGTH_SHORT).show();
            return;
        }
        // The negative slot carries the confirm action and the positive slot carries the cancel
        // action, so their on-screen order follows those slots.
        AlertDialog dialog = new AlertDialog.Builder(this).setTitle("提醒")
                .setMessage("确认将消息标记为全部已读")
                .setNegativeButton("确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        //clear
                        HappyPetApplication.get().getMoccaApi().noticeCleanAllNew(new IRequest<Boolean>() {
                            @Override
                            public void request(Boolean result) {
                                // Unboxing the Boolean means a null result would throw here
                                // instead of taking the failure branch.
                                if (result) {
                                    // The global flag is cleared before the "key_received_notice"
                                    // broadcast so that receivers reading it see no unread
                                    // notices; the screen then closes.
                                    Constants.NoticeLabel.sHasNewMessageNotice = false;
                                    sendBroadcast(new Intent("key_received_notice"));
                                    //关闭页面
                                    finish();
                                    Toast.makeText(PushMessageActivity.this, "已全部标记为已读！", Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(PushMessageActivity.this, "清除失败！", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    }
                }).setPositiveButton("取消", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {

                    }
                }).create();
        // Touching outside the dialog dismisses it with the same effect as the cancel button.
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

    }

    @Override
    protected int getTopBarLeftImageViewRes() {
        return R.drawable.back;
    }

    @Override
    protected View.OnClickListener getLeftViewClickListener() {
        // The top-bar back arrow simply finishes this screen.
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        };
    }
}
