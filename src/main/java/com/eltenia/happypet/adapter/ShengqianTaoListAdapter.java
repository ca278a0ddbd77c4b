package com.eltenia.happypet.adapter;

import android.app.Activity;

import com.eltenia.happypet.bean.Good;

import java.util.List;

/**
 * 省钱淘 list (MyShopShengqianTaoListActivity): the same paged goods list as the collection list
 * (both read getShopCollect), shown with item_shengqiantao_list.
 */
public class ShengqianTaoListAdapter extends CommonGoodListAdapter {

	public ShengqianTaoListAdapter(Activity context, List<Good> iniData, int pageSize, int res, int loadingRes) {
		// All behaviour is CommonGoodListAdapter's; the row layout comes in as res.
		super(context, iniData, pageSize, res, loadingRes);
	}
}
