/*
 * Drives the personal-center tab: it inflates the layout, binds its views, and paints either a
 * logged-in header (name, avatar, coin count, level, sign-in button, foster-family rows) from the
 * stored user or a logged-out placeholder. Seven broadcast receivers and an EventBus subscription
 * are registered in onActivityCreated and unregistered in onDestroy. Between those calls they
 * repaint parts of the screen when login, sign-in, coin count, avatar, notices or foster status
 * change. Every tap goes through one onClick switch. Each case either opens an activity with
 * extras or hands the target activity's name to CommonUtil.loginAutoJump. Sign-in state is shared
 * through the static CommonParameter.isSign, which goToSign writes and the click handler and
 * SignStatusChangeReceiver read.
 */
package com.eltenia.happypet.fragments.mode_personal;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.mode_c2c.FosterHomeManageActivity;
import com.eltenia.happypet.activity.mode_findmypet.FindMyPetWebView;
import com.eltenia.happypet.activity.mode_foster_user.RedEnvelopesActivity_bak;
import com.eltenia.happypet.activity.mode_integral.TailShopActivity;
import com.eltenia.happypet.activity.mode_main.ProgressBarWebViewActivity;
import com.eltenia.happypet.activity.mode_personal.LoginActivity;
import com.eltenia.happypet.activity.mode_personal.MyCollectActivity;
import com.eltenia.happypet.activity.mode_personal.MyFriendActivity;
import com.eltenia.happypet.activity.mode_personal.MyInfoActivity;
import com.eltenia.happypet.activity.mode_personal.MyLoveActivity;
import com.eltenia.happypet.activity.mode_personal.MyPostActivity;
import com.eltenia.happypet.activity.mode_personal.MyRecordActivity;
import com.eltenia.happypet.activity.mode_personal.OpenMemberActivity;
import com.eltenia.happypet.activity.mode_personal.SettingActivity;
import com.eltenia.happypet.activity.mode_personal.SignInRecordActivity;
import com.eltenia.happypet.activity.mode_shop.MyOrderListActivity;
import com.eltenia.happypet.activity.msgcenter.MsgCenterActivity;
import com.eltenia.happypet.model.ResponseHandler;
import com.eltenia.happypet.bean.HomeBanner;
import com.eltenia.happypet.bean.IsSignBean;
import com.eltenia.happypet.bean.MessageNoticeEntity;
import com.eltenia.happypet.entity.message.FosterMsg;
import com.eltenia.happypet.fragment.BaseFragment;
import com.eltenia.happypet.leepetmall.activity.MallOrderListActivity;
import com.eltenia.happypet.model.UserModel;
import com.eltenia.happypet.receiver.TailCountChangedReceiver;
import com.eltenia.happypet.social.entity.ThreadEntity;
import com.eltenia.happypet.social.model.ThreadModel;
import com.eltenia.happypet.usercenter.bean.User;
import com.eltenia.happypet.usercenter.utils.SharePrefUtil;
import com.eltenia.happypet.usercenter.utils.UserUtils;
import com.eltenia.happypet.social.utils.ActivityUtil;
import com.eltenia.happypet.utils.CommonParameter;
import com.eltenia.happypet.utils.CommonUtil;
import com.eltenia.happypet.utils.Constants;
import com.eltenia.happypet.utils.IRequest;
import com.eltenia.happypet.utils.LogUtil;
import com.eltenia.happypet.utils.LogUtils;
import com.eltenia.happypet.utils.ProgressHUD;
import com.eltenia.happypet.utils.XDUtils;
import com.eltenia.happypet.view.BasePopupWindow;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.List;
import java.util.Map;

/**
 * 主界面-个人中心
 *
 */
public class PersonalCenterFragment1 extends BaseFragment implements View.OnClickListener {
    private static final String TAG = PersonalCenterFragment1.class.getSimpleName();
    private TextView vUserName;
    private TextView iv_qiandao;
    private ImageView img_foster;
    private TextView tab_service_state;
    private TextView tv_niubi;
    private TextView tv_level;
    private ImageView vUserIcon;
    private View vNoticeMessageLabelIcon;
    private View tab_setting;
    private View manager_line_family;
    private View foster_home_width_line;
    private View width_foster_family_line;
    /**
     * Each receiver is kept in a field so that onDestroy can unregister the same instance that
     * onActivityCreated registered. A fresh instance there would not match any registration.
     */
    private ChangeImgOKReceiver mChangeImgOKReceiver;
    private TailCountChangedReceiver mWeiBaCountChangedReceiver;
    private LoginSuccessReceiver mLoginSuccessReceiver;
    private ImReceiver imReceiver;
    private NoticeReceiver mNoticeReceiver;
    /**
     * Assigned in onAttach by casting the host activity, so every activity that hosts this
     * fragment must implement OnGuideShowInvoke.
     */
    private OnGuideShowInvoke mOnGuideShowInvoke;
    /**
     * Sent to MyInfoActivity as an extra only while non-null. LoginSuccessReceiver resets it to
     * null after each login repaint.
     */
    private Bitmap decodeFile;
    private RelativeLayout foster_family;
    private View foster_family_line;
    private RelativeLayout manager_family;
    private View manager_family_line;
    private TextView tab_invite_friends;
    private ImageView iv_push_order;
    private ImageView top_bar_right_imageview;
    /**
     * Unlike most receivers here, this one is registered on getActivity() rather than mContext.
     */
    private SignStatusChangeReceiver signStatusChangeReceiver;
    private View rl_myorder;
    private View rl_vip;
    private View rl_userlevel;
    protected int[] rlMyOrderViewData = new int[2];
    protected int[] rlVipViewData = new int[2];
    /**
     * 我的订单视图左上角的x,y坐标
     */
    protected int[] location_rl_myorder = new int[2];
    /**
     * 我的会员视图左上角的x,y坐标
     */
    protected int[] location_rl_vip = new int[2];
    protected boolean isRlMyOrderMeasuredFinished = false;
    protected boolean isRlVipMeasuredFinished = false;
    private ReceiveJpush mReceiveJpush;

    /**
     * Created lazily on the first onResume and then reused on later resumes.
     */
    ThreadModel threadModel;
    /**
     * Holds the sign-success dialog so the anonymous button listeners in showDialog can dismiss
     * it. Each showDialog call replaces it with a new dialog.
     */
    AlertDialog dialog;

    private final Handler imgHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            ImageLoader.getInstance().displayImage(
                    CommonParameter.UserState.getUser().userface, vUserIcon,
                    CommonUtil
                            .getSimpleOptions(R.drawable.loading_usericon_friendlist));
        }

    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The layout is inflated without a parent, so its root's layout_* attributes are not
        // resolved against container. The result is also stored in mView, which every later
        // findViewById in this class reads.
        return mView = inflater.inflate(R.layout.layout_personalcenter, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // This subscribes onEventMainThread to FosterMsg events. It is paired with the unregister
        // in onDestroy, because EventBus throws if the same subscriber is registered twice while
        // still registered.
        EventBus.getDefault().register(this);
        imReceiver = new ImReceiver();
        // ImReceiver listens for this action and toggles the message dot from the intent's
        // isClearIM extra.
        mContext.registerReceiver(imReceiver, new IntentFilter("ACTION_RECEIVE_MESSAGE"));
        signStatusChangeReceiver = new SignStatusChangeReceiver();
        getActivity().registerReceiver(signStatusChangeReceiver, new IntentFilter("sign_status_change"));
        mReceiveJpush = new ReceiveJpush();
        mContext.registerReceiver(mReceiveJpush, new IntentFilter(
                "key_received_notice"));
        mNoticeReceiver = new NoticeReceiver();
        mLoginSuccessReceiver = new LoginSuccessReceiver();
        // The listener writes the new count followed by the coin suffix, the same format that
        // setUserInfos and updateUI use for tv_niubi.
        mWeiBaCountChangedReceiver = new TailCountChangedReceiver(new TailCountChangedReceiver.OnTailCountChangedListener() {
            @Override
            public void onTailCountChanged(String tailCount) {
                LogUtils.d(TAG, "execute onTailCountChanged()");
                tv_niubi.setText(tailCount + "乐宠币");
            }
        });

        mChangeImgOKReceiver = new ChangeImgOKReceiver();
        // ChangeImgOKReceiver resets the avatar to the placeholder drawable whenever this action
        // is broadcast.
        mContext.registerReceiver(mChangeImgOKReceiver, new IntentFilter("actid"));
        mContext.registerReceiver(mNoticeReceiver,
                new IntentFilter("key_notice_state_changed"));
        mContext.registerReceiver(mLoginSuccessReceiver,
                new IntentFilter("action_login_success"));
        mContext.registerReceiver(mWeiBaCountChangedReceiver,
                new IntentFilter(Constants.ACTION_WEIBA_COUNT_CHANGED));
        checkFosterManager();
    }

    @SuppressLint("NewApi")
    @Override
    protected void initViews() {
        // Every view that setUserInfos, getIsNew and updateUI touch is bound before those calls
        // below. Calling them earlier would dereference null fields.
        vNoticeMessageLabelIcon = mView
                .findViewById(R.id.iv_push_message);
        vUserName = (TextView) mView.findViewById(R.id.user_name);
        vUserIcon = (ImageView) mView.findViewById(R.id.user_icon);
        iv_qiandao = (TextView) mView.findViewById(R.id.iv_qiandao);

        img_foster = (ImageView) mView.findViewById(R.id.img_foster);
        tab_service_state = (TextView) mView.findViewById(R.id.tab_service_state);

        tv_niubi = (TextView) mView.findViewById(R.id.tv_niubi);
        rl_userlevel = mView.findViewById(R.id.rl_userlevel);
        tv_level = (TextView) mView.findViewById(R.id.tv_level);
        tab_invite_friends = (TextView) mView.findViewById(R.id.tab_invite_friends);

        // The left top-bar icon is hidden, and the right one is reused as the settings button that
        // onClick handles.
        mView.findViewById(R.id.top_bar_left_imageview).setVisibility(View.GONE);
        ((TextView) mView.findViewById(R.id.top_bar_title)).setText("我的");
        top_bar_right_imageview = ((ImageView) mView.findViewById(R.id.top_bar_right_imageview));
        top_bar_right_imageview.setImageDrawable(getResources().getDrawable(R.drawable.personal_set_icon_selector));
        foster_family = (RelativeLayout) mView.findViewById(R.id.tab_foster_family_rl);
        foster_family_line = mView.findViewById(R.id.tab_foster_family_line);

        manager_family = (RelativeLayout) mView.findViewById(R.id.tab_manager_family_rl);
        manager_family_line = mView.findViewById(R.id.tab_manager_family_line);

        manager_line_family = mView.findViewById(R.id.manager_family_line);
        foster_home_width_line = mView.findViewById(R.id.foster_home_width_line);
        width_foster_family_line = mView.findViewById(R.id.width_foster_family_line);

        iv_push_order = (ImageView) mView.findViewById(R.id.iv_push_order);

        // setUserInfos sets visibility, foster rows and the header tap target. getIsNew requests
        // the hotline and unread counts. updateUI then rewrites the text fields from the same
        // stored user, so both paths end with identical name, level and coin text.
        setUserInfos();
        getIsNew();
        updateUI();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException while attaching if the host activity does not
        // implement OnGuideShowInvoke.
        mOnGuideShowInvoke = (OnGuideShowInvoke) activity;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The model is built on first resume and reused on later ones, so each resume only queries
        // the thread list again.
        if (threadModel == null) {
            threadModel = new ThreadModel(mContext);
        }
        // The order badge is only updated while a stored user exists. It shows when that user's
        // uid has at least one thread entry and hides on an empty or null list. With no stored
        // user it keeps its previous visibility.
        if (UserUtils.getUserInfo(mContext) != null) {

            List<ThreadEntity> tList = threadModel
                    .getThreadList(UserUtils.getUserInfo(mContext).uid);
            if (tList != null && tList.size() > 0) {
                iv_push_order.setVisibility(View.VISIBLE);
            } else {
                iv_push_order.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void initEvents() {
        top_bar_right_imageview.setOnClickListener(this);
        vUserIcon.setOnClickListener(this);
        iv_qiandao.setOnClickListener(this);
        tv_niubi.setOnClickListener(this);
        tv_level.setOnClickListener(this);
        mView.findViewById(R.id.tab_message).setOnClickListener(this);
        mView.findViewById(R.id.r_mytop).setOnClickListener(this);
        mView.findViewById(R.id.tab_mypost).setOnClickListener(this);
        mView.findViewById(R.id.tab_mylove).setOnClickListener(this);
        mView.findViewById(R.id.tab_mycollect).setOnClickListener(this);
        tab_invite_friends.setOnClickListener(this);
        mView.findViewById(R.id.tab_myorder).setOnClickListener(this);
        mView.findViewById(R.id.tab_balance).setOnClickListener(this);
        mView.findViewById(R.id.tab_coupon).setOnClickListener(this);
        mView.findViewById(R.id.tab_coupon_store).setOnClickListener(this);
        mView.findViewById(R.id.tab_integral).setOnClickListener(this);
        mView.findViewById(R.id.tab_attention).setOnClickListener(this);
        mView.findViewById(R.id.tab_myfans).setOnClickListener(this);
        mView.findViewById(R.id.tab_ordercenter).setOnClickListener(this);
        mView.findViewById(R.id.tab_vip).setOnClickListener(this);
        // The header row only gets this listener when no user is stored. setUserInfos later adds
        // or removes it again as login state changes.
        if (UserUtils.getUserInfo(mContext) == null)
            mView.findViewById(R.id.r_top).setOnClickListener(this);

        mView.findViewById(R.id.tel_number).setOnClickListener(this);
        foster_family.setOnClickListener(this);
        manager_family.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // A single Intent is filled in by most cases. Some cases build their own Intent instead,
        // and this one is then left unused.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.login:
            case R.id.r_top:
                if (CommonParameter.UserState.isLogged(mContext)) {
                    intent.setClass(mContext, LoginActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.top_bar_right_imageview:
                startActivity(new Intent(mContext, SettingActivity.class));
                break;
            // Most gated cases below require both the logged flag and a stored user. Otherwise the
            // target activity's canonical name goes to CommonUtil.loginAutoJump rather than
            // opening the screen directly.
            case R.id.tab_myorder:
                if (CommonParameter.UserState.isLogged() && UserUtils.getUserInfo(mContext) != null) {
                    intent = new Intent(mContext, MyOrderListActivity.class);
                    // MyOrderListActivity receives WASH_ORDER as its order_type extra, so this
                    // entry always opens that order type.
                    intent.putExtra("order_type", Constants.ORDER_TYPE.WASH_ORDER);
                    startActivity(intent);
                } else {
                    CommonUtil.loginAutoJump(mContext, MyOrderListActivity.class.getCanonicalName());
                }

                break;
            case R.id.user_icon:
                if (CommonParameter.UserState.isLogged(mContext) && UserUtils.getUserInfo(mContext) != null) {
                    intent.setClass(mContext, MyInfoActivity.class);
                    // The bitmap is attached only when one is held, so MyInfoActivity must cope
                    // with the extra being absent.
                    if (decodeFile != null)
                        intent.putExtra("decodeFile", decodeFile);
                    startActivity(intent);
                }
                break;
            case R.id.tv_niubi:
                if (CommonParameter.UserState.isLogged(mContext) && UserUtils.getUserInfo(mContext) != null) {
                    intent.setClass(mContext, MyRecordActivity.class);
                    intent.putExtra("isPsersonal", true);
                    // The count passed here comes from CommonParameter.UserState's user. The
                    // tab_integral case reads it from the stored user instead.
                    intent.putExtra("tailCount", CommonParameter.UserState.getUser().niuniu);
                    mContext.startActivity(intent);
                }
                break;
            case R.id.iv_qiandao:
                if (CommonParameter.UserState.isLogged(mContext) && UserUtils.getUserInfo(mContext) != null) {
                    // "0" means not yet signed, so a tap starts goToSign. Any other value, null
                    // included (equals on the literal is null-safe), opens the record screen with
                    // isOK set to true.
                    if ("0".equals(CommonParameter.isSign)) {
                        goToSign();
                    } else {
                        Intent qiandao = new Intent(mContext, SignInRecordActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("isOK", true);
                        qiandao.putExtras(bundle);
                        startActivity(qiandao);
                    }
                }
                break;
            case R.id.tab_attention:
                if (CommonParameter.UserState.isLogged() && UserUtils.getUserInfo(mContext) != null) {
                    intent.setClass(mContext, MyFriendActivity.class);
                    intent.putExtra("tab", 0);
                    startActivity(intent);
                } else {
                    CommonUtil.loginAutoJump(mContext, MyFriendActivity.class.getCanonicalName());
                }

                break;
            case R.id.tab_myfans:
                if (CommonParameter.UserState.isLogged() && UserUtils.getUserInfo(mContext) != null) {
                    intent.setClass(mContext, MyFriendActivity.class);
                    intent.putExtra("tab", 1);
                    startActivity(intent);
                } else {
                    CommonUtil.loginAutoJump(mContext, MyFriendActivity.class.getCanonicalName());
                }

                break;
            case R.id.tab_mycollect:
                if (CommonParameter.UserState.isLogged() && UserUtils.getUserInfo(mContext) != null) {
                    intent.setClass(mContext, MyCollectActivity.class);
                    startActivity(intent);
                } else {
                    CommonUtil.loginAutoJump(mContext, MyCollectActivity.class.getCanonicalName());
                }

                break;
            case R.id.tab_mylove:
                if (CommonParameter.UserState.isLogged() && UserUtils.getUserInfo(mContext) != null) {
                    intent.setClass(mContext, MyLoveActivity.class);
                    startActivity(intent);
                } else {
                    CommonUtil.loginAutoJump(mContext, MyLoveActivity.class.getCanonicalName());
                }

                break;
            case R.id.tab_mypost:
                if (CommonParameter.UserState.isLogged() && UserUtils.getUserInfo(mContext) != null) {
                    intent.setClass(mContext, MyPostActivity.class);
                    startActivity(intent);
                } else {
                    CommonUtil.loginAutoJump(mContext, MyPostActivity.class.getCanonicalName());
                }

                break;
            // This case has no login check and dereferences the stored user directly. It depends
            // on setUserInfos showing this row only when a user is logged in and stored.
            case R.id.tab_foster_family_rl:
                // 寄养家庭
                Intent it = new Intent(mContext, FindMyPetWebView.class);
                // The query carries the uid, Constants.location_city and the user's mobilehidden
                // value, appended as plain string concatenation without encoding.
                it.putExtra("url", "http://m.petsite.example/index.php?m=Home&c=foster&a=recruitFamily&uid=" +
                        UserUtils.getUserInfo(mContext).uid + "&city=" + Constants.location_city + "&mobile=" + UserUtils.getUserInfo(mContext).mobilehidden);
                it.putExtra("key_top_bar_title", "申请寄养家庭");
                startActivity(it);
                break;
            case R.id.tab_manager_family_rl:
                // The manage row is only made visible by setUserInfos when the stored user's
                // fosterinfo.foster equals 1.
                startActivity(new Intent(mContext, FosterHomeManageActivity.class));
                break;

            case R.id.tab_balance:
                // 账户余额

                if (CommonParameter.UserState.isLogged() && UserUtils.getUserInfo(mContext) != null) {
                    Intent yueIntent = new Intent(mContext, ProgressBarWebViewActivity.class);
                    yueIntent.putExtra("key_top_bar_title", "账户余额");
                    yueIntent.putExtra("key_video_url", "http://m.petsite.example/index.php?m=Home&c=index&a=user_money&mid="
                            + CommonParameter.UserState.getUserUid());
                    yueIntent.putExtra("isTixian", true);
                    startActivity(yueIntent);
                    // return leaves onClick at once. Nothing follows the switch, so it has the
                    // same effect as the break used elsewhere.
                    return;
                } else {
                    CommonUtil.loginAutoJump(mContext,
                            ProgressBarWebViewActivity.class.getCanonicalName());
                }
                break;
            case R.id.tab_integral:
                if (CommonParameter.UserState.isLogged() && UserUtils.getUserInfo(mContext) != null) {
                    intent.setClass(mContext, MyRecordActivity.class);
                    intent.putExtra("isPsersonal", true);
                    intent.putExtra("tailCount", UserUtils.getUserInfo(mContext).niuniu);
                    startActivity(intent);
                } else {
                    CommonUtil.loginAutoJump(mContext, MyRecordActivity.class.getCanonicalName());
                }
                break;
            case R.id.tab_message:
                // Connectivity is checked before login, so an offline user sees the toast even
                // when not logged in.
                if (!ActivityUtil.isNetworkAvailable(mContext)) {
                    XDUtils.showFailToast(mContext, "请先连接网络");
                } else {
                    if (CommonParameter.UserState.isLogged() && UserUtils.getUserInfo(mContext) != null) {
                        intent.setClass(mContext, MsgCenterActivity.class);
                        startActivity(intent);
                    } else {
                        CommonUtil.loginAutoJump(mContext, MsgCenterActivity.class.getCanonicalName());
                    }
                }

                break;
            case R.id.tab_ordercenter:
                if (CommonParameter.UserState.isLogged() && UserUtils.getUserInfo(mContext) != null) {
                    Intent intent1 = new Intent(mContext, MallOrderListActivity.class);
                    startActivity(intent1);
                } else {
                    CommonUtil.loginAutoJump(mContext, MallOrderListActivity.class.getCanonicalName());
                }
                break;
            case R.id.tab_vip:
                if (CommonParameter.UserState.isLogged() && UserUtils.getUserInfo(mContext) != null) {
                    Intent intent1 = new Intent(mContext, OpenMemberActivity.class);
                    startActivity(intent1);
                } else {
                    CommonUtil.loginAutoJump(mContext, OpenMemberActivity.class.getCanonicalName());
                }
                break;
            case R.id.tab_coupon:
                if (CommonParameter.UserState.isLogged() && UserUtils.getUserInfo(mContext) != null) {
                    intent.setClass(mContext, RedEnvelopesActivity_bak.class);
                    intent.putExtra("isBack", false);
                    // isCommon is passed as the string "0", not an int. The receiver must read it
                    // with getStringExtra.
                    intent.putExtra("isCommon", "0");
                    startActivity(intent);
                } else {
                    CommonUtil.loginAutoJump(mContext, RedEnvelopesActivity_bak.class.getCanonicalName());
                }
                break;
            case R.id.tab_coupon_store:
                if (CommonParameter.UserState.isLogged() && UserUtils.getUserInfo(mContext) != null) {
                    intent = new Intent(mContext, TailShopActivity.class);
                    intent.putExtra("tailCount", UserUtils.getUserInfo(mContext).niuniu);
                    startActivity(intent);
                } else {
                    CommonUtil.loginAutoJump(mContext, TailShopActivity.class.getCanonicalName());
                }
                break;

            case R.id.tab_invite_friends:
                String title = mContext.getResources().getString(R.string.string_invite_friends);
                // When the user is not logged in this case does nothing, with no redirect to
                // login. Otherwise the share link is the invite URL plus a uid query, and
                // bannerSkip receives type "4".
                if (CommonParameter.UserState.isLogged(mContext) && UserUtils.getUserInfo(mContext) != null) {
                    HomeBanner homeBanner = new HomeBanner();
                    homeBanner.title = title;
                    homeBanner.link = Constants.INVITE_FRIEND.INVITE_SHARE_URL + "?uid=" + CommonParameter.UserState.getUserUid();
                    homeBanner.type = "4";
                    CommonUtil.bannerSkip(mContext, homeBanner);
                }
                break;

            case R.id.tel_number:

                // The number shown comes from the "hotline" preference, falling back to the
                // call_service string. The dial listener repeats the same lookup, so the number
                // dialled is the one stored at tap time.
                new AlertDialog.Builder(mContext)
                        .setMessage("您确定要拨打电话" + SharePrefUtil.getString(mContext, "hotline", mContext.getResources().getString(R.string.call_service)))
                        .setNegativeButton("拨打",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(
                                            DialogInterface dialog,
                                            int which) {
                                        // android.intent.action.CALL starts the call directly,
                                        // which Android permits only when the app holds the
                                        // CALL_PHONE permission.
                                        Intent phoneIntent = new Intent(
                                                "android.intent.action.CALL", Uri
                                                .parse("tel:"
                                                        + SharePrefUtil
                                                        .getString(
                                                                mContext,
                                                                "hotline",
                                                                mContext.getResources()
                                                                        .getString(
                                                                                R.string.call_service))));
                                        mContext.startActivity(phoneIntent);
                                    }
                                })
                        .setPositiveButton("取消",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(
                                            DialogInterface dialog,
                                            int which) {
                                        dialog.dismiss();
                                    }
                                }).create().show();
                break;
            default:
                break;
        }
    }

    private void goToSign() {
        // The button stays disabled while the request is in flight so repeated taps cannot send
        // several sign-in requests. The callback enables it again before anything else.
        iv_qiandao.setEnabled(false);
        final ProgressHUD dialog = ProgressHUD.show(mContext, "正在加载...", true, true, null);
        getMoccaApi().goToSign(new IRequest<Pair<Boolean, String>>() {

            @Override
            public void request(Pair<Boolean, String> t) {
                iv_qiandao.setEnabled(true);
                // If the fragment has lost its context, the callback returns here. The button has
                // already been re-enabled, but the progress dialog is left as it is.
                if (mContext == null) return;
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                // A null pair means the request failed and gets the network-error toast. Otherwise
                // first says whether signing succeeded and second carries the message. On success
                // a non-empty message opens the success dialog, the coin count is refreshed, and
                // isSign becomes "1" so the next tap opens the record screen.
                if (t != null) {
                    if (t.first.booleanValue()) {
                        if (!TextUtils.isEmpty(t.second))
                            showDialog(t.second);
                        XDUtils.refurshWeiba(mContext);
                        CommonParameter.isSign = "1";
                        iv_qiandao.setText("已签到");
                        iv_qiandao.setBackgroundResource(R.drawable.signed_corner);
                    } else {
                        XDUtils.showToast(mContext, t.second);
                    }
                } else {
                    XDUtils.showToastNetError(mContext);
                }

            }
        });
    }

    public void getFosterState() {
        // The stored user must be non-null here because its uid is read before the request is
        // sent. Callers reach this method only after checking getUserInfo.
        new UserModel(mContext).getuserissign(UserUtils.getUserInfo(mContext).uid, new ResponseHandler().setClazz(IsSignBean.class).setiRequest(new IRequest<Object>() {
            @Override
            public void request(Object o) {
                // Only an IsSignBean response changes the label. Any other object type leaves
                // tab_service_state as it was.
                if (o instanceof IsSignBean) {
                    IsSignBean isSignBean = (IsSignBean) o;
                    // The label shows apply_status_msg only when data and data.fosterinfo are both
                    // present. A bean missing either one hides the label.
                    if (isSignBean != null && isSignBean.data != null && isSignBean.data.fosterinfo != null) {
                        tab_service_state.setVisibility(View.VISIBLE);
                        tab_service_state.setText(isSignBean.data.fosterinfo.apply_status_msg);
                    } else {
                        tab_service_state.setVisibility(View.GONE);
                    }
                }
            }
        }));
    }

    private void showDialog(String str) {
        // show() runs before setContentView so that the dialog's window and default content exist.
        // setContentView then replaces that content with the sign-success layout.
        dialog = new AlertDialog.Builder(mContext).create();
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.layout_sign_success);
        ((TextView) window.findViewById(R.id.number)).setText(str);
        window.findViewById(R.id.know).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        window.findViewById(R.id.record).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // This path opens the record screen without the isOK extra that the click
                // handler's record path sets.
                Intent intent = new Intent(mContext, SignInRecordActivity.class);
                startActivity(intent);
                dialog.dismiss();
            }
        });
    }

    private void signInOrShowRecord() {


        if (CommonParameter.UserState.getUser() != null) {
            final ProgressHUD progressHUD = ProgressHUD.show(mContext, "正在加载...", true, true, null);
            getMoccaApi().getUserInfoByUid(CommonParameter.UserState.getUserUid(), new IRequest<Map<String, Object>>() {
                @Override
                public void request(Map<String, Object> t) {
                    progressHUD.dismiss();

                    if (t != null) {
                        User user = (User) t.get("userinfo");
                        if (user.issign == 1) {
                            Intent qiandao = new Intent(mContext, SignInRecordActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putBoolean("isOK", true);
                            qiandao.putExtras(bundle);
                            startActivity(qiandao);
                        } else {
                            goToSign();
                        }
                    }
                }
            });
        }
    }

    private void setUserInfos() {
        // The branch uses the same two-part login test as onClick. A logged flag with no stored
        // user falls into the logged-out branch.
        if (CommonParameter.UserState.isLogged() && UserUtils.getUserInfo(mContext) != null) {
            User user = UserUtils.getUserInfo(mContext);

            // 设置个人信息
            mView.findViewById(R.id.r_top).setOnClickListener(null);
            rl_userlevel.setVisibility(View.VISIBLE);
            iv_qiandao.setVisibility(View.VISIBLE);
            // An issign value of 1 selects the signed label and background. Any other value, 0 or
            // otherwise, selects the unsigned pair.
            if (user.issign == 1) {
                iv_qiandao.setText("已签到");
                iv_qiandao.setBackgroundResource(R.drawable.signed_corner);
            } else
            {
                iv_qiandao.setText("签到");
                iv_qiandao.setBackgroundResource(R.drawable.sign_corner);
            }
            foster_home_width_line.setVisibility(View.VISIBLE);
            width_foster_family_line.setVisibility(View.VISIBLE);
            manager_line_family.setVisibility(View.VISIBLE);

            // If fosterinfo is present with foster equal to 1, the badge and manage row show and
            // the apply row and its divider hide. For example, foster = 0 or a null fosterinfo
            // does the reverse and shows the apply row.
            if (user.fosterinfo != null && user.fosterinfo.foster == 1) {
                img_foster.setVisibility(View.VISIBLE);
                manager_family.setVisibility(View.VISIBLE);
                foster_family.setVisibility(View.GONE);
                foster_family_line.setVisibility(View.GONE);
            } else {
                img_foster.setVisibility(View.GONE);
                manager_family.setVisibility(View.GONE);
                foster_family.setVisibility(View.VISIBLE);
                foster_family_line.setVisibility(View.VISIBLE);
            }
            tv_niubi.setText(user.niuniu + "乐宠币");
            tv_level.setText("Lv" + user.level);
            vUserName.setVisibility(View.VISIBLE);
            vUserIcon.setVisibility(View.VISIBLE);
            vUserName.setText(user.username);
            ImageLoader.getInstance().displayImage(user.userface, vUserIcon, CommonUtil.getSimpleOptions(R.drawable.loading_usericon_friendlist));
            // Both calls start network work. getFosterState later fills or hides tab_service_state
            // from its response.
            XDUtils.getShareData();
            getFosterState();

            LogUtil.info(PersonalCenterFragment1.class, LogUtil.PRINT_STYLE_1
                    + "initView , userface=" + user.userface);
        } else {
            // The logged-out branch hides every row tied to a user and shows a placeholder name
            // and avatar. It also re-attaches the header listener so a header tap reaches onClick.
            rl_userlevel.setVisibility(View.GONE);
            vUserName.setVisibility(View.VISIBLE);
            vUserName.setText("未登录");
            vUserIcon.setVisibility(View.VISIBLE);
            vUserIcon.setImageResource(R.drawable.bone_background);
            mView.findViewById(R.id.r_top).setOnClickListener(this);
            iv_qiandao.setVisibility(View.GONE);
            img_foster.setVisibility(View.GONE);
            vNoticeMessageLabelIcon.setVisibility(View.GONE);
            foster_home_width_line.setVisibility(View.GONE);
            width_foster_family_line.setVisibility(View.GONE);
            manager_family.setVisibility(View.GONE);
            manager_line_family.setVisibility(View.GONE);
            foster_family.setVisibility(View.GONE);
            foster_family_line.setVisibility(View.GONE);
        }
    }

    public void checkFosterHome() {

    }

    public class SignStatusChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // State comes from the static CommonParameter fields rather than from the intent's
            // extras. Only the label text changes here; the background that goToSign and
            // setUserInfos set is not touched.
            if ("0".equals(CommonParameter.isSign)) {// 0为未签到
                iv_qiandao.setText("签到");
            } else {
                iv_qiandao.setText("已签到");
            }
            // An empty or null CommonParameter.niuniu keeps the coin text as it was.
            if (!TextUtils.isEmpty(CommonParameter.niuniu)) {
                tv_niubi.setText(CommonParameter.niuniu + "乐宠币");
            }
            checkFosterManager();
        }
    }

    private void updateUI() {
        // This method repaints only name, avatar, level, coins and the sign label text. Foster
        // rows, the sign background and the header listener are left to setUserInfos.
        if (CommonParameter.UserState.isLogged() && UserUtils.getUserInfo(mContext) != null) {
            User user = UserUtils.getUserInfo(mContext);
            rl_userlevel.setVisibility(View.VISIBLE);
            iv_qiandao.setVisibility(View.VISIBLE);

            vUserName.setVisibility(View.VISIBLE);
            vUserIcon.setVisibility(View.VISIBLE);

            // 表示已签到
            if (user.issign == 1) {
                iv_qiandao.setText("已签到");
            } else {
                iv_qiandao.setText("签到");
            }

            tv_niubi.setText(user.niuniu + "乐宠币");
            tv_level.setText("Lv" + user.level);
            vUserName.setText(user.username);
            ImageLoader.getInstance().displayImage(user.userface, vUserIcon, CommonUtil.getSimpleOptions(R.drawable.loading_usericon_friendlist));
        } else {
            rl_userlevel.setVisibility(View.GONE);
            vUserName.setVisibility(View.VISIBLE);
            vUserName.setText("未登录");
            vUserIcon.setVisibility(View.VISIBLE);
            iv_qiandao.setVisibility(View.GONE);
            vNoticeMessageLabelIcon.setVisibility(View.GONE);
        }

    }

    private void getIsNew() {
        // The hotline is requested on every call. Unread counts are requested only when the logged
        // flag is set.
        XDUtils.getHotLine();
        if (CommonParameter.UserState.isLogged())
            getMessageNotice();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each receiver must still be registered at this point, because unregisterReceiver throws
        // IllegalArgumentException for a receiver that is not registered. All seven are registered
        // in onActivityCreated.
        getActivity().unregisterReceiver(mReceiveJpush);
        getActivity().unregisterReceiver(mNoticeReceiver);
        getActivity().unregisterReceiver(mLoginSuccessReceiver);
        getActivity().unregisterReceiver(mWeiBaCountChangedReceiver);
        getActivity().unregisterReceiver(mChangeImgOKReceiver);
        getActivity().unregisterReceiver(signStatusChangeReceiver);
        getActivity().unregisterReceiver(imReceiver);
        // Unregistering stops FosterMsg delivery, so onEventMainThread no longer runs against the
        // destroyed views.
        EventBus.getDefault().unregister(this);
    }

    private void getMessageNotice() {
        getMoccaApi().getMessageNoticeNum(new IRequest<MessageNoticeEntity>() {
            @Override
            public void request(MessageNoticeEntity t) {
                // A result of "0" marks a successful response. Each of the four counts must parse
                // as a decimal integer, or parseInt throws NumberFormatException.
                if (t != null && "0".equals(t.result)) {
                    if (Integer.parseInt(t.response.systemtotal) > 0
                            || Integer.parseInt(t.response.posttotal) > 0
                            || Integer.parseInt(t.response.pmtotal) > 0
                            || Integer.parseInt(t.response.attotal) > 0) {
                        // One positive count is enough to set the shared flag, show the dot and
                        // broadcast the change. For example, systemtotal "0" with pmtotal "2"
                        // triggers it. When every count is 0 the flag and dot are left unchanged
                        // rather than cleared.
                        Constants.NoticeLabel.sHasNewMessageNotice = true;
                        vNoticeMessageLabelIcon.setVisibility(View.VISIBLE);
                        // NoticeReceiver in this fragment receives the same broadcast and
                        // re-applies the flag to the dot, as do any other receivers of this
                        // action.
                        mContext.sendBroadcast(new Intent("key_notice_state_changed"));
                    }
                }
            }
        });
    }

    private void showSelectWashPetPopupWindow() {
        final BasePopupWindow popupWindow = new BasePopupWindow(mContext);
        View view = View.inflate(mContext, R.layout.function_service_phone_list_layout, null);
        Button mHotLine = (Button) view.findViewById(R.id.btn_service_phone);
        Button button = (Button) view.findViewById(R.id.btn_service_time);
        CommonUtil.addScreenBg(popupWindow, mContext);
        mHotLine.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent phoneIntent = new Intent("android.intent.action.CALL", Uri
                        .parse("tel:" + mContext.getResources().getString(R.string.call_service)));
                mContext.startActivity(phoneIntent);
            }
        });
        view.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                popupWindow.dismiss();
            }
        });
        popupWindow.init(view).showAtLocation((View) mView.findViewById(R.id.pullingScrollView), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    private class ChangeImgOKReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Any broadcast with this action resets the avatar to the placeholder, whatever extras
            // it carries.
            vUserIcon.setImageResource(R.drawable.bone_background);
            LogUtil.info(PersonalCenterFragment1.class, LogUtil.PRINT_STYLE_1
                    + "locale img");
        }
    }

    class ReceiveJpush extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String type = intent
                    .getStringExtra("type");
            // The type extra decides the action. "order" sets the shared order flag and
            // rebroadcasts the notice change. "qorder", "porder" and "corder" are ignored. Any
            // other value, null included, triggers getIsNew to request the hotline and counts
            // again.
            if (type != null && type.equals("order")) {
                Constants.NoticeLabel.sHasNewOrderNotice = true;
                mContext.sendBroadcast(new Intent(
                        "key_notice_state_changed"));
            } else if (type != null
                    && ("qorder".equals(type) || "porder".equals(type) || "corder"
                    .equals(type))) {

            } else {
                getIsNew();
            }
        }
    }

    class NoticeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String extType = intent.getStringExtra("type");
            // The same three order types are ignored here too. For every other type, null
            // included, the dot mirrors Constants.NoticeLabel.sHasNewMessageNotice.
            if ("porder".equals(extType) || "qorder".equals(extType) || "corder".equals(extType)) {
            } else {
                if (Constants.NoticeLabel.sHasNewMessageNotice) {
                    vNoticeMessageLabelIcon.setVisibility(View.VISIBLE);
                } else {
                    vNoticeMessageLabelIcon.setVisibility(View.GONE);
                }
                if (Constants.NoticeLabel.sHasNewOrderNotice) {
                }
            }
        }
    }

    class ImReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent data) {
            // isClearIM defaults to false, so an intent that lacks the extra shows the message
            // dot.
            boolean isClearIM = data.getBooleanExtra("isClearIM", false);
            if (isClearIM) {
                vNoticeMessageLabelIcon.setVisibility(View.GONE);
            } else {
                vNoticeMessageLabelIcon.setVisibility(View.VISIBLE);
            }
        }
    }

    class LoginSuccessReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The whole screen is repainted from the stored user after login, and any held bitmap
            // is dropped so MyInfoActivity is not handed one from before the login.
            setUserInfos();
            decodeFile = null;
        }
    }

    private void checkFosterManager() {
        if ((!"1".equals(CommonParameter.isfoster)) && CommonParameter.isAuth != -1) {
        }
    }

    /**
     * The host activity must implement this interface, because onAttach casts the activity to it.
     */
    public interface OnGuideShowInvoke {
        void onGuideShowInvoke();

        void onGuideDismissInvoke();
    }

    /**
     * Runs on the main thread through EventBus, so it may touch views directly. Whatever
     * fosterState arrives, a stored user that carries fosterinfo is marked as a foster family, and
     * the user is saved before setUserInfos redraws, so the manage entry replaces the apply entry.
     * The foster status text
     * is fetched again only when fosterState is "1".
     */
    @Subscribe
    public void onEventMainThread(FosterMsg event) {
        if (UserUtils.getUserInfo(mContext) != null) {
            if ("1".equals(event.fosterState)) {
                // The status label is requested again only for state "1". The setUserInfos call
                // below also triggers getFosterState as part of its logged-in repaint.
                getFosterState();
            }
            User user = UserUtils.getUserInfo(mContext);
            // The field is only written when the stored user carries a fosterinfo object.
            if (user.fosterinfo != null) {
                user.fosterinfo.foster = 1;
            }
            UserUtils.updateUser(mContext, user);
            setUserInfos();
        }
    }
}
