/*
 * Shows a paged list of C2C orders in an XListView and keeps the loaded rows in step with order
 * changes posted over EventBus. Arguments set the role (type, default "user") and the order_status
 * filter, and both go with every request. The role also decides which detail activity a tapped row
 * opens. loadDatas and onRefresh reset num to 1 before fetching, onLoadMore fetches num as it
 * stands, and only a successful, still-current response advances num. C2cOrderMessage events edit
 * rows already on screen rather than reloading the list.
 */
package com.eltenia.happypet.fragments.mode_c2c;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.mode_c2c.order.C2cOrderDetail;
import com.eltenia.happypet.activity.mode_c2c.order.C2cOrderDetailB;
import com.eltenia.happypet.adapter.C2cOrderListAdapter;
import com.eltenia.happypet.baselibrary.BaseFragment;
import com.eltenia.happypet.entity.C2cOrderListEntity;
import com.eltenia.happypet.entity.message.C2cOrderMessage;
import com.eltenia.happypet.model.BaseEntity;
import com.eltenia.happypet.model.C2COrderModel;
import com.eltenia.happypet.model.ResponseHandler;
import com.eltenia.happypet.model.RsNetworkResult;
import com.eltenia.happypet.usercenter.utils.UserUtils;
import com.eltenia.happypet.viewlibrary.xlist.XListView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

public class C2cOrderListFragment extends BaseFragment implements XListView.OnXListViewListener {
	XListView xListView;
	/**
	 * Next page to request, starting at 1. It is advanced only after a page has been applied, so a
	 * failed load-more asks for the same page again.
	 */
	int num = 1;
	C2cOrderListAdapter adapter;
	C2COrderModel c2COrderModel;
	String type = "user";
	String order_status="all";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.common_xlistview, null);
		EventBus.getDefault().register(this);
		return mView;
	}

	@Override
	protected void initViews() {
		super.initViews();
		xListView = (XListView) mView.findViewById(R.id.xlistview);
		xListView.setXListViewListener(this);
		xListView.setPullLoadEnable(2);
		xListView.setFooterReady(true);
		xListView.setDivider(new ColorDrawable(getResources().getColor(R.color.all_background)));
		xListView.setDividerHeight(50);
		// Without arguments the defaults "user" and "all" stay in place.
		if(getArguments()!=null){
			type = getArguments().getString("type");
			order_status = getArguments().getString("order_status");
		}
	}

	@Override
	protected void initEvents() {
		super.initEvents();
		c2COrderModel = new C2COrderModel(mContext);
		adapter = new C2cOrderListAdapter(mContext);
		adapter.setType(type);
		xListView.setAdapter(adapter);
		xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Clicks are shifted by one: position 0 is ignored and position p opens row p-1 of
				// the adapter list. The "user" role opens C2cOrderDetail and any other role opens
				// C2cOrderDetailB.
				if (position > 0) {
					Intent it = new Intent();
					if (type.equals("user")) {
						it.setClass(mContext, C2cOrderDetail.class);
					} else {
						it.setClass(mContext, C2cOrderDetailB.class);
					}
					it.putExtra("orderId", adapter.getList().get(position - 1).getOrder_id());
					it.putExtra("type", type);
					startActivity(it);
				}
			}
		});
	}

	@Override
	protected void loadDatas() {
		num = 1;
		getOrderList();
	}

	protected void getOrderList() {
		// Snapshot of the page being requested; onSuccess applies the response only while num
		// still equals it. Example: with page 3 in flight, a pull-to-refresh sets num to 1, so the
		// late page-3 reply is dropped instead of being appended to the fresh list.
		final int page = num;
		c2COrderModel.getUserOrederList(UserUtils.getUserInfo(mContext).uid, "" + num, type,order_status, new ResponseHandler(new RsNetworkResult(mContext) {
			@Override
			public void onSuccess(BaseEntity o) {
				if (o instanceof C2cOrderListEntity && page == num) {
					C2cOrderListEntity t = (C2cOrderListEntity) o;
					onDataArrived(true);
					// Page 1 replaces the list and later pages append to it.
					if (num == 1) {
						adapter.setList(t.getData().getList());
					} else {
						adapter.getList().addAll(t.getData().getList());
					}
					adapter.notifyDataSetChanged();
					// The empty message appears only when the first page has no rows; an empty
					// later page only changes the footer mode below.
					if (t.getData().getList().size() == 0&&num==1) {
						if(type.equals("user"))
							onDataArrivedEmpty("主银，还没有订单，快去下一单吧！");
						else
							onDataArrivedEmpty("主银，还没有订单");
					}
					// A page of fewer than 10 rows sets footer mode 3, and 10 or more rows set
					// mode 1. Example: a reply with 7 rows gives mode 3.
					if (t.getData().getList().size() < 10) {
						xListView.setPullLoadEnable(3);
					} else {
						xListView.setPullLoadEnable(1);
					}
					num++;
				}
				// The spinners stop on every outcome, including a stale response that was ignored.
				xListView.stopLoadMore();
				xListView.stopRefresh();
			}

			@Override
			public void onFail(BaseEntity o) {
				onDataArrived(false);
				xListView.stopLoadMore();
				xListView.stopRefresh();
			}

			@Override
			public void notNetwork() {
				onDataArrived(false);
				xListView.stopLoadMore();
				xListView.stopRefresh();
			}
		}, C2cOrderListEntity.class));

	}

	@Override
	public void onRefresh() {
		num = 1;
		getOrderList();
	}

	@Override
	public void onLoadMore() {
		getOrderList();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered in onCreateView and unregistered in onDestroyView, so a recreated view after
		// a back-stack return registers again.
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		EventBus.getDefault().unregister(this);
	}

	@Subscribe
	public void onEventMainThread(C2cOrderMessage event) {
		// Only the first row whose order id matches is changed. Operate "1" removes the row, the
		// other listed codes rewrite order_status or set is_comment, and any other code leaves the
		// row as it is.
		for (C2cOrderListEntity.DataEntity.ListEntity t : adapter.getList()) {
			if (t.getOrder_id().equals(event.getOrderId())) {
				if (event.getOperate().equals("2")) {
					t.setOrder_status("4");
				} else if (event.getOperate().equals("1")) {
					adapter.getList().remove(t);
				} else if (event.getOperate().equals("3")) {
					t.setOrder_status("5");
				} else if (event.getOperate().equals("4")) {
					t.setOrder_status("1");
				} else if (event.getOperate().equals("5")) {
					t.setIs_comment("1");
				} else if (event.getOperate().equals("6") || event.getOperate().equals("7") || event.getOperate().equals("8") || event.getOperate().equals("9")) {
					t.setOrder_status("2");
				}
				// Leaving the loop right after a remove keeps the for-each iterator from stepping
				// on over a list that has just changed.
				break;
			}
		}
		// Redrawn even when no row matched.
		adapter.notifyDataSetChanged();

	}
}
