/*
 * Shows one forum group: up to three pinned posts in a list header, then a paged post list
 * filtered by the selected tab. onLoadDatas calls getData, which fetches the pinned posts, fills
 * and attaches the header through handlerTop, then calls getPostList to load the first page and
 * refresh the group info. That same response wires the tab, join and publish click listeners, so
 * those controls do nothing before the first successful load. Four broadcast receivers, registered
 * in initViews and unregistered in onDestroy, each rerun getData. Membership is kept in the static
 * Constants.ISMYGROUP, which changeTopBarState and the click handlers read.
 */
package com.eltenia.happypet.activity.mode_main;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.BaseActivity;
import com.eltenia.happypet.social.activity.PostDetailActivity;
import com.eltenia.happypet.activity.mode_sendpost.PostMessageActivity;
import com.eltenia.happypet.adapter.MainTabAdapter;
import com.eltenia.happypet.adapter.XinDaoBaseAdapter.ILoadNextPageData;
import com.eltenia.happypet.bean.BaseEntity;
import com.eltenia.happypet.bean.ForumInfo;
import com.eltenia.happypet.bean.Post;
import com.eltenia.happypet.bean.PostEntity;
import com.eltenia.happypet.utils.CommonParameter;
import com.eltenia.happypet.utils.Constants;
import com.eltenia.happypet.utils.IRequest;
import com.eltenia.happypet.utils.LoadNextPageListener;
import com.eltenia.happypet.utils.ProgressHUD;

import java.util.List;

/*
 * 我加入的群组界面
 */
public class MyClubActivity extends BaseActivity implements OnClickListener {
	private final String TAG = MyClubActivity.class.getSimpleName();
	private PullToRefreshListView listView1;
	private ImageButton post;						// 发帖
	private ImageButton cancle;
	private TextView tv_title;
	private View lay1;
	private View lay2;
	private View lay3;
	private View line_zero;
	private View line_one;
	private View line_two;
	private View line_three;
	private TextView tv_top1;
	private TextView tv_top2;
	private TextView tv_top3;
	private TextView tab_1;
	private TextView tab_2;
	private TextView tab_3;
	/**
	 * Holds 1, 2 or 3 for tab_1 to tab_3, so clicking the tab that is already selected sends no
	 * request.
	 */
	private int currentIndex = 1;		// 记录当前tab位置
	private View layout_headview;
	private ImageView iv_addquanzi;
	/**
	 * Stays null until a post-list response carries foruminfo; the publish and join handlers check
	 * for null before using it.
	 */
	private ForumInfo mForumInfo;
	/**
	 * Replaced with a new adapter on every successful getPostList, which drops any pages loaded
	 * before.
	 */
	private MainTabAdapter mAdapter;
	private Activity context;
	private String name;
	private String fId;
	private View mBackToTop;
	private MyClubBroadCast mZanHuifubroadCast;
	private MyBroadcastReciver mMyBroadcastReciver;
	private PostMessageBroadcast mPostMessageBroadcast;
	private LoginSuccessBroadRevicer mLoginSuccessBroadRevicer;
	private ProgressHUD mProgressHUD;
	private ImageView iv_clubicon ;
	private TextView tv_quanname;
	private TextView tv_activecount;
	private TextView tv_clubcount;
	/**
	 * Sent with every list request, including next-page requests, so paging follows the selected
	 * tab: tab_1 is "lastpost", tab_2 "digest", tab_3 "petvideo".
	 */
	private String filter = "lastpost";	// 最新、最精华、视频
	
	@Override
	protected int getContentViewResId() {
		return R.layout.activity_my_club;
	}
	
	@Override
	protected void initViews() {
		super.initViews();
		context = this;
		// When this extra is empty, initQuanziInfo sets the title from the forum name instead.
		name = getIntent().getStringExtra("name");
		fId = getIntent().getStringExtra("fId");
		//注册评论刷新广播
		mPostMessageBroadcast = new PostMessageBroadcast();
		mZanHuifubroadCast = new MyClubBroadCast();
		// Every receiver registered here reloads everything through getData, and onDestroy
		// unregisters all four.
		this.registerReceiver(mPostMessageBroadcast, new IntentFilter("action_post_success"));
		this.registerReceiver(mZanHuifubroadCast, new IntentFilter("action_replay_success"));
		mLoginSuccessBroadRevicer = new LoginSuccessBroadRevicer();
		registerReceiver(mLoginSuccessBroadRevicer, new IntentFilter("action_login_success"));     
		mMyBroadcastReciver = new MyBroadcastReciver();
		this.registerReceiver(mMyBroadcastReciver, new IntentFilter("cn.abel.action.broadcast"));
		initView();
	}

	@Override
	protected void onLoadDatas() {
		super.onLoadDatas();
		// Starts the load chain: pinned posts first, then the first page of the list.
		getData(fId);
	}

	private void initQuanziInfo() {
		if (mForumInfo != null) {
			ImageLoader.getInstance().displayImage(mForumInfo.ico,iv_clubicon);
			tv_quanname.setText(mForumInfo.name);
			tv_activecount.setText(mForumInfo.alivecount);
			tv_clubcount.setText(mForumInfo.membernum);	// 成员数
			
			// Only an isjoin value of "1" counts as joined; the flag is static and outlives this
			// screen.
			Constants.ISMYGROUP = "1".equals(mForumInfo.isjoin) ? true : false;
			changeTopBarState();

			if(TextUtils.isEmpty(name)){
				tv_title.setText(mForumInfo.name);
			}
		}
	}
	
	private void initView() {
		mBackToTop = findViewById(R.id.iv_back_top);
		cancle = (ImageButton) findViewById(R.id.cancel);
		tv_title = (TextView)findViewById(R.id.check_club);
		post = (ImageButton) findViewById(R.id.publish);

		cancle.setOnClickListener(this);

		// Removes the suffix from the title, so "金毛俱乐部" shows as "金毛".
		if (!TextUtils.isEmpty(name)) {
			tv_title.setText(name.replace("俱乐部", ""));
		}
		listView1 = (PullToRefreshListView) findViewById(R.id.listview1);
		// Only pull-down refresh is enabled; later pages are requested by the adapter through its
		// LoadNextPageListener.
		listView1.setMode(Mode.PULL_FROM_START);
		listView1.setOnRefreshListener(new OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				getData(fId);
			}
		});
		listView1.setOnScrollListener(new OnScrollListener() {
							@Override
							public void onScrollStateChanged(AbsListView arg0,
									int arg1) {
							}
				
							@Override
							public void onScroll(AbsListView arg0, int arg1, int arg2,
									int arg3) {
								// arg1 is the first visible item position, header rows included: a
								// value of 12 shows the back-to-top button and 9 hides it.
								if (arg1 >= 10) {
									mBackToTop.setVisibility(View.VISIBLE);
								} else {
									mBackToTop.setVisibility(View.GONE);
								}
							}
						});
				
		mBackToTop.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				listView1.getRefreshableView().setSelection(0);
			}
		});
		
		// Inflated once and reused on every refresh; handlerTop adds it to the list.
		layout_headview = View.inflate(this, R.layout.layout_quanzi_top,null);
		iv_clubicon = (ImageView) layout_headview.findViewById(R.id.iv_clubicon);
		iv_addquanzi = (ImageView) layout_headview.findViewById(R.id.iv_addquanzi);
		lay1 = layout_headview.findViewById(R.id.lay1);
		lay2 = layout_headview.findViewById(R.id.lay2);
		lay3 = layout_headview.findViewById(R.id.lay3);
		
		line_zero = layout_headview.findViewById(R.id.line_zero);
		line_one = layout_headview.findViewById(R.id.line_one);
		line_two = layout_headview.findViewById(R.id.line_two);
		line_three = layout_headview.findViewById(R.id.line_three);

		tv_quanname = (TextView) layout_headview.findViewById(R.id.tv_quanname);
		tv_activecount = (TextView) layout_headview.findViewById(R.id.tv_activecount);
		tv_clubcount = (TextView) layout_headview.findViewById(R.id.tv_clubcount);
		
		tv_top1 = (TextView) layout_headview.findViewById(R.id.tv_top1);
		tv_top2 = (TextView) layout_headview.findViewById(R.id.tv_top2);
		tv_top3 = (TextView) layout_headview.findViewById(R.id.tv_top3);
		
		tab_1 = (TextView)layout_headview.findViewById(R.id.tab_1);
		tab_2 = (TextView)layout_headview.findViewById(R.id.tab_2);
		tab_3 = (TextView)layout_headview.findViewById(R.id.tab_3);
		
		// changeTopBarState later sets clickability from the membership flag, so this opens the
		// detail screen only for joined groups.
		layout_headview.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// 俱乐部信息
				Intent intent = new Intent(MyClubActivity.this, ClubDetailActivity.class);
				intent.putExtra("name", name);
				intent.putExtra("forumInfo", mForumInfo);
				startActivity(intent);
			}
		});
		// All three pinned rows start hidden; fillTop shows only the ones that have data.
		lay1.setVisibility(View.GONE);
		lay2.setVisibility(View.GONE);
		lay3.setVisibility(View.GONE);
		
		// Clears every tab, then selects tab_1 to match currentIndex 1 and filter "lastpost".
		initSelectTitle();
		tab_1.setSelected(true);
	}
	
	
	private void changeTopBarState(){
		// When joined, the header is clickable and the icon shows an arrow to the details;
		// otherwise the header is inert and the icon shows an add button.
		if (Constants.ISMYGROUP) {
			// 已经加入俱乐部
			layout_headview.setClickable(true);
			iv_addquanzi.setImageResource(R.drawable.arraw_found);
		}else {
			layout_headview.setClickable(false);
			iv_addquanzi.setImageResource(R.drawable.main_attention_add);
		}
	}

	/**
	 * Deselects all three tabs so the caller can select exactly one.
	 */
	private void initSelectTitle() {
		tab_1.setSelected(false);
		tab_2.setSelected(false);
		tab_3.setSelected(false);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancel:
			finish();
			break;
		case R.id.tab_1:
			// 最新
			if (currentIndex != 1) {
				// The HUD is dismissed in getPostList's callback, whether or not data arrived.
				this.mProgressHUD = ProgressHUD.show(this, "正在加载...", true, true, null);
				currentIndex = 1;
				initSelectTitle();
				tab_1.setSelected(true);
				filter = "lastpost"; 
				getPostList();
			}

			break;
		case R.id.tab_2:
			// 最精华
			if (currentIndex != 2) {
				this.mProgressHUD = ProgressHUD.show(this, "正在加载...", true, true, null);
				currentIndex = 2;
				initSelectTitle();
				tab_2.setSelected(true);
				filter = "digest"; 
				getPostList();
			}

			break;
		case R.id.publish:
			// Posting needs a logged-in user, membership and loaded forum info; if forum info is
			// still null the click does nothing.
			if (CommonParameter.UserState.isLogged(context)) {
				if (Constants.ISMYGROUP) {
					if (mForumInfo != null) {
						MobclickAgent.onEvent(mContext, "postcardfromcircle");
						Intent intent = new Intent(getBaseContext(), PostMessageActivity.class);
						intent.putExtra("key_group_name", mForumInfo.name);
						intent.putExtra("key_group_member", mForumInfo.membernum);
						intent.putExtra("key_group_icon", mForumInfo.ico);
						intent.putExtra("key_group_fid", mForumInfo.fid);
						intent.putExtra("key_group_from", "club");
						startActivityForResult(intent,1);
					}
				} else {
					showToast("亲，加入圈子后才能发帖哦！");
				}
			}
			break;
		// The same icon opens the group details when joined and sends a join request when not.
		case R.id.iv_addquanzi:
			// 已经加入从俱乐部详细信息
			if (Constants.ISMYGROUP) {
				if (mForumInfo != null) {
					Intent intent = new Intent(MyClubActivity.this, ClubDetailActivity.class);
					intent.putExtra("forumInfo", mForumInfo);
					intent.putExtra("name", mForumInfo.name);
					startActivity(intent);
				}
			}else{
				// 已登录则加入俱乐部
				if (CommonParameter.UserState.isLogged(MyClubActivity.this)) {
					final ProgressHUD ProgressDialog  = ProgressHUD.show(this, "正在加载...", true, true, null );
					getMoccaApi().getJoinGroup(fId, new IRequest<BaseEntity>(){

						@Override
						public void request(BaseEntity t) {
							if (ProgressDialog != null && ProgressDialog.isShowing()) {
								ProgressDialog.dismiss();
							}
							// A result of "0" means the join succeeded; a null response or any
							// other result leaves the flag false.
							if (t != null && t.result.equals("0")) {
								Constants.ISMYGROUP = true;
								changeTopBarState();
							}else {
								Constants.ISMYGROUP = false;
								changeTopBarState();
							}
							//这里发一个广播 通知首页刷新数据
							sendBroadcast(new Intent("join_out_group"));
						}
						
					});
				}
			}
			break;
		case R.id.tab_3:
			// 视频精华
			if (currentIndex != 3) {
				
				this.mProgressHUD = ProgressHUD.show(this, "正在加载...", true, true, null);
				
				currentIndex = 3;
				initSelectTitle();
				tab_3.setSelected(true);
				filter = "petvideo"; 
				getPostList();
			}
			break;

		default:
			break;
		}
	}
	
	/**
	 * Reloads the group after a login, because the response can differ once a user is logged in.
	 */
	private class LoginSuccessBroadRevicer extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			getData(fId);
		}

	}
	
	private class MyClubBroadCast extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			getData(fId);
		}

	}
	
	private class MyBroadcastReciver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			getData(fId);
		}
	}

	/**
	 * A null response only stops the refresh spinner; otherwise getPostList runs next and stops
	 * the spinner itself.
	 */
	private void getData(String fid) {
		getMoccaApi().getGroupTopPost(fId, new IRequest<List<Post>>(){

			@Override
			public void request(List<Post> t) {
				if (t != null) {
					onDataArrived(true);
					handlerTop(t);
					getPostList();
				}else {
					onDataArrived(false);
					listView1.onRefreshComplete();
				}
			}
		});
	}
	
	/**
	 * Hides every row and divider, then shows the ones the list size needs. With two posts, lay1,
	 * lay2, line_zero, line_one and line_three are shown while lay3 and line_two stay hidden.
	 * Posts past the third are ignored, and an empty list leaves everything hidden.
	 */
	protected void fillTop(List<Post> t) {
		lay1.setVisibility(View.GONE);
		lay2.setVisibility(View.GONE);
		lay3.setVisibility(View.GONE);
		line_zero.setVisibility(View.GONE);
		line_one.setVisibility(View.GONE);
		line_two.setVisibility(View.GONE);
		line_three.setVisibility(View.GONE);
		int len = t.size();
		if ( len > 0) {
			line_zero.setVisibility(View.VISIBLE);
			line_three.setVisibility(View.VISIBLE);
			
			handleTopTitle(lay1, tv_top1, t.get(0).subject, t.get(0).tid);
			
			if (len > 1) {
				handleTopTitle(lay2, tv_top2, t.get(1).subject, t.get(1).tid);
				line_one.setVisibility(View.VISIBLE);
			}
			if (len > 2) {
				handleTopTitle(lay3, tv_top3, t.get(2).subject, t.get(2).tid);
				line_two.setVisibility(View.VISIBLE);
			}
		}
	}
	
	/**
	 * tid is captured final, so each row opens its own post in PostDetailActivity.
	 */
	protected void handleTopTitle(View lay, TextView tv, String content, final String tid){
		lay.setVisibility(View.VISIBLE);
		tv.setText(content);
		lay.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
            	Intent intent = new Intent(MyClubActivity.this, PostDetailActivity.class);
            	intent.putExtra("key_post_tid", tid);
            	startActivity(intent);
			}
		});
	}
	
	/**
	 * 加载头部数据并加入到头部View中
	 */
	protected void handlerTop(List<Post> t) {
		fillTop(t);
		// The header is added only while the list has at most one header view, so repeated
		// refreshes don't stack copies of layout_headview. On the first load mAdapter is still
		// null; getPostList sets the real adapter afterwards.
		if (listView1.getRefreshableView().getHeaderViewsCount() <= 1) {
			listView1.getRefreshableView().addHeaderView(layout_headview);
			listView1.getRefreshableView().setAdapter(mAdapter);
		}
	}
	
	
	protected void getPostList() {
		// Always asks for page 1 with 10 posts, so a refresh or a tab switch restarts the list
		// from the top.
		getMoccaApi().getGroupPostEntity(filter, fId, 1, 10, new IRequest<PostEntity>(){

			@Override
			public void request(PostEntity t) {
				if (mProgressHUD != null && mProgressHUD.isShowing()) {
					mProgressHUD.dismiss();
				}
				if (t != null) {
					// Runs on every successful load, and setting the same listeners again changes
					// nothing.
					initEventsByLoadData();
					if (t.foruminfo != null) {
						mForumInfo = t.foruminfo;
						initQuanziInfo();
					}
					// The page size of 10 matches the first request, so the adapter's next-page
					// start follows from it.
					mAdapter = new MainTabAdapter(context, t.array, 10, R.layout.item_maintabfragment, R.layout.item_loading);
					listView1.getRefreshableView().setAdapter(mAdapter);
					mAdapter.setLoadNextPageListener(new LoadNextPageListener() {
						
						@Override
						public void nextPage(int start, int size, final ILoadNextPageData iLoadNextPageData) {
							// The adapter chooses start and size; a null response is passed on as
							// a null list.
							getMoccaApi().getGroupPostEntity(filter, fId, start, size, new IRequest<PostEntity>(){
								@Override
								public void request(PostEntity t) {
									iLoadNextPageData.loadNextPageData(t == null ? null : t.array);
								}
							});
						}
					});
				}
				// Ends the pull-to-refresh spinner even when the response is null.
				listView1.onRefreshComplete();
			}
		});
	}
	
	protected void initEventsByLoadData() {
		tab_1.setOnClickListener(this);
		tab_2.setOnClickListener(this);
		tab_3.setOnClickListener(this);
		iv_addquanzi.setOnClickListener(this);
		post.setOnClickListener(this);
		tv_title.setOnClickListener(this);
	}
	
	@Override
	protected void onDestroy() {
		// Releases the four receivers registered in initViews.
		super.onDestroy();
		
		unregisterReceiver(mPostMessageBroadcast);
		unregisterReceiver(mZanHuifubroadCast);
		unregisterReceiver(mMyBroadcastReciver);
		unregisterReceiver(mLoginSuccessBroadRevicer);
	}
	
	class PostMessageBroadcast extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			getData(fId);
		}
	}
}
