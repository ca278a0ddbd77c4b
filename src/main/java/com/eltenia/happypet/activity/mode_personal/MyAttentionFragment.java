/*
 * Lists the users the current user follows within a group fid, with a search box added as a list
 * header. newInstance stores the fid and a click-to-back flag in the arguments, and every request
 * and adapter reads the fid back from them. loadDatas fetches the first 10 entries and builds a
 * PersonListAdapter whose next-page listener requests later pages with the same fid. Searching
 * replaces the adapter with the search result or an EmptyAdapter, and a pull to refresh clears the
 * search text and reloads the full list. Tapping a person either returns that person to the
 * calling activity or opens their profile.
 */
package com.eltenia.happypet.activity.mode_personal;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.eltenia.happypet.R;
import com.eltenia.happypet.adapter.EmptyAdapter;
import com.eltenia.happypet.adapter.PersonListAdapter;
import com.eltenia.happypet.adapter.XinDaoBaseAdapter;
import com.eltenia.happypet.bean.Fans;
import com.eltenia.happypet.bean.Person;
import com.eltenia.happypet.fragment.BaseFragment;
import com.eltenia.happypet.utils.CommonParameter;
import com.eltenia.happypet.utils.IRequest;
import com.eltenia.happypet.utils.LoadNextPageListener;

/**
 * 我的关注
 *
 */
public class MyAttentionFragment extends BaseFragment {
	private ProgressDialog progressDialog;
	private PersonListAdapter myAttention;
	private PullToRefreshListView vPullToRefreshListView;
	private Button btn_search;
	private EditText et_search;
	private String searchText;

	/**
	 * The fid is saved under "key_group_fid" and the flag under "key_is_click_to_back"; later
	 * reads depend on these exact keys, so the fragment must be created here for getArguments to
	 * be non-null.
	 */
	public static Fragment newInstance(String fid, boolean isBack) {
		Fragment fragment = new MyAttentionFragment();
		Bundle bundle = new Bundle();
		bundle.putString("key_group_fid", fid);
		bundle.putBoolean("key_is_click_to_back", isBack);
		fragment.setArguments(bundle);
		return fragment;
	}

	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.common_pulllistview_no_header, container, false);
		vPullToRefreshListView = (PullToRefreshListView) rootView.findViewById(R.id.pulllistview);
		// Only pull-from-start is set; further pages come from the adapter's next-page listener,
		// not from pulling up.
		vPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		return rootView;
	}
	
	@Override
	protected void initViews() {
		View sreachHeader=View.inflate(getActivity(), R.layout.item_searchview, null);
		btn_search=(Button)sreachHeader.findViewById(R.id.iv_shop_search);
		et_search=(EditText)sreachHeader.findViewById(R.id.et_search);
		// Adding the search view as a header shifts item positions by one in the list's adapter.
		vPullToRefreshListView.getRefreshableView().addHeaderView(sreachHeader);
		btn_search.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				hideKeyBoard();
				// Surrounding spaces are trimmed, so a query of only spaces counts as empty and
				// shows a toast instead of searching.
				searchText = et_search.getText().toString().trim();
				if (TextUtils.isEmpty(searchText)) {
					Toast.makeText(getActivity(), "请输入关键字", Toast.LENGTH_SHORT).show();
				} else {
					searchMyAttention();
				}
			}
			
		});
		
		//下拉刷新
		vPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// Clearing the box first makes the reloaded full list match what the search field
				// shows.
				et_search.getText().clear();
				loadDatas();
			}
		});
		
		vPullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// For the search header row, getItem returns null because the header was added
				// without data, so the null check makes taps on it do nothing.
				Person info = (Person) parent.getAdapter().getItem(position);
				if (info == null) {
					return;
				}
				if (getArguments().getBoolean("key_is_click_to_back")) {// 点击后返回到调用Activity
					Intent data = new Intent();
					data.putExtra("key_uid", info.followuid);
					// The follow's fusername is preferred as the display name, falling back to
					// username when it is null or empty.
					data.putExtra("key_fans_username", TextUtils.isEmpty(info.fusername) ? info.username : info.fusername);
					data.putExtra("key_fans_userface", info.userface);
					// In click-to-back mode the result carries followuid, while profile mode below
					// passes uid instead.
					getActivity().setResult(getActivity().RESULT_OK, data);
					
					getActivity().finish();
				} else {// 新开profile activity
					Intent intent = new Intent(mContext, OtherActivity.class);
					intent.putExtra("uid", info.uid);
					intent.putExtra("name", info.username);
					intent.putExtra("face", info.userface);
					mContext.startActivity(intent);
				}
			}
		});
	}
	private void searchMyAttention(){
		// The dialog is indeterminate and the user may dismiss it; the search request keeps
		// running and still sets an adapter when it answers.
		progressDialog=ProgressDialog.show(mContext, null,"获取数据中...",true);
		progressDialog.setCancelable(true);
		progressDialog.setCanceledOnTouchOutside(true);
		getMoccaApi().searchMyAttention(searchText, new IRequest<Fans>(){

			@Override
			public void request(Fans t) {
				if(progressDialog!=null){
					progressDialog.cancel();
				}
				// A null response, a null array or an empty array all show the EmptyAdapter.
				if(t!=null&&t.array!=null&&t.array.size()>0){
					vPullToRefreshListView.setAdapter(myAttention = new PersonListAdapter(mContext, t.array, 10,
							R.layout.item_fans_list, R.layout.item_loading,getArguments().getString("key_group_fid")));
				}else{
					vPullToRefreshListView.setAdapter(new EmptyAdapter(getActivity()));
				}
			}
			
		});
	}
	@Override
	protected void loadDatas() {
		// The first request starts at 1 with size 10; later pages use the start and size that the
		// adapter supplies.
		getMoccaApi().getFollowList(CommonParameter.UserState.getUserUid(), 1, 10,getArguments().getString("key_group_fid"), new IRequest<Fans>() {
					@Override
					public void request(Fans t) {
						if (t != null) {
							onDataArrived(true);
							if (t.array.size() == 0) {
								onDataArrivedEmpty();
							} else {
								vPullToRefreshListView.setAdapter(myAttention = new PersonListAdapter(mContext, t.array, 10,
										R.layout.item_fans_list, R.layout.item_loading,getArguments().getString("key_group_fid")));
								myAttention.setLoadNextPageListener(new LoadNextPageListener<Person>(){

									@Override
									public void nextPage(int start, int size,
											final XinDaoBaseAdapter.ILoadNextPageData<Person> iLoadNextPageData) {
										getMoccaApi().getFollowList(CommonParameter.UserState.getUserUid(), start, size,getArguments().getString("key_group_fid"), new IRequest<Fans>() {
											@Override
											public void request(Fans t) {
												// A failed page request hands null to the adapter
												// instead of an empty list.
												iLoadNextPageData.loadNextPageData(t==null?null:t.array);
											}
										});
									}
									
								});
							}
						} else {
							onDataArrived(false);
						}
						// Called on every outcome so the pull indicator always stops.
						vPullToRefreshListView.onRefreshComplete();
					}
				});
	}

}
