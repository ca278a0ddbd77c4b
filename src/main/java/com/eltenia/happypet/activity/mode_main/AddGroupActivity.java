/*
 * Shows a two-pane group picker: a left list of categories from getGroupListEntity1, and a right
 * list of the groups in the selected category from getGroupListEntity2, keyed by the category's
 * fid. When the categories load, the first one is selected and its groups are fetched. Tapping
 * another category fetches again and moves the highlight. mFid holds the category currently shown,
 * and both broadcast receivers reload the right list for it. With the needback extra set, tapping
 * a group returns its fid to the caller; otherwise it opens that group's page, and each row's
 * button joins or leaves the group.
 */
package com.eltenia.happypet.activity.mode_main;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.BaseActivity;
import com.eltenia.happypet.bean.BaseEntity;
import com.eltenia.happypet.bean.Group;
import com.eltenia.happypet.bean.GroupListEntity;
import com.eltenia.happypet.utils.CommonParameter;
import com.eltenia.happypet.utils.Constants;
import com.eltenia.happypet.utils.IRequest;
import com.eltenia.happypet.utils.ProgressHUD;
import com.eltenia.happypet.view.CircleImageView;

import java.util.List;

public class AddGroupActivity extends BaseActivity {
	private ListView listView;
	private PullToRefreshListView pullToRefreshListView;
	private GroupOneAdapter mOneAdapter;
	private GroupTwoAdapter mTwoAdapter;
	private RelativeLayout layout_nodata;
	/**
	 * mGroups1 backs the category list and mGroups2 the group list. Both stay null until their
	 * first successful non-empty load, and mGroups2 is replaced, not merged, on each such load.
	 */
	private List<Group> mGroups1, mGroups2;
	private Activity mContext;
	private LoginSuccessReceiver mLoginSuccessReceiver;
	private JoinOutReciver mJoinOutReciver;
	private ProgressHUD mProgressHUD;
	/**
	 * fid of the category whose groups are shown. It is empty until the first category list loads,
	 * and both receivers reload this same category.
	 */
	private String mFid = "";
	/**
	 * Set from the needback extra. When true, tapping a group hands its fid back instead of
	 * opening it, and the rows' join/leave buttons are hidden.
	 */
	private boolean moveGroupFlag;

	@Override
	protected int getContentViewResId() {
		return R.layout.activity_addgroup;
	}

	@Override
	protected void initViews() {
		super.initViews();

		moveGroupFlag = getIntent().getBooleanExtra("needback", false);

		mContext = this;
		setTopBarTitle("加入圈子");
		listView = (ListView) findViewById(R.id.group_one);
		pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.group_two);
		// Pull gestures are turned off, so this view only acts as a plain list.
		pullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
		layout_nodata = (RelativeLayout) findViewById(R.id.noresult);

		// Both receivers are registered here and unregistered in onDestroy, so they live only as
		// long as the activity.
		mLoginSuccessReceiver = new LoginSuccessReceiver();
		registerReceiver(mLoginSuccessReceiver, new IntentFilter(
				"action_login_success"));

		mJoinOutReciver = new JoinOutReciver();
		// join_out_group is also sent by this activity's own row buttons after a successful join
		// or leave, so such a change reloads the current category from the server.
		registerReceiver(mJoinOutReciver, new IntentFilter("join_out_group"));
	}

	@Override
	protected void initEvents() {
		super.initEvents();

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View view,
					int position, long arg3) {
				// Tapping the category already shown does nothing. Otherwise the HUD appears and
				// the old list and no-data view are hidden; loadTwoList's callback later dismisses
				// the HUD and reveals whichever view fits the result.
				if (!mFid.equals(mGroups1.get(position).fid)) {
					mProgressHUD = ProgressHUD.show(mContext, "加载中...", true,
							true, null);
					pullToRefreshListView.setVisibility(View.GONE);
					layout_nodata.setVisibility(View.GONE);	
					if (mGroups1 != null && mGroups1.size() > 0) {
						loadTwoList(mGroups1.get(position).fid);
						// mFid and the highlight change at once, before the new groups arrive, so
						// a quick second tap on the same category is ignored.
						mFid = mGroups1.get(position).fid;
						mOneAdapter.setSelectedPosition(position);
						mOneAdapter.notifyDataSetChanged();
					}
				}
			}
		});

		pullToRefreshListView.getRefreshableView().setOnItemClickListener(
				new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int position, long arg3) {
						// The list position is one past the mGroups2 index, so position - 1 picks
						// the tapped group; for example, position 1 reads mGroups2.get(0).
						if (mGroups2 != null && mGroups2.size() > 0) {
							// 需要返回所选圈子时，点击后直接返回
							if (moveGroupFlag) {
								Intent intent = new Intent();
								intent.putExtra("fid",
										mGroups2.get(position - 1).fid);
								// The caller receives the group's fid under the key fid with
								// RESULT_OK, and this screen closes.
								setResult(RESULT_OK, intent);
								finish();
							}

							// 否则进入圈子页面
							else {
								Intent intent = new Intent(AddGroupActivity.this,
										MyClubActivity.class);
								// The static Constants.ISMYGROUP flag is set to whether isjoin is
								// "1" before MyClubActivity starts. That activity gets the group
								// id under the key fId, spelled differently from the fid result
								// key above.
								Constants.ISMYGROUP = "1"
										.equals(mGroups2.get(position - 1).isjoin);
								
								intent.putExtra("name",
										mGroups2.get(position - 1).name);
								intent.putExtra("fId", mGroups2
										.get(position - 1).fid);
								startActivity(intent);
							}
						}
					}
				});
	}

	@Override
	protected void onLoadDatas() {
		super.onLoadDatas();

		loadOneList();
	}

	private void loadOneList() {
		getMoccaApi().getGroupListEntity1(new IRequest<GroupListEntity>() {
			@Override
			public void request(GroupListEntity t) {
				// A result of "0" counts as success; any other result, or a null response, is
				// passed to onDataArrived as false. A successful but empty array sets neither list
				// and loads no groups.
				if(t!=null&&t.result.equals("0")){
					onDataArrived(true);
					if (t.array != null && t.array.size() > 0) {
						mGroups1 = t.array;
						mOneAdapter = new GroupOneAdapter(mGroups1);
						listView.setAdapter(mOneAdapter);
						// The first category is preselected, which matches GroupOneAdapter's
						// starting selectedPosition of 0.
						loadTwoList(mGroups1.get(0).fid);
						mFid = mGroups1.get(0).fid;
					}	
				}else{
					onDataArrived(false);
				}
			}
		});
	}

	private void loadTwoList(String fid) {
		getMoccaApi().getGroupListEntity2(fid,new IRequest<GroupListEntity>() {
			@Override
			public void request(GroupListEntity t) {
				// The HUD may never have been shown (initial load, receiver reloads) or may
				// already be gone, so it is dismissed only while showing.
				if (mProgressHUD != null && mProgressHUD.isShowing()) {
					mProgressHUD.dismiss();
				}
				// A null response shows the no-data view without any message.
				if (t == null) {
					layout_nodata.setVisibility(View.VISIBLE);
					pullToRefreshListView.setVisibility(View.GONE);
				} else {
					layout_nodata.setVisibility(View.GONE);
					pullToRefreshListView.setVisibility(View.VISIBLE);
					// If result is "0" but the array is empty, or the result is an error, the
					// no-data view is shown in place of the list.
					if (t.result.equals("0")) {
						if (t.array != null && t.array.size() > 0) {
							mGroups2 = t.array;
							// A new adapter is built on each successful load; it holds the same
							// list object as mGroups2.
							mTwoAdapter = new GroupTwoAdapter(mGroups2);
							pullToRefreshListView.setAdapter(mTwoAdapter);
							mTwoAdapter.notifyDataSetChanged();
						} else {
							layout_nodata.setVisibility(View.VISIBLE);
							pullToRefreshListView.setVisibility(View.GONE);
						}
					} else {
						layout_nodata.setVisibility(View.VISIBLE);
						pullToRefreshListView.setVisibility(View.GONE);
						// The server's msg is shown as a toast only when it is non-empty.
						if (!TextUtils.isEmpty(t.msg)) {
							Toast.makeText(AddGroupActivity.this, t.msg, Toast.LENGTH_SHORT)
									.show();
						}
					}
				}
			}
		});
	}

	@Override
	protected View.OnClickListener getLeftViewClickListener() {
		return new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		};
	}

	@Override
	protected int getTopBarLeftImageViewRes() {
		return R.drawable.back;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	private class LoginSuccessReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context arg0, Intent arg1) {
			// Refreshes the groups of the category currently shown.
			loadTwoList(mFid);
		}

	}

	private class JoinOutReciver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			loadTwoList(mFid);
		}

	}

	@Override
	protected void onDestroy() {
		if (mLoginSuccessReceiver != null) {
			unregisterReceiver(mLoginSuccessReceiver);
		}
		if (mJoinOutReciver != null) {
			unregisterReceiver(mJoinOutReciver);
		}
		super.onDestroy();
	}

	private class ViewTwoHolder {
		TextView tv_num;
		ImageView add_delete;
		TextView name;
		CircleImageView iv_item_list;
	}

	/**
	 * Adapter for the right-hand groups. Its list is the same object as mGroups2, so isjoin
	 * changes made in the row callbacks are also seen by the activity's item click handler.
	 */
	private class GroupTwoAdapter extends BaseAdapter {
		private final List<Group> groups;

		public GroupTwoAdapter(List<Group> groups) {
			this.groups = groups;
		}

		public int getCount() {
			return groups.size();
		}

		public Object getItem(int position) {
			return groups.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public List<Group> getItems() {
			if (groups != null) {
				return groups;
			}
			return null;
		}

		public void ClearItems() {
			groups.clear();
		}

		public void addItems(List<Group> gs) {
			if (groups != null) {
				groups.addAll(gs);
				int count = this.getCount();
				notifyDataSetChanged();
			}
		}

		public View getView(final int position, View convertView,
				ViewGroup parent) {
			final ViewTwoHolder holder;

			// Rows are recycled: a new row inflates the layout and caches its views in a
			// ViewTwoHolder tag, and a recycled row reuses that tag.
			if (convertView == null) {
				holder = new ViewTwoHolder();
				convertView = View.inflate(AddGroupActivity.this,
						R.layout.item_group2_addgroup, null);
				holder.add_delete = (ImageView) convertView
						.findViewById(R.id.add_delete);
				holder.iv_item_list = (CircleImageView) convertView
						.findViewById(R.id.iv_item_list);
				holder.name = (TextView) convertView.findViewById(R.id.name);
				holder.tv_num = (TextView) convertView
						.findViewById(R.id.tv_num);
				convertView.setTag(holder);

			} else {
				holder = (ViewTwoHolder) convertView.getTag();
			}

			// An isjoin of "1" shows the leave icon, and "0" or empty shows the join icon. Any
			// other non-empty value leaves whatever icon the recycled row already had.
			if (!TextUtils.isEmpty(groups.get(position).isjoin)) {
				if (groups.get(position).isjoin.equals("1")) {
					holder.add_delete
							.setBackgroundResource(R.drawable.addgroup_del);
				} else if (groups.get(position).isjoin.equals("0")) {
					holder.add_delete
							.setBackgroundResource(R.drawable.addgroup_add);
				}
			} else {
				holder.add_delete
						.setBackgroundResource(R.drawable.addgroup_add);
			}
			ImageLoader.getInstance().displayImage(groups.get(position).ico,
					holder.iv_item_list);
			if (!TextUtils.isEmpty(groups.get(position).name)) {
				holder.name.setText(groups.get(position).name);
			}
			//如果是移圈过来的都不显示加圈
			if(moveGroupFlag)
			{
				holder.add_delete.setVisibility(View.GONE);
			}

			holder.tv_num.setText(groups.get(position).membernum);
			// The listener captures this row's position and holder, so the request callbacks below
			// update the same Group entry when they return.
			holder.add_delete.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Taps do nothing unless the user is logged in. An empty or "0" isjoin means
					// join; "1" means leave.
					if (CommonParameter.UserState.isLogged(AddGroupActivity.this)) {
						if (TextUtils.isEmpty(groups.get(position).isjoin)
								|| groups.get(position).isjoin.equals("0")) {
							goAddGroup();
						} else if (groups.get(position).isjoin.equals("1")) {
							goOutGroup();
						}
					}
				}

				/**
				 * 退出圈子
				 */
				private void goOutGroup() {
					mProgressHUD = ProgressHUD.show(mContext, "退出圈子中...",
							true, true, null);
					getMoccaApi().getOutGroup(
							groups.get(position).fid,new IRequest<BaseEntity>() {
								@Override
								public void request(BaseEntity t) {
									if (mProgressHUD != null
											&& mProgressHUD.isShowing()) {
										mProgressHUD.dismiss();
									}
									if (t != null&&t.result.equals("0")) {
										// On success the shared Group is marked as not joined and
										// the list is redrawn. The broadcast also triggers this
										// activity's JoinOutReciver, which reloads the current
										// category.
										groups.get(position).isjoin = "0";
										holder.add_delete
												.setBackgroundResource(R.drawable.addgroup_add);
										notifyDataSetChanged();
										AddGroupActivity.this
												.sendBroadcast(new Intent(
														"join_out_group"));
									} else {
										// On failure the leave icon is restored, since membership
										// did not change.
										holder.add_delete
												.setBackgroundResource(R.drawable.addgroup_del);
										showToast("请求失败！");
									}
								}
							});
				}

				/**
				 * 加入圈子
				 */
				private void goAddGroup() {
					mProgressHUD = ProgressHUD.show(mContext, "加入圈子中...",
							true, true, null);
					getMoccaApi().getJoinGroup(
							groups.get(position).fid,new IRequest<BaseEntity>() {
								@Override
								public void request(BaseEntity t) {
									if (mProgressHUD != null
											&& mProgressHUD.isShowing()) {
										mProgressHUD.dismiss();
									}
									if (t != null&&t.result.equals("0")) {
										// The try wraps only the icon and isjoin update; the
										// broadcast below is sent even if they throw.
										try {
											holder.add_delete
													.setBackgroundResource(R.drawable.addgroup_del);
											groups.get(position).isjoin = "1";
											notifyDataSetChanged();
										} catch (Exception e) {
											e.printStackTrace();
										}
										AddGroupActivity.this
												.sendBroadcast(new Intent(
														"join_out_group"));

									} else {
										// On failure the server message is shown when a response
										// exists, and the join icon is restored.
										if (t != null) {
											showToast(t.msg);
										}
										holder.add_delete
												.setBackgroundResource(R.drawable.addgroup_add);
									}
								}
							});
				}
			});

			return convertView;
		}
	}

	private class GroupOneAdapter extends BaseAdapter {
		private final List<Group> groups;
		/**
		 * Index of the highlighted category. It starts at 0 to match the first category that
		 * loadOneList preselects, and the activity's click handler moves it.
		 */
		int selectedPosition = 0;

		public GroupOneAdapter(List<Group> groups) {
			this.groups = groups;
		}

		public int getCount() {
			return groups.size();
		}

		public Object getItem(int position) {
			return groups.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public void setSelectedPosition(int position) {
			selectedPosition = position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolderGood holder;
			if (convertView == null) {
				holder = new ViewHolderGood();

				convertView = View.inflate(AddGroupActivity.this,
						R.layout.item_group1_addgroup, null);
				holder.imageView1 = (ImageView) convertView
						.findViewById(R.id.imageView1);
				holder.check = (CheckedTextView) convertView
						.findViewById(R.id.goods_one_check);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolderGood) convertView.getTag();
			}

			// The selected row gets the highlight color, 18sp text and a visible marker image.
			// Every other row gets the plain color, 16sp text and no marker.
			if (selectedPosition == position) {
				holder.check.setTextColor(Color.parseColor("#fe7086"));
				holder.check.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
				holder.imageView1.setVisibility(View.VISIBLE);
			} else {
				holder.check.setTextColor(Color.parseColor("#ff71624f"));
				holder.check.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
				holder.imageView1.setVisibility(View.GONE);
			}

			holder.check.setText(groups.get(position).name);
			return convertView;
		}
	}

	class ViewHolderGood {
		CheckedTextView check;
		ImageView imageView1;
	}
}
