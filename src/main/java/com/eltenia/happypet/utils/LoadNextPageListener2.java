package com.eltenia.happypet.utils;

import com.eltenia.happypet.adapter.XinDaoBaseAdapter2;

/**
 * 加载下一页, for adapters built on XinDaoBaseAdapter2.
 */
public interface LoadNextPageListener2<T> {
	/**
	 * The page goes back through iLoadNextPageData, so it can arrive later.
	 */
	void nextPage(int start, int size, XinDaoBaseAdapter2.ILoadNextPageData<T> iLoadNextPageData);
}
