/*
 * Shows another user's profile: a header with avatar, name, location, signature, follow and fan
 * counts and badges, above a list of that user's pets. initViews reads uid, name and face from the
 * launching intent and puts the header on a pull list that holds an empty adapter. onLoadDatas
 * then fetches the profile by uid and fills the header; on success it calls getMyPetList, which
 * swaps in a paged PetListAdapter. The follow state lives in currentAttention (-1 none, 0
 * following, 1 mutual), is set by switchAttention and is read by onClick to choose follow or
 * unfollow, and both actions reload the profile when their reply arrives.
 */
package com.eltenia.happypet.activity.mode_personal;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.BaseActivity;
import com.eltenia.happypet.activity.mode_sendpost.PictureEditorActivity;
import com.eltenia.happypet.adapter.EmptyAdapter;
import com.eltenia.happypet.adapter.PetListAdapter;
import com.eltenia.happypet.adapter.XinDaoBaseAdapter;
import com.eltenia.happypet.model.ResponseHandler;
import com.eltenia.happypet.bean.BaseEntity;
import com.eltenia.happypet.bean.PetInfo;
import com.eltenia.happypet.bean.UserInfo;
import com.eltenia.happypet.model.UserModel;
import com.eltenia.happypet.utils.XDUtils;
import com.eltenia.happypet.usercenter.bean.Pet;
import com.eltenia.happypet.usercenter.bean.User;
import com.eltenia.happypet.usercenter.utils.UserUtils;
import com.eltenia.happypet.utils.BitmapUtil;
import com.eltenia.happypet.utils.CommonParameter;
import com.eltenia.happypet.utils.CommonUtil;
import com.eltenia.happypet.utils.IMUtils;
import com.eltenia.happypet.utils.IRequest;
import com.eltenia.happypet.utils.LoadNextPageListener;

import java.util.ArrayList;

/**
 * 其他人的个人主页
 */
public class OtherActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Id of the viewed user, taken from the intent; every request and every screen launched from
	 * here uses it.
	 */
	private String uid;// uid
	/**
	 * Starts as the intent's name and is replaced by the server's username once the profile loads,
	 * so follow, mute and the post list get the current name.
	 */
	private String name;// 昵称
	/**
	 * Avatar URL from the intent; when it is empty, the profile's userface fills it in after
	 * loading.
	 */
	private String face;
	/**
	 * Null until the profile has loaded; the avatar click and the thread count label read it.
	 */
	private User userInfo;
	private ImageView iv_foster, iv_usersex, persion_icon, iv_master;
	private TextView ib_message, ib_attention, tv_attention, tv_fans, tv_praise, user_name, tv_masterName, userLocation, userSign;
	private View headerView, layout_master;// 顶部信息
	private TextView other_tab1, other_tab2;
	private PetListAdapter petListAdapter;
	/**
	 * Stays -1 until the profile arrives, so onClick treats a click before loading as a follow
	 * request.
	 */
	private int currentAttention = -1;
	ImageView top_bar_right_imageview;
	private PullToRefreshListView vPulllistview;
	@Override
	protected int getContentViewResId() {
		mContext = this;
		return R.layout.common_pulllistview;
	}

	@Override
	protected void initViews() {
		super.initViews();
		uid = getIntent().getStringExtra("uid");
		name = getIntent().getStringExtra("name");
		face = getIntent().getStringExtra("face");
		vPulllistview = (PullToRefreshListView) findViewById(R.id.pulllistview);
		vPulllistview.setMode(PullToRefreshBase.Mode.DISABLED);//不能上拉刷新
		vPulllistview.setBackgroundColor(getResources().getColor(R.color.textcolor_postmessage_tag));//背景颜色
		headerView = View.inflate(mContext, R.layout.header_otheract, null);
		persion_icon = (ImageView) (headerView.findViewById(R.id.persion_icon));
		iv_foster = (ImageView) (headerView.findViewById(R.id.iv_foster));
		iv_usersex = (ImageView) (headerView.findViewById(R.id.iv_usersex));
		iv_master = (ImageView) (headerView.findViewById(R.id.iv_master));
		userLocation = (TextView) (headerView.findViewById(R.id.userLocation));
		userSign = (TextView) (headerView.findViewById(R.id.userSign));
		tv_attention = (TextView) (headerView.findViewById(R.id.tv_attention));
		tv_fans = (TextView) (headerView.findViewById(R.id.tv_fans));
		tv_praise = (TextView) (headerView.findViewById(R.id.tv_praise));
		tv_masterName = (TextView) (headerView.findViewById(R.id.tv_masterName));
		layout_master = headerView.findViewById(R.id.layout_master);
		user_name = (TextView) (headerView.findViewById(R.id.user_name));
		top_bar_right_imageview = (ImageView) (headerView.findViewById(R.id.top_bar_right_imageview));

		// 隐藏原有的标题栏，使用头部布局中的返回按钮
		findViewById(R.id.top_bar).setVisibility(View.GONE);
		headerView.findViewById(R.id.top_bar_left_imageview).setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				finish();
			}
		});


		user_name.getPaint().setFakeBoldText(true);
		View layout_attention = headerView.findViewById(R.id.layout_attention);
		//当查看的用户是自己登录用户时
		if (CommonParameter.UserState.getUser()!= null && CommonParameter.UserState.getUser().uid != null && CommonParameter.UserState.getUser().uid.equals(uid)) {
			// INVISIBLE rather than GONE keeps the header's spacing while hiding follow and
			// message for the logged-in user's own uid; with no logged-in user or uid the buttons
			// show.
			layout_attention.setVisibility(View.INVISIBLE);
		} else {
			layout_attention.setVisibility(View.VISIBLE);
		}
		ib_message = (TextView) (headerView.findViewById(R.id.ib_message));
		ib_attention = (TextView) (headerView.findViewById(R.id.ib_attention));

		other_tab1 = (TextView) (headerView.findViewById(R.id.other_tab1));
		other_tab2 = (TextView) (headerView.findViewById(R.id.other_tab2));

		// 初始化用户头像
		ImageLoader.getInstance().displayImage(face, persion_icon, BitmapUtil.getPersonLoading());

		// The header must be added before an adapter is set; the EmptyAdapter keeps the header on
		// screen until the pet list replaces it.
		vPulllistview.getRefreshableView().addHeaderView(headerView);
		vPulllistview.getRefreshableView().setAdapter(new EmptyAdapter(mContext));
		switchTab(1);
	}



	@Override
	protected void initEvents() {
		super.initEvents();
		ib_message.setOnClickListener(this);
		ib_attention.setOnClickListener(this);
		other_tab1.setOnClickListener(this);
		other_tab2.setOnClickListener(this);
		persion_icon.setOnClickListener(this);
		tv_attention.setOnClickListener(this);
		tv_fans.setOnClickListener(this);
		headerView.findViewById(R.id.user_message).setOnClickListener(this);
		headerView.findViewById(R.id.user_attention).setOnClickListener(this);
		vPulllistview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// A refresh reloads the whole profile, which in turn requests the pet list again.
				onLoadDatas();
			}
		});
		
		//是否展示禁言按钮
		if(UserUtils.getUserInfo(mContext) != null) {
			// Only adminid 1 or 2 gets the mute button; with no stored user info its visibility is
			// left as the layout sets it.
			if(UserUtils.getUserInfo(mContext).adminid == 1 || UserUtils.getUserInfo(mContext).adminid == 2) {
				top_bar_right_imageview.setVisibility(View.VISIBLE);
				top_bar_right_imageview.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Opens the mute panel, where one option sends type "post" and the other
						// "forever" to ShutUpListener.
						getLinearLayout(R.id.shutup).setVisibility(View.VISIBLE);
						getTextView(R.id.seven).setOnClickListener(new ShutUpListener("post"));
						getTextView(R.id.all).setOnClickListener(new ShutUpListener("forever"));
					}
				});
			} else {
				top_bar_right_imageview.setVisibility(View.GONE);
			}
		}
	}

	@Override
	protected void onLoadDatas() {
		super.onLoadDatas();
		getMoccaApi().getUserInfoByUID(uid, new IRequest<UserInfo>() {

			@Override
			public void request(UserInfo t) {
				// Ends the refresh indicator first so it stops whatever the reply holds.
				vPulllistview.onRefreshComplete();
				if (t != null) {
					userInfo = t.userinfo;
					if (userInfo != null) {
						name = userInfo.username;
					}
					if (t.userinfo != null) {
						user_name.setText(CommonUtil.emoji(t.userinfo.username, mContext));
						if (TextUtils.isEmpty(face)) {
							face = t.userinfo.userface;
							// 初始化用户头像
							ImageLoader.getInstance().displayImage(face, persion_icon, BitmapUtil.getPersonLoading());
						}
						// Stored as is; switchAttention runs only for -1, 0 and 1, so any other
						// value leaves the button text unchanged.
						currentAttention = t.userinfo.follow;// 当前关注状态
						if (t.userinfo.follow == -1) {// 未关注
							switchAttention(-1);
						}
						if (t.userinfo.follow == 0) {// 已关注
							switchAttention(0);
						}
						if (t.userinfo.follow == 1) {// 双方互相关注
							switchAttention(1);
						}
						// 地址
						String location;
						// No province gives the "暂无地址" fallback; when province equals city the
						// city is not repeated, so province "北京", city "北京", area "朝阳" becomes "北京
						// 朝阳".
						if (TextUtils.isEmpty(t.userinfo.province)) {
							location = null;
						} else if (t.userinfo.province.equals(t.userinfo.city)) {// 北京市北京市
							location = t.userinfo.city + " " + t.userinfo.area;
						} else {
							location = t.userinfo.province + " " + t.userinfo.city + " " + t.userinfo.area;
						}

						// location is null when no province is set, and "暂无地址" is shown then.
						userLocation.setText(TextUtils.isEmpty(location) ? "暂无地址" : location);
						userSign.setText(TextUtils.isEmpty(t.userinfo.twitter)?"暂无签名":CommonUtil.convetToHtml(CommonUtil.parseEmoji(t.userinfo.twitter), mContext));
						tv_attention.setText(Integer.toString(t.userinfo.followcount));// 关注数
						tv_fans.setText(Integer.toString(t.userinfo.fanscount));// 粉丝数
						tv_attention.getPaint().setFakeBoldText(true);// 粗体
						tv_fans.getPaint().setFakeBoldText(true);
						// 获得奖的标志显示
						if(t.userinfo.fosterinfo!=null && t.userinfo.fosterinfo.foster != 0){
							iv_foster.setVisibility(View.VISIBLE);
						}else{
							iv_foster.setVisibility(View.GONE);
						}
						
						if(t.userinfo.dareninfo!=null && t.userinfo.dareninfo.daren != 0){
							layout_master.setVisibility(View.VISIBLE);
							iv_master.setVisibility(View.VISIBLE);
						}else{
							layout_master.setVisibility(View.GONE);
						}
						// 性别
						if ("1".equals(t.userinfo.gender)) {
							// Only the exact string "1" selects the sex icon; null or any other
							// value clears the selection.
							iv_usersex.setSelected(true);
						} else {
							iv_usersex.setSelected(false);
						}

						// The pet list is requested only after a profile with userinfo, so a
						// failed profile leaves the empty adapter.
						onDataArrived(true);
						getMyPetList();
						// A null threadcount keeps the tab's layout text; otherwise it reads, for
						// example, "帖子(12)".
						if(userInfo.threadcount!=null){
							other_tab2.setText("帖子("+userInfo.threadcount+")");
						}
					}else{
						onDataArrivedEmpty();
					}

				} else {
					onDataArrived(false);
				}
			}
		});

	}

	// 获取用户爱宠列表
	private void getMyPetList() {
		// Asks for page 1 with 10 items; the adapter is given the same page size and fetches later
		// pages through the listener with the start and size it supplies.
		getMoccaApi().getMyPetList(uid, 1, 10, new IRequest<PetInfo>() {

			@Override
			public void request(PetInfo t) {
				if (t != null) {
			     // Result "0" is success; otherwise the server's msg is shown, or a generic
			     // network error when msg is empty.
			     if ("0".equals(t.result)) {
						// 爱宠列表
						if (t.array != null && t.array.size() > 0) {
							vPulllistview.getRefreshableView().setAdapter(petListAdapter = new PetListAdapter(mContext, t.array, 10, R.layout.item_otheract, R.layout.layout_loading));
							petListAdapter.setLoadNextPageListener(new LoadNextPageListener<Pet>() {
								@Override
								public void nextPage(int start, int size, final XinDaoBaseAdapter.ILoadNextPageData<Pet> iLoadNextPageData) {
									getMoccaApi().getMyPetList(uid, start, size, new IRequest<PetInfo>() {
										@Override
										public void request(PetInfo t) {
											// Pages after the first pass t.array on, or null when
											// there is no response.
											iLoadNextPageData.loadNextPageData(t != null ? t.array : null);
										}
									});
								}
							});
						} else {
							// An empty or null array replaces the adapter with one showing "暂无爱宠".
							vPulllistview.getRefreshableView().setAdapter(new EmptyAdapter(mContext, "暂无爱宠"));
						}
			     } else if (!TextUtils.isEmpty(t.msg)) {
						showToast(t.msg);
					} else {
						showToastNetError();
					}
				} else {
					showToastNetError();
				}
			}
		});
	}

	/**
	 * Sends the mute request with the type chosen in the panel; the panel closes only when the
	 * reply parses as a BaseEntity, whose msg is toasted, and stays open for any other reply.
	 */
	class ShutUpListener implements View.OnClickListener {
		String type;
		public ShutUpListener(String type) {
			this.type = type;
		}
		@Override
		public void onClick(View v) {
			// The ResponseHandler is given BaseEntity as the target class and "gbk" as its charset
			// argument.
			new UserModel(mContext).shutUpUser(uid, name, type, new ResponseHandler(new IRequest<Object>() {
				@Override
				public void request(Object o) {
					if(o instanceof BaseEntity)	{
						XDUtils.showToast(mContext, ((BaseEntity) o).msg);
						getLinearLayout(R.id.shutup).setVisibility(View.GONE);
					}
				}
			}, BaseEntity.class, "gbk"));
		}
	}

	/**
	 * 切换关注状态
	 * 
	 * @param index
	 *            : -1 关注, 0 已关注, 1 互相关注
	 */
	private void switchAttention(int index) {
		// The state is recorded even for values with no case below; those leave the button text as
		// it was.
		currentAttention = index;
		switch (index) {
		case -1:
			ib_attention.setText("关注");
			break;
		case 0:
			ib_attention.setText("已关注");
			break;
		case 1:
			ib_attention.setText("互相关注");
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_message:// 私信
			if(uid != null){
				IMUtils.toSendMessage(mContext, uid);
			}
			break;
		case R.id.ib_attention:
		case R.id.user_attention: // 关注 取消关注
			// Any state other than -1, 0 or 1 makes the click do nothing.
			switch (currentAttention) {
			case -1:// 关注
				doGuanZhu();
				break;
			case 0:
			case 1:// 取消
				doGuanZhuDelete();
				break;
			}
			break;
		case R.id.other_tab1:
			switchTab(1);
			break;
		case R.id.other_tab2:// 帖子
			// Only tab 1 has a case in switchTab, so this clears both tab highlights before
			// opening the post list with uid and name.
			switchTab(2);
			Intent intent = new Intent(mContext, OtherPostListActivity.class);
			intent.putExtra("uid", uid);
			intent.putExtra("name", name);
			startActivity(intent);
			break;
		case R.id.tv_fans: {// 粉丝列表
			Intent intent1 = new Intent(mContext, AttentionAndFansListActivity.class);
			intent1.putExtra("come_from", "fans");
			intent1.putExtra("uid", uid);
			startActivity(intent1);

		}
			break;
		case R.id.tv_attention: {// 关注列表
			Intent intent2 = new Intent(mContext, AttentionAndFansListActivity.class);
			intent2.putExtra("come_from", "attention");
			intent2.putExtra("uid", uid);
			startActivity(intent2);
		}
			break;
		case R.id.persion_icon:// 点击头像，跳转到原图
			// Ignored until the profile has loaded; the picture screen gets a one-item list
			// holding picbig and come_from false.
			if (userInfo != null) {
				Intent privacyIntent = new Intent(mContext, PictureEditorActivity.class);
				ArrayList<String> uriList = new ArrayList<String>();
				uriList.add(userInfo.picbig);
				privacyIntent.putExtra("photo_list", uriList);
				privacyIntent.putExtra("come_from", false);
				startActivity(privacyIntent);
			}
			break;
		}
	}

	/**
	 * 切换显示点击的项
	 * 
	 * 
	 */
	private void switchTab(int tab) {
		other_tab1.setSelected(false);
		other_tab2.setSelected(false);

		switch (tab) {
		case 1:
			other_tab1.setSelected(true);
			break;
		
		}
	}

	/**
	 * 关注
	 */
	private void doGuanZhu() {
		// The button shows "已关注" before the server answers, so repeated clicks go to unfollow.
		switchAttention(0);// 关注中...

		getMoccaApi().getGuanZhuOhter(uid, name, new IRequest<BaseEntity>() {
			@Override
			public void request(BaseEntity t) {
				if (t != null) {
					if ("0".equals(t.result)) {
						// The fans text must be a plain integer once "粉丝" and spaces are stripped;
						// "12" becomes "13".
						tv_fans.setText(Integer.parseInt(tv_fans.getText().toString().replaceAll("粉丝", "").replaceAll(" ", "")) + 1 + "");
						switchAttention(0); // 关注成功
					} else if ("5".equals(t.result)) {// 已经关注
						switchAttention(0);
						showToast(TextUtils.isEmpty(t.msg) ? "关注失败" : t.msg);
					} else {
						showToast(TextUtils.isEmpty(t.msg) ? "关注失败" : t.msg);
						switchAttention(-1); // 关注失败 变成之前状态
					}
				} else {
					// A null reply is shown as followed with the toast "已关注".
					switchAttention(0);
					showToast("已关注");
				}
				// Reloading the profile after every reply lets the server's follow state and
				// counts overwrite the local guesses.
				onLoadDatas();
			}
		});
	}

	/**
	 * 取消关注
	 */
	private void doGuanZhuDelete() {
		// The button switches to "关注" at once; a null reply only shows a network error and the
		// reload sets the real state.
		switchAttention(-1);
		getMoccaApi().getGuanZhuDelete(uid, new IRequest<BaseEntity>() {
			@Override
			public void request(BaseEntity t) {
				if (t != null) {
					switchAttention(-1);
					// Decrements the parsed fan count but never below zero: 5 becomes 4, 1 becomes
					// 0, and 0 stays 0.
					tv_fans.setText(((Integer.parseInt(tv_fans.getText().toString().replaceAll("粉丝", "").replaceAll(" ", "")) - 1 > 0 ? Integer.parseInt(tv_fans.getText().toString().replaceAll("粉丝", "").replaceAll(" ", "")) - 1 : 0) + "") + "");
				} else {
					showToastNetError();
				}
				onLoadDatas();
			}
		});
	}

	/**
	 * 爱宠列表
	 */
	public class ViewHolder {
		View layout;
		ImageView userpeticon;
		TextView userpetname, tv_breed, tv_birthday;
		ImageView iv_petsex;
	}

	@Override
	protected View.OnClickListener getLeftViewClickListener() {
		// Back on the base top bar finishes this screen.
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 完成返回逻辑
				finish();
			}
		};
	}


}
