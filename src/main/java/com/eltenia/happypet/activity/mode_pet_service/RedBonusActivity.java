/*
 * Shows the user's red bonuses in a pull-to-refresh list whose header holds an exchange-code
 * field, and, when opened for selection, hands the chosen bonus back to the caller. initEvents
 * reads the launch extras that steer both the request and the row behaviour. onLoadDatas and each
 * pull-down call getBounds, whose reply goes to GetBonus, which installs either a
 * RedEnvelopesAdapter or an EmptyAdapter. Rows react to clicks only when isBack is true; a click
 * checks validity and the minimum amount, then finishes with RESULT_OK carrying the bonus id and
 * money.
 */
package com.eltenia.happypet.activity.mode_pet_service;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.BaseActivity;
import com.eltenia.happypet.adapter.EmptyAdapter;
import com.eltenia.happypet.model.ResponseHandler;
import com.eltenia.happypet.bean.RedEnvelopesBean;
import com.eltenia.happypet.model.OrderModel;
import com.eltenia.happypet.utils.CommonParameter;
import com.eltenia.happypet.utils.IRequest;
import com.eltenia.happypet.utils.SharePrefUtil;

import java.util.List;

/**
 * Class purpose:红包界面
 * 
 * 
 */
public class RedBonusActivity extends BaseActivity implements View.OnClickListener {

	private PullToRefreshListView pulllistview;
	private TextView tv_nodata;
	private View tv_exchange;
	private EditText et_exchageCode;
	private String comeFrom, pid;
	private View head_view;
	/**
	 * Order total as a string from the caller; when empty the minimum-amount check is skipped.
	 */
	private String totalPrice;
	/**
	 * When true, tapping a row returns that bonus to the caller.
	 */
	private boolean isBack;
	/**
	 * The value "2" switches getBounds to the request variant without pid.
	 */
	private String foster = "";

	@Override
	protected int getContentViewResId() {
		return R.layout.common_pulllistview;
	}

	@Override
	protected void initViews() {
		super.initViews();
		pulllistview = (PullToRefreshListView) findViewById(R.id.pulllistview);
		head_view = View.inflate(mContext, R.layout.header_redenvelpose, null);
		tv_exchange = head_view.findViewById(R.id.tv_exchange);
		et_exchageCode = (EditText) head_view.findViewById(R.id.et_exchageCode);
		// The header is added before GetBonus sets any adapter, which older Android list views
		// require.
		pulllistview.getRefreshableView().addHeaderView(head_view);

	}

	@Override
	protected void initEvents() {
		super.initEvents();
		isBack = getIntent().getBooleanExtra("isBack", false);
		comeFrom = getIntent().getStringExtra("isCommon");
		totalPrice = getIntent().getStringExtra("totalPrice");
		pid = getIntent().getStringExtra("pid");
		foster = getIntent().getStringExtra("foster");
		tv_exchange.setOnClickListener(this);
		// Only pull-down refresh is enabled; there is no paging.
		pulllistview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		pulllistview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				onLoadDatas();
			}
		});
		// tv_nodata belongs to the activity layout, not to the header.
		tv_nodata = (TextView) findViewById(R.id.tv_nodata);

	}

	@Override
	protected void onLoadDatas() {
		super.onLoadDatas();
		getBounds("XZ");
	}

	/**
	 * 获取红包列表
	 * 
	 */
	private void getBounds(String isCommon) {
		String userId;
		// Falls back to the stored "user_id" preference when the in-memory uid is empty; that can
		// still give "".
		if (TextUtils.isEmpty(CommonParameter.UserState.getUserUid())){
			userId = SharePrefUtil.getString(mContext, "user_id", "");
		} else{
			userId = CommonParameter.UserState.getUserUid();
		}
		// foster "2" asks with "2" in place of pid; otherwise pid and "XZ" are sent. When not
		// logged in, no request is made.
		if ("2".equals(foster)) {
			if (CommonParameter.UserState.isLogged(mContext)) {
				OrderModel orderModel = new OrderModel(mContext);
				orderModel.getBonus(userId, "2", new ResponseHandler(new GetBonus(), RedEnvelopesBean.class));
			}
		} else {
			if (CommonParameter.UserState.isLogged(mContext)) {
				OrderModel orderModel = new OrderModel(mContext);
				orderModel.getBonus(userId, pid, "XZ", new ResponseHandler(new GetBonus(), RedEnvelopesBean.class));
			}
		}

	}

	class GetBonus implements IRequest {
		@Override
		public void request(Object o) {
			if (o instanceof RedEnvelopesBean) {
				RedEnvelopesBean t = (RedEnvelopesBean) o;
				if (t != null) {
					// Status "1" shows the list or the empty state, "2" shows the message and
					// closes the screen, and any other status shows the message and the empty
					// state.
					if ("1".equals(t.status)) {
						onDataArrived(true);
						if (t.data == null || t.data.size() == 0) {
							onDataArrivedEmpty();
							tv_nodata.setText("亲！您还没有红包呢!");
							pulllistview.getRefreshableView().setAdapter(new EmptyAdapter(mContext));
						} else {
							pulllistview.getRefreshableView().setAdapter(new RedEnvelopesAdapter(t.data));
						}

					} else if ("2".equals(t.status)) {

						if (!TextUtils.isEmpty(t.msg)) {
							showToast(t.msg);
						}
						finish();
					} else {
						if (!TextUtils.isEmpty(t.msg)) {
							showToast(t.msg);
						}
						onDataArrivedEmpty();
						tv_nodata.setText("亲！您还没有红包呢!");
					}
				} else {
					onDataArrived(false);
					showToastNetError();
				}
				// Runs for every RedEnvelopesBean reply, whatever its status.
				pulllistview.onRefreshComplete();
			}
		}
	}

	public class RedEnvelopesAdapter extends BaseAdapter {
		private final List<RedEnvelopesBean.RedEnvelopes> redEnvList;

		public RedEnvelopesAdapter(List<RedEnvelopesBean.RedEnvelopes> data) {
			redEnvList = data;
		}

		@Override
		public int getCount() {
			// GetBonus creates this adapter only with a non-empty list.
			return redEnvList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(mContext, R.layout.item_redenvelopes, null);
				holder.tv_money = (TextView) convertView.findViewById(R.id.tv_money);
				holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
				holder.tv_reason = (TextView) convertView.findViewById(R.id.tv_reason);
				holder.tv_validity = (TextView) convertView.findViewById(R.id.tv_validity);
				holder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
				holder.layout_background = (RelativeLayout) convertView.findViewById(R.id.layout_background);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			final RedEnvelopesBean.RedEnvelopes redEnvelopes = redEnvList.get(position);
			// type_money is parsed and shown without decimals, e.g. "12.6" becomes "13"; a
			// non-numeric value throws.
			holder.tv_money.setText(String.format("%.0f", Double.valueOf(redEnvelopes.type_money)));
			holder.tv_name.setText(redEnvelopes.title);
			if ("ECMJ".equals(redEnvelopes.type)) {
				holder.tv_reason.setVisibility(View.VISIBLE);
				holder.tv_reason.setText("满" + redEnvelopes.min_goods_amount + "元可用");
			} else {
				holder.tv_reason.setVisibility(View.GONE);
			}
			holder.tv_validity.setText(redEnvelopes.use_end_date);

			// Both "0" means usable and gets the highlighted background with no badge; unused with
			// timeout "1" gets the overdue badge, timeout "2" the not-started badge, and anything
			// else the used badge.
			if ("0".equals(redEnvelopes.used_time) && "0".equals(redEnvelopes.timeout)) {
				holder.layout_background.setBackgroundResource(R.drawable.redenvelopes_press);
				holder.iv_icon.setVisibility(View.GONE);
			} else if ("0".equals(redEnvelopes.used_time) && "1".equals(redEnvelopes.timeout)) {
				holder.layout_background.setBackgroundResource(R.drawable.redenvelopes_normal);
				holder.iv_icon.setVisibility(View.VISIBLE);
				holder.iv_icon.setBackgroundResource(R.drawable.redenvelopes_overdue);
			} else if ("2".equals(redEnvelopes.timeout)) {
				holder.layout_background.setBackgroundResource(R.drawable.redenvelopes_normal);
				holder.iv_icon.setVisibility(View.VISIBLE);
				holder.iv_icon.setBackgroundResource(R.drawable.redenvelopes_nostart);
			} else {
				holder.layout_background.setBackgroundResource(R.drawable.redenvelopes_normal);
				holder.iv_icon.setVisibility(View.VISIBLE);
				holder.iv_icon.setBackgroundResource(R.drawable.redenvelopes_used);
			}

			// isBack is fixed for the activity, so a recycled row never carries a listener in the
			// non-selecting mode.
			if (!isBack)
				return convertView;

			convertView.setOnClickListener(new View.OnClickListener() {

				private int totalprice;

				@Override
				public void onClick(View v) {
					// Any row that is not both unused and in date is refused with the expired
					// message, including not-started ones.
					if (!"0".equals(redEnvelopes.timeout) || !"0".equals(redEnvelopes.used_time)) {
						showToast("红包已过期");
						return;
					}
					Intent data = new Intent();
					if ("ECMJ".equals(redEnvelopes.type)) {
						// For threshold bonuses, e.g. totalPrice "80" against min_goods_amount
						// "100" gives 80 < 100 and refuses; a non-numeric amount throws.
						if (!TextUtils.isEmpty(totalPrice)
								&& Double.parseDouble(totalPrice) < Double.parseDouble(redEnvelopes.min_goods_amount)) {
							showToast("订单金额未达到" + redEnvelopes.min_goods_amount + "元，还不能使用该红包哦");
							return;
						}

					}
					// The caller has to read these exact extra keys.
					data.putExtra("redEnvolopesID", redEnvelopes.bonus_id);
					data.putExtra("redEnvolopesMoney", redEnvelopes.type_money);
					setResult(Activity.RESULT_OK, data);
					finish();
				}
			});
			return convertView;
		}

		class ViewHolder {
			ImageView iv_icon;
			RelativeLayout layout_background;
			TextView tv_money;
			TextView tv_name;
			TextView tv_reason;
			TextView tv_validity;
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_exchange:
			if (CommonParameter.UserState.isLogged(mContext)) {
				toExchange();
				// The list reloads at once, before the exchange reply arrives; a successful
				// exchange reloads it again.
				onLoadDatas();
			}
			break;
		}
	}

	private void toExchange() {
		final String exchenageCode = et_exchageCode.getText().toString().trim();
		if (TextUtils.isEmpty(exchenageCode)) {
			showToast("请输入兑换码");
			return;
		}
		getMoccaApi().exchangeBonusByCode(exchenageCode, new IRequest<RedEnvelopesBean>() {
			@Override
			public void request(RedEnvelopesBean t) {
				if (t != null) {
					// An empty result shows the server message or a default notice and does not
					// reload.
					if (t.data == null || t.data.size() <= 0) {
						showToast(!TextUtils.isEmpty(t.msg) ? t.msg : "暂无红包可用");
					} else {
						showToast(!TextUtils.isEmpty(t.msg) ? t.msg : "兑换成功");
						onLoadDatas();
					}
				} else {
					showToastNetError();
				}
			}
		});
	}

	@Override
	protected String getTopBarTitleStrRes() {
		return "我的红包";
	}

	@Override
	protected int getTopBarLeftImageViewRes() {
		return R.drawable.back;
	}

	@Override
	protected View.OnClickListener getLeftViewClickListener() {
		// Finishing without setResult leaves the caller with RESULT_CANCELED.
		return new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		};
	}
}
