/*
 * Loads pages of service providers from the API, filtered by the location and time values given to
 * the constructor, and binds each one to a row with avatar, name, order count and rating. Tapping
 * a row opens BeauticianDetailsActivity with the provider's bid. The row's order button broadcasts
 * "action_beautician" carrying the chosen BMemberInfo and finishes the hosting activity, so the
 * choice goes back by broadcast rather than as an activity result.
 */
package com.eltenia.happypet.adapter;

import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.BaseActivity;
import com.eltenia.happypet.activity.mode_beautician.BeauticianDetailsActivity;
import com.eltenia.happypet.application.HappyPetApplication;
import com.eltenia.happypet.bean.BMemberInfo;
import com.eltenia.happypet.bean.BeauticianBean;
import com.eltenia.happypet.utils.CommonUtil;
import com.eltenia.happypet.utils.IRequest;

import java.util.List;

/**
 * 服务师适配器
 */
public class BeauticianAdapter extends XinDaoBaseAdapter<BMemberInfo> {

	/**
	 * The coordinates stay strings and are passed to getBeauticianList in lng, lat order, the same
	 * order the constructor takes them.
	 */
	private final String lat;
	private final String lng;
	private final String timesID;
	private final String timeType;
	private String bidID;
	/**
	 * This is the same object as the context passed to the base adapter, kept as a BaseActivity so
	 * the order button can broadcast and finish it.
	 */
	private final BaseActivity mActivity;

	public BeauticianAdapter(BaseActivity context, List<BMemberInfo> iniData, int pageSize, String lng,
			String lat, String timesID, String timeType, int res, int loadingRes) {
		super(context, iniData, pageSize, res, loadingRes);
		this.lng = lng;
		this.lat = lat;
		this.timesID = timesID;
		this.timeType = timeType;
		mActivity = context;
	}

	@Override
	public void nextPage(int start, int size, final ILoadNextPageData<BMemberInfo> iLoadNextPageData) {
		super.nextPage(start, size, iLoadNextPageData);
		HappyPetApplication.get().getMoccaApi()
				.getBeauticianList(lng, lat, start, size, timesID, timeType, new IRequest<BeauticianBean>() {
					@Override
					public void request(BeauticianBean t) {
						// A missing response and a response without data both reach the loader as
						// null; otherwise only the inner list is forwarded.
						if (t == null || t.data == null) {
							iLoadNextPageData.loadNextPageData(null);
						} else {
							iLoadNextPageData.loadNextPageData(t.data.list);
						}
					}
				});
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent, final BMemberInfo value) {
		// The holder sits in the row's tag, so a row that has been bound before skips the
		// findViewById lookups.
		BeauticianViewHolder viewHolder = (BeauticianViewHolder) convertView.getTag();
		if (viewHolder == null) {
			viewHolder = new BeauticianViewHolder();
			viewHolder.imageView_head = (ImageView) convertView.findViewById(R.id.imageview_head);
			viewHolder.textView_name = (TextView) convertView.findViewById(R.id.textview_name);
			viewHolder.textView_number = (TextView) convertView.findViewById(R.id.textview_number);
			viewHolder.textView_applause_rate = (TextView) convertView.findViewById(R.id.textview_applause_rate);
			viewHolder.button_order = (Button) convertView.findViewById(R.id.button_order);
			convertView.setTag(viewHolder);
		}
		// 服务师头像
		ImageLoader.getInstance().displayImage(value.avatar, viewHolder.imageView_head,
				CommonUtil.getSimpleOptions(R.drawable.person_loading));
		// 姓名
		viewHolder.textView_name.setText(value.realname);
		// 服务次数
		viewHolder.textView_number.setText(Html.fromHtml(String.format(mContext
				.getResources().getString(R.string.string_number), value.orderCount)));
		// 好评率
		if (!TextUtils.isEmpty(value.commentRatio)) {
			viewHolder.textView_applause_rate.setText(Html.fromHtml(String.format(mContext
					.getResources().getString(R.string.string_orber), value.commentRatio)));
		} else {
			// The text is cleared, not left alone, so a recycled row does not keep the previous
			// provider's rating.
			viewHolder.textView_applause_rate.setText("");
		}

		// Listeners are set again on every bind so the closures capture this row's value and not
		// the one the recycled view showed before.
		onClick(position, viewHolder, value);

		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 点击条目，浏览服务师信息
				Intent intent = new Intent(mContext, BeauticianDetailsActivity.class);
				// NEW_TASK is needed because mContext may not be an activity. EXCLUDE_FROM_RECENTS
				// keeps the details screen out of the recents list.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
				intent.putExtra("bidID", value.bid);
				mContext.startActivity(intent);
			}
		});

		return convertView;
	}

	private void onClick(int position, BeauticianViewHolder viewHolder, final BMemberInfo value) {
		viewHolder.button_order.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// 选择服务师
				Intent intent = new Intent("action_beautician");
				// Receivers of "action_beautician" read the chosen provider from the "value"
				// extra.
				intent.putExtra("value", value);
				mActivity.sendBroadcast(intent);
				// The activity finishes right after the broadcast, so the list closes once a
				// provider has been chosen.
				mActivity.finish();
			}
		});
	}

	static class BeauticianViewHolder {
		// 头像
		private ImageView imageView_head;
		// 姓名
		private TextView textView_name;
		// 服务次数
		private TextView textView_number;
		// 好评率
		private TextView textView_applause_rate;
		// 选择按钮
		private Button button_order;

	}
}
