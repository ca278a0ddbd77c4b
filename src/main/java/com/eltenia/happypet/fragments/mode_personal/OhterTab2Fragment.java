/*
 * Backs the posts tab of another user's page. onCreate reads the user id from the "uid" argument.
 * initViews requests that user's first 10 posts and keeps only the response's total. Tapping a row
 * opens PostDetailActivity with the tid found at the same index in arrays.
 */
package com.eltenia.happypet.fragments.mode_personal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.eltenia.happypet.R;
import com.eltenia.happypet.social.activity.PostDetailActivity;
import com.eltenia.happypet.bean.Post;
import com.eltenia.happypet.bean.PostEntity;
import com.eltenia.happypet.fragment.BaseFragment;
import com.eltenia.happypet.utils.IRequest;

import java.util.LinkedList;

/***
 * 他人中心---帖子
 * 
 */
public class OhterTab2Fragment extends BaseFragment {
	private String uid = "";
	private Context mContext;
	private FrameLayout fl;
	private PullToRefreshListView listView;
	private String total;
	/**
	 * Final, so every request asks for page 1.
	 */
	private final int currentpage = 1;
	private final LinkedList<Post> arrays = new LinkedList<Post>();

	public static OhterTab2Fragment Instance(Bundle bundle) {
		OhterTab2Fragment fragment = new OhterTab2Fragment();
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle arg = getArguments();
		uid = arg != null ? getArguments().getString("uid") : "";
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return mView = inflater.inflate(R.layout.fragment_other_tab2, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	protected void initViews() {
		// The request starts before the views are looked up; its callback only writes total, so
		// this order does not affect it.
		loadData(currentpage);
		mContext = getActivity();
		fl = (FrameLayout) mView.findViewById(R.id.loading);
		listView = (PullToRefreshListView) mView.findViewById(R.id.listview);
		listView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(mContext, PostDetailActivity.class);
				// The click position is used directly as the index into arrays, and
				// "key_from_page" is always 0.
				intent.putExtra("key_post_tid", arrays.get(position).tid);
				intent.putExtra("key_from_page", 0);
				startActivity(intent);
			}
		});
	}

	private void loadData(int page) {
		getMoccaApi().getMyPublish(uid, page, 10, new IRequest<PostEntity>() {

			@Override
			public void request(PostEntity t) {
				// A null response leaves total as it was.
				if (t != null) {
					total = t.total;
				}
			}
		});
	}
}
