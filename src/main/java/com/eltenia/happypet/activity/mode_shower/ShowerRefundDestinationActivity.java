/*
 * onLoadDatas asks for the refund plan of the order_id extra and picks one of three states. No
 * response or a status other than "1" is a failure. A null or empty data list shows the empty
 * message. Any other result gets a RefundAdapter over that list. Each row's money line joins only
 * the amounts above zero, formatted to two decimals.
 */
package com.eltenia.happypet.activity.mode_shower;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.BaseActivity;
import com.eltenia.happypet.bean.RefundBean;
import com.eltenia.happypet.utils.IRequest;

import java.util.List;

/**
 * 退款去向: where a cancelled wash order's money went (getApplyMoneyPlan), one row per step with
 * its message, time and the amounts back to the balance, as red packets and to the member card.
 * Extra: "order_id".
 */
public class ShowerRefundDestinationActivity extends BaseActivity {

	private ListView listView;

	@Override
	protected int getContentViewResId() {
		return R.layout.activity_refund_destination;
	}

	@Override
	protected String getTopBarTitleStrRes() {
		return "退款去向";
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
	protected void initViews() {
		super.initViews();
		listView = (ListView) findViewById(R.id.listview);
	}

	@Override
	protected void onLoadDatas() {
		super.onLoadDatas();
		getMoccaApi().getApplyMoneyPlan(getIntent().getStringExtra("order_id"), new IRequest<RefundBean>() {
			@Override
			public void request(RefundBean t) {
				// A missing status counts as a failure too, not as an empty plan.
				if (t == null || !"1".equals(t.status)) {
					onDataArrived(false);
				} else if (t.data == null || t.data.isEmpty()) {
					onDataArrivedEmpty("暂无退款信息");
				} else {
					onDataArrived(true);
					// The adapter keeps this same list object as its rows.
					listView.setAdapter(new RefundAdapter(t.data));
				}
			}
		});
	}

	class RefundAdapter extends BaseAdapter {
		private final List<RefundBean.RefundInfo> list;

		RefundAdapter(List<RefundBean.RefundInfo> list) {
			this.list = list;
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
			if (convertView == null)
				convertView = getLayoutInflater().inflate(R.layout.item_refund_destination, parent, false);
			RefundBean.RefundInfo info = list.get(position);
			((TextView) convertView.findViewById(R.id.tv_message)).setText(checkNull(info.message));
			((TextView) convertView.findViewById(R.id.tv_time)).setText(checkNull(info.time));
			// Example: back_money 12.5, bonus_money 0 and vip_card_money 3 give "退回余额 ¥12.50
			// 退回会员卡 ¥3.00". trim drops the two spaces left after the last part, and with all three
			// amounts at zero the line is empty.
			StringBuilder money = new StringBuilder();
			if (info.back_money > 0)
				money.append(String.format("退回余额 ¥%.2f  ", info.back_money));
			if (info.bonus_money > 0)
				money.append(String.format("退回红包 ¥%.2f  ", info.bonus_money));
			if (info.vip_card_money > 0)
				money.append(String.format("退回会员卡 ¥%.2f", info.vip_card_money));
			((TextView) convertView.findViewById(R.id.tv_money)).setText(money.toString().trim());
			return convertView;
		}
	}
}
