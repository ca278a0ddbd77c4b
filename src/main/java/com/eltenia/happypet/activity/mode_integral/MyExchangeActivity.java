/*
 * Screen that only sets its content to the activity_myexchange layout; all other behavior comes
 * from BaseActivity.
 */
package com.eltenia.happypet.activity.mode_integral;

import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.BaseActivity;

public class MyExchangeActivity extends BaseActivity{

	@Override
	protected int getContentViewResId() {
		return R.layout.activity_myexchange;
	}
}
