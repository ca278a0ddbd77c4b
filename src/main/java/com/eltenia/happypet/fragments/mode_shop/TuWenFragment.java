/*
 * Shows a product's HTML description in a WebView. newInstance stores the GoodsInfos in the
 * arguments, and initViews reads it back and loads goods_desc.
 */
package com.eltenia.happypet.fragments.mode_shop;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.eltenia.happypet.R;
import com.eltenia.happypet.baselibrary.BaseFragment;
import com.eltenia.happypet.bean.GoodsInfos;

public class TuWenFragment extends BaseFragment {
	private WebView mWebView;
	private GoodsInfos mGoodsInfos;

	/**
	 * The bundle key "GoodsInfos" must match the one initViews reads.
	 */
	public static Fragment newInstance(GoodsInfos GoodsInfos) {
		Fragment f = new TuWenFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("GoodsInfos", GoodsInfos);
		f.setArguments(bundle);
		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.common_webview, null);
		return mView;
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void initViews() {
		super.initViews();
		mWebView = (WebView) mView.findViewById(R.id.mWebView);
		mGoodsInfos = (GoodsInfos) getArguments().getSerializable("GoodsInfos");
		// The WebView's tag marks it as set up, so a repeated initViews on the same view does not
		// reconfigure or reload it.
		if (mGoodsInfos != null && mGoodsInfos.data != null && mWebView.getTag() == null) {
			mWebView.getSettings().setBuiltInZoomControls(true);// 设置启动缩放控件
			mWebView.getSettings().setSupportZoom(true);
			mWebView.getSettings().setDefaultTextEncodingName("UTF-8");
			if (!TextUtils.isEmpty(mGoodsInfos.data.goods_desc)) {
				// Loading with a base URL passes the markup as is and decodes the description as
				// UTF-8.
				mWebView.loadDataWithBaseURL(null, mGoodsInfos.data.goods_desc, "text/html", "UTF-8", null);// 这种写法可以正确解码
			}
			// Tagged even when goods_desc is empty, so an empty description is never retried.
			mWebView.setTag(0);
		}

	}

}
