/*
 * Overrides only counting and lookup, so paging and the loading row still work over the full item
 * list.
 */
package com.eltenia.happypet.adapter;

import android.content.Context;

import java.util.List;

/**
 * 每行显示两条数据的分页适配器: 第 position 行是第 2*position 和 2*position+1 条,
 * getView 收到的是其中第一条。
 */
public abstract class XinDaoBaseAdapter2<T> extends XinDaoBaseAdapter<T> {

	public XinDaoBaseAdapter2(Context context, List<T> iniData, int pageSize, int contentViewId, int pagerViewId) {
		super(context, iniData, pageSize, contentViewId, pagerViewId);
	}

	@Override
	protected int getDataCount() {
		// Rounds up: 5 items give (5+1)/2 = 3 rows, and row 2 holds only item 4.
		return (getResult().size() + 1) / 2;
	}

	@Override
	protected T getValue(int position) {
		return getResult().get(position * 2);
	}
}
