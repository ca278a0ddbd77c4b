/*
 * Lists posts published by one user, whose uid and name come from the intent, ten per page in an
 * XListView. onLoadDatas asks ThreadModel.getMyPublish for page pageNumber, and updateUI replaces
 * the list on page 1 and appends on later pages, using the page size to decide whether more pages
 * exist. Pull-to-refresh resets pageNumber to 1, load-more raises it only while isHasNext is true,
 * and a failed later page rolls the counter back.
 */
package com.eltenia.happypet.activity.mode_personal;

import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.BaseActivity;
import com.eltenia.happypet.entity.PostEntity;
import com.eltenia.happypet.model.IRequest;
import com.eltenia.happypet.model.ResponseHandler;
import com.eltenia.happypet.social.adapter.SocialMainTabAdapter;
import com.eltenia.happypet.social.entity.Post;
import com.eltenia.happypet.social.model.ThreadModel;
import com.eltenia.happypet.viewlibrary.xlist.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 其他人-帖子列表
 */
public class OtherPostListActivity extends BaseActivity implements
		XListView.OnXListViewScrollListener, XListView.OnXListViewListener {

	/**
	 * 1-based number of the page the next onLoadDatas requests.
	 */
	private int pageNumber = 1;
	/**
	 * True only after a page of exactly 10 items; onLoadMore does nothing while it is false.
	 */
	private boolean isHasNext = false;
	private SocialMainTabAdapter mAdapter;
	private List<Post> mList;
	/**
	 * Holds the server's total, parsed in updateUI.
	 */
	private int pageCount = 0;
	private XListView mXListView;
	private ImageView mBackToTop;
	private ThreadModel threadModel;
	private String uid;
	private String name;
	private ImageView top_bar_left_imageview;
	private TextView top_bar_title;
	private ImageView top_bar_right_imageview;
	private View nologin;

	@Override
	protected int getContentViewResId() {
		return R.layout.activity_common_xlistview;
	}

	@Override
	protected void initViews() {
		super.initViews();
		threadModel = new ThreadModel(mContext);
		uid = getIntent().getStringExtra("uid");
		name = getIntent().getStringExtra("name");
		top_bar_left_imageview = (ImageView) findViewById(R.id.top_bar_left_imageview);
		top_bar_right_imageview = (ImageView) findViewById(R.id.top_bar_right_imageview);
		top_bar_title = (TextView) findViewById(R.id.top_bar_title);
		mBackToTop = (ImageView) findViewById(R.id.iv_back_top);
		mXListView = (XListView) findViewById(R.id.xlistview);
		initXListViewData();
	}

	private void initXListViewData() {
		mList = new ArrayList<Post>();
		mXListView.setXListViewListener(this);
		mXListView.setPullLoadEnable(2);
		mXListView.setFooterReady(true);
		mXListView.setDivider(null);
		mXListView.setOnXListViewScrollListener(this);
		mXListView.setPullRefreshEnable(true);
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
		// The title is the intent's name plus "的帖子"; a missing name yields "null的帖子".
		top_bar_title.setText(name + "的帖子");
		mBackToTop.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				mXListView.setSelection(0);
			}
		});
	}

	@Override
	protected void onLoadDatas() {
		super.onLoadDatas();
		threadModel.getMyPublish(uid, pageNumber, 10,
				new ResponseHandler().setClazz(PostEntity.class)
						.setiRequest(new IRequest<Object>() {
							@Override
							public void request(Object o) {
								// A reply that is not a PostEntity on a later page steps
								// pageNumber back, so if page 3 fails the counter returns to 2 and
								// the next load-more asks for 3 again.
								if (o instanceof PostEntity) {
									PostEntity t = (PostEntity) o;
									updateUI(t);
								} else if (pageNumber > 1) {
									pageNumber--;
								}
								// Stops the refresh indicator whatever the reply was.
								mXListView.stopRefresh();
							}
						}));

	}

	public void updateUI(PostEntity t) {
		// A full page of 10 is taken to mean another page may exist; any shorter page ends paging.
		if (t.array.size() == 10) {
			mXListView.setPullLoadEnable(1);
			isHasNext = true;
		} else {
			mXListView.setPullLoadEnable(3);
			isHasNext = false;
		}
		if (t != null) {
			onDataArrived(true);
			// An empty page reports empty only for the first page; later pages keep the items
			// already shown.
			if (t.array.size() == 0 && pageNumber == 1) {
				onDataArrivedEmpty();
			} else {
				// The total must be numeric text once checkNull has handled it.
				pageCount = Integer.parseInt(checkNull(t.total));
				if (pageNumber == 1) {
					// Page 1 builds a fresh type 2 adapter around the returned array, dropping
					// anything shown before.
					mList = t.array;
					mAdapter = new SocialMainTabAdapter(mContext);
					mAdapter.setType(2);
					mAdapter.setList(mList);
					mXListView.setAdapter(mAdapter);
				} else {
					// Later pages are appended to the adapter's own list and the view is told to
					// redraw.
					mAdapter.getList().addAll(t.array);
					mAdapter.setType(2);
					mAdapter.notifyDataSetChanged();
				}
			}
		} else {
			onDataArrived(false);
		}
	}

	@Override
	protected int getTopBarLeftImageViewRes() {
		return R.drawable.back;
	}

	@Override
	protected View.OnClickListener getLeftViewClickListener() {

		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 完成返回逻辑
				finish();
			}
		};
	}

	@Override
	public void onScrollStateChanged(AbsListView absListView, int scrollState) {

	}

	@Override
	public void onScroll(AbsListView absListView, int firstVisibleItem,
			int visibleItem, int totalItemCount) {
		// The back-to-top button appears once the first visible row has index 10 or more, so it
		// shows from the eleventh row on.
		if (firstVisibleItem >= 10) {
			mBackToTop.setVisibility(View.VISIBLE);
		} else {
			mBackToTop.setVisibility(View.GONE);
		}
	}

	@Override
	public void onRefresh() {
		// A refresh always starts again from page 1, which rebuilds the adapter.
		pageNumber = 1;
		onLoadDatas();
	}

	@Override
	public void onLoadMore() {
		if (isHasNext != false) {
			// The page is raised before loading; a failed load lowers it again in onLoadDatas.
			pageNumber++;
			onLoadDatas();
		}
	}

}
