/*
 * Lists the user's shower-service orders in a pull-to-refresh list. The first page of ten is
 * reloaded when the list is pulled and whenever an "o2o_pay_success" broadcast arrives.
 * onLoadDatas fetches page 1 and installs a fresh ShowerListAdapter, which fetches later pages
 * through nextPage. For each row the numeric order_status is mapped twice: once to a status label
 * and once to up to two action buttons. Each button carries an action code that
 * HandlerClickListener turns into either a confirm dialog plus an API call or a jump to another
 * screen. Cancel and delete send the same broadcast on success, so the list reloads itself
 * afterwards.
 */
package com.eltenia.happypet.activity.mode_personal;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.BaseActivity;
import com.eltenia.happypet.activity.mode_foster_user.CheckstandFosterActivity_New_bak;
import com.eltenia.happypet.activity.mode_foster_user.WashPetHomeActivity_New_bak;
import com.eltenia.happypet.activity.mode_pet_service.FamilyEvluationActivity;
import com.eltenia.happypet.activity.mode_shower.ShowerDetailActivity_New;
import com.eltenia.happypet.activity.mode_shower.ShowerRefundDestinationActivity;
import com.eltenia.happypet.adapter.XinDaoBaseAdapter;
import com.eltenia.happypet.bean.BaseEntity;
import com.eltenia.happypet.bean.ShowerOrderBean;
import com.eltenia.happypet.utils.Constants;
import com.eltenia.happypet.utils.IRequest;
import com.eltenia.happypet.utils.KeyValuePair;
import com.eltenia.happypet.utils.XDUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ShowerListActivity_New extends BaseActivity{
	private PullToRefreshListView mPulllistview;
	private ShowerListAdapter showerListAdapter;
	private RefreshShowerDataReceiver refreshShowerDataReceiver;
	
	/**
	 * Action codes paired with button labels in parseListOrderHandle and matched in
	 * HandlerClickListener.onClick, so each must keep a distinct value.
	 */
	public final int CANCEL = 0;//取消预约
	public final int APPLY_REFUND = 1;//申请退款
	public final int DELETE = 2;//删除
	public final int COMMENT = 3;//评论
	public final int ANGIN_APPLY = 4;
	public final int REFUND_RATE = 5;
	public final int REFUND_DIRECTION = 6;
	public final int GOTOPAY = 7;


	@Override
	protected int getContentViewResId() {
		return R.layout.activity_my_order_list;
	}

	@Override
	protected void initViews() {
		super.initViews();
		refreshShowerDataReceiver = new RefreshShowerDataReceiver();
		// Registered here and unregistered in onDestroy. The same action is broadcast after a
		// successful cancel or delete, so those changes also trigger a reload.
		registerReceiver(refreshShowerDataReceiver, new IntentFilter("o2o_pay_success"));
		mPulllistview = (PullToRefreshListView) findViewById(R.id.pulllistview);
		mPulllistview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		mPulllistview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				onLoadDatas();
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
		
		// Always asks for page 1 with ten items, the same page size the adapter below is given.
		// For this call a status of "1" means success.
		getMoccaApi().orderShowerList_new(1, 10, new IRequest<ShowerOrderBean>() {
			@Override
			public void request(ShowerOrderBean t) {
				// Stops the refresh indicator before any branching, so it ends on success, empty
				// and failure alike.
				mPulllistview.onRefreshComplete();
				if(t!=null){
					if("1".equals(t.status)){
						// A null data block, a null order list and an empty order list all count
						// as empty.
						if(t.data==null||t.data.order_info==null||t.data.order_info.size()<=0){
							onDataArrivedEmpty();
						}else{
							onDataArrived(true);
							// A new adapter replaces the old one on each reload, so paging starts
							// over from the fresh first page.
							showerListAdapter = new ShowerListAdapter(mContext, t.data.order_info, 10, R.layout.layout_my_order_item, R.layout.item_loading);
							mPulllistview.getRefreshableView().setAdapter(showerListAdapter);}

					}else{
						onDataArrived(false);
					}
				}else{
					onDataArrived(false);
				}
			}
		});
	}
	
	/**
	 * Treats the string as seconds since the epoch and formats it as "yyyy-MM-dd HH:mm" in the
	 * device time zone. For example, "0" gives "1970-01-01 00:00" on a UTC device. A null or
	 * non-numeric string prints the NumberFormatException and is returned unchanged.
	 */
	private String parseServiceTime(String time){
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm"); 
		try {
			Date date=  new Date(Long.valueOf(time)* 1000L);
			time = formatter.format(date);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} 
		return time;
	}
	
	/**
	 * Maps an order status to an ordered list of (action code, label) pairs. Index 0 goes to the
	 * first button and index 1 to the second. Statuses 0, 3, 4 and 6 give one or two actions, and
	 * every other status gives an empty list, which hides the button bar. For status 3, a
	 * comment_status of "1" offers only the comment action; otherwise delete comes first.
	 */
	private ArrayList<KeyValuePair<Integer, String>> parseListOrderHandle(int orderStatus,ShowerOrderBean.Data.OrderDetail value){
		ArrayList<KeyValuePair<Integer, String>> handle = new ArrayList<KeyValuePair<Integer,String>>();
		
		switch (orderStatus) {
		case 0:
			handle.add(new KeyValuePair<Integer, String>(GOTOPAY, "去付款"));
			break;
		case 4:
			handle.add(new KeyValuePair<Integer, String>(DELETE, "删除订单"));
			handle.add(new KeyValuePair<Integer, String>(ANGIN_APPLY, "重新预约"));
			break;
		case 3:
			if("1".equals(value.comment_status)){
				handle.add(new KeyValuePair<Integer, String>(COMMENT, "评价订单"));
			}else{
				handle.add(new KeyValuePair<Integer, String>(DELETE, "删除订单"));
				handle.add(new KeyValuePair<Integer, String>(COMMENT, "评价订单"));
			}
			break;
		case 6:
			handle.add(new KeyValuePair<Integer, String>(DELETE, "删除订单"));
			handle.add(new KeyValuePair<Integer, String>(REFUND_DIRECTION, "退款去向"));
			break;
		default:
			break;
		}
		return handle;
	}
	
	/**
	 * Returns the label for statuses 0 to 6, and an empty string for any other value. Status 3
	 * splits on comment_status: "1" gives 待评价, anything else gives 已完成.
	 */
	private String parseListOrderStatus(int orderStatus,ShowerOrderBean.Data.OrderDetail value){
		String status = "";
		switch (orderStatus) {
		case 0:
			status = "待支付";
			break;
		case 1:
			status = "等待上门";
			break;
		case 2:
			status = "服务中";
			break;
		case 3:
			if("1".equals(value.comment_status))
				status = "待评价";
			else
				status = "已完成";
			break;
		case 4:
			status = "已取消";
			break;
		case 5:
			status = "退款中";
			break;
		case 6:
			status = "已退款";
			break;
		default:
			break;
		}
		return status;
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
				ShowerListActivity_New.this.finish();
			}
		};
	}
	
	@Override
	protected String getTopBarTitleStrRes() {
		return "订单列表";
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// Pairs with the registration in initViews; the receiver reloads data through this
		// activity.
		unregisterReceiver(refreshShowerDataReceiver);
	}
	
	/**
	 * Groups the views of one order row, which getView fills from an OrderDetail.
	 */
	class ViewHolder{
		TextView tv1_petBreed;
		TextView tv2_petBreed;
		TextView tv1_package_name;
		TextView tv2_package_name;
		TextView tv_orderStatus;
		TextView tv_contact;
		TextView tv_serviceTime;
		TextView tv_serviceLocation;
		TextView tv_order_total_price;
		TextView tv_pay_price;
		View order_handle_layout;
		Button order_handle_1;
		Button order_handle_2;
		View handle_line;
		View order_pet2_layout;
	}
	
	class ShowerListAdapter  extends XinDaoBaseAdapter<ShowerOrderBean.Data.OrderDetail>{
		public ShowerListAdapter(Context context,
				List<ShowerOrderBean.Data.OrderDetail> iniData, int pageSize, int res,
				int loadingRes) {
			super(context, iniData, pageSize, res, loadingRes);
		}
		
		@Override
		public void nextPage(int start, int size,
				final ILoadNextPageData<ShowerOrderBean.Data.OrderDetail> iLoadNextPageData) {
			// Forwards the adapter's start and size to the same list call as onLoadDatas. A null
			// response or null data block passes null to the callback.
			getMoccaApi().orderShowerList_new(start, size, new IRequest<ShowerOrderBean>() {
				@Override
				public void request(ShowerOrderBean t) {
					if(t!=null&&t.data!=null){
						iLoadNextPageData.loadNextPageData(t.data.order_info);
					}else{
						iLoadNextPageData.loadNextPageData(null);
					}
				}
			});
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent,
				final ShowerOrderBean.Data.OrderDetail value) {
			ViewHolder holder = (ViewHolder) convertView.getTag();
			if(holder==null){
				holder = new ViewHolder();
				holder.tv1_petBreed = (TextView) convertView.findViewById(R.id.order_pet_name);
				holder.tv2_petBreed = (TextView) convertView.findViewById(R.id.order_pet2_name);
				holder.tv1_package_name = (TextView) convertView.findViewById(R.id.order_pet_severice_name);
				holder.tv2_package_name = (TextView) convertView.findViewById(R.id.order_pet2_severice_name);
				holder.tv_orderStatus = (TextView) convertView.findViewById(R.id.order_status);
				
				holder.order_pet2_layout = convertView.findViewById(R.id.order_pet2_layout);
				
				holder.tv_contact = (TextView) convertView.findViewById(R.id.order_own);
				holder.tv_serviceTime = (TextView) convertView.findViewById(R.id.order_server_time);
				holder.tv_serviceLocation = (TextView) convertView.findViewById(R.id.order_address);
				holder.tv_order_total_price = (TextView) convertView.findViewById(R.id.order_total_momey);
				holder.tv_pay_price = (TextView) convertView.findViewById(R.id.order_momey);
				
				holder.order_handle_layout = convertView.findViewById(R.id.order_handle_layout);
				holder.order_handle_1 = (Button) convertView.findViewById(R.id.order_handle_1);
				holder.order_handle_2 = (Button) convertView.findViewById(R.id.order_handle_2);
				
				holder.handle_line = convertView.findViewById(R.id.handle_line);
			}
			// At most two pets are shown. A list of three or more fills the first line and hides
			// the second, because the second line shows only when the size is exactly 2.
			ArrayList<ShowerOrderBean.Data.OrderDetail.PetInfo> petlist = value.pet_info;
			if(petlist!=null&&petlist.size()>0){
				holder.tv1_petBreed.setText(value.pet_info.get(0).pet_name);
				holder.tv1_package_name.setText(value.pet_info.get(0).pname);
				// The second pet row shows only for a two-pet order; a reused row hides it again.
				if(petlist.size()==2){
					holder.order_pet2_layout.setVisibility(View.VISIBLE);
					holder.tv2_petBreed.setText(value.pet_info.get(1).pet_name);
					holder.tv2_package_name.setText(value.pet_info.get(1).pname);
				}else{
					holder.order_pet2_layout.setVisibility(View.GONE);
				}
			}
			String username = "";
			// The contact text is the first user_info entry's name, or an empty name when that
			// list is null or empty, then two spaces and the mobile number.
			if(value.user_info!=null&&value.user_info.size()>0){
				username = value.user_info.get(0).username;
			}
			holder.tv_contact.setText(username+"  "+value.mobile);
			// order_amount and money_paid arrive as numeric strings and are shown with two
			// decimals and the 元 suffix, so "12.5" becomes "12.50元".
			holder.tv_order_total_price.setText(String.format("%.2f",Double.valueOf(value.order_amount))+"元");
			holder.tv_pay_price.setText(String.format("%.2f",Double.valueOf(value.money_paid))+"元");
			// order_status must parse as an integer. The same value drives both the label here and
			// the button list below.
			holder.tv_orderStatus.setText(parseListOrderStatus(Integer.parseInt(value.order_status), value));
			holder.tv_serviceTime.setText(parseServiceTime(value.service_start_time));
			holder.tv_serviceLocation.setText(value.street_addr+","+value.address);
			ArrayList<KeyValuePair<Integer, String>> handle = parseListOrderHandle(Integer.parseInt(value.order_status), value);
			// parseListOrderHandle never returns null, so only the size matters. With one or more
			// actions the bar, the divider and the first button show. The second button shows only
			// when there are exactly two actions.
			if(handle!=null&&handle.size()>0){
				holder.order_handle_layout.setVisibility(View.VISIBLE);
				holder.handle_line.setVisibility(View.VISIBLE);
				holder.order_handle_1.setVisibility(View.VISIBLE);
				holder.order_handle_1.setText(handle.get(0).second);
				// The first button takes the grey look for delete and the second button's look for
				// any other action, so a reused row shows 去付款 as the other actions.
				if(DELETE==handle.get(0).first){
					holder.order_handle_1.setBackgroundResource(R.drawable.bg_order_del_handle);
					holder.order_handle_1.setTextColor(Color.parseColor("#999999"));
				}else{
					// newDrawable on the constant state gives the first button its own drawable
					// instance instead of sharing the second button's.
					holder.order_handle_1.setBackgroundDrawable(holder.order_handle_2.getBackground().getConstantState().newDrawable());
					holder.order_handle_1.setTextColor(holder.order_handle_2.getTextColors());
				}
				// A new listener is made on each bind, holding the action code and this row's
				// order, so a recycled row acts on the order it currently shows.
				holder.order_handle_1.setOnClickListener(new HandlerClickListener(handle.get(0).first,value));
				if(handle.size()==2){
					holder.order_handle_2.setVisibility(View.VISIBLE);
					holder.order_handle_2.setText(handle.get(1).second);
					holder.order_handle_2.setOnClickListener(new HandlerClickListener(handle.get(1).first,value));
				}else{
					holder.order_handle_2.setVisibility(View.GONE);
				}
			}else{
				holder.order_handle_layout.setVisibility(View.GONE);
				holder.handle_line.setVisibility(View.GONE);
			}
			
			// Tapping the row outside the buttons opens the order detail with the order id and
			// isBack set to true.
			convertView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					startActivity(new Intent(mContext, ShowerDetailActivity_New.class).putExtra(Constants.PARAM_ORDERID,value.order_id).putExtra("isBack", true));
				}
			});
			
			return convertView;
		}
		
		/**
		 * Runs the action named by its code on the order it was built with.
		 */
		class HandlerClickListener implements View.OnClickListener{
			private int status;
			private ShowerOrderBean.Data.OrderDetail value;
			public HandlerClickListener(){
			}
			
			public HandlerClickListener(int status,ShowerOrderBean.Data.OrderDetail value) {
				super();
				this.status = status;
				this.value = value;
			}

			@Override
			public void onClick(View v) {
				switch (status) {
				case CANCEL:
					// Asks for confirmation in a dialog that cannot be cancelled, so only its two
					// buttons close it. Here a response status of "0" means success, unlike the
					// list call's "1". On success the refresh action is broadcast and the message
					// is shown. A non-null failure shows its message as a toast, and a null
					// response shows the network error.
					new AlertDialog.Builder(mContext).setMessage("确定要取消订单吗？").setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
									getMoccaApi().cancelShowerOrder(value.order_id, new IRequest<BaseEntity>() {
										
										@Override
										public void request(BaseEntity t) {
											if(t!=null){
												if("0".equals(t.status)){
													sendBroadcast(new Intent("o2o_pay_success"));
													XDUtils.showSuccessDialog(ShowerListActivity_New.this, t.msg);
												}else{
													XDUtils.showFailToast(ShowerListActivity_New.this, t.msg);
												}
											}else{
												showToastNetError();
											}
										}
									});
								}
							}).setNegativeButton("取消", null).setCancelable(false).show();
					
					break;
				case DELETE:
					// Uses the same confirmation, call and result handling as cancel, but deletes
					// the order.
					new AlertDialog.Builder(mContext).setMessage("确定要删除订单吗？").setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
									getMoccaApi().delShowerOrder(value.order_id, new IRequest<BaseEntity>() {
										
										@Override
										public void request(BaseEntity t) {
											if(t!=null){
												if("0".equals(t.status)){
													sendBroadcast(new Intent("o2o_pay_success"));
													XDUtils.showSuccessDialog(ShowerListActivity_New.this, t.msg);
												}else{
													XDUtils.showFailToast(ShowerListActivity_New.this, t.msg);
												}
											}else{
												showToastNetError();
											}
										}
									});
								}
							}).setNegativeButton("取消", null).setCancelable(false).show();
					break;
				case ANGIN_APPLY:{
					// Rebooking opens the booking screen without passing anything from this order.
					Intent applyintent = new Intent(ShowerListActivity_New.this, WashPetHomeActivity_New_bak.class);
					startActivity(applyintent);
				} break;
				case REFUND_DIRECTION:{
					// The refund destination screen gets the order id under "order_id".
					Intent dirintent = new Intent(ShowerListActivity_New.this, ShowerRefundDestinationActivity.class);
					dirintent.putExtra("order_id", value.order_id);
					startActivity(dirintent);
				} break;
				case COMMENT:{
					// The review screen gets the order id and a come-from value of "2".
					Intent commentintent = new Intent(ShowerListActivity_New.this, FamilyEvluationActivity.class);
					commentintent.putExtra("order_id", value.order_id);
					commentintent.putExtra(Constants.PARAM_COMEFROM, "2");
					startActivity(commentintent);
				} break;
				case GOTOPAY:
					// Payment passes the order id as "id" and the order's uid as "mid".
					Intent intent = new Intent(ShowerListActivity_New.this, CheckstandFosterActivity_New_bak.class);
					intent.putExtra("id", value.order_id);
					intent.putExtra("mid", value.uid);
					startActivity(intent);
				default:
					break;
				}
			}
			
		}
	}
	
	/**
	 * Reloads the first page each time the registered refresh action is broadcast.
	 */
	class RefreshShowerDataReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			onLoadDatas();
		}
	}
}
