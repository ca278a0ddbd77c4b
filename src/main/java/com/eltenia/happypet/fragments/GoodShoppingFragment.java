/*
 * Shows the shop screen: it inflates the layout, sets the top bar title, and sends clicks on its
 * one button to onClick, which checks the login state through CommonParameter. initViews and
 * initEvents both read mView, so they only work after onCreateView has set it.
 */
package com.eltenia.happypet.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eltenia.happypet.R;
import com.eltenia.happypet.baselibrary.BaseFragment;
import com.eltenia.happypet.utils.CommonParameter;

public class GoodShoppingFragment extends BaseFragment implements View.OnClickListener {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// Inflating with a null parent means the root element's layout_ attributes are not applied
		// against any container.
		mView = inflater.inflate(R.layout.layout_goodshopping, null);
		return mView;
	}
	@Override
	protected void initViews() {
		((TextView) mView.findViewById(R.id.top_bar_title)).setText("商城");
	}
	@Override
	protected void initEvents() {
		mView.findViewById(R.id.btn).setOnClickListener(this);
	}

	@Override
	protected void loadDatas() {
	}

	@Override
	public void onClick(View v) {
		if(CommonParameter.UserState.isLogged(mContext)) {
		}
	}
}
