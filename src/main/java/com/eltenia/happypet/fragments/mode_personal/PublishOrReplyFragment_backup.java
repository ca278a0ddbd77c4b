/*
 * Shows one of three lists of the signed-in user's posts in a pull-to-refresh list: published
 * posts (0), replies (1) or collected posts (2), chosen by the tab index passed through
 * newInstance. initViews reads the arguments and wires the refresh, scroll, click and long-click
 * listeners, and each pull-down calls loadDatas, which picks one of three fetch methods by tab
 * index. Each fetch asks for page 1 with 10 items, replaces the list adapter with a new
 * MainTabAdapter and gives it a listener that requests later pages from the same endpoint. Item
 * taps either return the chosen post to the calling activity or open its detail screen, depending
 * on a second argument. An inner adapter holds the same per-tab paging plus the row binding for
 * post items.
 */
package com.eltenia.happypet.fragments.mode_personal;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build.VERSION;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.AdapterContextMenuInfo;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.mode_seepost.PostDetailImgsActivity;
import com.eltenia.happypet.adapter.MainTabAdapter;
import com.eltenia.happypet.adapter.XinDaoBaseAdapter;
import com.eltenia.happypet.adapter.XinDaoBaseAdapter.ILoadNextPageData;
import com.eltenia.happypet.application.HappyPetApplication;
import com.eltenia.happypet.bean.BaseEntity;
import com.eltenia.happypet.bean.Post;
import com.eltenia.happypet.bean.PostEntity;
import com.eltenia.happypet.fragment.BaseFragment;
import com.eltenia.happypet.social.activity.PostDetailActivity;
import com.eltenia.happypet.utils.BitmapUtil;
import com.eltenia.happypet.utils.CommonParameter;
import com.eltenia.happypet.utils.CommonUtil;
import com.eltenia.happypet.utils.IRequest;
import com.eltenia.happypet.utils.LoadNextPageListener;
import com.eltenia.happypet.utils.LogUtil;
import com.eltenia.happypet.view.CircleImageView;

import java.util.List;

/**
 * 我的帖子列表：
 * 1）“我的发布”页签下显示当前登录用户的发布帖
 * 2）“我的回复”页签下显示当前登录用户的回复帖
 * 3）“我的收藏”页签下显示当前登录用户的收藏帖
 */
public class PublishOrReplyFragment_backup extends BaseFragment
{
	/**
	 * Pull-to-refresh wrapper whose inner ListView shows the posts; its adapter is replaced on
	 * every successful non-empty first-page load.
	 */
	private PullToRefreshListView mPullToRefreshListView;
	private ImageView mBackToTop;		//置顶按钮
	/**
	 * Set by the latest first-page fetch; stays null until a non-empty page arrives, and is
	 * rebuilt rather than refilled on each refresh.
	 */
	private MainTabAdapter mAdapter;
	
	/**
	 * Read from the "key_bundle" argument in initViews; a value other than 0, 1 or 2 makes
	 * loadDatas start no fetch at all.
	 */
	private int mTabIndex ;		//页签 0  1  2
	
	private View nologin;		//未登录状态下显示的布局
	
	@Override
	protected void initViews()
	{
		super.initViews();
		mBackToTop = (ImageView) mView.findViewById(R.id.iv_back_top);
		// loadDatas and the long-click handler both branch on this index, so it is read here
		// before any listener can fire; newInstance is what supplies this argument.
		this.mTabIndex = getArguments().getInt("key_bundle");
		
		
		mPullToRefreshListView = (PullToRefreshListView) mView.findViewById(R.id.listview);
		// Only the pull-down from the top is enabled; later pages come from the adapter's
		// next-page listener, not from a pull-up.
		mPullToRefreshListView.setMode(Mode.PULL_FROM_START);
		
		nologin = mView.findViewById(R.id.nologin);
		
		//下拉刷新数据
		mPullToRefreshListView.setOnRefreshListener(new OnRefreshListener<ListView>()
			{
				@Override
				public void onRefresh(PullToRefreshBase<ListView> refreshView)
				{
					// A pull reruns the first-page fetch for the current tab, and each fetch
					// callback calls onRefreshComplete to close the refresh header.
					loadDatas();
				}
			});
		
		//滚动到置顶按钮
		mPullToRefreshListView.setOnScrollListener(new OnScrollListener(){
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState)
			{}
			
			/**
			 * 滚动超过10条时显示置顶按钮
			 */
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
				int totalItemCount)
			{
				// The threshold is inclusive and checked on every scroll, so the button tracks
				// both directions: firstVisibleItem 10 shows it, and scrolling back to 9 hides it
				// again.
				if (firstVisibleItem >= 10)
				{
					mBackToTop.setVisibility(View.VISIBLE);
				}
				else
				{
					mBackToTop.setVisibility(View.GONE);
				}
			}
		
		});
		
		mBackToTop.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v)
			{
				// Jumps straight to the first row of the inner ListView.
				mPullToRefreshListView.getRefreshableView().setSelection(0);
			}
			
		});
		
		// 点击帖子：返回选中的帖子或进入详情
		mPullToRefreshListView.setOnItemClickListener(new OnItemClickListener()
			{
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id)
				{
					// The position is resolved through the adapter the click reports, so it uses
					// the same index space as the click itself.
					final Post info = (Post) parent.getAdapter().getItem(position);
					
					LogUtil.info("on---mTabIndex==="+mTabIndex);
					
					// 判断是否需要把选中的帖子返回给上一页面
					if (PublishOrReplyFragment_backup.this.getArguments().getBoolean("key_is_click_to_back"))
					{
						Intent data = new Intent();
						data.putExtra("key_post_name", info.subject);
						data.putExtra("key_post_tid", info.tid);
						// The cover extra is added only when the post has at least one picture, so
						// callers must treat key_post_cover as optional.
						if (info.pics.size() > 0)
						{
							data.putExtra("key_post_cover", info.pics.get(0).url);
						}
						// The result is set before finish() so the caller receives RESULT_OK
						// together with this data.
						getActivity().setResult(Activity.RESULT_OK, data);
						getActivity().finish();
					}
					else
					{
						// 跳转到帖子的详情
						Intent intent = new Intent(mContext, PostDetailActivity.class);
						// Only the post's tid is passed to the detail screen.
						intent.putExtra("tid", info.tid);
						mContext.startActivity(intent);
					}
				}
				
			});
		
		// 长按删除自己发布的帖子
		mPullToRefreshListView.getRefreshableView().setOnItemLongClickListener(new OnItemLongClickListener()
		{
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				LogUtil.info("1mTabIndex==="+mTabIndex);
				final Post info = (Post) parent.getAdapter().getItem(position);
				LogUtil.info("2mTabIndex==="+mTabIndex);
				// Deletion is offered only on the published tab (index 0); on the other tabs the
				// long press shows nothing.
				if(mTabIndex == 0) {
					new AlertDialog.Builder(mContext).setMessage("确认要删除此贴吗?").setPositiveButton("确认", 
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								
								// Runs only after the user confirms; on success the whole first
								// page is fetched again rather than one row being removed.
								getMoccaApi().deletePost(info.tid, new IRequest<BaseEntity>()
								{
									@Override
									public void request(BaseEntity t)
									{
										if (t != null)
										{
											// A result of "0" means success; any other value shows
											// the server's msg, and a null response shows the
											// generic network error text.
											if("0".equals(t.result)) {
												showToast("删除成功");
												loadDatas();
											} else {
												showToast(t.msg);
											}
										}
										else
										{
											showToast(getResources().getString(R.string.net_error));
										}
									}
								});
							}
						}).setNegativeButton("取消", null).create().show();
				}
				// Returning true consumes the long press on every tab, so the list does not go on
				// to build a context menu for it.
				return true;
			}
		});
	}

	/**
	 * Builds the fragment with its two arguments: tabIndex picks the list (0 published, 1 replies,
	 * 2 collected) and isClickBack makes a tap return the post instead of opening it. initViews
	 * reads both keys, so the fragment should be created here rather than through the constructor.
	 */
	public static Fragment newInstance(int tabIndex, boolean isClickBack)
	{
		Fragment fragment = new PublishOrReplyFragment_backup();
		Bundle bundle = new Bundle();
		bundle.putInt("key_bundle", tabIndex);
		bundle.putBoolean("key_is_click_to_back", isClickBack);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
		Bundle savedInstanceState)
	{
		// The inflated root is kept in mView, which initViews uses to find every child view.
		mView = inflater.inflate(R.layout.fragment_maintab, container, false);
		return mView;
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
		ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		AdapterContextMenuInfo info = (AdapterContextMenuInfo) menuInfo;
	}
	
	protected void deletePost(int position) {
		
	}

	@Override
	protected void loadDatas()
	{
		super.loadDatas();
		// Each branch hides the not-logged-in layout and starts an asynchronous fetch of page 1
		// for that tab.
		if(mTabIndex==0) {
			nologin.setVisibility(View.GONE);
			getData();
		} else if(mTabIndex==1) {
			nologin.setVisibility(View.GONE);
			getData2();
		} else if(mTabIndex==2) {
			nologin.setVisibility(View.GONE);
			getData3();
		}
	}
	
	/**
	 * 获取我的收藏
	 */
	private void getData3() {
		// Requests collected posts from start 1 with 10 per page; the next-page listener reuses
		// the same call with the start and page size the adapter supplies.
		getMoccaApi().getMyCollect(1, 10, new IRequest<PostEntity>()
		{
			@Override
			public void request(PostEntity t)
			{
				// A null response reports failure through onDataArrived(false); a non-null
				// response with an empty array reports success followed by the empty state, and
				// leaves the previous adapter in place.
				if (t != null)
				{
					onDataArrived(true);
					if (t.array.size() == 0)
					{
						onDataArrivedEmpty();
					}
					else
					{
						// The page size of 10 matches the first request; because a new adapter is
						// built from this page alone, pages loaded before the refresh are dropped.
						mAdapter = new MainTabAdapter(mContext, t.array, 10, R.layout.item_maintabfragment, R.layout.item_loading);
						mPullToRefreshListView.setAdapter(mAdapter);
						//加载下一页
						mAdapter.setLoadNextPageListener(new LoadNextPageListener<Post>()
							{
								@Override
								public void nextPage(int start, int pageSize,
										final ILoadNextPageData<Post> iLoadNextPageData)
								{
									getMoccaApi().getMyCollect(start, pageSize,
										new IRequest<PostEntity>()
										{
											@Override
											public void request(PostEntity t)
											{
												// A null response is forwarded as null rather than
												// as an empty list.
												iLoadNextPageData.loadNextPageData(t == null ? null
														: t.array);
											}
										});
								}
							});
					}
				}
				else
				{
					onDataArrived(false);
				}
				// Called on every response, success or failure, so the refresh header never stays
				// open.
				mPullToRefreshListView.onRefreshComplete();
			}
		});
	}

	/**
	 * 获得我的回复数据
	 */
	private void getData2()
	{
		// Same flow as the collected list, but against the reply endpoint, which takes no user id.
		getMoccaApi().getMyReply(1, 10, new IRequest<PostEntity>()
			{
				@Override
				public void request(PostEntity t)
				{
					if (t != null)
					{
						onDataArrived(true);
						if (t.array.size() == 0)
						{
							onDataArrivedEmpty();
						}
						else
						{
							mAdapter = new MainTabAdapter(mContext, t.array, 10, R.layout.item_maintabfragment, R.layout.item_loading);
							mPullToRefreshListView.setAdapter(mAdapter);
							//加载下一页
							mAdapter.setLoadNextPageListener(new LoadNextPageListener<Post>()
								{
									@Override
									public void nextPage(int start, int pageSize,
											final ILoadNextPageData<Post> iLoadNextPageData)
									{
										getMoccaApi().getMyReply(start, pageSize,
											new IRequest<PostEntity>()
												{
													@Override
													public void request(PostEntity t)
													{
														iLoadNextPageData.loadNextPageData(t == null ? null
																: t.array);
													}
												});
									}
								});
						}
					}
					else
					{
						onDataArrived(false);
					}
					mPullToRefreshListView.onRefreshComplete();
				}
			});
	}

	/**
	 * 获得我的发布数据
	 */
	private void getData()
	{
		// The published list is the only one that sends the signed-in user's uid; it is read again
		// on each next-page call, so paging uses whatever uid is current at that moment.
		getMoccaApi().getMyPublish(CommonParameter.UserState.getUserUid(),1, 10, new IRequest<PostEntity>()
		{
			@Override
			public void request(PostEntity t)
			{
				if (t != null)
				{
					onDataArrived(true);
					if (t.array.size() == 0)
					{
						onDataArrivedEmpty();
					}
					else
					{
						mAdapter = new MainTabAdapter(mContext, t.array, 10, R.layout.item_maintabfragment, R.layout.item_loading);
						mPullToRefreshListView.setAdapter(mAdapter);
						//加载下一页
						mAdapter.setLoadNextPageListener(new LoadNextPageListener<Post>()
							{
								@Override
								public void nextPage(int start, int pageSize,
										final ILoadNextPageData<Post> iLoadNextPageData)
								{
									getMoccaApi().getMyPublish(CommonParameter.UserState.getUserUid(),start, pageSize,
										new IRequest<PostEntity>()
										{
											@Override
											public void request(PostEntity t)
											{
												iLoadNextPageData.loadNextPageData(t == null ? null
														: t.array);
											}
										});
								}
							});
					}
				}
				else
				{
					onDataArrived(false);
				}
				mPullToRefreshListView.onRefreshComplete();
			}
		});
	}
	
	/**
	 * Paged adapter that drops already loaded posts from each new page and fetches that page
	 * itself for the current tab, reading mTabIndex from the enclosing fragment.
	 */
	class PublishOrReplyAdapter extends XinDaoBaseAdapter<Post>
	{
		
		public PublishOrReplyAdapter(Context context, List<Post> iniData, int pageSize,
			int res, int loadingRes)
		{
			super(context, iniData, pageSize, res, loadingRes);
		}

		//过滤已经加载的post帖子数据列表
		@Override
		protected List<Post> parseResult(List<Post> list)
		{
			// Walks backwards so that removing an element does not shift the indexes still to be
			// checked. For a page [A, B, C] where B is already shown, index 2 keeps C, index 1
			// removes B, and the same list, now [A, C], is returned. contains relies on
			// Post.equals to decide what counts as already loaded.
			for (int i = list.size() - 1; i >= 0; i--)
			{
				if (getResult().contains(list.get(i)))
				{
					list.remove(list.get(i));
				}
			}
			return list;
		}
		
		@Override
		public void nextPage(int start, int pageSize,
				final ILoadNextPageData<Post> iLoadNextPageData)
		{
			// The base call runs first, then one request is made for the current tab; for an index
			// outside 0 to 2 no request is sent and iLoadNextPageData is never called.
			super.nextPage(start, pageSize, iLoadNextPageData);
			
			if(mTabIndex == 0) {
				HappyPetApplication.get().getMoccaApi()
				.getMyPublish(CommonParameter.UserState.getUserUid(),start, pageSize, new IRequest<PostEntity>()
					{

					@Override
					public void request(PostEntity t)
					{
						iLoadNextPageData.loadNextPageData(t == null ? null
								: t.array);
					}
				});
			} else if(mTabIndex == 1) {
				HappyPetApplication.get().getMoccaApi()
				.getMyReply(start, pageSize, new IRequest<PostEntity>()
					{

					@Override
					public void request(PostEntity t)
					{
						iLoadNextPageData.loadNextPageData(t == null ? null
								: t.array);
					}
				});
			} else if(mTabIndex == 2) {
				HappyPetApplication.get().getMoccaApi()
				.getMyCollect(start, pageSize, new IRequest<PostEntity>()
					{

					@Override
					public void request(PostEntity t)
					{
						iLoadNextPageData.loadNextPageData(t == null ? null
								: t.array);
					}
				});
			}

		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent, 
				final Post value)
		{
			// Rows are recycled: a view that already carries a holder in its tag reuses it, and
			// only a view without one has its children looked up.
			ViewHolder holder = (ViewHolder) convertView.getTag();
			if (holder == null)
			{
				holder = new ViewHolder();
				holder.layout_imgs = (LinearLayout) convertView.findViewById(R.id.layout_imgs);
				holder.layout_tags = (LinearLayout) convertView
					.findViewById(R.id.layout_tags);
				
				holder.layout_gozan = (RelativeLayout) convertView
						.findViewById(R.id.layout_gozan);
				holder.layout_gohuifu = (RelativeLayout) convertView
					.findViewById(R.id.layout_gohuifu);
				holder.layout_goview = (RelativeLayout) convertView
					.findViewById(R.id.layout_goview);
				
				holder.iv_icon = (CircleImageView) convertView.findViewById(R.id.iv_icon);
				holder.iv_zan = (ImageView) convertView.findViewById(R.id.iv_zan);
				holder.iv_jing = (ImageView) convertView.findViewById(R.id.iv_jing);
				
				holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
				
				holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
				holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
				holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
				holder.tv_zancount = (TextView) convertView.findViewById(R.id.tv_zancount);
				holder.tv_huifucount = (TextView) convertView.findViewById(R.id.tv_huifucount);
				holder.tv_viewcount = (TextView) convertView.findViewById(R.id.tv_viewcount);

				convertView.setTag(holder);
			}
			{
				// An empty recommend_add counts as 0. A positive count is shown as the number and
				// anything else shows the text label instead, e.g. "" or "0" shows the label and
				// "3" shows 3.
				if (value != null && (Integer.parseInt(TextUtils.isEmpty(value.recommend_add)?"0":value.recommend_add) > 0))
				{
					holder.tv_zancount.setText(value.recommend_add);
				}
				else
				{
					holder.tv_zancount.setText("赞");
				}
				
				holder.tv_huifucount.setText(value.replies);
				holder.tv_viewcount.setText(value.views);
				
				ImageLoader.getInstance().displayImage(value.userface,holder.iv_icon,BitmapUtil.getMyCustomLoading());
				holder.tv_name.setText(value.author);
				
				holder.tv_time.setText(CommonUtil.formatTimeForListCommon(value.updatetime));
				
				// 帖子的标题
				if (!value.subject.equals(""))
				{
					holder.tv_title.setVisibility(View.VISIBLE);
					holder.tv_title.setText(CommonUtil.convetToHtml(CommonUtil.parseEmoji(value.subject), mContext));
				} else {
					holder.tv_title.setVisibility(View.GONE);
				}
				
				// 帖子的内容
				if (!value.message.equals("")) {
					holder.tv_content.setVisibility(View.VISIBLE);
					holder.tv_content.setText(CommonUtil.convetToHtml(CommonUtil.parseEmoji(value.message), mContext));
				} else {
					holder.tv_content.setVisibility(View.GONE);
				}
				
				// 帖子是否加精
				if (Integer.parseInt(value.digest) > 0)
				{
					holder.iv_jing.setVisibility(View.VISIBLE);
				}
				else
				{
					holder.iv_jing.setVisibility(View.GONE);
				}
				
				// 当期帖子是否被推荐过
				if (value.recommendmy.equals("1"))
				{
					holder.iv_zan.setImageResource(R.drawable.icon_hand_frs_click);
				} else {
					holder.iv_zan.setImageResource(R.drawable.icon_hand_frs_normal);
				}

				// 帖子的图片
				if (holder.layout_imgs != null) {
					// Old thumbnails are cleared because the row may be recycled from another
					// post, and the strip stays hidden unless a video cover or a picture is added
					// below.
					holder.layout_imgs.removeAllViews();
				}
				
				holder.layout_imgs.setVisibility(View.GONE);

				// A video post shows only its cover in one cell, and a post whose isvideo is null
				// or "0" shows its pictures; any other isvideo value leaves the strip empty.
				if (value.isvideo!=null && value.isvideo.equals("1")) {
					holder.layout_imgs.setVisibility(View.VISIBLE);
					
					// 视频封面
					{
						View sView = View.inflate(mContext,
								R.layout.layout_image_pet_icon_shipinzuixin, null);

						ImageView iv = (ImageView) sView.findViewById(R.id.pet_icon);
						ViewGroup.LayoutParams lp1 = iv.getLayoutParams();

						// Each cell is a square one third of the screen width after 46.2dp of side
						// space and gaps is taken off. For example, a 1080px screen at 3x density
						// loses about 139px, giving about (1080 - 139) / 3 = 313px per side.
						lp1.width = (CommonParameter.sScreenWidth - CommonUtil
								.dp2px(mContext, 46.2f)) / 3;
						lp1.height = (CommonParameter.sScreenWidth - CommonUtil
								.dp2px(mContext, 46.2f)) / 3;
						iv.setScaleType(ScaleType.CENTER_CROP);
						iv.setLayoutParams(lp1);

						ImageLoader.getInstance().displayImage(value.videocover, iv);
						LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
								LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
						sView.setLayoutParams(lp);
						holder.layout_imgs.addView(sView);
					}
				} else if(value.isvideo==null || value.isvideo.equals("0")) {
					if(value.pics.size()>0) {
						holder.layout_imgs.setVisibility(View.VISIBLE);
					}
					for (int i = 0; i < value.pics.size(); i++)
					{
						
						// Copy of i for the click listener, since the anonymous class can only
						// capture a final local.
						final int j = i;
						LinearLayout view = (LinearLayout) LayoutInflater
								.from(mContext).inflate(R.layout.layout_image_pet_icon_zuixin,
										null);
						LinearLayout layout_count = (LinearLayout) view.findViewById(R.id.layout_for_count);
						TextView tv_mycount = (TextView) view.findViewById(R.id.tv_mycount);
						{
							ImageView iv = (ImageView) view.findViewById(R.id.pet_icon);
							ViewGroup.LayoutParams lp1 = iv.getLayoutParams();
	
							lp1.width = (CommonParameter.sScreenWidth - CommonUtil
									.dp2px(mContext, 46.2f)) / 3;
							lp1.height = (CommonParameter.sScreenWidth - CommonUtil
									.dp2px(mContext, 46.2f)) / 3;
							iv.setScaleType(ScaleType.CENTER_CROP);
							iv.setLayoutParams(lp1);
	
							ImageLoader.getInstance().displayImage(value.pics.get(i).url, iv);
							LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
									LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
							//如果图片的数量大于3张的话，在第三张图片上显示图片的数量；除第一张外，其余图片的左边距为5dp
							if(i==2 && Integer.parseInt(value.picnum)>3) {
								tv_mycount.setText("共"+value.picnum+"张");
								layout_count.setVisibility(View.VISIBLE);
							}
							
							if (i > 0)
								lp.leftMargin = CommonUtil.dp2px(mContext, 5);
							view.setLayoutParams(lp);
							
							//图片的点击事件
							view.setOnClickListener(new OnClickListener(){
	
								@Override
								public void onClick(View v)
								{
									// Opens the picture viewer at this picture's aid within the
									// post.
									skipToImgs(value.pics.get(j).aid, value.tid);
								}
								
							});
							
							holder.layout_imgs.addView(view);
						}
					}

				}
				
				
				// The listener reacts only to the reply area's id and does nothing for any other
				// view.
				OnClickListener itemClickListener = new OnClickListener(){

					@Override
					public void onClick(View v)
					{
						switch (v.getId())
						{
							case R.id.layout_gohuifu :
								Toast.makeText(mContext, "进入回复!", Toast.LENGTH_SHORT).show();
								break;
						}
					}
				};
				
				holder.layout_gozan.setOnClickListener(itemClickListener);
				holder.iv_icon.setOnClickListener(itemClickListener);
				holder.tv_name.setOnClickListener(itemClickListener);
				holder.tv_time.setOnClickListener(itemClickListener);
			}
			
			return convertView;
		}

		/**
		 * Opens the image viewer with the picture's aid and the post's tid. The center animation
		 * is applied only when the SDK level is above 5, and mContext has to be an Activity for
		 * the cast.
		 */
		protected void skipToImgs(String aid, String tid)
		{
			
			Intent intent = new Intent(
					mContext,
					PostDetailImgsActivity.class);
			intent.putExtra("photo_position", aid);
			intent.putExtra("key_post_tid", tid);
			startActivity(intent);
			if (Integer.valueOf(VERSION.SDK) > 5)
			{
				((Activity) mContext).overridePendingTransition(R.anim.from_center_show,
						R.anim.from_center_hide);
			}
		}
		
		/**
		 * Caches the row's child views so that each recycled row has them looked up only once.
		 */
		class ViewHolder {
			View lay1_for_maintab;//第一行布局
			View lay2_for_maintab;//第二行布局
			View lay3_for_maintab;//第三行布局
			
			//以下是第一行布局的内容
			CircleImageView iv_icon;
			TextView tv_name;
			TextView tv_time;
			
			//以下是第二行布局的内容
			RelativeLayout lay_top2;
			CircleImageView iv_icon2;
			ImageView iv_vip;
			TextView tv_name2;
			TextView tv_share2;
			TextView tv_fans2;
			TextView tv_goattention2;
			
			//以下是第三行布局的内容
			TextView tv_action3;
			CircleImageView iv_icon3;
			TextView tv_name31;
			TextView tv_name30;
			TextView tv_time3;
			
			//公共部分的内容
			TextView tv_title;
			TextView tv_content;
			ImageView iv_jing;
			LinearLayout layout_tags;
			LinearLayout layout_imgs;
			
			//触发区域
			RelativeLayout layout_gozan;//点赞区域布局
			RelativeLayout layout_gohuifu;//回复区域布局
			RelativeLayout layout_goview;//观看区域布局
			
			ImageView iv_zan;//点赞
			ImageView iv_huifu;//回复
			
			
			TextView tv_zancount;//点赞数
			TextView tv_huifucount;//回复数
			TextView tv_viewcount;//观看数
		}

	}
}
