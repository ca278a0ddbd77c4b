/*
 * Shows the user's delivery addresses in a pull-to-refresh list and lets them choose one, make one
 * the default, edit, add or delete one. Each onResume and each pull-down calls reloadAddresses,
 * which fetches the whole list. On the first non-empty result it builds the adapter, and after
 * that it swaps the adapter's list. Tapping a row makes that address the default on the server. It
 * also marks the result RESULT_OK and closes the screen, unless the screen was opened with the
 * "setting" extra. Deleting an address edits addressList in place rather than fetching the list
 * again.
 */
package com.eltenia.happypet.activity.mode_integral;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.BaseActivity;
import com.eltenia.happypet.bean.AddressInfo;
import com.eltenia.happypet.bean.BaseEntity;
import com.eltenia.happypet.utils.CommonParameter;
import com.eltenia.happypet.utils.IRequest;
import com.eltenia.happypet.utils.XDUtils;

import java.util.List;

public class ConsigneeActivity extends BaseActivity {
	/**
	 * True only when the launching intent carries "setting" as true. It picks the title and keeps
	 * the screen open after a row is chosen.
	 */
	private boolean isFromSetting;
	private String type;
	private TextView tv_nodata;
	private PullToRefreshListView mListView;
	/**
	 * Last non-empty list from the server. The adapter shares it, and deleteAddress edits it in
	 * place.
	 */
	private List<AddressInfo> addressList;
	private ConsigneeAdapter mAdapter;
	/**
	 * Set by the first non-null fetch. Until then the add button does nothing.
	 */
	private boolean isLoadOk=false;
	@Override
	protected int getContentViewResId() {
		return R.layout.activity_consignee;
	}
	
	@Override
	protected void initViews() {
		tv_nodata = (TextView) findViewById(R.id.tv_nodata);
		if(getIntent().hasExtra("setting")){
			isFromSetting = getIntent().getBooleanExtra("setting",false);
		}
		if(isFromSetting)setTopBarTitle("收货地址管理");
		else setTopBarTitle("收货人地址");
		type = getIntent().getStringExtra("type");
		mListView = (PullToRefreshListView) findViewById(R.id.listview);
		// Only pull-down refresh is enabled, because each fetch returns the whole list at once.
		mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				reloadAddresses();
			}
		});
	}

	/**
	 * A null reply counts as a failure. An empty list shows the no-data message and leaves the
	 * adapter as it was. Any other list creates the adapter on first use and resets its list
	 * afterwards. The refresh spinner is stopped in every case.
	 */
	private void reloadAddresses() {
		getMoccaApi().getMyAddress(CommonParameter.UserState.getUserUid(), new IRequest<List<AddressInfo>>() {

			public void request(List<AddressInfo> t) {
               if(t!=null){
				isLoadOk=true;
				onDataArrived(true);
				if (t.size() == 0) {
					onDataArrivedEmpty();
					tv_nodata.setText("主银,还没有专属地址呢!");
				}else{
					addressList=t;
					if(mAdapter==null){
						mAdapter = new ConsigneeAdapter(t);
						mListView.setAdapter(mAdapter);	
					}else{
						mAdapter.resetList(t);
						mAdapter.notifyDataSetChanged();
					}
				}
               }else{
            	   onDataArrived(false);
               }
				mListView.onRefreshComplete();
			}
		});

	}
	@Override
	protected int getTopBarLeftImageViewRes() {
		return R.drawable.back;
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
	protected int getTopBarRightTextViewRes() {
		return R.string.add_address; 
	}

	@Override
	protected View.OnClickListener getRightViewClickListener() {
		return new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Ignored until a fetch has returned a non-null list.
				if(isLoadOk){
					Intent intent = new Intent(ConsigneeActivity.this,AddConsigneeActivity.class);
					startActivity(intent);
				}
			}
		};
	}
	/**
	 * Binds AddressInfo rows. After resetList, callers must call notifyDataSetChanged for the list
	 * view to redraw.
	 */
	class ConsigneeAdapter extends BaseAdapter{
		private List<AddressInfo> list;
		public ConsigneeAdapter(List<AddressInfo> list) {
			this.list = list;
		}
		public void resetList(List<AddressInfo> list){
			this.list=list;
		}
		@Override
		public int getCount() {
			return list.size();
		}
		@Override
		public Object getItem(int position) {
			return list.get(position);
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if(convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(ConsigneeActivity.this).inflate(R.layout.item_consignee, null);
				holder.name = (TextView) convertView.findViewById(R.id.tv_name);
				holder.phoneNumber = (TextView) convertView.findViewById(R.id.tv_tel);
				holder.address = (TextView) convertView.findViewById(R.id.tv_address);
				holder.tv_default = (TextView) convertView.findViewById(R.id.tv_default);
				holder.checkBox = (ImageView) convertView.findViewById(R.id.iv_default);
				holder.edit = convertView.findViewById(R.id.lay2);
				holder.lay1 = convertView.findViewById(R.id.lay1);
				// The name width is capped at a third of the screen; for example, 1080 px gives
				// 360. When the screen width is still zero, 200 px is used instead.
				if(CommonParameter.sScreenWidth != 0)holder.name.setMaxWidth(CommonParameter.sScreenWidth/3);
				else holder.name.setMaxWidth(200);
				convertView.setTag(holder);
			}
			else {
				holder = (ViewHolder) convertView.getTag();
			}
			final AddressInfo info = list.get(position);
			holder.name.setText(info.username);
			holder.phoneNumber.setText(info.mobile);
			holder.address.setText(info.address);
			// isdefault arrives as text. A null or non-numeric value leaves this at 0, so the row
			// shows as not default.
			int isdefault = 0;
			try {
				isdefault = Integer.parseInt(info.isdefault);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			if(isdefault == 1){
				holder.checkBox.setSelected(true);
				holder.tv_default.setText("默认地址");
			}else{
				holder.checkBox.setSelected(false);
				holder.tv_default.setText("设为默认");
			}
			holder.edit.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(ConsigneeActivity.this, AddConsigneeActivity.class);
					// The edit screen receives the row's AddressInfo under "key_consignee".
					intent.putExtra("key_consignee", info);
					startActivity(intent);
				}
			});
			holder.lay1.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					// Tapping the default area only changes the default, then reloads the list so
					// the marker moves. A failure shows a toast and the list is not reloaded.
					getMoccaApi().setDefaultAddressDetail(CommonParameter.UserState.getUserUid(),info.address_id , 
							new IRequest<Boolean>()
					{
                     
						@Override
						public void request(Boolean t)
						{
							if(ConsigneeActivity.this!=null){
							  if(t){
								 reloadAddresses();
							  }else{
								XDUtils.showToast(mContext, "设置默认地址失败！");  
							  }
							}
						}
					});
				}
				
			});
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The result is set before the request, so the caller sees RESULT_OK even if
					// setting the default then fails.
					mContext.setResult(Activity.RESULT_OK);
					getMoccaApi().setDefaultAddressDetail(CommonParameter.UserState.getUserUid(),info.address_id ,
							new IRequest<Boolean>() {
						@Override
						public void request(Boolean t) {
							if(ConsigneeActivity.this != null){
								if(t){
									// When opened from settings the screen stays open. Otherwise
									// choosing an address closes it.
									if(!isFromSetting)finish();
								}else{
									showToastNetError();
								}
							}
						}
					});
				}
			});
			convertView.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View arg0) {
					new AlertDialog.Builder(ConsigneeActivity.this)
					.setMessage("确认删除地址？")
					.setNegativeButton("确认", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,int which) {
							deleteAddress(info.address_id);
						}
					}).setPositiveButton(R.string.cancel,new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,int which) {
						}
					})
					.show().setCancelable(true);
					// Returning true consumes the long press, so the click listener does not fire.
					return true;
				}
			});

			return convertView;
		}
		class ViewHolder{
			TextView name,phoneNumber,address,tv_default;
			ImageView checkBox;
			View edit,lay1;
		}
	}
	@Override
	public void onResume() {
		super.onResume();
		// Reloading here also covers the first display and the return from the add or edit screen.
		reloadAddresses();
	}
	/**
	 * Deletes the address on the server. On status "1" it removes the matching entry from
	 * addressList and updates the adapter, without fetching the list again.
	 */
	private void deleteAddress(final String addressID){
		getMoccaApi().getDeleteAddressInfo(String.valueOf(CommonParameter.UserState.getUserUid()), addressID,
				new IRequest<BaseEntity>() {
					@Override
					public void request(BaseEntity t) {
						if ("1".equals(t.status)){
							XDUtils.showToast(mContext, "地址删除成功！");
							for(AddressInfo adress:addressList)
								if(addressID.equals(adress.address_id)){
									addressList.remove(adress);
									mAdapter.resetList(addressList);
									mAdapter.notifyDataSetChanged();
									if(addressList.size()==0){
										onDataArrivedEmpty();
										tv_nodata.setText("主银,还没有专属地址呢!");
									}
									// The break is required, because removing from a list inside a
									// for-each loop and then continuing would throw
									// ConcurrentModificationException.
									break;
								}
						}
					}
				});
	}

}
