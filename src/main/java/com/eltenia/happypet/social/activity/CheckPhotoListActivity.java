/*
 * Supplies the check_photo_list layout to the base activity and adds no other behavior.
 */
package com.eltenia.happypet.social.activity;

import com.eltenia.happypet.baselibrary.BaseActActivity;
import com.eltenia.happypet.social.R;

public class CheckPhotoListActivity extends BaseActActivity {

	@Override
	protected int getContentViewResId() {
		return R.layout.check_photo_list;
	}

}
