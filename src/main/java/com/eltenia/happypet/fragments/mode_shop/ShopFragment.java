package com.eltenia.happypet.fragments.mode_shop;

import com.eltenia.happypet.baselibrary.BaseFragment;

/**
 * 商城首页.
 */
public class ShopFragment extends BaseFragment {
}
