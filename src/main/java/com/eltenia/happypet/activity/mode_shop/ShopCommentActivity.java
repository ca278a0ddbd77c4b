/*
 * initViews reads the serialized first page of reviews from the intent. When the page holds data,
 * it fills the summary line and gives that page to ProductDetailCommentAdapter with productID, a
 * page size of 10 and the row and loading layouts. Without it, the summary and list stay empty and
 * nothing is fetched here.
 */
package com.eltenia.happypet.activity.mode_shop;

import android.view.View;
import android.widget.ListView;

import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.BaseActivity;
import com.eltenia.happypet.adapter.ProductDetailCommentAdapter;
import com.eltenia.happypet.bean.CommentInfos;

/**
 * All reviews of one product: the good/ok/bad counts and the review list, starting from the first
 * page the product screen passed in ("shop_comment") and paging on for "productID".
 */
public class ShopCommentActivity extends BaseActivity {

	@Override
	protected int getContentViewResId() {
		return R.layout.activity_shop_comment;
	}

	@Override
	protected void initViews() {
		super.initViews();
		CommentInfos comments = (CommentInfos) getIntent().getSerializableExtra("shop_comment");
		// Any missing level leaves the screen blank instead of failing on a null field.
		if (comments == null || comments.data == null || comments.data.info == null) {
			return;
		}
		// The four values fill the shop_comment_summary format string in this order: percent,
		// good, ok, bad.
		getTextView(R.id.shop_comment_summary).setText(getString(R.string.shop_comment_summary,
				checkNull(comments.data.percent), checkNull(comments.data.good_count),
				checkNull(comments.data.ok_count), checkNull(comments.data.bad_count)));
		ListView listView = getListView(R.id.shop_comment_list);
		// The passed-in info list is the adapter's first page; 10 is the page size it pages on
		// with.
		listView.setAdapter(new ProductDetailCommentAdapter(getIntent().getStringExtra("productID"), mContext,
				comments.data.info, 10, R.layout.list_item_product_comment, R.layout.item_loading));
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
				finish();
			}
		};
	}

	@Override
	protected String getTopBarTitleStrRes() {
		return "商品评价";
	}
}
