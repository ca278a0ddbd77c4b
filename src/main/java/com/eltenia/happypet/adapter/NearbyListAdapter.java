/*
 * Lists nearby OrderInfo rows on XinDaoBaseAdapter and caches each row's text views in the view's
 * tag. For paging, nextPage runs the base class's step, then requests orderList at the location
 * held in Constants and hands the returned list to the loader callback.
 */
package com.eltenia.happypet.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eltenia.happypet.application.HappyPetApplication;
import com.eltenia.happypet.R;
import com.eltenia.happypet.bean.FosterRequirementBean;
import com.eltenia.happypet.bean.OrderInfo;
import com.eltenia.happypet.utils.Constants;
import com.eltenia.happypet.utils.IRequest;

import java.util.List;

/**
 * Foster requirements (orders waiting for a family) near the user: pet, dates, price, place and
 * distance; later pages come from the same nearby order list.
 */
public class NearbyListAdapter extends XinDaoBaseAdapter<OrderInfo> {

	public NearbyListAdapter(Context context, List<OrderInfo> iniData, int pageSize, int res, int loadingRes) {
		super(context, iniData, pageSize, res, loadingRes);
	}

	@Override
	public void nextPage(int start, int size, final ILoadNextPageData<OrderInfo> iLoadNextPageData) {
		// The base class's paging step runs before the request goes out.
		super.nextPage(start, size, iLoadNextPageData);
		// The latitude and longitude are read from the static Constants fields at call time, and
		// start is sent as a string for the paging argument.
		HappyPetApplication.get().getMoccaApi().orderList("", "" + Constants.location_lat, "" + Constants.location_lon, "", "" + start,
				new IRequest<FosterRequirementBean>() {
					@Override
					public void request(FosterRequirementBean t) {
						// A null response or missing data passes null to the loader instead of a
						// list.
						iLoadNextPageData.loadNextPageData(t == null || t.data == null ? null : t.data.list);
					}
				});
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent, OrderInfo orderInfo) {
		ViewHolder holder = (ViewHolder) convertView.getTag();
		if (holder == null) {
			holder = new ViewHolder();
			holder.tv_petinfo = (TextView) convertView.findViewById(R.id.tv_petinfo);
			holder.tv_startTime = (TextView) convertView.findViewById(R.id.tv_startTime);
			holder.tv_endTime = (TextView) convertView.findViewById(R.id.tv_endTime);
			holder.tv_fosterPrice = (TextView) convertView.findViewById(R.id.tv_fosterPrice);
			holder.tv_location = (TextView) convertView.findViewById(R.id.tv_location);
			holder.tv_distance = (TextView) convertView.findViewById(R.id.tv_distance);
			convertView.setTag(holder);
		}
		// Joins the pet name and breed with a comma.
		holder.tv_petinfo.setText(orderInfo.petname + ", " + orderInfo.breed);
		holder.tv_startTime.setText(orderInfo.starttime);
		// The day count follows the end time; e.g. foster_days 3 gives the end time followed by "
		// (共3天)".
		holder.tv_endTime.setText(orderInfo.endtime + " (共" + orderInfo.foster_days + "天)");
		// The amount is shown exactly as received, after the yuan sign.
		holder.tv_fosterPrice.setText("￥" + orderInfo.order_amount);
		holder.tv_location.setText(TextUtils.isEmpty(orderInfo.community) ? "" : orderInfo.community);
		// An empty or null juli shows nothing; otherwise "1.2" becomes "1.2km".
		holder.tv_distance.setText(TextUtils.isEmpty(orderInfo.juli) ? "" : orderInfo.juli + "km");
		return convertView;
	}

	class ViewHolder {
		TextView tv_petinfo;
		TextView tv_startTime;
		TextView tv_endTime;
		TextView tv_fosterPrice;
		TextView tv_location;
		TextView tv_distance;
	}
}
