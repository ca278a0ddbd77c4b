/*
 * A cart screen activity; its only own behavior is giving its base class the cart layout resource
 * id.
 */
package com.eltenia.happypet.leepetmall.activity;

import com.eltenia.happypet.baselibrary.BaseActActivity;
import com.eltenia.happypet.leepetmall.R;

public class CartActivity extends BaseActActivity {

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_cart;
    }
}
