/*
 * Runs the settings screen: it shows the cache size and app version, clears caches, opens related
 * screens, logs out, and binds or unbinds Sina Weibo, QQ, WeChat and a phone number. initViews
 * first looks up the views, then shows the update dot and registers a login-success receiver. It
 * then builds a LoginManager whose callback records a new binding, sums the size of two external
 * folders and asks the server for the current binding state. The four binding flags are shared
 * state. The server status callback, the LoginManager callback, the unbind callbacks and
 * onActivityResult all write them, and resetButtonState turns them into button looks. The receiver
 * registered in initViews is released in onDestroy.
 */
package com.eltenia.happypet.activity.mode_personal;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.BaseActivity;
import com.eltenia.happypet.activity.SplashActivity;
import com.eltenia.happypet.activity.msgcenter.MsgSettingActivity;
import com.eltenia.happypet.application.HappyPetApplication;
import com.eltenia.happypet.bean.BaseEntity;
import com.eltenia.happypet.bean.HomeBanner;
import com.eltenia.happypet.leepetmall.activity.AddressActivity;
import com.eltenia.happypet.usercenter.utils.UserUtils;
import com.eltenia.happypet.utils.CommonParameter;
import com.eltenia.happypet.utils.CommonUtil;
import com.eltenia.happypet.utils.Constants;
import com.eltenia.happypet.utils.Constants.LOGINMODE;
import com.eltenia.happypet.utils.DataCleanManager;
import com.eltenia.happypet.utils.IRequest;
import com.eltenia.happypet.utils.KeyValuePair;
import com.eltenia.happypet.utils.LoginManager;
import com.eltenia.happypet.utils.ProgressHUD;
import com.eltenia.happypet.utils.SharePrefUtil;
import com.eltenia.happypet.utils.XDUtils;
import com.eltenia.happypet.view.BasePopupWindow;

import java.io.File;
import java.util.Map;

/**
 * 设置界面
 */
public class SettingActivity extends BaseActivity implements OnClickListener {


    private View setting_exit;
    private Activity mContext;
    /**
     * Binding flags. The server status callback and the LoginManager callback only ever set the
     * three social flags to true, while the unbind callbacks set them back to false. bindPhone can
     * also become false in onActivityResult.
     */
    private boolean loginByQQ, loginBySina, loginByWeiXin, bindPhone;
    /**
     * Created in initViews with a callback that reacts to binding results; the bind branches in
     * onClick and the rebind dialog drive it.
     */
    private LoginManager mLoginManager;
    /**
     * setting_huancun is the cache size label, filled in by initViews and resetView.
     */
    private TextView tv_qq_bind, tv_sina_bind, tv_weixin_bind, setting_huancun, tv_phone_bind;
    private ImageView iv_qq_bind, iv_qq_icon, iv_sina_bind, iv_sina_icon, iv_weixin_bind,
            iv_weixin_icon, iv_tishinew, iv_phone_icon, iv_phone_bind;
    /**
     * Listens for "action_login_success" so the binding state is fetched again after a login made
     * elsewhere.
     */
    private LoginSuccessReceiver mLoginSuccessReceiver;
    private View change_password;


    /**
     * Assigns mContext as a side effect of supplying the layout, so every later use of mContext
     * relies on this method having run first.
     */
    @Override
    protected int getContentViewResId() {
        this.mContext = this;
        return R.layout.activity_setting;
    }

    /**
     * 初始化视图、登录管理和缓存大小
     */
    @Override
    protected void initViews() {
        setTopBarTitle("设置");
        // initView must run before the next call and the cache label code, because those read
        // fields that are null until initView assigns them.
        initView();
        resetUpdateVersionState();
        mLoginSuccessReceiver = new LoginSuccessReceiver();
        // Registered here and released in onDestroy; the action string must match the one the
        // login flow broadcasts.
        registerReceiver(mLoginSuccessReceiver, new IntentFilter("action_login_success"));
        this.mLoginManager = new LoginManager(SettingActivity.this, true, new IRequest<KeyValuePair<Map<String, Object>, LOGINMODE>>() {
            @Override
            public void request(KeyValuePair<Map<String, Object>, LOGINMODE> pair) {
                // A "0" result means the bind succeeded, so only the flag for the returned mode is
                // set and the buttons are redrawn. Any other result hands the server message to
                // the rebind dialog. The map must contain "result", because its value is converted
                // with toString.
                if ("0".equals(pair.first.get("result").toString())) {
                    if (pair.second == LOGINMODE.QQ) {
                        SettingActivity.this.loginByQQ = true;
                    } else if (pair.second == LOGINMODE.SINA) {
                        SettingActivity.this.loginBySina = true;
                    } else if (pair.second == LOGINMODE.WeiXin) {
                        SettingActivity.this.loginByWeiXin = true;
                    }
                    resetButtonState();
                } else {
                    showUnBindAccoumt(pair);
                }
            }
        });
        ((TextView) findViewById(R.id.setting_versionname)).setText(CommonUtil.getVersionName(this));
        // The cache size is the byte sum of two external folders. If the second lookup throws, the
        // label shows only the first folder's size. For example, 3,145,728 bytes / 1,048,576 gives
        // "3.00M". A non-zero size under about 5 KB shows as "0.00M", and only an exact 0 shows
        // "0KB".
        long size = 0;
        try {
            size = DataCleanManager.getFolderSize(new File(Environment.getExternalStorageDirectory()
                    .getAbsolutePath() + "/Android/data/com.eltenia.happypet/"));
            size = size
                    + DataCleanManager.getFolderSize(new File(Environment.getExternalStorageDirectory()
                    .getAbsolutePath() + "/happypet/"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (size == 0) {
            setting_huancun.setText("0KB");
        } else {
            setting_huancun.setText(String.format("%.2f", size * 1.0 / (1024 * 1024)) + "M");
        }
        setting_exit = findViewById(R.id.setting_exit);
        // The logout row is shown only to a logged-in user. This is decided once here and is not
        // redone after a login broadcast.
        if (CommonParameter.UserState.isLogged()) {
            setting_exit.setVisibility(View.VISIBLE);
        } else {
            setting_exit.setVisibility(View.GONE);
        }
        // Asynchronous: the bind buttons keep their layout defaults until the server answers.
        initWeiboBindStatus();
    }

    /**
     * 更换绑定确认
     */
    private void showUnBindAccoumt(final KeyValuePair<Map<String, Object>, LOGINMODE> pair) {
        // Shows the dialog only when the server sent a message; with an empty message the failed
        // bind is silently dropped. Confirming asks LoginManager to move the binding of the same
        // mode to this account.
        if (!TextUtils.isEmpty(pair.first.get("msg").toString())) {
            new AlertDialog.Builder(mContext).setMessage(pair.first.get("msg").toString())
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mLoginManager.replaceBindSFAccount(pair.second);
                            dialog.dismiss();
                        }
                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).setCancelable(true).show();
        }
    }

    /**
     * 初始化视图
     */
    private void initView() {
        tv_sina_bind = (TextView) findViewById(R.id.tv_sina_bind);
        iv_sina_bind = (ImageView) findViewById(R.id.iv_sina_bind);
        iv_sina_icon = (ImageView) findViewById(R.id.iv_sina_icon);

        tv_qq_bind = (TextView) findViewById(R.id.tv_qq_bind);
        iv_qq_bind = (ImageView) findViewById(R.id.iv_qq_bind);
        iv_qq_icon = (ImageView) findViewById(R.id.iv_qq_icon);

        tv_weixin_bind = (TextView) findViewById(R.id.tv_weixin_bind);
        iv_weixin_bind = (ImageView) findViewById(R.id.iv_weixin_bind);
        iv_weixin_icon = (ImageView) findViewById(R.id.iv_weixin_icon);
        setting_huancun = (TextView) findViewById(R.id.setting_huancun);

        iv_tishinew = (ImageView) findViewById(R.id.iv_tishinew);

        iv_phone_icon = (ImageView) findViewById(R.id.iv_phone_icon);
        iv_phone_bind = (ImageView) findViewById(R.id.iv_phone_bind);
        tv_phone_bind = (TextView) findViewById(R.id.tv_phone_bind);

        change_password = findViewById(R.id.change_password);
    }

    /**
     * change_password is assigned in initView, so this registration relies on initViews having run
     * first.
     */
    @Override
    protected void initEvents() {
        this.findViewById(R.id.setting_exit).setOnClickListener(this);
        findViewById(R.id.setting_sina).setOnClickListener(this);
        findViewById(R.id.setting_qq).setOnClickListener(this);
        findViewById(R.id.setting_weixin).setOnClickListener(this);
        findViewById(R.id.setting_help).setOnClickListener(this);
        findViewById(R.id.setting_qingli).setOnClickListener(this);
        findViewById(R.id.setting_dafen).setOnClickListener(this);
        findViewById(R.id.setting_version).setOnClickListener(this);
        findViewById(R.id.setting_message).setOnClickListener(this);
        findViewById(R.id.setting_about).setOnClickListener(this);
        findViewById(R.id.setting_phone).setOnClickListener(this);
        findViewById(R.id.setting_manageaddress).setOnClickListener(this);
        change_password.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.setting_sina:
                // 微博
                if (loginBySina) {
                    new AlertDialog.Builder(mContext).setMessage("确认解除微博绑定?").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            deleteSinaBind();
                            dialog.dismiss();
                        }
                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    }).create().show();
                } else {
                    mLoginManager.loginSina(false);
                }
                break;
            case R.id.setting_qq:
                // QQ
                if (loginByQQ) {
                    new AlertDialog.Builder(mContext).setMessage("确认解除QQ绑定?").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            deleteQQBind();
                            dialog.dismiss();
                        }
                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    }).create().show();
                } else {
                    // Blocks the QQ login only when the QQ handler exists and the install flag is
                    // false. If the handler is null, the login is attempted anyway.
                    if (SplashActivity.qqSsoHandler != null && !Constants.qqIsIntall) {
                        XDUtils.showFailToast(mContext, "未安装QQ应用程序，请先安装QQ～");
                    } else {
                        mLoginManager.loginQQ(false);
                    }
                }
                break;
            case R.id.setting_weixin:
                // 微信
                if (loginByWeiXin) {
                    new AlertDialog.Builder(mContext).setMessage("确认解除微信绑定?").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            deleteWeiXinBind();
                            dialog.dismiss();
                        }
                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    }).create().show();
                } else {
                    // Same pattern as QQ, but the install check asks the WeChat handler directly.
                    if (SplashActivity.wxHandler != null && !SplashActivity.wxHandler.isClientInstalled()) {
                        XDUtils.showFailToast(mContext, "未安装微信应用程序，请先安装微信～");
                    } else {
                        mLoginManager.loginWeixin(false);
                    }
                }
                break;
            case R.id.setting_phone:
                // 绑定手机号
                if (CommonParameter.UserState.isLogged(mContext) && !bindPhone) {
                    Intent intent_phone = new Intent(this, RegisterActivity.class);
                    intent_phone.putExtra("isRegister", 2);
                    startActivityForResult(intent_phone, 20);
                }
                break;
            case R.id.setting_help:
                Intent intent1 = new Intent(mContext, SuggestActivity.class);
                startActivity(intent1);
                break;
            case R.id.change_password:
                // isRegister 3 selects the password change mode. Request code 2 gets no handling
                // in onActivityResult.
                Intent intent2 = new Intent(mContext, RegisterActivity.class);
                intent2.putExtra("isRegister", 3);
                startActivityForResult(intent2, 2);
                break;
            case R.id.setting_manageaddress:
                // Requires both a login and stored user info, because the uid extra is read from
                // that info.
                if (CommonParameter.UserState.isLogged(mContext) && UserUtils.getUserInfo(mContext) != null) {// 已登录
                    Intent intent_message = new Intent(this, AddressActivity.class);
                    intent_message.putExtra("functions", 7);
                    intent_message.putExtra("uid", UserUtils.getUserInfo(mContext).uid);
                    startActivity(intent_message);
                }
                break;
            case R.id.setting_qingli:
                new AlertDialog.Builder(mContext).setMessage("确认清除缓存?").setPositiveButton("确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // clearCache deletes on a background thread, so this resetView usually
                        // measures folders that have not been emptied yet. The vHandler message
                        // from the thread refreshes the label again when deletion ends.
                        dialog.dismiss();
                        clearCache();
                        resetView();
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).create().show();
                break;
            case R.id.setting_dafen:
                try {
                    // Opens this package's store page. The catch turns a missing app store (no
                    // activity for the market scheme) into a toast.
                    Uri uri = Uri.parse("market://details?id=" + getPackageName());
                    Intent dafen = new Intent(Intent.ACTION_VIEW);
                    dafen.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    dafen.setData(uri);
                    startActivity(dafen);
                } catch (Exception e) {
                    Toast.makeText(mContext, "您手机上没有安装应用市场", Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.setting_version:
                CommonUtil.checkUpdate(mContext, true);
                break;
            case R.id.setting_message:
                if (CommonParameter.UserState.isLogged(mContext)) {// 已登录
                    Intent intent_message = new Intent(this, MsgSettingActivity.class);
                    startActivity(intent_message);
                }
                break;
            case R.id.setting_about:
                // Builds a banner in memory so that bannerSkip, with type "4", opens the about
                // page with the current version appended to the link.
                HomeBanner homeBanner = new HomeBanner();
                homeBanner.title = "关于乐宠";
                homeBanner.link = "http://m.petsite.example/index.php?m=Home&c=prelose&a=about&isMobile=android&version=" + CommonUtil.getVersionName(mContext);
                homeBanner.type = "4";
                CommonUtil.bannerSkip(mContext, homeBanner);
                break;
            case R.id.setting_exit:
                // Logs out through a fresh LoginManager, not mLoginManager, then closes the
                // screen. As the last case, it needs no break.
                new AlertDialog.Builder(this).setMessage("亲，确定要退出吗？").setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        dialogInterface.dismiss();
                    }
                }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        new LoginManager(SettingActivity.this).logout();
                        SettingActivity.this.finish();
                    }
                }).setCancelable(true).show();
        }
    }

    /**
     * 清除缓存
     */
    private void clearCache() {
        // The background thread empties the internal cache dir (false flag) and the two external
        // folders (true flag), then clears the image loader's memory and disk caches. Finally it
        // closes the HUD and posts message 0 to vHandler. If any step throws, the remaining steps
        // are skipped, so the HUD stays open and the label is not refreshed.
        final ProgressHUD progressHUD = ProgressHUD.show(mContext, "正在清理...", true, true, null);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    DataCleanManager.deleteFolderFile(getCacheDir().getAbsolutePath(), false);
                    DataCleanManager.deleteFolderFile(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/com.eltenia.happypet/", true);
                    DataCleanManager.deleteFolderFile(Environment.getExternalStorageDirectory().getAbsolutePath() + "/happypet/", true);
                    ImageLoader.getInstance().clearMemoryCache();
                    ImageLoader.getInstance().clearDiscCache();
                    progressHUD.dismiss();
                    vHandler.sendEmptyMessage(0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Built with the no-argument constructor on the thread that creates the activity, so
     * handleMessage runs there. Every message, whatever its what value, refreshes the cache label.
     */
    private final Handler vHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            resetView();
        }
    };

    /**
     * 重置view
     */
    private void resetView() {
        ((TextView) findViewById(R.id.setting_versionname)).setText(CommonUtil.getVersionName(this));
        // Repeats the size sum from initViews. The label is set through runOnUiThread, so this
        // method can be called from the main thread or from a worker thread.
        long size = 0;
        try {
            size = DataCleanManager.getFolderSize(new File(Environment.getExternalStorageDirectory()
                    .getAbsolutePath() + "/Android/data/com.eltenia.happypet/"));
            size = size
                    + DataCleanManager.getFolderSize(new File(Environment.getExternalStorageDirectory()
                    .getAbsolutePath() + "/happypet/"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        final long currentSize = size;
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (currentSize == 0) {
                    setting_huancun.setText("0KB");
                } else {
                    setting_huancun.setText(String.format("%.2f", currentSize * 1.0 / (1024 * 1024)) + "M");
                }
            }
        });
    }

    /**
     * 获取三方登录绑定状态
     */
    private void initWeiboBindStatus() {
        // The server answers with JSON holding "wb", "qq", "wx" and "mobile". For example,
        // {"wb":1,"qq":0,"wx":1,"mobile":0} sets loginBySina and loginByWeiXin. A value other than
        // 1 leaves a flag as it was, and an empty response changes nothing. Each key must be
        // present, because the Integer is unboxed for the comparison.
        HappyPetApplication.get().getMoccaApi().getLoginBinStatus(new IRequest<String>() {
            @Override
            public void request(String t) {
                if (!TextUtils.isEmpty(t)) {
                    if (1 == JSON.parseObject(t).getInteger("wb")) {
                        loginBySina = true;
                    }
                    if (1 == JSON.parseObject(t).getInteger("qq")) {
                        loginByQQ = true;
                    }
                    if (1 == JSON.parseObject(t).getInteger("wx")) {
                        loginByWeiXin = true;
                    }
                    if (1 == JSON.parseObject(t).getInteger("mobile")) {
                        bindPhone = true;
                    }
                    resetButtonState();
                }
            }
        });
    }

    /**
     * 重置绑定按钮的状态
     */
    private void resetButtonState() {
        // Does nothing for a logged-out user. It only applies the bound look for true flags and
        // never restores the unbound look; the unbind callbacks do that themselves.
        if (CommonParameter.UserState.isLogged()) {
            // 如果绑定了,更改资源文件
            if (loginByQQ) {
                iv_qq_bind.setImageResource(R.drawable.setting_delete);
                tv_qq_bind.setText("取消");
                tv_qq_bind.setTextColor(getResources().getColor(R.color.sub_title));
                iv_qq_icon.setImageResource(R.drawable.setting_qq_press);
            }
            if (loginBySina) {
                iv_sina_bind.setImageResource(R.drawable.setting_delete);
                tv_sina_bind.setText("取消");
                tv_sina_bind.setTextColor(getResources().getColor(R.color.sub_title));
                iv_sina_icon.setImageResource(R.drawable.setting_sina_press);
            }
            if (loginByWeiXin) {
                iv_weixin_bind.setImageResource(R.drawable.setting_delete);
                tv_weixin_bind.setText("取消");
                tv_weixin_bind.setTextColor(getResources().getColor(R.color.sub_title));
                iv_weixin_icon.setImageResource(R.drawable.setting_weixin_press);
            }
            if (bindPhone) {
                // A bound phone hides its action icon, so the row cannot be used to unbind it.
                iv_phone_bind.setVisibility(View.GONE);
                iv_phone_bind.setImageResource(R.drawable.setting_delete);
                tv_phone_bind.setText("已绑定");
                tv_phone_bind.setTextColor(getResources().getColor(R.color.sub_title));
                iv_phone_icon.setImageResource(R.drawable.setting_phone_press);
            }
        }
    }

    /**
     * 显示版本更新红点
     */
    private void resetUpdateVersionState() {
        // The "updatenew" preference drives the red dot. INVISIBLE keeps the dot's space in the
        // layout.
        boolean updatenew = SharePrefUtil.getBoolean(getBaseContext(), "updatenew", false);
        if (updatenew) {
            iv_tishinew.setVisibility(View.VISIBLE);
        } else {
            iv_tishinew.setVisibility(View.INVISIBLE);
        }
    }


    /**
     * 删除新浪绑定
     */
    private void deleteSinaBind() {
        // "wb" is the server key for Weibo. A null response or any result other than "0" shows the
        // generic error string, never the server message.
        final ProgressHUD ProgressDialog = ProgressHUD.show(this, "正在加载...", true, true, null);
        this.getMoccaApi().deleteSFBind("wb", new IRequest<BaseEntity>() {
            @Override
            public void request(BaseEntity t) {
                ProgressDialog.dismiss();
                if (t == null || !"0".equals(t.result)) {
                    Toast.makeText(mContext, R.string.deleteAuthError, Toast.LENGTH_SHORT)
                            .show();
                } else {
                    // Resets the Weibo row to its unbound look, since resetButtonState cannot
                    // reverse it.
                    if ("0".equals(t.result)) {
                        loginBySina = false;
                        iv_sina_bind.setImageResource(R.drawable.setting_add);
                        iv_sina_icon.setImageResource(R.drawable.setting_sina_normal);
                        tv_sina_bind.setTextColor(getResources().getColor(R.color.main_color));
                        tv_sina_bind.setText("绑定");
                        Toast.makeText(mContext, t.msg, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(mContext, t.msg, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * 删除qq绑定
     */
    private void deleteQQBind() {
        final ProgressHUD ProgressDialog = ProgressHUD.show(this, "正在加载...", true, true, null);
        // Unlike the Weibo case, only a null response gets the generic error. A non-"0" result
        // shows the server's own message.
        this.getMoccaApi().deleteSFBind("qq", new IRequest<BaseEntity>() {
            @Override
            public void request(BaseEntity t) {
                ProgressDialog.dismiss();
                if (t == null) {
                    Toast.makeText(mContext, R.string.deleteAuthError, Toast.LENGTH_SHORT)
                            .show();
                } else {
                    // Clears the flag and restores the unbound QQ look before showing the server
                    // message.
                    if ("0".equals(t.result)) {
                        loginByQQ = false;
                        iv_qq_bind.setImageResource(R.drawable.setting_add);
                        tv_qq_bind.setText("绑定");
                        tv_qq_bind.setTextColor(getResources().getColor(R.color.main_color));
                        iv_qq_icon.setImageResource(R.drawable.setting_qq_normal);
                        Toast.makeText(mContext, t.msg, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(mContext, t.msg, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * 解绑微信
     */
    private void deleteWeiXinBind() {
        final ProgressHUD ProgressDialog = ProgressHUD.show(this, "正在加载...", true, true, null);
        // Same handling as QQ, with "wx" as the server key.
        this.getMoccaApi().deleteSFBind("wx", new IRequest<BaseEntity>() {
            @Override
            public void request(BaseEntity t) {
                ProgressDialog.dismiss();
                if (t == null) {
                    Toast.makeText(mContext, R.string.deleteAuthError, Toast.LENGTH_SHORT)
                            .show();
                } else {
                    // Clears the flag and restores the unbound WeChat look before showing the
                    // server message.
                    if ("0".equals(t.result)) {
                        loginByWeiXin = false;
                        iv_weixin_bind.setImageResource(R.drawable.setting_add);
                        tv_weixin_bind.setText("绑定");
                        tv_weixin_bind.setTextColor(getResources().getColor(R.color.main_color));
                        iv_weixin_icon.setImageResource(R.drawable.setting_weixin_normal);
                        Toast.makeText(mContext, t.msg, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(mContext, t.msg, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * 退出账号弹框
     */
    private void showExitPopupWindow() {
        // A bottom-anchored exit sheet. btn_exit logs out and closes the screen only while logged
        // in, and btn_cancel just dismisses the sheet.
        final BasePopupWindow popupwindow = new BasePopupWindow(this);
        View view = View.inflate(this, R.layout.setting_exit, null);
        CommonUtil.addScreenBg(popupwindow, this);
        view.findViewById(R.id.btn_exit).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                popupwindow.dismiss();
                if (CommonParameter.UserState.isLogged(SettingActivity.this)) {// 已登录
                    new LoginManager(SettingActivity.this).logout();
                    SettingActivity.this.finish();
                }
            }
        });

        view.findViewById(R.id.btn_cancel).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                popupwindow.dismiss();
            }
        });
        // The popup is anchored to R.id.view at the bottom center with no offset.
        popupwindow.init(view).showAtLocation((View) findViewById(R.id.view), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    @Override
    protected int getTopBarLeftImageViewRes() {
        return R.drawable.back;
    }

    @Override
    protected OnClickListener getLeftViewClickListener() {
        // The top bar back button closes the screen without passing a result.
        return new OnClickListener() {
            @Override
            public void onClick(View view) {
                SettingActivity.this.finish();
            }
        };
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Matches the phone binding request. The result Intent must be present, and a missing
        // extra reads as false, which clears bindPhone.
        if (requestCode == 20 && resultCode == Activity.RESULT_OK) {
            bindPhone = data.getBooleanExtra("phoneBindSuccess", false);
            resetButtonState();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Wrapped because unregisterReceiver throws for a receiver that was never registered, for
        // example when initViews did not run.
        try {
            unregisterReceiver(mLoginSuccessReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    class LoginSuccessReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Fetches the binding state again only when the broadcast arrives while a user is
            // logged in.
            if (CommonParameter.UserState.isLogged()) {
                initWeiboBindStatus();
            }
        }
    }

}
