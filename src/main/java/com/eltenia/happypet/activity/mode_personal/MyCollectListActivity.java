/*
 * Shows the signed-in user's collected posts in a pull-to-refresh list with a search box as the
 * list header. Loading runs from onLoadDatas to getData, which fetches the first page and builds a
 * fresh MainTabAdapter; that adapter's next-page listener fetches later pages. A search swaps in a
 * new adapter of matching posts and sets isSearch, which tells the text watcher to empty the list
 * when the box is cleared. A long press asks the user to confirm removing a post from the
 * collection, and success reloads the first page. The receiver registered in initViews is
 * unregistered in onDestroy, so the two calls must stay paired.
 */
package com.eltenia.happypet.activity.mode_personal;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.BaseActivity;
import com.eltenia.happypet.adapter.EmptyAdapter;
import com.eltenia.happypet.adapter.MainTabAdapter;
import com.eltenia.happypet.adapter.PostListAdapter;
import com.eltenia.happypet.adapter.XinDaoBaseAdapter;
import com.eltenia.happypet.application.HappyPetApplication;
import com.eltenia.happypet.bean.BaseEntity;
import com.eltenia.happypet.bean.Post;
import com.eltenia.happypet.bean.PostEntity;
import com.eltenia.happypet.social.activity.PostDetailActivity;
import com.eltenia.happypet.utils.CommonParameter;
import com.eltenia.happypet.utils.IRequest;
import com.eltenia.happypet.utils.LoadNextPageListener;
import com.eltenia.happypet.utils.ProgressHUD;

import java.util.LinkedList;
import java.util.List;

/**
 * 我的收藏列表
 * 
 */
public class MyCollectListActivity extends BaseActivity {

	private PullToRefreshListView pullToRefreshListView;
	private ImageView iv_back_top;
	private MainTabAdapter adapter;
	private final LinkedList<Post> arrays = new LinkedList<Post>();
	private String total;
	private int mPosition;
	private ReceiveForDelete mReceive;
	private final boolean isFirst = true;
	private Button btn_search;
	private EditText et_search;
	private ProgressHUD mProgressDialog;
	/**
	 * Shared by the search button and the text watcher; the search next-page callback reads it
	 * when the request is made, so it uses the box's text at that moment.
	 */
	private String mSearchKey;
	private RelativeLayout noresult;
	/**
	 * True only while search results fill the list; getData resets it, and the text watcher checks
	 * it before emptying the list.
	 */
	private boolean isSearch;

	@Override
	protected int getContentViewResId() {
		return R.layout.activity_my_collect_list;
	}

	@Override
	protected void initViews() {
		super.initViews();
		mReceive = new ReceiveForDelete();
		registerReceiver(mReceive, new IntentFilter("action_cancel_collect"));
		pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.listview);
		// Only pull-down refresh is enabled; further pages come from the adapter's next-page
		// listener, not from pulling up.
		pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

		// 返回顶部
		iv_back_top = (ImageView) findViewById(R.id.iv_back_top);
		// The search layout is added as a list header, so it scrolls with the rows and takes up a
		// list position.
		View sreachHeader = View.inflate(this, R.layout.item_searchview, null);
		btn_search = (Button) sreachHeader.findViewById(R.id.iv_shop_search);
		et_search = (EditText) sreachHeader.findViewById(R.id.et_search);
		et_search.addTextChangedListener(mWatcher);
		pullToRefreshListView.getRefreshableView().addHeaderView(sreachHeader);

	}

	@Override
	protected void initEvents() {
		btn_search.setOnClickListener(mOnClickListener);

		pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				hideKeyBoard();
				// Clearing the box fires mWatcher.afterTextChanged before the reload, so any shown
				// search results are emptied first.
				et_search.getText().clear();
				onLoadDatas();
			}
		});
		pullToRefreshListView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				hideKeyBoard();
				Intent intent = new Intent(MyCollectListActivity.this, PostDetailActivity.class);
				// Positions include header rows, so the post is looked up through
				// parent.getAdapter(), which accounts for them, rather than through the adapter
				// field.
				intent.putExtra("tid", ((Post) parent.getAdapter().getItem(position)).tid);
				startActivity(intent);
			}
		});
		pullToRefreshListView.getRefreshableView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				final Post info = (Post) parent.getAdapter().getItem(position);
				// Returning true below consumes the long press, so the item click does not also
				// open the detail page.
				new AlertDialog.Builder(mContext).setMessage("确认要取消收藏此贴吗?").setPositiveButton("确认", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						getMoccaApi().cancelCollect(info.tid, CommonParameter.UserState.getUserUid(), new IRequest<BaseEntity>() {

							@Override
							public void request(BaseEntity t) {
								if (t != null) {
									// A result of "0" means success; getData then reloads from the
									// first page, dropping loaded pages and any search results. A
									// null entity is shown as a network error.
									if ("0".equals(t.result)) {
										showToast("取消收藏成功");
										getData();
									} else {
										showToast(t.msg);
									}
								} else {
									showToast(getResources().getString(R.string.net_error));
								}
							}
						});
					}
				}).setNegativeButton("取消", null).create().show();
				return true;
			}
		});
		pullToRefreshListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// The keyboard is hidden only when a finger-driven drag starts, not on fling or
				// idle.
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
					hideKeyBoard();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// The back-to-top button shows once the first visible position is 10 or more: at 9
				// it is hidden, at 10 it appears. Header rows count toward this index.
				if (firstVisibleItem >= 10) {

					iv_back_top.setVisibility(View.VISIBLE);
				} else {
					iv_back_top.setVisibility(View.GONE);

				}
			}
		});

		iv_back_top.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Position 0 is the top of the list, where the search header sits.
				pullToRefreshListView.getRefreshableView().setSelection(0);
			}
		});
	}

	@Override
	protected void onLoadDatas() {
		super.onLoadDatas();
		getData();
	}

	/**
	 * Requests page start 1, size 10, matching the pageSize of 10 given to the adapter. A null
	 * entity reports failure through onDataArrived(false). An empty array goes to
	 * onDataArrivedEmpty. onRefreshComplete runs in every branch, so the pull indicator always
	 * stops.
	 */
	private void getData() {
		isSearch = false;

		getMoccaApi().getMyCollect(1, 10, new IRequest<PostEntity>() {

			@Override
			public void request(PostEntity t) {
				if (t != null) {
					onDataArrived(true);
					if (t.array.size() == 0) {
						onDataArrivedEmpty();
					} else {
						// A new adapter is built on each load, so paging state starts over from
						// the first page.
						adapter = new MainTabAdapter(mContext, t.array, 10, R.layout.item_maintabfragment, R.layout.item_loading);
						pullToRefreshListView.setAdapter(adapter);
						adapter.setLoadNextPageListener(new LoadNextPageListener<Post>() {

							@Override
							public void nextPage(int start, int size, XinDaoBaseAdapter.ILoadNextPageData<Post> iLoadNextPageData) {
								// Further pages request the start and size the adapter passes in.
								getMoccaApi().getMyCollect(start, size, new IRequest<PostEntity>() {

									@Override
									public void request(PostEntity t) {
										// A null response passes null on to the adapter instead of
										// a list.
										iLoadNextPageData.loadNextPageData(t == null ? null : t.array);
									}
								});

							}
						});
					}

				} else {
					onDataArrived(false);
				}
				pullToRefreshListView.onRefreshComplete();
			}
		});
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
	protected int getTopBarLeftImageViewRes() {
		return R.drawable.back;

	}

	@Override
	protected String getTopBarTitleStrRes() {
		return "我的收藏";
	}

	class ReceiveForDelete extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

		}
	}
	/**
	 * Dispatches by view id; only the search button is handled.
	 */
	private final View.OnClickListener mOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.iv_shop_search:
				hideKeyBoard();
				searchCollection();
				break;
			default:
				break;

			}

		}

		// Trims the box text and shows a toast without sending a request if the result is empty.
		// Otherwise it shows a cancelable progress HUD and requests matches for the key.
		private void searchCollection() {
			mSearchKey = et_search.getText().toString().trim();
			if (TextUtils.isEmpty(mSearchKey)) {
				Toast.makeText(MyCollectListActivity.this, "请输入关键字", Toast.LENGTH_SHORT).show();
			} else {
				mProgressDialog = ProgressHUD.show(MyCollectListActivity.this, "搜索中...", true, true, null);
				getMoccaApi().getSearchCollection(mSearchKey, new IRequest<PostEntity>() {

					@Override
					public void request(PostEntity t) {
						// The HUD is dismissed only if it is still showing, because the user may
						// already have cancelled it.
						if (mProgressDialog != null && mProgressDialog.isShowing()) {
							mProgressDialog.dismiss();
						}
						if (t != null && t.array != null && t.array.size() > 0) {
							adapter = new MainTabAdapter(mContext, t.array, 10, R.layout.item_maintabfragment, R.layout.item_loading);
							pullToRefreshListView.getRefreshableView().setAdapter(adapter);
							adapter.mHasLeft = false;
							// Marks that search results are shown, so clearing the box later
							// empties them.
							isSearch = true;
							
							adapter.setLoadNextPageListener(new LoadNextPageListener<Post>() {

								@Override
								public void nextPage(int start, int size, XinDaoBaseAdapter.ILoadNextPageData<Post> iLoadNextPageData) {
									getMoccaApi().getSearchCollection(mSearchKey, new IRequest<PostEntity>() {

										@Override
										public void request(PostEntity t) {
											iLoadNextPageData.loadNextPageData(t == null ? null : t.array);

										}
									});
								}
							});
						} else {
							// No results and a failed request both show EmptyAdapter; isSearch
							// keeps its earlier value.
							pullToRefreshListView.getRefreshableView().setAdapter(new EmptyAdapter( MyCollectListActivity.this));
						}

					}
				});
			}
		}

	};
	/**
	 * Only afterTextChanged acts, and it runs on every edit, including the clear() done on
	 * refresh.
	 */
	private final TextWatcher mWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			mSearchKey = et_search.getText().toString().trim();
			if (mSearchKey.equals("")) {
				Toast.makeText(MyCollectListActivity.this, "请填写搜索关键字", Toast.LENGTH_SHORT).show();
				// Empties the current adapter's result list in place and redraws it; the adapter
				// stays set and isSearch stays true until getData runs.
				if (isSearch) {
					adapter.getResult().clear();
					adapter.notifyDataSetChanged();
				}
				

			}
			

		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in initViews; unregistering a receiver that was never
		// registered throws.
		unregisterReceiver(mReceive);
	}

	/**
	 * A PostListAdapter whose next page first runs super.nextPage, then fetches the collection
	 * page for the given start and size through the application's API.
	 */
	public class MyCollectAdapter extends PostListAdapter {

		public MyCollectAdapter(Context context, List<Post> iniData, int pageSize, int res, int loadingRes) {
			super(context, iniData, pageSize, res, loadingRes);
		}

		@Override
		public void nextPage(int start, int size, XinDaoBaseAdapter.ILoadNextPageData<Post> iLoadNextPageData) {
			super.nextPage(start, size, iLoadNextPageData);
			HappyPetApplication.get().getMoccaApi().getMyCollect(start, size, new IRequest<PostEntity>() {

				@Override
				public void request(PostEntity t) {
					iLoadNextPageData.loadNextPageData(t == null ? null : t.array);
				}
			});
		}

	}

}
