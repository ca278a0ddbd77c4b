/*
 * Has two row types, so a recycled loading row is never handed to a subclass's getView: type 0 for
 * data and type 1 for the single trailing loading row. Drawing that row starts loadNextPage, and
 * mLoading stays set until the callback arrives. The callback updates mPage, mHasLeft and the
 * shared list, and notifyDataSetChanged then redraws the list from that new state.
 */
package com.eltenia.happypet.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 分页列表的适配器: 首页数据由构造传入(第1页), 列表滑到底部时显示加载行(pagerViewId)
 * 并调用 nextPage(下一页页码, 每页条数, 回调); 子类取到数据后调用回调的 loadNextPageData。
 * 返回 null 或不足一页时不再加载。每行的布局 contentViewId 已经 inflate 好交给 getView。
 */
public abstract class XinDaoBaseAdapter<T> extends BaseAdapter {

	protected Context mContext;
	protected LayoutInflater mInflater;
	private final List<T> mResult;
	private final int mPageSize;
	private final int mContentViewId;
	private final int mPagerViewId;
	/**
	 * The last page already held. Requests ask for mPage + 1, so the first one asks for page 2 by
	 * default.
	 */
	private int mPage = 1;
	/** 还有下一页: 列表末尾显示加载行并取下一页; 调用方置 false 可关掉翻页 */
	public boolean mHasLeft;
	private boolean mLoading;

	public XinDaoBaseAdapter(Context context, List<T> iniData, int pageSize, int contentViewId, int pagerViewId) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
		// 保持同一个 list, 子类可以直接读它
		mResult = iniData == null ? new ArrayList<T>() : iniData;
		mPageSize = pageSize;
		mContentViewId = contentViewId;
		mPagerViewId = pagerViewId;
		// Example: with pageSize 10, seven initial items give false, so no loading row is shown.
		// isCheckFirstPage runs here during construction, before a subclass's own fields are set,
		// so an override must not depend on them.
		mHasLeft = !isCheckFirstPage() || mResult.size() >= pageSize;
	}

	/** pageNum: 下一次取的页码 */
	public XinDaoBaseAdapter(Context context, List<T> iniData, int pageNum, int pageSize, int contentViewId, int pagerViewId) {
		this(context, iniData, pageSize, contentViewId, pagerViewId);
		// Example: pageNum 3 sets mPage to 2, so the first request asks for page 3.
		mPage = pageNum - 1;
	}

	/** 下一次从第 pageNum 页取 */
	public void resetPageNum(int pageNum) {
		mPage = pageNum - 1;
	}

	/** 列表所在的界面 */
	protected Activity getBaseActivity() {
		return (Activity) mContext;
	}

	/** 取下一页数据, 取到后调用 iLoadNextPageData.loadNextPageData */
	public void nextPage(int start, int size, ILoadNextPageData<T> iLoadNextPageData) {
	}

	/** 新一页数据加入列表之前的处理, 如去掉重复的 */
	protected List<T> parseResult(List<T> list) {
		return list;
	}

	public abstract View getView(int position, View convertView, ViewGroup parent, T value);

	public List<T> getResult() {
		return mResult;
	}

	/** 首页不足 pageSize 条时是否就不再翻页; false: 首页之后总去取下一页 */
	public boolean isCheckFirstPage() {
		return true;
	}

	/** 是否还有下一页(最后一页不足 pageSize 条或取页失败后为 false) */
	public boolean hasNextPage() {
		return mHasLeft;
	}

	/** 数据行数(不含加载行) */
	protected int getDataCount() {
		return mResult.size();
	}

	/** 第 position 行的数据 */
	protected T getValue(int position) {
		return mResult.get(position);
	}

	@Override
	public int getCount() {
		// Example: 20 items with mHasLeft true give 21 rows, and the last one is the loading row.
		return getDataCount() + (mHasLeft ? 1 : 0);
	}

	@Override
	public Object getItem(int position) {
		// The loading row has no data and gives null.
		return position < getDataCount() ? getValue(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return position < getDataCount() ? 0 : 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (position >= getDataCount()) {
			if (convertView == null) {
				convertView = mInflater.inflate(mPagerViewId, parent, false);
			}
			// Runs on every draw of the loading row; mLoading keeps this to one request at a time.
			loadNextPage();
			return convertView;
		}
		if (convertView == null) {
			convertView = mInflater.inflate(mContentViewId, parent, false);
		}
		return getView(position, convertView, parent, getValue(position));
	}

	private void loadNextPage() {
		if (mLoading) {
			return;
		}
		mLoading = true;
		nextPage(mPage + 1, mPageSize, new ILoadNextPageData<T>() {
			@Override
			public void loadNextPageData(List<T> list) {
				mLoading = false;
				if (list == null) {
					// A null page ends paging and mPage is left unchanged.
					mHasLeft = false;
				} else {
					mPage++;
					// Uses the raw page size, before parseResult filters it. Example: 4 items with
					// pageSize 10 mark the last page, even if filtering removes none.
					mHasLeft = list.size() >= mPageSize;
					mResult.addAll(parseResult(list));
				}
				notifyDataSetChanged();
			}
		});
	}

	public interface ILoadNextPageData<T> {
		void loadNextPageData(List<T> list);
	}
}
