/*
 * Lists the current user's foster orders, one row per `OrderInfo`, showing pet, dates, price,
 * place, status label and rating. `nextPage` asks `getMoccaApi().orderList` for a page using the
 * user's uid, the stored location and a start offset, then hands the list to the
 * `ILoadNextPageData` callback. `getView` maps the numeric `order_status` to a label and decides
 * which activity a tap on the row opens.
 */
package com.eltenia.happypet.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.mode_foster_user.FosterIsPaiSong1Activity_bak;
import com.eltenia.happypet.activity.mode_foster_user.FosterIsPaiSongActivity_bak;
import com.eltenia.happypet.activity.mode_foster_user.FosterUserOrderDetailActivity_bak;
import com.eltenia.happypet.application.HappyPetApplication;
import com.eltenia.happypet.bean.FosterRequirementBean;
import com.eltenia.happypet.bean.OrderInfo;
import com.eltenia.happypet.utils.CommonParameter;
import com.eltenia.happypet.utils.Constants;
import com.eltenia.happypet.utils.DateUtils;
import com.eltenia.happypet.utils.IRequest;

import java.util.List;

public class UserOrderListAdapter extends XinDaoBaseAdapter<OrderInfo> {


	public UserOrderListAdapter(Context context, List<OrderInfo> iniData, int pageSize, int res, int loadingRes) {
		super(context, iniData, pageSize, res, loadingRes);
	}

	@Override
	public void nextPage(int start, final int size, final ILoadNextPageData<OrderInfo> iLoadNextPageData) {
		// The base class updates its paging state before the network request is issued.
		super.nextPage(start, size, iLoadNextPageData);

		// The start offset goes straight to the request, and size is not used. A null response
		// passes no list to the adapter.
		HappyPetApplication.get().getMoccaApi()
				.orderList(CommonParameter.UserState.getUserUid(), "" + Constants.location_lat, "" + Constants.location_lon, "c2", "" + start, new IRequest<FosterRequirementBean>() {
					@Override
					public void request(FosterRequirementBean t) {
						// A non-null response passes its `data.list` on as the next page.
						if(t != null) {
							iLoadNextPageData.loadNextPageData(t.data.list);
						} else {
							iLoadNextPageData.loadNextPageData(null);
						}
					}
				});
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent, OrderInfo orderInfo) {
		// Child views are found once per row view and cached in its tag for reuse.
		ViewHolder holder = (ViewHolder) convertView.getTag();

		if (holder == null) {
			holder = new ViewHolder();
			holder.tv_petinfo = (TextView) convertView.findViewById(R.id.tv_petinfo);
			holder.tv_startTime = (TextView) convertView.findViewById(R.id.tv_startTime);
			holder.tv_endTime = (TextView) convertView.findViewById(R.id.tv_endTime);
			holder.tv_fosterPrice = (TextView) convertView.findViewById(R.id.tv_fosterPrice);
			holder.tv_location = (TextView) convertView.findViewById(R.id.tv_location);
			holder.tv_distance = (TextView) convertView.findViewById(R.id.tv_distance);
			holder.layout_address = convertView.findViewById(R.id.layout_address);
			holder.rb_star = (RatingBar) convertView.findViewById(R.id.rb_star);
			holder.commentState = (TextView) convertView.findViewById(R.id.commentState);
			convertView.setTag(holder);
		}
		holder.tv_petinfo.setText(orderInfo.petname+ ", " + orderInfo.breed);
		holder.tv_startTime.setText(orderInfo.starttime);
		// Example: an `endtime` of "E" with `foster_days` 3 displays "E (共3天)".
		holder.tv_endTime.setText(orderInfo.endtime + " (共" + orderInfo.foster_days + "天)");
		StringBuilder sb = new StringBuilder();
		if (!TextUtils.isEmpty(orderInfo.age)) {
			sb.append(DateUtils.getPetAge(orderInfo.age, "yyyy-MM-dd"));
		}
		sb.append(orderInfo.petgender == 1 ? " 男宝" : " 女宝").append(" " + orderInfo.pettype).append(orderInfo.is_mian == 1 ? " 已免疫" : "");
		// The amount is shown as sent, prefixed with the full-width yuan sign.
		holder.tv_fosterPrice.setText("￥" + orderInfo.order_amount);
        // Stays -1 when `order_status` is not an integer. That value falls to the switch's
        // default, leaving a blank label and the detail screen as the target.
        int pay_status = -1;
		try {
			pay_status = Integer.parseInt(orderInfo.order_status);
		} catch (Exception e) {
			e.printStackTrace();
		}
		((View)holder.rb_star.getParent()).setVisibility(View.GONE);
		// The intent defaults to the order detail screen with come-from code 32, order id and rec
		// id. Statuses 0 and 1 switch only the target class, so these extras still travel with it.
		final Intent intent = new Intent();
		holder.commentState.setText("");
		intent.setClass(mContext, FosterUserOrderDetailActivity_bak.class);
		intent.putExtra(Constants.PARAM_COMEFROM, 32);
		intent.putExtra(Constants.PARAM_ORDERID, orderInfo.order_id);
		intent.putExtra(Constants.PARAM_RECID, orderInfo.rec_id);
		// The address block is hidden for every status.
		holder.layout_address.setVisibility(View.GONE);
		if(!TextUtils.isEmpty(orderInfo.community)) {
			holder.tv_location.setText(orderInfo.community);
		}
		// Distance is shown with a "km" suffix, e.g. "2.5" becomes "2.5km".
		if(!TextUtils.isEmpty(orderInfo.juli)) {
			holder.tv_distance.setText(orderInfo.juli + "km");
		}
		// Statuses 0 through 8 each set a label; any other value keeps the blank label.
		switch (pay_status) {
			case 0:
				/**
				 * 待抢单
				 */
				holder.commentState.setText("待抢单");
				intent.setClass(mContext, FosterIsPaiSong1Activity_bak.class);
				holder.layout_address.setVisibility(View.GONE);
				break;
			case 1:
				/**
				 * 待支付
				 */
				holder.commentState.setText("待支付");
				holder.layout_address.setVisibility(View.GONE);
				intent.putExtra(Constants.PARAM_ORDERID, orderInfo.order_id);
				intent.setClass(mContext, FosterIsPaiSongActivity_bak.class);
				holder.layout_address.setVisibility(View.GONE);
				break;
			case 2:
				/**
				 * 待寄养
				 */
				holder.commentState.setText("待寄养");
				break;
			case 3:
				/**
				 * 寄养中
				 */
				holder.commentState.setText("寄养中");
				break;
			case 4:
				/**
				 * 待评价
				 */
				holder.commentState.setText("待评价");
				break;
			case 5:
				/**
				 * 已评价
				 */
				((View)holder.rb_star.getParent()).setVisibility(View.VISIBLE);

				// The score goes through `Float.parseFloat`, so a non-numeric value throws. An
				// empty score leaves the rating bar unchanged.
				if(!TextUtils.isEmpty(orderInfo.score)) {
					holder.rb_star.setRating(Float.parseFloat(orderInfo.score));
				}
				holder.commentState.setText("已评价");
				break;
			case 6:
				/**
				 * 已取消
				 */
				holder.commentState.setText("已取消");
				break;
			case 7:
				/**
				 * 退款中
				 */
				holder.commentState.setText("退款中");
				break;
			case 8:
				/**
				 * 已退款
				 */
				holder.commentState.setText("已退款");
				break;
			default:
				break;
		}

		// The final intent is captured as it stands now, so a tap opens whichever target the
		// status chose.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mContext.startActivity(intent);
			}
		});
		return convertView;
	}

	class ViewHolder {
		TextView tv_startTime;
		TextView tv_endTime;
		TextView tv_fosterPrice;
		TextView tv_petinfo;
		TextView tv_location;
		View layout_address;
		TextView tv_distance;
		RatingBar rb_star;
		TextView commentState;
	}
}
