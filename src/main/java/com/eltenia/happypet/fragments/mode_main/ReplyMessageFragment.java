package com.eltenia.happypet.fragments.mode_main;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;
import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.mode_seepost.PostDetailActivityForReply;
import com.eltenia.happypet.adapter.ReplyMessageCenterAdapter;
import com.eltenia.happypet.adapter.ReplyMessageCenterAdapter.ViewHolder;
import com.eltenia.happypet.bean.MessageCenterInfo;
import com.eltenia.happypet.baselibrary.BaseFragment;
import com.eltenia.happypet.utils.DismissPointListener;
import com.eltenia.happypet.utils.IRequest;

import java.util.List;

public class ReplyMessageFragment extends BaseFragment {
	private ReplyMessageCenterAdapter mAdapter;
	private PullToRefreshListView mPullToRefreshListView;
	public DismissPointListener mDismissPointListener;
	private static final String PIDLIST = "pidlist";
	/**
	 * Set before loadDatas runs, or the unread badge is not cleared on the first load.
	 */
	public void setDismissListener(DismissPointListener dismissPointListener){
		mDismissPointListener=dismissPointListener;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		MobclickAgent.onEvent(mContext, "messagereplay");
		return mView = inflater.inflate(R.layout.activity_my_system_info_list, container, false);
	}

	@Override
	protected void initViews() {
		super.initViews();
		mPullToRefreshListView=(PullToRefreshListView) mView.findViewById(R.id.listview);
		// Only pull from the top is enabled; further pages come from the adapter's loading row.
		mPullToRefreshListView.setMode(Mode.PULL_FROM_START);
		mPullToRefreshListView.setOnRefreshListener(new OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				loadDatas();
			}
		});
		mPullToRefreshListView.getRefreshableView().setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				MessageCenterInfo messageCenterInfo = (MessageCenterInfo) parent.getAdapter().getItem(position);
				// Clicks are dropped when the row has no ViewHolder tag, for example the header or
				// loading row.
				if (messageCenterInfo == null || view.getTag() == null || view.getTag() == null) {
					return;
				} else {
					// Passes the holder's isNew and count views along, but handleOnClick only
					// reads the info object.
					handleOnClick(messageCenterInfo, ((ViewHolder) view.getTag()).isNew,
							((ViewHolder) view.getTag()).count);
				}
			}
		});
		//长按删除事件
		mPullToRefreshListView.getRefreshableView().setOnItemLongClickListener(new OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
						new AlertDialog.Builder(mContext).setMessage("确认删除？")
							.setNegativeButton("取消", null).setPositiveButton("确定", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									dialog.cancel();
									// Reads the item from parent's adapter, which includes the
									// header row, so the raw click position lines up here without
									// any offset.
									MessageCenterInfo info = (MessageCenterInfo) parent.getAdapter().getItem(position);
									String id = info.id; // 得到删除id
									delete(position, id);
								}
							}).create().show();
				return true;
			}
		});
	}



	@Override
	protected void loadDatas() {
		super.loadDatas();
		// Always fetches page 1 with 10 rows, so a pull to refresh replaces the list rather than
		// appending to it. The 10 must match the page size given to the adapter.
		getMoccaApi().getReplyMessageCenterInfos(1,10, new IRequest<List<MessageCenterInfo>>() {
			@Override
			public void request(List<MessageCenterInfo> result) {
				if (result != null) {
					if (mDismissPointListener!=null) {
						// A non-null result, even an empty one, clears badge 2; a failed request
						// leaves the badge in place.
						mDismissPointListener.dismissPoint(2);
					}
					ReplyMessageFragment.this.onDataArrived(true);
					if(result.size()==0){
						ReplyMessageFragment.this.onDataArrivedEmpty();
					}else{
						// Paging starts from a fresh adapter on every refresh, so rows removed
						// earlier in the session are gone and the paging offset starts over.
						mAdapter = new ReplyMessageCenterAdapter(mContext, result, 10, 
								R.layout.item_message_center_reply, R.layout.item_loading);
						mPullToRefreshListView.setAdapter(mAdapter);
					}
				}else{
					ReplyMessageFragment.this.onDataArrived(false);
				}
				// Runs on both success and failure so the pull indicator never stays spinning.
				mPullToRefreshListView.onRefreshComplete();
			}
		});
	}

	protected void handleOnClick(MessageCenterInfo info, View iv, TextView tv_count) {
		Intent intent = new Intent(mContext, PostDetailActivityForReply.class);
		intent.putExtra("key_post_tid", info.tid);
		intent.putExtra("type", info.new_mark);
		intent.putExtra("tagType", info.tagType);
		intent.putExtra("key_pidlist", info.pid);
		startActivity(intent);
	}

	private void delete(final int position,String noticeId){
		getMoccaApi().deleteInformMessage(noticeId, new IRequest<Pair<Boolean, String>>() {
			@Override
			public void request(Pair<Boolean, String> result) {
				if(result!=null){
					if(result.first==true) {
						// Removes at position-1 because the list view's positions include the
						// pull-to-refresh header row, so adapter item 0 arrives as position 1. The
						// position is the one captured when the dialog opened, not re-read after a
						// refresh.
						mAdapter.getResult().remove(position-1);
						mAdapter.notifyDataSetChanged();
						
					}
					showToast(result.second);
				}else{
					showToastNetError();
				}
			}

		});
	}
}
