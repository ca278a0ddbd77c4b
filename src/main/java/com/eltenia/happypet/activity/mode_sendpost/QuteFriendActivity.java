/*
 * Runs a keyword search through the API's searchMyAttention call and lists the returned Fans
 * entries. A search header above the list supplies the keyword. Both the initial load and each
 * search show a cancelable progress dialog. The list then gets a MyAttentionAdapter for non-empty
 * results, or an EmptyAdapter otherwise.
 */
package com.eltenia.happypet.activity.mode_sendpost;

import android.app.ProgressDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.BaseActivity;
import com.eltenia.happypet.adapter.EmptyAdapter;
import com.eltenia.happypet.adapter.MyAttentionAdapter;
import com.eltenia.happypet.bean.Fans;
import com.eltenia.happypet.utils.IRequest;

public class QuteFriendActivity extends BaseActivity{
	private PullToRefreshListView vPulllistview;
	private Button btn_search;
	private EditText et_search;
	/**
	 * Null until the search button is first pressed, so the request from onLoadDatas can run with
	 * no keyword.
	 */
	private String searchText;
	
	@Override
	protected int getContentViewResId() {
		return R.layout.common_pulllistview;
	}
	
	@Override
	protected void initViews() {
		super.initViews();
		findViewById(R.id.top_bar).setVisibility(View.VISIBLE);
		vPulllistview = (PullToRefreshListView) findViewById(R.id.pulllistview);
		vPulllistview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		View sreachHeader = View.inflate(mContext, R.layout.item_searchview, null);
		btn_search = (Button) sreachHeader.findViewById(R.id.iv_shop_search);
		et_search = (EditText) sreachHeader.findViewById(R.id.et_search);
		// The search box is a list header, so it scrolls together with the results.
		vPulllistview.getRefreshableView().addHeaderView(sreachHeader);
		vPulllistview.getRefreshableView().setAdapter(null);
		btn_search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hideKeyBoard();
				// Text is trimmed, so input made only of spaces counts as empty and shows a toast
				// instead of searching.
				searchText = et_search.getText().toString().trim();
				if(TextUtils.isEmpty(searchText)) {
					showToast("请输入关键字");
				}else {
					searchMyAttention();
				}
			}
		});
	}

	@Override
	protected void initEvents() {
		super.initEvents();
	}
	
	@Override
	protected void onLoadDatas() {
		super.onLoadDatas();
		final ProgressDialog progressDialog = ProgressDialog.show(mContext, null, "获取数据中...",
				true);
		progressDialog.setCancelable(true);
		progressDialog.setCanceledOnTouchOutside(true);
		// Same request and result handling as searchMyAttention, using whatever searchText holds
		// at this point.
		getMoccaApi().searchMyAttention(searchText,new IRequest<Fans>() {
			@Override
			public void request(Fans t) {
				// The dialog is closed as soon as any response arrives, null included, before the
				// result is checked.
				progressDialog.cancel();
				if (t != null && t.array != null && t.array.size() > 0) {
					// Page size 10. The key_group_fid extra from the launching intent is passed on
					// to the adapter unchanged.
					vPulllistview.setAdapter(new MyAttentionAdapter(mContext, t.array, 10,
							R.layout.fans_list_item, R.layout.item_loading,getIntent().getStringExtra("key_group_fid")));
				} else {
					vPulllistview.setAdapter(new EmptyAdapter(mContext));
				}
			}
		});
	}
	
	private void searchMyAttention() {
		final ProgressDialog progressDialog = ProgressDialog.show(mContext, null, "获取数据中...",
				true);
		progressDialog.setCancelable(true);
		progressDialog.setCanceledOnTouchOutside(true);
		getMoccaApi().searchMyAttention(searchText,new IRequest<Fans>() {
			@Override
			public void request(Fans t) {
				progressDialog.cancel();
				if (t != null && t.array != null && t.array.size() > 0) {
					// Each search replaces the whole adapter rather than updating the existing
					// one, so earlier results are dropped.
					vPulllistview.setAdapter(new MyAttentionAdapter(mContext, t.array, 10,
							R.layout.fans_list_item, R.layout.item_loading,getIntent().getStringExtra("key_group_fid")));
				} else {
					vPulllistview.setAdapter(new EmptyAdapter(mContext));
				}
			}
		});
	}
}
