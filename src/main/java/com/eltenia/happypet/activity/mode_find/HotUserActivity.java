/*
 * Shows a paged list of hot users and opens a user's profile screen when a row is tapped.
 * onLoadDatas requests the current page from FindModel. Its callback rebuilds the adapter for page
 * 1 or appends later pages. onRefresh and onLoadMore only change the page field and call it again.
 * isHasNext, set from the size of each non-empty reply, decides whether a load-more pull does
 * anything.
 */
package com.eltenia.happypet.activity.mode_find;

import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.BaseActivity;
import com.eltenia.happypet.activity.mode_personal.OtherActivity;
import com.eltenia.happypet.adapter.SearchUserAdapter;
import com.eltenia.happypet.model.ResponseHandler;
import com.eltenia.happypet.entity.HoestUserEntity;
import com.eltenia.happypet.entity.UserNewEntity;
import com.eltenia.happypet.model.FindModel;
import com.eltenia.happypet.utils.IRequest;
import com.eltenia.happypet.viewlibrary.xlist.XListView;

/**
 * 热门用户
 */
public class HotUserActivity extends BaseActivity implements AbsListView.OnScrollListener, XListView.OnXListViewListener {
	private XListView mXListView; // ListView
	private SearchUserAdapter mAdapter; // 适配器
	private ImageView top_bar_left_imageview, top_bar_right_imageview;
	private TextView top_bar_title;
	private int page = 1, pagesize = 10, pageCount = 0;
	private boolean isHasNext = false;
	private FindModel findModel;
	/**
	 * Holds the last reply of the expected type; a wrong-type or null reply leaves the previous
	 * one in place.
	 */
	private HoestUserEntity hoestUserEntity; //热门用户列表

	@Override
	protected int getContentViewResId() {
		return R.layout.activity_common_xlistview;
	}

	@Override
	protected void initViews() {
		super.initViews();
		findModel = new FindModel(mContext);
		top_bar_left_imageview = (ImageView) findViewById(R.id.top_bar_left_imageview);
		top_bar_right_imageview = (ImageView) findViewById(R.id.top_bar_right_imageview);
		top_bar_title = (TextView) findViewById(R.id.top_bar_title);
		mXListView = (XListView) findViewById(R.id.xlistview);
		initXListViewData();
		mAdapter = new SearchUserAdapter(mContext);
		mXListView.setAdapter(mAdapter);
	}

	@Override
	protected void onLoadDatas() {
		super.onLoadDatas();
		// Page size is sent as the literal 10, the same size the reply handler compares against to
		// decide whether more rows may follow.
		findModel.getHotUserListNew(page + "", "10", new ResponseHandler().setClazz(HoestUserEntity.class).setiRequest(new IRequest<Object>() {
			@Override
			public void request(Object response) {
				HoestUserEntity entity = null;
				if (response instanceof HoestUserEntity) {
					entity = (HoestUserEntity) response;
					hoestUserEntity = entity;
				}
				// A reply that cannot be used reports a failed load. A usable reply with no rows
				// shows the empty state on page 1, but on later pages it only ends paging and
				// keeps the shown rows.
				if (entity != null) {
					if (entity.getData() != null && entity.getData().size() > 0) {
						onDataArrived(true);
						//设置加载更多
						if (entity.getData().size() == 10) {
							// A full page of 10 gives mode 1 and sets isHasNext to true. A page of
							// 4 rows gives mode 3 and sets it to false, so the next pull is
							// ignored.
							mXListView.setPullLoadEnable(1);
							isHasNext = true;
						} else {
							mXListView.setPullLoadEnable(3);
							isHasNext = false;
						}
						pageCount = Integer.parseInt(checkNull(entity.getTotal()));
						// A fresh adapter gets the whole reply through setData as well as its row
						// list, so page 1 discards any rows from before a refresh.
						if (page == 1) {
							mAdapter = new SearchUserAdapter(mContext);
							mAdapter.setData(entity);
							mAdapter.setList(entity.getData());
							mXListView.setAdapter(mAdapter);
						} else {
							// Later pages append to the list of the adapter built for page 1 and
							// then notify it.
							mAdapter.getList().addAll(entity.getData());
							mAdapter.notifyDataSetChanged();
						}
						mXListView.stopRefresh();
					} else if (page > 1) {
						mXListView.setPullLoadEnable(3);
						isHasNext = false;
					} else {
						onDataArrivedEmpty();
					}
				} else {
					onDataArrived(false);
				}

			}
		}));
	}

	private void initXListViewData() {
		mXListView.setXListViewListener(this);
		mXListView.setPullLoadEnable(2);
		mXListView.setFooterReady(true);
		mXListView.setDivider(null);
		mXListView.setOnScrollListener(this);
		mXListView.setPullRefreshEnable(true);
		mXListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
	}

	@Override
	protected void initEvents() {
		super.initEvents();
		top_bar_left_imageview.setImageResource(R.drawable.back);
		top_bar_left_imageview.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onBackPressed();
			}
		});
		top_bar_title.setText("热门用户");
		mXListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				// The tapped row is cast to UserNewEntity; its uid, username and face are passed
				// as the uid, name and face extras of OtherActivity.
				UserNewEntity entity = (UserNewEntity) adapterView.getAdapter().getItem(position);
				Intent intent = new Intent(HotUserActivity.this, OtherActivity.class);
				intent.putExtra("uid", entity.getUid());
				intent.putExtra("name", entity.getUsername());
				intent.putExtra("face", entity.getUserface());
				startActivity(intent);
			}
		});
	}

	@Override
	public void onScrollStateChanged(AbsListView absListView, int scrollState) {

	}

	@Override
	public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItem, int totalItemCount) {

	}

	/**
	 * 下拉刷新
	 */
	@Override
	public void onRefresh() {
		page = 1;
		onLoadDatas();
	}

	@Override
	public void onLoadMore() {
		if (isHasNext) {
			page++;
			// page is raised before the request goes out so the callback sees the new number; with
			// isHasNext false the pull does nothing.
			onLoadDatas();
		}
	}
}
