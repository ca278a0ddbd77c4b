package com.eltenia.happypet.utils;

import com.eltenia.happypet.adapter.XinDaoBaseAdapter;

/**
 * 加载下一页: asked by a paged adapter for the items from start, size at most.
 */
public interface LoadNextPageListener<T> {
	/**
	 * The page goes back through iLoadNextPageData instead of a return value, so it can arrive
	 * after a request.
	 */
	void nextPage(int start, int size, XinDaoBaseAdapter.ILoadNextPageData<T> iLoadNextPageData);
}
