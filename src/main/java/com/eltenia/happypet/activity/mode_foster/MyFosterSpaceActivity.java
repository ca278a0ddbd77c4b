/*
 * Lists the signed-in user's foster spaces with their review status, plus a closing row for adding
 * another. onLoadDatas runs again on each pull-down and fetches the spaces with getServerZone. A
 * non-empty result installs MyFosterSpaceAdapter and enables row clicks through isShowMySpace,
 * while an empty one shows ChooseSpaceAdapter instead. Drawing a space row removes its pet type
 * from petLists, so the add row passes the chooser only types that have no space yet.
 */
package com.eltenia.happypet.activity.mode_foster;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.BaseActivity;
import com.eltenia.happypet.adapter.ChooseSpaceAdapter;
import com.eltenia.happypet.bean.FosterSpaceBean;
import com.eltenia.happypet.utils.CommonParameter;
import com.eltenia.happypet.utils.IRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 我的寄养空间
 */
@Deprecated
public class MyFosterSpaceActivity extends BaseActivity{
	private PullToRefreshListView vPulllistview;
	private List<FosterSpaceBean.FosterSpace> fosterSpaceList;
	/**
	 * Starts as DOG, CAT and PET. For example, after rows with pet types DOG and CAT are drawn, it
	 * holds only PET.
	 */
	private ArrayList<String> petLists;
	/**
	 * True only while the last load returned spaces; it guards every use of fosterSpaceList in the
	 * click handler.
	 */
	private boolean isShowMySpace;
	
	@Override
	protected int getContentViewResId() {
		return R.layout.common_pulllistview;
	}
	@Override
	protected void initViews() {
		super.initViews();
		
		petLists = new ArrayList<String>();
		petLists.add("DOG");
		petLists.add("CAT");
		petLists.add("PET");
		
		vPulllistview = (PullToRefreshListView) findViewById(R.id.pulllistview);
		vPulllistview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		vPulllistview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				onLoadDatas();
			}
		});
		vPulllistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Clicks do nothing while the chooser adapter is shown.
				if (isShowMySpace) {
					if (position == fosterSpaceList.size() + 1) {
						//添加空间
						Intent intent = new Intent(mContext,ChooseSpaceListActivity.class);
						intent.putExtra("petLists", petLists);
						startActivity(intent);
					} else {
						FosterSpaceBean.FosterSpace fosterSpace = (FosterSpaceBean.FosterSpace) parent.getAdapter().getItem(position);
						// Approved spaces (isauth 1) have no click action. A value of 2 opens an
						// editor or shows a toast, 0 shows the under-review toast, and any other
						// value does nothing.
						if ( fosterSpace.isauth != 1) {
							// 认证失败  认证中
							if (fosterSpace.isauth == 2) {
								// 认证失败
								if (null != fosterSpace.error && fosterSpace.error.size() > 0) {
									Intent intent = new Intent();
									// The first entry of the error list decides which step to edit.
									if ("3".equals(fosterSpace.error.get(0).step)) {
										intent.setClass(mContext, CreateSpaceTwoStepActivity.class);
										startActivity(intent);
									} else {
										// 编辑空间  可编辑空间界面进行跳转
										intent.setClass(mContext,CreateSpaceThreeStepActivity.class);
										startActivity(intent);
									}
								} else {
									showToast("信息审核失败");
								}
							} else {
								if(fosterSpace.isauth == 0){
									showToast("审核中...");
								}
							}
						}
					}
				}
			}
		});
	}
	
	
	@Override
	protected void onLoadDatas() {
		super.onLoadDatas();
		
		// No request is sent unless there is a signed-in user with a non-empty uid.
		if (CommonParameter.UserState.getUser() != null && !TextUtils.isEmpty(CommonParameter.UserState.getUser().uid)) {
			getMoccaApi().getServerZone(CommonParameter.UserState.getUser().uid,new IRequest<FosterSpaceBean>(){

				@Override
				public void request(FosterSpaceBean t) {
					// The refresh indicator is ended first, for every reply including null, and a
					// null reply changes nothing else.
					vPulllistview.onRefreshComplete();
					if (null != t) {
						// Status "1" means success. Any other status reports failure and shows the
						// server's msg, or a default text when msg is empty.
						if ("1".equals(t.status)) {
							//判断是否有数据
							if (t.data != null&& t.data.size() > 0) {
								fosterSpaceList = t.data;
								isShowMySpace = true;
								vPulllistview.getRefreshableView().setAdapter(new MyFosterSpaceAdapter(t.data));
							} else {
								isShowMySpace = false;
								// With no spaces, the chooser adapter gets a null list, and
								// isShowMySpace set to false makes row clicks do nothing.
								vPulllistview.getRefreshableView().setAdapter(new ChooseSpaceAdapter(mContext, null));
							}
							onDataArrived(true);

						} else {
							onDataArrived(false);
							showFailToast(TextUtils.isEmpty(t.msg) ? "数据加载失败" : t.msg);
						}
					}
				}

			});
		}
	}
	
	@Override
	protected int getTopBarLeftImageViewRes() {
		return R.drawable.top_bar_back_new;
	}
	@Override
	protected View.OnClickListener getLeftViewClickListener() {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		};
	}
	@Override
	protected String getTopBarTitleStrRes() {
		return "我的寄养空间";
	}
	
	
	public class MyFosterSpaceAdapter extends BaseAdapter{
		private final List<FosterSpaceBean.FosterSpace> spaceList;
		
		public MyFosterSpaceAdapter(List<FosterSpaceBean.FosterSpace> data) {
			spaceList = data;
		}
		
		@Override
		public int getCount() {
			// One extra row past the spaces is the add row, so three spaces give a count of 4 with
			// the add row at position 3.
			return spaceList.size() + 1;
		}

		@Override
		public Object getItem(int position) {
			return spaceList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// The add row is inflated fresh each time and carries no tag. The getTag() null check
			// below keeps such a recycled view from being reused as a space row.
			if (position == spaceList.size()) {
				convertView = View.inflate(mContext, R.layout.item_addfosterspace, null);
			} else {
				ViewHolder holder = null;
				if (convertView == null || convertView.getTag() == null) {
					holder = new ViewHolder();
					convertView = View.inflate(mContext, R.layout.item_myfosterspace, null);
					holder.iv_image = (ImageView) convertView.findViewById(R.id.iv_image);
					holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
					holder.tv_status = (TextView) convertView.findViewById(R.id.tv_status);
					convertView.setTag(holder);
				} else {
					holder = (ViewHolder) convertView.getTag();
				}
				FosterSpaceBean.FosterSpace space = spaceList.get(position);
				// Removal happens as a row is drawn, so petLists reflects only the rows rendered
				// so far.
				if (petLists.contains(space.pettype)) {
					petLists.remove(space.pettype);
				}
				if (CommonParameter.isLoadImg) {
					ImageLoader.getInstance().displayImage(space.picture,
							holder.iv_image);
				}
				holder.tv_title.setText(space.title);
				// Status text by isauth: 1 is approved, 2 is not passed, 0 is under review, and
				// any other value is review failed.
				if (space.isauth == 1) {
					holder.tv_status.setText("认证通过");
				} else if (space.isauth == 2) {
					holder.tv_status.setText("未通过");
				} else if (space.isauth == 0) {
					holder.tv_status.setText("审核中");
				} else {
					holder.tv_status.setText("审核失败");
				}
			}
			
			return convertView;
		}

		class ViewHolder {
			ImageView iv_image;
			TextView tv_title;
			TextView tv_status;
		}

	}
	
}
