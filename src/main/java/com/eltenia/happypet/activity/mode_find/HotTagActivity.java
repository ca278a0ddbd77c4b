/*
 * Shows a paged list of hot tags and opens a detail screen for the tapped tag. initViews creates
 * the model and an empty list. onLoadDatas asks FindModel for the current page and handles the
 * reply in a callback. onRefresh and onLoadMore change the shared page counter and then call it
 * again. The page counter and isHasNext together decide whether a pull loads more rows.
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
import com.eltenia.happypet.adapter.SearchTagAdapter;
import com.eltenia.happypet.model.ResponseHandler;
import com.eltenia.happypet.entity.HoestTagEntity;
import com.eltenia.happypet.entity.TagArrEntity;
import com.eltenia.happypet.model.FindModel;
import com.eltenia.happypet.social.activity.ActiveDetailActivity;
import com.eltenia.happypet.utils.IRequest;
import com.eltenia.happypet.viewlibrary.xlist.XListView;

public class HotTagActivity extends BaseActivity implements AbsListView.OnScrollListener, XListView.OnXListViewListener {
	private XListView mXListView; // ListView
	private SearchTagAdapter mAdapter; // 适配器
	private ImageView top_bar_left_imageview, top_bar_right_imageview;
	private TextView top_bar_title;
	/**
	 * page is 1-based: onRefresh resets it and onLoadMore advances it; pageCount keeps the parsed
	 * total of the last non-empty reply.
	 */
	private int page = 1, pagesize = 10, pageCount = 0;
	private boolean isHasNext = false;
	private FindModel findModel;
	private HoestTagEntity htEntity; //标签列表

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
		// An empty adapter is attached so the list has one before the first reply arrives.
		mAdapter = new SearchTagAdapter(mContext);
		mXListView.setAdapter(mAdapter);
	}

	@Override
	protected void onLoadDatas() {
		super.onLoadDatas();
		//获取热门标签列表
		findModel.getHotTaglistNew(page + "", "10", new ResponseHandler().setClazz(HoestTagEntity.class).setiRequest(new IRequest<Object>() {
			@Override
			public void request(Object response) {
				// A reply that is not a HoestTagEntity, null included, leaves entity null and is
				// reported as a failed load.
				HoestTagEntity entity = null;
				if (response instanceof HoestTagEntity) {
					entity = (HoestTagEntity) response;
					htEntity = entity;
				}
				if (entity != null) {
					if (entity.getData() != null && entity.getData().size() > 0) {
						onDataArrived(true);
						//设置加载更多
						if (entity.getData().size() == 10) {
							// The request asks for 10 rows, so exactly 10 rows back means more may
							// follow. For example, 10 rows gives mode 1 and sets isHasNext to
							// true, while 7 rows gives mode 3 and ends paging.
							mXListView.setPullLoadEnable(1);
							isHasNext = true;
						} else {
							mXListView.setPullLoadEnable(3);
							isHasNext = false;
						}
						// parseInt throws NumberFormatException if the checked total is not a
						// decimal integer.
						pageCount = Integer.parseInt(checkNull(entity.getTotal()));
						// Page 1, on first load or refresh, swaps in a fresh adapter so old rows
						// are dropped; later pages append to the current list.
						if (page == 1) {
							mAdapter = new SearchTagAdapter(mContext);
							mAdapter.setList(entity.getData());
							mXListView.setAdapter(mAdapter);
						} else {
							mAdapter.getList().addAll(entity.getData());
							mAdapter.notifyDataSetChanged();
						}
						mXListView.stopRefresh();
					} else if (page > 1) {
						// An empty page past the first keeps the rows already shown and only stops
						// further paging.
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
		top_bar_title.setText("热门标签");
		mXListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				// The tapped row is read through the list view's adapter and cast to TagArrEntity,
				// so any other row type throws ClassCastException.
				TagArrEntity entity = (TagArrEntity) adapterView.getAdapter().getItem(position);
				startActiveActivity(entity.getTagType(), entity.getTagid());
			}
		});
	}


	/**
	 * 活动详情
	 *
	 * @param tagType
	 * @param tagid
	 */
	public void startActiveActivity(String tagType, String tagid) {
		Intent intent = new Intent();
		intent.setClass(mContext, ActiveDetailActivity.class);
		intent.putExtra("tagtype", checkNull(tagType));
		intent.putExtra("tagid", checkNull(tagid));
		startActivity(intent);
	}

	/**
	 * MARK:监听滚动
	 */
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
			// The increment happens before the request, so the reply handler sees the new page;
			// page only advances while the last non-empty reply was full.
			page++;
			onLoadDatas();
		}
	}
}
