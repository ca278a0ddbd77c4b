/*
 * Search bar compound view: both constructors inflate layout_search_edit directly into this
 * RelativeLayout and keep its edit field and its search action text.
 */
package com.eltenia.happypet.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltenia.happypet.R;

/**
 * 搜索
 * 
 */

public class SearchEditTextView extends RelativeLayout {

	private EditText mEdiText;
	private TextView mButtontext;

	public SearchEditTextView(Context context) {
		super(context);
		setupView(context);
	}

	public SearchEditTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setupView(context);
		TypedArray array = getContext().obtainStyledAttributes(attrs,
				R.styleable.searchEditView);
		array.recycle();

	}

	private void setupView(Context context) {
		// Passing this as the root attaches the inflated layout, so the returned view is this
		// layout and both lookups search its new children.
		View view = View.inflate(context, R.layout.layout_search_edit, this);
		mEdiText = (EditText) view.findViewById(R.id.select_address_search);
		mButtontext = (TextView) view.findViewById(R.id.action_search);
		mButtontext.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});

	}

}
