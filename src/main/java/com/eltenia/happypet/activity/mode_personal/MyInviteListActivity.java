/*
 * Lists the users the current user has invited, with pull-to-refresh that reloads the whole list.
 * Each successful load replaces myFriends and builds a new FriendAdapter. The adapter counts and
 * binds its rows from the activity's myFriends field. nextPage issues the same invite-list request
 * and hands its array to the paging callback.
 */
package com.eltenia.happypet.activity.mode_personal;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.BaseActivity;
import com.eltenia.happypet.adapter.XinDaoBaseAdapter;
import com.eltenia.happypet.adapter.XinDaoBaseAdapter.ILoadNextPageData;
import com.eltenia.happypet.bean.MyRequestFriend;
import com.eltenia.happypet.bean.MyRequestFriend.FriendInfo;
import com.eltenia.happypet.utils.CommonUtil;
import com.eltenia.happypet.utils.IRequest;
import com.eltenia.happypet.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class MyInviteListActivity extends BaseActivity{
	private Context mContext;
	private PullToRefreshListView pullListView;
	private FriendAdapter friendAdapter;
	private List<FriendInfo> myFriends = new ArrayList<FriendInfo>();
	
	@Override
	protected int getContentViewResId() {
		mContext = this;
		return R.layout.activity_myinvitelist;
	}
	
	@Override
	protected int getTopBarTitleRes() {
		return R.string.requestfriend;
	}
	
	@Override
	protected void initViews() {
		pullListView = (PullToRefreshListView) findViewById(R.id.scrollView);
		// Only pulling down from the top is enabled, and it triggers a full reload through
		// onLoadDatas.
		pullListView.setMode(Mode.PULL_FROM_START);
		pullListView.setOnRefreshListener(new OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				onLoadDatas();
			}
		});
		// The list stays empty until the first response arrives.
		pullListView.getRefreshableView().setAdapter(null);
	}

	@Override
	protected void onLoadDatas() {
		super.onLoadDatas();
		getMoccaApi().getMyInviteList(new IRequest<MyRequestFriend>() {
			@Override
			public void request(MyRequestFriend t) {
				pullListView.onRefreshComplete();
				// A null response shows the error state, and a "0" result with an empty array
				// shows the empty state. Any other result only marks the data as arrived and
				// leaves the list unchanged.
				if(t != null){
					pullListView.onRefreshComplete();
					onDataArrived(true);
					if("0".equals(t.result)){
						if(t.array.size() > 0){
							myFriends = t.array;
							myFriends = t.array;
							// A new adapter is created on every load, with a page size of 100 and
							// a loading-row layout.
							friendAdapter = new FriendAdapter(mContext, t.array, 100, R.layout.item_myrequestfriend, R.layout.layout_loading);
							pullListView.getRefreshableView().setAdapter(friendAdapter);
						}else{
							onDataArrivedEmpty();
						}
					}
				}else{
					onDataArrived(false);
				}
			}
		});
	}
	
	class FriendAdapter extends XinDaoBaseAdapter<FriendInfo> {
		public FriendAdapter(Context context, List<FriendInfo> iniData, int pageSize, int res, int loadingRes) {
			super(context, iniData, pageSize, res, loadingRes);
		}
		@Override
		public int getCount() {
			// Size and items come from the activity field myFriends, not from the list handed to
			// the constructor.
			return myFriends.size();
		}
		@Override
		public Object getItem(int position) {
			return myFriends.get(position);
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		
		@Override
		public View getView(int position, View convertView,ViewGroup parent,FriendInfo value) {
			// A fresh view has no tag, so the holder is built once per view and then reused from
			// the tag.
			ViewHolder holder = (ViewHolder) convertView.getTag();
			if(holder == null){
				holder = new ViewHolder();
				holder.icon = (CircleImageView) convertView.findViewById(R.id.iv_icon);
				holder.friendName = (TextView) convertView.findViewById(R.id.tv_friendName);
				holder.friendCount = (TextView) convertView.findViewById(R.id.tv_friendCount);
				holder.date = (TextView) convertView.findViewById(R.id.tv_date);
				convertView.setTag(holder);
			}
			FriendInfo friendInfo = myFriends.get(position);
			// An empty userface skips the image loader and sets a placeholder background.
			if(!TextUtils.isEmpty(friendInfo.userface)){
				ImageLoader.getInstance().displayImage(friendInfo.userface, holder.icon);
			}
			else{
				holder.icon.setBackgroundResource(R.drawable.picture_loading);
			}
			holder.friendName.setText(friendInfo.username);
			// invitenum is inserted into "邀请人数%s人", giving "邀请人数3人" for 3.
			holder.friendCount.setText(String.format("邀请人数%s人", friendInfo.invitenum));
			holder.date.setText(CommonUtil.formatTimeForZuixin(friendInfo.addtime));
			return convertView;
		}
		class ViewHolder{
			CircleImageView icon;
			TextView friendName;
			TextView friendCount;
			TextView date;
		}
		
		@Override
		public void nextPage(int start, int size,
				final ILoadNextPageData<FriendInfo> iLoadNextPageData) {
				getMoccaApi().getMyInviteList(new IRequest<MyRequestFriend>() {
				@Override
				public void request(MyRequestFriend t) {
					// A null response passes an empty list, so the callback always receives a
					// non-null list.
					iLoadNextPageData.loadNextPageData(t != null ? t.array : new ArrayList<FriendInfo>());
				}
			});
		}
	}

	@Override
	protected int getTopBarLeftImageViewRes() {
		return R.drawable.top_bar_back;
	}
	
	@Override
	protected OnClickListener getLeftViewClickListener() {
		return new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		};
	}
}
