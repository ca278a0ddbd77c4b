/*
 * Shows the messages in which the user was @-mentioned, in a pull-to-refresh list. Each pull calls
 * onLoadDatas, which fetches the first page of at most 10 items through getMoccaApi and replaces
 * the list adapter with a new one built from the result. A tap opens the post in
 * PostDetailActivity. A long press asks for confirmation, then deletes the notice on the server
 * and removes that row from the adapter's data only when the server reports success.
 */
package com.eltenia.happypet.activity.mode_personal;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Pair;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.BaseActivity;
import com.eltenia.happypet.adapter.AtMessageCenterAdapter;
import com.eltenia.happypet.bean.MessageCenterInfo;
import com.eltenia.happypet.social.activity.PostDetailActivity;
import com.eltenia.happypet.utils.IRequest;

import java.util.List;

public class MyAtInfoListActivity extends BaseActivity{
	private Context mContext;
	private PullToRefreshListView mPullToRefreshListView;
	private AtMessageCenterAdapter mAdapter;

	@Override
	protected int getContentViewResId() {
		return R.layout.activity_my_at_info_list;
	}

	@Override
	protected void initViews() {
		mContext = this;
		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.listview);
		// Only pulling from the top is enabled, so this list has no pull-up paging; refresh always
		// reloads the first page.
		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		mPullToRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

					@Override
					public void onRefresh(
							PullToRefreshBase<ListView> refreshView) {
						onLoadDatas();
					}
				});
		mPullToRefreshListView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The item comes from parent's adapter, not from mAdapter, so the position counts
				// header rows the same way the list does.
				MessageCenterInfo info = (MessageCenterInfo) parent.getAdapter().getItem(position);
				// The tag is expected to be the adapter's ViewHolder; rows without a tag, such as
				// a loading row, are ignored.
				if(info != null && view.getTag() != null){
					handleOnClick(info, ((AtMessageCenterAdapter.ViewHolder) view.getTag()).isNew, ((AtMessageCenterAdapter.ViewHolder) view.getTag()).count);
				}
			}
		});
		mPullToRefreshListView.getRefreshableView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(final AdapterView<?> parent, View view, final int position, long id) {
				new AlertDialog.Builder(mContext)
						.setTitle(" @我的").setMessage("确认删除？").
						setNegativeButton("取消", null).setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
						// The item is read from parent when the dialog is confirmed, not when the
						// long press happens, using the position captured at press time.
						MessageCenterInfo info = (MessageCenterInfo) parent.getAdapter().getItem(position);
						String noticeId = info.id;
						delete(position,noticeId);
					}
				}).create().show();
				// Returning true consumes the long press, so no normal item click fires after
				// the dialog opens.
				return true;
			}
		});
		super.initViews();
	}

	private void delete(final int position,String noticeId) {
		// The result pair carries a success flag and a server message; a null pair means the
		// request itself failed.
		getMoccaApi().deleteInformMessage(noticeId, new IRequest<Pair<Boolean, String>>(){

			@Override
			public void request(Pair<Boolean, String> t) {
				if(t != null){
					if(t.first){
						// The click position includes the pull-to-refresh header row, so one is
						// subtracted to index the adapter's result list; for example, the first
						// message is clicked at position 1 and removed at index 0.
						mAdapter.getResult().remove(position-1);
						mAdapter.notifyDataSetChanged();
					}
					// The server message is shown whether or not the delete succeeded.
					Toast.makeText(MyAtInfoListActivity.this,t.second, Toast.LENGTH_SHORT).show();
				}else{
					Toast.makeText(MyAtInfoListActivity.this, R.string.net_error, Toast.LENGTH_SHORT).show();
				}

			}
		});

	}

	/**
	 * Only the thread id and the new_mark value are sent to the detail screen as "tid" and "type".
	 */
	protected void handleOnClick(MessageCenterInfo info, View isNew, TextView count) {
		Intent intent = new Intent(this, PostDetailActivity.class);
		intent.putExtra("tid", info.tid);
		intent.putExtra("type", info.new_mark);
		startActivity(intent);
	}

	@Override
	protected void initEvents() {
		super.initEvents();
	}

	@Override
	protected void onLoadDatas() {
		super.onLoadDatas();
		getData();
	}
	
	/**
	 * Always asks for page 1 with a page size of 10; the same 10 is passed to the adapter as its
	 * page size.
	 */
	private void getData(){
		getMoccaApi().getAtMessageCenterInfos(1, 10, new IRequest<List<MessageCenterInfo>> (){

			@Override
			public void request(List<MessageCenterInfo> t) {
				if(t!=null){
					// A non-null list counts as success even when empty; the empty case then also
					// gets onDataArrivedEmpty and leaves the current adapter in place.
					onDataArrived(true);
					if(t.size()==0){
						onDataArrivedEmpty();
					}else{
						mAdapter = new AtMessageCenterAdapter(MyAtInfoListActivity.this, t, 10, R.layout.item_message_center_at,R.layout.item_loading);
						mPullToRefreshListView.getRefreshableView().setAdapter(mAdapter);
					}
				}else{
					onDataArrived(false);
				}
				 // Runs on every outcome, so the refresh indicator stops after success, empty data
				 // or failure.
				 mPullToRefreshListView.onRefreshComplete();
			}
			
		});
	}
	
	@Override
	protected View.OnClickListener getLeftViewClickListener() {
		return new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				finish();
			}
			
		};
	}

	
	@Override
	protected int getTopBarLeftImageViewRes() {
		return R.drawable.top_bar_back;
	}

	@Override
	protected String getTopBarTitleStrRes() {
		return "@我的";
	}

}
