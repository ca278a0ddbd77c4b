/*
 * Builds the personal center screen: a profile header, a sign-in button, coin and level labels,
 * foster-home rows and badge counts for mall orders and unread messages, and it routes each tap to
 * another screen or to a login flow. initViews binds the views, then setUserInfos and updateUI
 * fill them from the locally stored user. loadDatas and onHiddenChanged both request user-center
 * info, whose RequestHandler passes the result to updateCount. Broadcast receivers and EventBus
 * subscriptions set up in onActivityCreated keep the header, sign label, coin text and notice icon
 * current, and onDestroy unregisters them. Static flags in CommonParameter and
 * Constants.NoticeLabel are read and written here as well as in the views.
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
import android.widget.FrameLayout;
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
import com.eltenia.happypet.activity.mode_personal.MessageCenterActivity;
import com.eltenia.happypet.activity.mode_personal.MyCollectActivity;
import com.eltenia.happypet.activity.mode_personal.MyFriendActivity;
import com.eltenia.happypet.activity.mode_personal.MyInfoActivity;
import com.eltenia.happypet.activity.mode_personal.MyLoveActivity;
import com.eltenia.happypet.activity.mode_personal.MyPostActivity;
import com.eltenia.happypet.activity.mode_personal.MyRecordActivity;
import com.eltenia.happypet.activity.mode_personal.MyWalletActivity;
import com.eltenia.happypet.activity.mode_personal.OpenMemberActivity;
import com.eltenia.happypet.activity.mode_personal.SettingActivity;
import com.eltenia.happypet.activity.mode_personal.SignInRecordActivity;
import com.eltenia.happypet.activity.mode_shop.MyOrderListActivity;
import com.eltenia.happypet.activity.msgcenter.MsgCenterActivity;
import com.eltenia.happypet.baselibrary.SkipEntity;
import com.eltenia.happypet.baselibrary.SocialSkipUtil;
import com.eltenia.happypet.bean.HomeBanner;
import com.eltenia.happypet.bean.IsSignBean;
import com.eltenia.happypet.bean.MessageNoticeEntity;
import com.eltenia.happypet.leepetmall.entity.UserCenterInfo;
import com.eltenia.happypet.entity.message.FosterMsg;
import com.eltenia.happypet.fragment.BaseFragment;
import com.eltenia.happypet.leepetmall.activity.MallOrderListActivity;
import com.eltenia.happypet.leepetmall.entity.msgPm.ContactServicePm;
import com.eltenia.happypet.leepetmall.entity.msgPm.MsgPm;
import com.eltenia.happypet.model.ANetworkResult;
import com.eltenia.happypet.model.BaseEntity;
import com.eltenia.happypet.model.ResponseHandler;
import com.eltenia.happypet.model.UserModel;
import com.eltenia.happypet.model.UserModelNew;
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
 * One onClick switch serves every view wired in initEvents. The hosting activity must implement
 * OnGuideShowInvoke, because onAttach casts it to that type.
 */
public class PersonalCenterFragment extends BaseFragment implements View.OnClickListener {
	private static final String TAG = PersonalCenterFragment.class.getSimpleName();

	private TextView vUserName, iv_qiandao, tv_level, tv_niubi, tab_invite_friends;
	private ImageView vUserIcon, img_foster;
	private ImReceiver imReceiver;
	private View vNoticeMessageLabelIcon, rl_userlevel, tab_setting;

	private RelativeLayout foster_family, manager_family;

	private View foster_family_line, manager_family_line, foster_home_width_line, width_foster_family_line, manager_line_family;

	protected int[] rlMyOrderViewData = new int[2];
	protected int[] rlVipViewData = new int[2];
	protected int[] location_rl_myorder = new int[2];
	protected int[] location_rl_vip = new int[2];
	protected boolean isRlMyOrderMeasuredFinished = false;
	protected boolean isRlVipMeasuredFinished = false;
	private View rl_myorder;
	private View rl_vip;
	private ImageView top_bar_left_imageview, top_bar_right_imageview;
	private TextView tab_service_state;
    private FrameLayout fl_right;
    private ImageView iv_push_order;
	private SignStatusChangeReceiver signStatusChangeReceiver;

	/**
	 * Holds the sign-success dialog so that its button listeners can dismiss it. Each showDialog
	 * call replaces it with a new instance.
	 */
	AlertDialog dialog;

	/**
	 * Ignores the message content and reloads the avatar from the face URL of
	 * CommonParameter.UserState's user, using the friend-list loading drawable as the placeholder.
	 * It runs on the looper of the thread that created the fragment.
	 */
	private final Handler imgHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			ImageLoader.getInstance().displayImage(CommonParameter.UserState.getUser().userface, vUserIcon, CommonUtil.getSimpleOptions(R.drawable.loading_usericon_friendlist));
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflates with a null parent, so the root's layout params are not resolved against the
		// container. The result is kept in the inherited mView, which every view lookup below goes
		// through.
		return mView = inflater.inflate(R.layout.layout_personalcenter, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Lets the two onEventMainThread methods receive FosterMsg and MsgPm events. It is paired
		// with the unregister call in onDestroy.
		EventBus.getDefault().register(this);
		imReceiver = new ImReceiver();
		// Each "ACTION_RECEIVE_MESSAGE" broadcast shows or hides the notice icon, depending on its
		// isClearIM extra.
		mContext.registerReceiver(imReceiver, new IntentFilter("ACTION_RECEIVE_MESSAGE"));
		signStatusChangeReceiver = new SignStatusChangeReceiver();
		// Picks up "sign_status_change" broadcasts, which copy the static sign flag and coin count
		// into the labels.
		getActivity().registerReceiver(signStatusChangeReceiver, new IntentFilter("sign_status_change"));
		/**
		 *  接收通知
		 */
		mReceiveJpush = new ReceiveJpush();
		// Push notices come in on "key_received_notice". ReceiveJpush decides whether to flag an
		// order, ignore the notice or refetch the unread counts.
		mContext.registerReceiver(mReceiveJpush, new IntentFilter("key_received_notice"));
		mNoticeReceiver = new NoticeReceiver();
		mLoginSuccessReceiver = new LoginSuccessReceiver();
		// The listener writes the new count plus the coin suffix into tv_niubi. The receiver is
		// only built here and is registered further down with the others.
		mWeiBaCountChangedReceiver = new TailCountChangedReceiver(new TailCountChangedReceiver.OnTailCountChangedListener() {
			@Override
			public void onTailCountChanged(String tailCount) {
				LogUtils.d(TAG, "execute onTailCountChanged()");
				tv_niubi.setText(tailCount + "乐宠币");
			}
		});
		mChangeImgOKReceiver = new ChangeImgOKReceiver();
		// "actid" broadcasts reset the avatar to the default bone image.
		mContext.registerReceiver(mChangeImgOKReceiver, new IntentFilter("actid"));
		// NoticeReceiver also hears the "key_notice_state_changed" broadcasts that this fragment
		// itself sends from ReceiveJpush and getMessageNotice.
		mContext.registerReceiver(mNoticeReceiver, new IntentFilter("key_notice_state_changed"));
		mContext.registerReceiver(mLoginSuccessReceiver, new IntentFilter("action_login_success"));
		mContext.registerReceiver(mWeiBaCountChangedReceiver, new IntentFilter(Constants.ACTION_WEIBA_COUNT_CHANGED));
		checkFosterManager();
	}

	@Override
	@SuppressLint("NewApi")
	protected void initViews() {
		// loadDatas and onHiddenChanged dereference userModelNew, so they depend on initViews
		// having already run.
		userModelNew = new UserModelNew(mContext);
		vNoticeMessageLabelIcon = mView.findViewById(R.id.iv_push_message);
		vUserName = (TextView) mView.findViewById(R.id.user_name);
		vUserIcon = (ImageView) mView.findViewById(R.id.user_icon);
		iv_qiandao = (TextView) mView.findViewById(R.id.iv_qiandao);
		img_foster = (ImageView) mView.findViewById(R.id.img_foster);
		tab_service_state = (TextView) mView.findViewById(R.id.tab_service_state);
		tv_niubi = (TextView) mView.findViewById(R.id.tv_niubi);
		rl_userlevel = mView.findViewById(R.id.rl_userlevel);
		tv_level = (TextView) mView.findViewById(R.id.tv_level);
		tab_invite_friends = (TextView) mView.findViewById(R.id.tab_invite_friends);
		// The left icon is hidden here and then made visible again below with the settings
		// drawable, so it ends up showing as the settings button.
		mView.findViewById(R.id.top_bar_left_imageview).setVisibility(View.GONE);
		((TextView) mView.findViewById(R.id.top_bar_title)).setText("我的");
		top_bar_left_imageview = (ImageView) mView.findViewById(R.id.top_bar_left_imageview);
		top_bar_left_imageview.setImageResource(R.drawable.personal_set_icon_selector);
		top_bar_left_imageview.setVisibility(View.VISIBLE);
		top_bar_right_imageview = (ImageView) mView.findViewById(R.id.top_bar_right_imageview);
		top_bar_right_imageview.setImageResource(R.drawable.icon_news);
		top_bar_right_imageview.setVisibility(View.VISIBLE);
		fl_right = (FrameLayout) mView.findViewById(R.id.fl_right);
		foster_family = (RelativeLayout) mView.findViewById(R.id.tab_foster_family_rl);
		foster_family_line = mView.findViewById(R.id.tab_foster_family_line);
		manager_family = (RelativeLayout) mView.findViewById(R.id.tab_manager_family_rl);
		manager_family_line = mView.findViewById(R.id.tab_manager_family_line);
		manager_line_family = mView.findViewById(R.id.manager_family_line);
		foster_home_width_line = mView.findViewById(R.id.foster_home_width_line);
		width_foster_family_line = mView.findViewById(R.id.width_foster_family_line);
		iv_push_order = (ImageView) mView.findViewById(R.id.iv_push_order);

		// setUserInfos fills the header and foster rows and starts the foster-state request.
		// getIsNew fetches the hotline and, when logged in, the notice counts. updateUI then sets
		// the header fields again.
		setUserInfos();
		getIsNew();
		updateUI();
	}

	private OnGuideShowInvoke mOnGuideShowInvoke;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Throws ClassCastException if the activity does not implement OnGuideShowInvoke.
		mOnGuideShowInvoke = (OnGuideShowInvoke) activity;
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		// Acts only when the fragment becomes visible. A stored user triggers a refetch of the
		// badge counts, and without one every badge is hidden.
		if (hidden == false) {
			User user = UserUtils.getUserInfo(mContext);
			if (user!=null) {
				String uid = user == null ? "0" :user.uid;
				// The id 1 reaches ANetworkResult as the string "1". ResponseHandler parses the
				// reply as UserCenterInfo, and RequestHandler.onSuccess forwards it to
				// updateCount.
				userModelNew.getUcenterInfo(uid,new ResponseHandler(new RequestHandler(mContext, 1), UserCenterInfo.class));
			}else{
				clearCount();
			}
		}
	}
	UserModelNew userModelNew;
    ThreadModel threadModel;
	@Override
	protected void loadDatas() {
		super.loadDatas();
		User user = UserUtils.getUserInfo(mContext);
		if (user!=null) {
			String uid = user == null ? "0" :user.uid;
			userModelNew.getUcenterInfo(uid,new ResponseHandler(new RequestHandler(mContext, 1), UserCenterInfo.class));
		}else{
			clearCount();
		}

	}

	@Override
	public void onResume() {
		super.onResume();
        // Created on the first resume and reused after that.
        if(threadModel ==null){
            threadModel = new ThreadModel(mContext);
        }
        if (UserUtils.getUserInfo(mContext) != null) {
            // A name changed on the profile screen shows on return.
            vUserName.setText(UserUtils.getUserInfo(mContext).username);
            // A non-empty thread list for the user shows the iv_push_order marker, and a null or
            // empty list hides it. When logged out, the marker keeps whatever state it had.
            List<ThreadEntity> tList_s = threadModel.getThreadList(UserUtils.getUserInfo(mContext).uid);
            if (tList_s != null && tList_s.size() > 0) {
                iv_push_order.setVisibility(View.VISIBLE);
            } else {
                iv_push_order.setVisibility(View.GONE);
            }
        }
        // Hidden fragments skip the request here; onHiddenChanged sends it once they are shown.
        if (!isHidden()) {
			loadDatas();
		}
	}

	@Override
	protected void initEvents() {
        // Every view registered here reaches the single onClick switch below.
        fl_right.setOnClickListener(this);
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
		// The r_top listener depends on the login state when this runs. setUserInfos later clears
		// it on login and sets it again on logout.
		if (UserUtils.getUserInfo(mContext) == null) {
			mView.findViewById(R.id.r_top).setOnClickListener(this);
		}
		mView.findViewById(R.id.tel_number).setOnClickListener(this);
		foster_family.setOnClickListener(this);
		manager_family.setOnClickListener(this);
		mView.findViewById(R.id.tab_leepet_service).setOnClickListener(this); // 客服

		mView.findViewById(R.id.tab_pending_payment).setOnClickListener(this);// 商城代付款
		mView.findViewById(R.id.tab_tobe_shipped).setOnClickListener(this);
		mView.findViewById(R.id.tab_receipt_goods).setOnClickListener(this);
		mView.findViewById(R.id.tab_waiting_comment).setOnClickListener(this);
		mView.findViewById(R.id.rl_orderall).setOnClickListener(this);

		top_bar_right_imageview.setOnClickListener(this);
		top_bar_left_imageview.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Shared by the cases that call setClass. Several cases build their own Intent instead.
		Intent intent = new Intent();
		switch (v.getId()) {
			case R.id.login:
			case R.id.r_top:
				if (CommonParameter.UserState.isLogged(mContext)) {
					intent.setClass(mContext, LoginActivity.class);
					startActivity(intent);
				}
				break;
			case R.id.top_bar_left_imageview:
				startActivity(new Intent(mContext,SettingActivity.class));
				break;
			case R.id.top_bar_right_imageview:
				// Logged-out users get a SkipEntity of type "login" with no target class, handled
				// by SocialSkipUtil. The mall-order and customer-service cases use the same
				// pattern.
				if (UserUtils.getUserInfo(mContext) != null) {
					startActivity(new Intent(mContext, MsgCenterActivity.class));
				}else{
					SkipEntity skip =new SkipEntity();
					skip.type = "login";
					skip.jumpClasss =null;
					new SocialSkipUtil(mContext).socialSkip(null, skip);
				}
				break;
			case R.id.tab_myorder:// 服务订单
				// Both the isLogged() flag and a stored user are required. If either is missing,
				// the target's canonical class name goes to CommonUtil.loginAutoJump instead.
				if (CommonParameter.UserState.isLogged() && UserUtils.getUserInfo(mContext) != null) {
					intent = new Intent(mContext, MyOrderListActivity.class);
					intent.putExtra("order_type", Constants.ORDER_TYPE.WASH_ORDER);
					startActivity(intent);
				} else
					CommonUtil.loginAutoJump(mContext, MyOrderListActivity.class.getCanonicalName());
				break;
			case R.id.user_icon:// 头像
				if (CommonParameter.UserState.isLogged(mContext) && UserUtils.getUserInfo(mContext) != null) {
					intent.setClass(mContext, MyInfoActivity.class);
					// The bitmap extra is added only when decodeFile is non-null.
					// LoginSuccessReceiver resets it to null.
					if (decodeFile != null)
						intent.putExtra("decodeFile", decodeFile);
					startActivity(intent);
				}
				break;
			case R.id.r_mytop:// 默认头像
				if (UserUtils.getUserInfo(mContext) == null) {
					intent.setClass(mContext, LoginActivity.class);
					startActivity(intent);
				}
				break;
			case R.id.tv_niubi:
				if (CommonParameter.UserState.isLogged(mContext) && UserUtils.getUserInfo(mContext) != null) {
					intent.setClass(mContext, MyRecordActivity.class);
					intent.putExtra("isPsersonal", true);
					// Passes the coin count from CommonParameter.UserState's user, whereas
					// tab_integral reads it from the stored user.
					intent.putExtra("tailCount", CommonParameter.UserState.getUser().niuniu);
					mContext.startActivity(intent);
				}
				break;
			case R.id.iv_qiandao:
				if (CommonParameter.UserState.isLogged(mContext) && UserUtils.getUserInfo(mContext) != null) {
					// A value of "0" means the user has not signed in yet, so the sign request is
					// sent. Any other value, null included, opens the sign-in record with isOK set
					// to true.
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
			case R.id.tab_attention:// 好友关注
				if (CommonParameter.UserState.isLogged() && UserUtils.getUserInfo(mContext) != null) {
					intent.setClass(mContext, MyFriendActivity.class);
					intent.putExtra("tab", 0);
					startActivity(intent);
				} else
					CommonUtil.loginAutoJump(mContext, MyFriendActivity.class.getCanonicalName());
				break;
			case R.id.tab_myfans:// 好友粉丝
				if (CommonParameter.UserState.isLogged() && UserUtils.getUserInfo(mContext) != null) {
					intent.setClass(mContext, MyFriendActivity.class);
					intent.putExtra("tab", 1);
					startActivity(intent);
				} else
					CommonUtil.loginAutoJump(mContext, MyFriendActivity.class.getCanonicalName());
				break;
			case R.id.tab_mycollect:// 我的收藏
				if (CommonParameter.UserState.isLogged() && UserUtils.getUserInfo(mContext) != null) {
					intent.setClass(mContext, MyCollectActivity.class);
					startActivity(intent);
				} else
					CommonUtil.loginAutoJump(mContext, MyCollectActivity.class.getCanonicalName());
				break;
			// The order tabs pass order_type 0 for all, 1 for pending payment, 2 for to be
			// shipped, 3 for to be received and 4 for awaiting comment. These match the badges set
			// in updateCount.
			case R.id.rl_orderall:// 全部
				if (UserUtils.getUserInfo(mContext) != null) {
					Intent intent2 = new Intent(mContext, MallOrderListActivity.class);
					intent2.putExtra("order_type", 0);
					startActivity(intent2);
				}else{
					SkipEntity skip =new SkipEntity();
					skip.type = "login";
					skip.jumpClasss =null;
					new SocialSkipUtil(mContext).socialSkip(null, skip);
				}
				break;
			case R.id.tab_pending_payment:// 待付款
				if (UserUtils.getUserInfo(mContext) != null) {
					Intent intent2 = new Intent(mContext, MallOrderListActivity.class);
					intent2.putExtra("order_type", 1);
					startActivity(intent2);
				}else{
					SkipEntity skip =new SkipEntity();
					skip.type = "login";
					skip.jumpClasss =null;
					new SocialSkipUtil(mContext).socialSkip(null, skip);
				}
				break;
			case R.id.tab_tobe_shipped:// 待发货
				if (UserUtils.getUserInfo(mContext) != null) {
					Intent intent2 = new Intent(mContext, MallOrderListActivity.class);
					intent2.putExtra("order_type", 2);
					startActivity(intent2);
				}else{
					SkipEntity skip =new SkipEntity();
					skip.type = "login";
					skip.jumpClasss =null;
					new SocialSkipUtil(mContext).socialSkip(null, skip);
				}
				break;
			case R.id.tab_receipt_goods:// 待收货
				if (UserUtils.getUserInfo(mContext) != null) {
					Intent intent2 = new Intent(mContext, MallOrderListActivity.class);
					intent2.putExtra("order_type", 3);
					startActivity(intent2);
				}else{
					SkipEntity skip =new SkipEntity();
					skip.type = "login";
					skip.jumpClasss =null;
					new SocialSkipUtil(mContext).socialSkip(null, skip);
				}
				break;
			case R.id.tab_waiting_comment:// 待评价
				if (UserUtils.getUserInfo(mContext) != null) {
					Intent intent2 = new Intent(mContext, MallOrderListActivity.class);
					intent2.putExtra("order_type", 4);
					startActivity(intent2);
				}else{
					SkipEntity skip =new SkipEntity();
					skip.type = "login";
					skip.jumpClasss =null;
					new SocialSkipUtil(mContext).socialSkip(null, skip);
				}
				break;
			case R.id.tab_mylove:// 救助宠物
				if (CommonParameter.UserState.isLogged() && UserUtils.getUserInfo(mContext) != null) {
					intent.setClass(mContext, MyLoveActivity.class);
					startActivity(intent);
				} else
					CommonUtil.loginAutoJump(mContext, MyLoveActivity.class.getCanonicalName());
				break;
			case R.id.tab_mypost:// 我的帖子
				if (CommonParameter.UserState.isLogged() && UserUtils.getUserInfo(mContext) != null) {
					intent.setClass(mContext, MyPostActivity.class);
					startActivity(intent);
				} else
					CommonUtil.loginAutoJump(mContext, MyPostActivity.class.getCanonicalName());
				break;
			case R.id.tab_foster_family_rl:
				// setUserInfos shows this row only for a logged-in user who is not a foster home,
				// and this case relies on that to read uid and mobilehidden from the stored user.
				// The URL also carries the located city.
				Intent it = new Intent(mContext, FindMyPetWebView.class);
				it.putExtra("url", "http://m.petsite.example/index.php?m=Home&c=foster&a=recruitFamily&uid=" + UserUtils.getUserInfo(mContext).uid + "&city=" + Constants.location_city + "&mobile=" + UserUtils.getUserInfo(mContext).mobilehidden);
				it.putExtra("key_top_bar_title", "申请寄养家庭");
				startActivity(it);
				break;
			case R.id.tab_manager_family_rl:
				startActivity(new Intent(mContext, FosterHomeManageActivity.class));
				break;
			case R.id.tab_balance:
				if (CommonParameter.UserState.isLogged() && UserUtils.getUserInfo(mContext) != null) {
					Intent yueIntent = new Intent(mContext, MyWalletActivity.class);
					startActivity(yueIntent);
				} else
					CommonUtil.loginAutoJump(mContext, ProgressBarWebViewActivity.class.getCanonicalName());
				break;
			case R.id.tab_integral:
				if (CommonParameter.UserState.isLogged() && UserUtils.getUserInfo(mContext) != null) {
					intent.setClass(mContext, MyRecordActivity.class);
					intent.putExtra("isPsersonal", true);
					intent.putExtra("tailCount", UserUtils.getUserInfo(mContext).niuniu);
					startActivity(intent);
				} else
					CommonUtil.loginAutoJump(mContext, MyRecordActivity.class.getCanonicalName());
				break;
			case R.id.tab_leepet_service:// 乐宠客服
				if (UserUtils.getUserInfo(mContext) != null) {
					ContactServicePm pm = new ContactServicePm();
					// The ContactServicePm is posted on the default bus, and whichever subscriber
					// is registered for it handles the request.
					de.greenrobot.event.EventBus.getDefault().post(pm);
				}else{
					SkipEntity skip =new SkipEntity();
					skip.type = "login";
					skip.jumpClasss =null;
					new SocialSkipUtil(mContext).socialSkip(null, skip);
				}
				break;
			case R.id.tab_message:
				// The network check runs before the login check, so with no connection a toast is
				// shown and the method returns without any login redirect.
				if (!ActivityUtil.isNetworkAvailable(mContext)) {
					XDUtils.showFailToast(mContext, "请先连接网络");
					return;
				}
				if (CommonParameter.UserState.isLogged() && UserUtils.getUserInfo(mContext) != null) {
					intent.setClass(mContext, MessageCenterActivity.class);
					startActivity(intent);
				} else
					CommonUtil.loginAutoJump(mContext, MsgCenterActivity.class.getCanonicalName());
				break;
			case R.id.tab_ordercenter:
				if (CommonParameter.UserState.isLogged() && UserUtils.getUserInfo(mContext) != null) {
					Intent intent2 = new Intent(mContext, MallOrderListActivity.class);
					startActivity(intent2);
				} else
					CommonUtil.loginAutoJump(mContext, MallOrderListActivity.class.getCanonicalName());
				break;
			case R.id.tab_vip:
				if (CommonParameter.UserState.isLogged() && UserUtils.getUserInfo(mContext) != null) {
					Intent intent2 = new Intent(mContext, OpenMemberActivity.class);
					startActivity(intent2);
				} else
					CommonUtil.loginAutoJump(mContext, OpenMemberActivity.class.getCanonicalName());
				break;
			case R.id.tab_coupon:
				if (CommonParameter.UserState.isLogged() && UserUtils.getUserInfo(mContext) != null) {
					intent.setClass(mContext, RedEnvelopesActivity_bak.class);
					intent.putExtra("isBack", false);
					intent.putExtra("isCommon", "0");
					startActivity(intent);
				} else
					CommonUtil.loginAutoJump(mContext, RedEnvelopesActivity_bak.class.getCanonicalName());
				break;
			case R.id.tab_coupon_store:
				if (CommonParameter.UserState.isLogged() && UserUtils.getUserInfo(mContext) != null) {
					intent = new Intent(mContext, TailShopActivity.class);
					intent.putExtra("tailCount", UserUtils.getUserInfo(mContext).niuniu);
					startActivity(intent);
				} else
					CommonUtil.loginAutoJump(mContext, TailShopActivity.class.getCanonicalName());
				break;
			case R.id.tab_invite_friends:
				String title = mContext.getResources().getString(R.string.string_invite_friends);
				if (CommonParameter.UserState.isLogged(mContext) && UserUtils.getUserInfo(mContext) != null) {
					HomeBanner homeBanner = new HomeBanner();
					homeBanner.title = title;
					// Appends the current uid as a query parameter to the invite share URL. That
					// link and the type "4" go to CommonUtil.bannerSkip.
					homeBanner.link = Constants.INVITE_FRIEND.INVITE_SHARE_URL + "?uid=" + CommonParameter.UserState.getUserUid();
					homeBanner.type = "4";
					CommonUtil.bannerSkip(mContext, homeBanner);
				}
				break;
			case R.id.tel_number:
				// The number is read from the "hotline" shared preference, falling back to
				// R.string.call_service. The negative button dials and the positive button
				// cancels.
				new AlertDialog.Builder(mContext).setMessage("您确定要拨打电话" + SharePrefUtil.getString(mContext, "hotline", mContext.getResources().getString(R.string.call_service)))
						.setNegativeButton("拨打", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Re-reads the preference at click time, so a hotline saved while
								// the dialog was open is still used. ACTION_CALL places the call
								// directly and needs the CALL_PHONE permission.
								Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + SharePrefUtil.getString(mContext, "hotline", mContext.getResources().getString(R.string.call_service))));
								mContext.startActivity(intent);
							}
						}).setPositiveButton("取消", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).create().show();
				break;
        default:
            break;
		}
	}

	/**
	 * Hides the four order badges, the message count and point_num. Used whenever there is no
	 * stored user.
	 */
	private void clearCount() {
		((TextView) mView.findViewById(R.id.tv_count_daifukuan)).setVisibility(View.GONE);
		((TextView) mView.findViewById(R.id.tv_count_daifahuo)).setVisibility(View.GONE);
		((TextView) mView.findViewById(R.id.tv_count_daishouhuo)).setVisibility(View.GONE);
		((TextView) mView.findViewById(R.id.tv_count_daipingjia)).setVisibility(View.GONE);
		((TextView) mView.findViewById(R.id.tv_count)).setVisibility(View.GONE);
		((TextView) mView.findViewById(R.id.point_num)).setVisibility(View.GONE);
	}
	/**
	 * Each order count is shown only when it parses to more than zero, and values above 99 display
	 * as "99+". For example, "7" shows 7, "150" shows 99+, and "" or "0" hides the badge. A
	 * missing order_info hides all four.
	 */
	private void updateCount(UserCenterInfo result) {
		// 待付款
		if(result.getData().getOrder_info()!=null){
			String unpay_count = result.getData().getOrder_info().getUnpay();
			// Non-empty strings are parsed twice, once for the zero test and once for the 99 cap.
			if (!TextUtils.isEmpty(unpay_count) && Integer.parseInt(unpay_count) > 0) {
				((TextView) mView.findViewById(R.id.tv_count_daifukuan)).setVisibility(View.VISIBLE);
				if (Integer.parseInt(unpay_count) > 99) {
					unpay_count = "99+";
				}
				((TextView) mView.findViewById(R.id.tv_count_daifukuan)).setText(unpay_count);
			} else {
				((TextView) mView.findViewById(R.id.tv_count_daifukuan)).setVisibility(View.GONE);
			}
		}else{
			((TextView) mView.findViewById(R.id.tv_count_daifukuan)).setVisibility(View.GONE);
		}

		// 待发货
		if(result.getData().getOrder_info()!=null){
			String paid_count = result.getData().getOrder_info().getPaid();
			if (!TextUtils.isEmpty(paid_count) && Integer.parseInt(paid_count) > 0) {
				((TextView) mView.findViewById(R.id.tv_count_daifahuo)).setVisibility(View.VISIBLE);
				if (Integer.parseInt(paid_count) > 99) {
					paid_count = "99+";
				}
				((TextView) mView.findViewById(R.id.tv_count_daifahuo)).setText(paid_count);
			} else {
				((TextView) mView.findViewById(R.id.tv_count_daifahuo)).setVisibility(View.GONE);
			}
		}else{
			((TextView) mView.findViewById(R.id.tv_count_daifahuo)).setVisibility(View.GONE);
		}

		// 待收货
		if(result.getData().getOrder_info()!=null){
			String unreceiver_count = result.getData().getOrder_info().getUnreceiver();
			if (!TextUtils.isEmpty(unreceiver_count) && Integer.parseInt(unreceiver_count) > 0) {
				((TextView) mView.findViewById(R.id.tv_count_daishouhuo)).setVisibility(View.VISIBLE);
				if (Integer.parseInt(unreceiver_count) > 99) {
					unreceiver_count = "99+";
				}
				((TextView) mView.findViewById(R.id.tv_count_daishouhuo)).setText(unreceiver_count);
			} else {
				((TextView) mView.findViewById(R.id.tv_count_daishouhuo)).setVisibility(View.GONE);
			}
		}else{
			((TextView) mView.findViewById(R.id.tv_count_daishouhuo)).setVisibility(View.GONE);
		}

		// 待评价
		if(result.getData().getOrder_info()!=null){
			String uncomment_count = result.getData().getOrder_info().getUncomment();
			if (!TextUtils.isEmpty(uncomment_count) && Integer.parseInt(uncomment_count) > 0) {
				((TextView) mView.findViewById(R.id.tv_count_daipingjia)).setVisibility(View.VISIBLE);
					if (Integer.parseInt(uncomment_count) > 99) {
						uncomment_count = "99+";
					}
				((TextView) mView.findViewById(R.id.tv_count_daipingjia)).setText(uncomment_count);
			} else {
				((TextView) mView.findViewById(R.id.tv_count_daipingjia)).setVisibility(View.GONE);
			}
		}else{
			((TextView) mView.findViewById(R.id.tv_count_daipingjia)).setVisibility(View.GONE);
		}

		// 未读消息数量
		if(result.getData().getMsg_count()!=null){
			// For unread messages only visibility and a light background are set, and no number is
			// written. point_num is hidden on zero but is never shown from here.
			String msg_count = result.getData().getMsg_count().getMsgCount();
			if (!TextUtils.isEmpty(msg_count) && Integer.parseInt(msg_count) > 0) {
				((TextView) mView.findViewById(R.id.tv_count)).setVisibility(View.VISIBLE);
				((TextView) mView.findViewById(R.id.tv_count)).setBackgroundResource(R.drawable.bg_count_light);
			} else {
				((TextView) mView.findViewById(R.id.tv_count)).setVisibility(View.GONE);
				((TextView) mView.findViewById(R.id.point_num)).setVisibility(View.GONE);
			}
		}else{
			((TextView) mView.findViewById(R.id.tv_count)).setVisibility(View.GONE);
			((TextView) mView.findViewById(R.id.point_num)).setVisibility(View.GONE);
		}

	}

	private void goToSign() {
		// Disabling the button blocks repeat taps until the callback re-enables it. Re-enabling
		// happens before the context check, so it occurs on every reply.
		iv_qiandao.setEnabled(false);

		final ProgressHUD dialog = ProgressHUD.show(mContext, "正在加载...", true, true, null);
		getMoccaApi().goToSign(new IRequest<Pair<Boolean, String>>() {
			@Override
			public void request(Pair<Boolean, String> t) {
				iv_qiandao.setEnabled(true);
				// Skips the remaining UI work once the fragment's context has been cleared.
				if (PersonalCenterFragment.this.mContext == null)
					return;
				if (null != dialog && dialog.isShowing()) {
					dialog.dismiss();
				}
				if (t != null) {
					// On success, a non-empty message opens the reward dialog,
					// XDUtils.refurshWeiba refreshes the coin count, and isSign becomes "1" so the
					// next tap opens the record instead. A failure shows the returned text, and a
					// null reply shows a network-error toast.
					if (t.first) {
						if (!TextUtils.isEmpty(t.second)) {
							showDialog(t.second);
						}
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

		// Reads uid from the stored user, so callers must ensure one exists, as setUserInfos and
		// the FosterMsg handler do.
		new UserModel(mContext).getuserissign(UserUtils.getUserInfo(mContext).uid, new com.eltenia.happypet.model.ResponseHandler().setClazz(IsSignBean.class).setiRequest(new IRequest<Object>() {
			@Override
			public void request(Object o) {
				// The label shows apply_status_msg only when data.fosterinfo is present, and is
				// hidden otherwise. A reply that is not an IsSignBean leaves the label unchanged.
				if (o instanceof IsSignBean) {
					IsSignBean isSignBean = (IsSignBean) o;
					if (isSignBean == null || isSignBean.data == null || isSignBean.data.fosterinfo == null) {
						tab_service_state.setVisibility(View.GONE);
					} else {
						tab_service_state.setVisibility(View.VISIBLE);
						tab_service_state.setText(isSignBean.data.fosterinfo.apply_status_msg);
					}

				}
			}
		}));

	}

	/**
	 * <p>
	 * 签到成功后弹出的对话框
	 * </p>
	 */
	private void showDialog(String str) {
		// setContentView is applied after show(), once the dialog window exists, so the custom
		// layout replaces the default alert body.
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
		// Opens the record screen without the isOK extra, then dismisses the dialog.
		window.findViewById(R.id.record).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, SignInRecordActivity.class);
				startActivity(intent);
				dialog.dismiss();
			}
		});
	}

	/**
	 * Returns at once if there is no user. Otherwise it fetches fresh user info: issign 1 opens
	 * the record with isOK, and any other value starts goToSign. A null reply only dismisses the
	 * progress HUD.
	 */
	private void signInOrShowRecord() {
		if (CommonParameter.UserState.getUser() == null)
			return;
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

	/**
	 * The logged-in branch fills the header, the sign label, coins, level and avatar, and toggles
	 * the foster rows. It also starts XDUtils.getShareData and getFosterState. The logged-out
	 * branch shows a placeholder name and image and hides every foster row and line.
	 */
	private void setUserInfos() {
		if (CommonParameter.UserState.isLogged() && UserUtils.getUserInfo(mContext) != null) {
			User user = UserUtils.getUserInfo(mContext);
			// Removing the r_top listener means a logged-in tap on the header area does not reach
			// the login case.
			mView.findViewById(R.id.r_top).setOnClickListener(null);
			rl_userlevel.setVisibility(View.VISIBLE);
            iv_qiandao.setVisibility(View.VISIBLE);
            // Both branches use the same background, so only the text tells signed and unsigned
            // apart.
            if (user.issign == 1) {
                iv_qiandao.setText("已签到");
                iv_qiandao.setBackgroundResource(R.drawable.signed_corner);
            } else {
                iv_qiandao.setText("签到");
                iv_qiandao.setBackgroundResource(R.drawable.signed_corner);
            }
			// 是否为寄养家庭：foster 为 1 表示是

			foster_home_width_line.setVisibility(View.VISIBLE);
			width_foster_family_line.setVisibility(View.VISIBLE);
			manager_line_family.setVisibility(View.VISIBLE);
			// A foster value of 1 shows the foster badge and the manage row and hides the apply
			// row. Any other value, or null fosterinfo, does the reverse.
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
			XDUtils.getShareData();
			getFosterState();
			LogUtil.info(PersonalCenterFragment.class, LogUtil.PRINT_STYLE_1 + "initView , userface=" + user.userface);
		} else {
			rl_userlevel.setVisibility(View.GONE);
			vUserName.setVisibility(View.VISIBLE);
			vUserName.setText("未登录");
			vUserIcon.setVisibility(View.VISIBLE);
			vUserIcon.setImageResource(R.drawable.bone_background);
			// When logged out, r_top routes to onClick again so that the header can start login.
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

	private Bitmap decodeFile;

	public void checkFosterHome() {
	}

	/**
	 * Refreshes only the header fields. It leaves the foster rows and the r_top listener alone, so
	 * it cannot replace setUserInfos after a login change.
	 */
	private void updateUI() {
		if (CommonParameter.UserState.isLogged() && UserUtils.getUserInfo(mContext) != null) {
			User user = UserUtils.getUserInfo(mContext);
			rl_userlevel.setVisibility(View.VISIBLE);
			iv_qiandao.setVisibility(View.VISIBLE);
			vUserName.setVisibility(View.VISIBLE);
			vUserIcon.setVisibility(View.VISIBLE);
			if (user.issign == 1)
				iv_qiandao.setText("已签到");
			else
				iv_qiandao.setText("签到");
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

	/**
	 * The hotline is always fetched. Notice counts are requested only when the isLogged() flag is
	 * set.
	 */
	private void getIsNew() {
		XDUtils.getHotLine();// 热线电话
		if (CommonParameter.UserState.isLogged()) {
			getMessageNotice();
		}
	}

	private class ChangeImgOKReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Shows the default bone image rather than loading a new face URL.
			vUserIcon.setImageResource(R.drawable.bone_background);
			LogUtil.info(PersonalCenterFragment.class, LogUtil.PRINT_STYLE_1 + "locale img");
		}
	}

	class ReceiveJpush extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// "order" sets the static order flag and rebroadcasts "key_notice_state_changed".
			// "qorder", "porder" and "corder" are ignored. Any other type, a missing one included,
			// goes through getIsNew.
			String type = intent.getStringExtra("type");
			if (type != null && type.equals("order")) {
				Constants.NoticeLabel.sHasNewOrderNotice = true;
				mContext.sendBroadcast(new Intent("key_notice_state_changed"));
			} else if (type != null && ("qorder".equals(type) || "porder".equals(type) || "corder".equals(type))) {
				// 这几类订单消息不刷新未读消息
			} else {
				getIsNew();
			}
		}
	}

	/**
	 * Both receivers are created and registered in onActivityCreated.
	 */
	private ReceiveJpush mReceiveJpush;
	private ChangeImgOKReceiver mChangeImgOKReceiver;

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Every receiver and the EventBus subscription registered in onActivityCreated is released
		// here. Leaving any out would keep this fragment referenced after destruction.
		getActivity().unregisterReceiver(mReceiveJpush);
		getActivity().unregisterReceiver(mNoticeReceiver);
		getActivity().unregisterReceiver(mLoginSuccessReceiver);
		getActivity().unregisterReceiver(mWeiBaCountChangedReceiver);
		getActivity().unregisterReceiver(mChangeImgOKReceiver);
		getActivity().unregisterReceiver(signStatusChangeReceiver);
		getActivity().unregisterReceiver(imReceiver);
		EventBus.getDefault().unregister(this);
	}

	/**
	 * 获取未读消息
	 */
	private void getMessageNotice() {
		getMoccaApi().getMessageNoticeNum(new IRequest<MessageNoticeEntity>() {
			@Override
			public void request(MessageNoticeEntity t) {
				// Only a result of "0" with at least one of the four totals above zero sets the
				// static flag, shows the icon and broadcasts. Zero counts never clear the flag
				// here.
				if (t != null && "0".equals(t.result)) {
					if (Integer.parseInt(t.response.systemtotal) > 0 || Integer.parseInt(t.response.posttotal) > 0 ||
							Integer.parseInt(t.response.pmtotal) > 0 || Integer.parseInt(t.response.attotal) > 0) {
						Constants.NoticeLabel.sHasNewMessageNotice = true;
						vNoticeMessageLabelIcon.setVisibility(View.VISIBLE);
						mContext.sendBroadcast(new Intent("key_notice_state_changed"));
						return;
					}
				}
			}
		});
	}

	class NoticeReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// The rebroadcasts from this fragment carry no type extra, so they fall through to the
			// else branch. The icon then follows Constants.NoticeLabel.sHasNewMessageNotice.
			String extType = intent.getStringExtra("type");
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
		public void onReceive(Context context, Intent intent) {
			// A missing isClearIM extra defaults to false, so the icon is shown.
			if (intent.getBooleanExtra("isClearIM", false)) {
				vNoticeMessageLabelIcon.setVisibility(View.GONE);
			} else {
				vNoticeMessageLabelIcon.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Offers two choices. The mall button posts ContactServicePm, and the door-service button
	 * opens the phone popup in its place. Both popups are anchored at the bottom centre of
	 * pullingScrollView.
	 */
	private void showSelectServiceTypePopupWindow() {
		final BasePopupWindow popupWindow = new BasePopupWindow(mContext);
		View view = View.inflate(mContext, R.layout.function_service_type_layout, null);
		Button btn_service_mall = (Button) view.findViewById(R.id.btn_service_mall);
		Button btn_service_door = (Button) view.findViewById(R.id.btn_service_door);
		CommonUtil.addScreenBg(popupWindow, mContext);
		btn_service_mall.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				popupWindow.dismiss();
				ContactServicePm pm = new ContactServicePm();
				de.greenrobot.event.EventBus.getDefault().post(pm);
			}
		});
		btn_service_door.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				popupWindow.dismiss();
				showSelectWashPetPopupWindow();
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

	private void showSelectWashPetPopupWindow() {
		final BasePopupWindow popupWindow = new BasePopupWindow(mContext);
		View view = View.inflate(mContext, R.layout.function_service_phone_list_layout, null);
		Button mHotLine = (Button) view.findViewById(R.id.btn_service_phone);
		Button mHotTime = (Button) view.findViewById(R.id.btn_service_time);
		// The button texts come from Constants.SERVICE, while a tap dials the number in
		// R.string.call_service.
		mHotLine.setText(Constants.SERVICE.SERVICE_HOT_LINE);
		mHotTime.setText(Constants.SERVICE.SERVICE_TIME);
		CommonUtil.addScreenBg(popupWindow, mContext);
		mHotLine.setOnClickListener(new View.OnClickListener() {// 联系客服

			@Override
			public void onClick(View arg0) {
				Intent phoneIntent = new Intent("android.intent.action.CALL", Uri.parse("tel:" + mContext.getResources().getString(R.string.call_service)));
				mContext.startActivity(phoneIntent);
			}
		});
		view.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {// 取消

			@Override
			public void onClick(View arg0) {
				popupWindow.dismiss();
			}
		});
		popupWindow.init(view).showAtLocation((View) mView.findViewById(R.id.pullingScrollView), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	/**
	 * The tail, login and notice receivers are built in onActivityCreated and released in
	 * onDestroy.
	 */
	private TailCountChangedReceiver mWeiBaCountChangedReceiver;

	private LoginSuccessReceiver mLoginSuccessReceiver;
	private NoticeReceiver mNoticeReceiver;

	/**
	 * Implemented by the hosting activity and captured in onAttach.
	 */
	public interface OnGuideShowInvoke {
		public void onGuideShowInvoke();

		public void onGuideDismissInvoke();
	}

	class RequestHandler extends ANetworkResult {

		public RequestHandler(Context context, int id) {
			// Converts the numeric id to the string form that ANetworkResult takes.
			super(context,String.valueOf(id));
		}

		@Override
		public void onSuccess(BaseEntity o) {
			// Only UserCenterInfo replies update the badges. Any other entity type is ignored.
			if(o instanceof UserCenterInfo){
				// 更新数量
				updateCount((UserCenterInfo) o);
			}
		}

		@Override
		public void onFail(BaseEntity o) {
			// Failures and offline replies hand false to the inherited onDataArrived and leave the
			// badges as they were.
			onDataArrived(false);
		}

		@Override
		public void notNetwork() {
			onDataArrived(false);
		}
	}

	private void checkFosterManager() {
		if (!"1".equals(CommonParameter.isfoster) && CommonParameter.isAuth != -1) {
		}
	}

	class LoginSuccessReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Rebuilds the header and foster rows from the newly stored user, which also resets
			// the r_top listener and starts the foster-state request.
			setUserInfos();
			decodeFile = null;
		}
	}

	public class SignStatusChangeReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Copies the static sign flag into the label text only, leaving the background
			// unchanged. An empty CommonParameter.niuniu keeps the current coin text.
			if ("0".equals(CommonParameter.isSign)) {
				iv_qiandao.setText("签到");
			} else {
				iv_qiandao.setText("已签到");
			}
			if (!TextUtils.isEmpty(CommonParameter.niuniu)) {
				tv_niubi.setText(CommonParameter.niuniu + "乐宠币");
			}
			checkFosterManager();
		}
	}

	/**
	 * The onEventMainThread name makes greenrobot EventBus deliver this on the main thread, so it
	 * can update views. Nothing happens when there is no stored user.
	 */
	@Subscribe
	public void onEventMainThread(FosterMsg event) {
		if (UserUtils.getUserInfo(mContext) != null) {
			// The foster status text is refetched only when fosterState is "1". The local user is
			// marked as a foster home for every event, when it carries fosterinfo.
			if ("1".equals(event.fosterState)) {
				getFosterState();
			}
			User user = UserUtils.getUserInfo(mContext);
			if (user.fosterinfo != null) {
				user.fosterinfo.foster = 1;
			}
			// The user must be saved before setUserInfos runs, because that method re-reads the
			// stored user to switch the foster rows to the manage entry.
			UserUtils.updateUser(mContext, user);
			setUserInfos();
		}
	}

	@Subscribe
	public void onEventMainThread(MsgPm event) {
		// Toggles only the visibility of tv_count. A totalMsg of zero or below hides it, and the
		// text is left untouched.
		if (event.totalMsg > 0) {
			mView.findViewById(R.id.tv_count).setVisibility(View.VISIBLE);
		} else {
			mView.findViewById(R.id.tv_count).setVisibility(View.GONE);
		}
	}
}
