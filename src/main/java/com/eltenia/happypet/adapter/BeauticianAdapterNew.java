/*
 * Builds one list out of two provider lists: the bookable providers in list, then one inserted
 * info row at index list.size(), then the providers in free shown greyed out. getCount, getItem
 * and getView share this index layout. Positions below list.size() map to list, list.size() is the
 * info row, and higher positions map to free at position minus one minus list.size(). When free is
 * empty, the info row and the later section are both left out. A bookable row's button broadcasts
 * the choice and finishes the activity. A later row's button opens ChoseTimeActivity, and tapping
 * any provider row opens the details screen.
 */
package com.eltenia.happypet.adapter;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.BaseActivity;
import com.eltenia.happypet.activity.mode_beautician.BeauticianDetailsActivity_New;
import com.eltenia.happypet.activity.mode_shower.ChoseTimeActivity;
import com.eltenia.happypet.bean.BMemberInfo;
import com.eltenia.happypet.utils.BitmapUtil;
import com.eltenia.happypet.utils.CommonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务师列表适配器：可预约的服务师，之后是一条完善信息项，再之后是其余服务师
 */
public class BeauticianAdapterNew extends BaseAdapter {

	protected static final String ImageView = null;
	private final List<BMemberInfo> list;
	private final List<BMemberInfo> free;
	private final BaseActivity mActivity;
	private final String pet_info;

	public BeauticianAdapterNew(BaseActivity context, List<BMemberInfo> list, List<BMemberInfo> free, String pet_info) {
		// Null lists become empty ones, so size() and get() in the other methods never run on
		// null.
		if (list == null) {
			list = new ArrayList<BMemberInfo>();
		}
		if (free == null) {
			free = new ArrayList<BMemberInfo>();
		}
		this.list = list;
		this.free = free;
        this.mActivity = context;
		this.pet_info = pet_info;
	}

	/**
	 * 预约按钮监听
	 * @param position 条目位置
	 * @param viewHolder item中各个控件布局
	 * @param value 相应服务师Bean类
	 */
	private void onClick(int position, BeauticianViewHolder viewHolder, final BMemberInfo value) {
		viewHolder.button_order.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 选择服务师
				Intent intent = new Intent("action_beautician");
				// Receivers read the provider from the "beautician" extra; BeauticianAdapter sends
				// the same action under the key "value".
				intent.putExtra("beautician", value);
				mActivity.sendBroadcast(intent);
				mActivity.finish();
			}
		});
	}

	/**
	 * 查看信息按钮监听
	 * @param position 条目位置
	 * @param viewHolder item中各个控件布局
	 * @param value 相应服务师Bean类
	 */
	private void onClickInfo(int position, BeauticianViewHolder viewHolder, final BMemberInfo value) {
		viewHolder.button_order.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// NEW_TASK and EXCLUDE_FROM_RECENTS are set as for the details screen.
				// choseTimeType 2 and pet_info are passed along to the time picker.
				Intent intent = new Intent(mActivity, ChoseTimeActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
				intent.putExtra("binfo", value);
				intent.putExtra("choseTimeType", 2);
				intent.putExtra("pet_info",pet_info);
				mActivity.startActivity(intent);
			}
		});
	}

	@Override
	public int getCount() {
		int size;
		// Example: with 3 in list and 2 in free the count is 6. Positions 0–2 are bookable, 3 is
		// the info row, and 4–5 are free.get(0) and free.get(1). With free empty, the count is
		// just 3.
		if (0 == free.size()) {
			size = list.size();
		} else {
			size = list.size() + 1 + free.size();
		}
		return size;
	}

	@Override
	public Object getItem(int position) {
		Object object = null;
		// position == list.size() falls through both tests and returns null for the info row.
		if (position < list.size()) {
			object = list.get(position);
		} else if (position > list.size()) {
			// With list.size() 3, position 5 gives index 5 - 1 - 3 = 1.
			object = free.get(position - 1 - list.size());
		}
		return object;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	 
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// The info row is inflated fresh and carries no tag. When its view is later recycled for a
		// provider row, the null tag forces a new inflation below.
		if (position == list.size()) {
			convertView = LayoutInflater.from(mActivity).inflate(
					R.layout.item_beautician_listview_insert_info, null);
		} else { 
			BeauticianViewHolder viewHolder = null;
			if (null != convertView) {
				viewHolder = (BeauticianViewHolder) convertView.getTag();
			}
			if (null == viewHolder || null == convertView) {
				viewHolder = new BeauticianViewHolder();
				convertView = LayoutInflater.from(mActivity).inflate(
						R.layout.item_beautician_listview_new, null);
				viewHolder.imageView_head = (ImageView) convertView
						.findViewById(R.id.imageview_head);
				viewHolder.textView_name = (TextView) convertView
						.findViewById(R.id.textview_name);
				// The layout's original name colour is saved once so bookable rows can restore it
				// on views that an earlier greyed row recoloured.
				viewHolder.nameColors = viewHolder.textView_name.getTextColors();
				viewHolder.textView_number = (TextView) convertView
						.findViewById(R.id.textview_number);
				viewHolder.textView_level = (TextView) convertView
						.findViewById(R.id.textView_level);
				viewHolder.rb_star = (RatingBar) convertView
						.findViewById(R.id.rb_star);
				viewHolder.button_order = (Button) convertView
						.findViewById(R.id.button_order);
				convertView.setTag(viewHolder);
			}
			// This cannot be null, because the only position for which getItem returns null is
			// handled above.
			final BMemberInfo value = (BMemberInfo) getItem(position);
			viewHolder.textView_name.setText(value.realname);
			viewHolder.textView_number.setText(Html.fromHtml(String.format(
					mActivity.getResources().getString(
							R.string.string_service_number), value.orderCount)));
			if (position < list.size()) {
				viewHolder.button_order
						.setBackgroundResource(R.drawable.washpet_yuyue);
				viewHolder.textView_name.setTextColor(viewHolder.nameColors);
				onClick(position, viewHolder, value);
				// commentRatios must hold a decimal number string, because Float.parseFloat throws
				// on null or non-numeric text.
				viewHolder.rb_star.setRating(Float
						.parseFloat(value.commentRatios));
				ImageLoader.getInstance().displayImage(
						value.avatar,
						viewHolder.imageView_head,
						CommonUtil
								.getSimpleOptions(R.drawable.person_loading));
			} else if (position > list.size()) {
				viewHolder.button_order
						.setBackgroundResource(R.drawable.washpet_xiangqing);
				onClickInfo(position, viewHolder, value);
				// Later rows always show zero stars, whatever the provider's rating.
				viewHolder.rb_star.setRating(0);
				// 头像以黑白显示
				Bitmap cacheBitmap = BitmapUtil.getBitmapCacheByUrl(value.avatar);
				if (null == cacheBitmap) {
					ImageLoader.getInstance()
							.displayImage(
									value.avatar,
									viewHolder.imageView_head,
									CommonUtil
											.getSimpleOptions(R.drawable.person_loading),
									new ImageLoadingListener() {
										@Override
										public void onLoadingStarted(
												String imageUri, View view) {
										}

										@Override
										public void onLoadingFailed(
												String imageUri, View view,
												FailReason failReason) {
										}

										@Override
										public void onLoadingComplete(
												String imageUri, View view,
												Bitmap loadedImage) {
											if(null != loadedImage){
												((ImageView)view).setImageBitmap(BitmapUtil.convertToBlackWhite(loadedImage));
											}
										}

										@Override
										public void onLoadingCancelled(
												String imageUri, View view) {
										}
									});
				} else {
					viewHolder.imageView_head.setImageBitmap(BitmapUtil.convertToBlackWhite(cacheBitmap));
				}
				// This colour is set only on the later rows; bookable rows restore the layout's
				// own name colour.
				viewHolder.textView_name.setTextColor(mActivity.getResources().getColor(R.color.gray_999));
			}
			// position is final and captured, so the isFree extra follows the section the row was
			// bound in.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// 点击条目，浏览服务师信息
					Intent intent = new Intent(mActivity, BeauticianDetailsActivity_New.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
					intent.putExtra("bidID", value.bid);
					intent.putExtra("isShowCommit", true);
					if(position < list.size()){
						intent.putExtra("isFree", true);
					}else if(position > list.size()){
						intent.putExtra("isFree", false);
						// pet_info goes only with the later rows, the ones whose button also leads
						// to the time picker.
						intent.putExtra("pet_info",pet_info);
					}
					mActivity.startActivity(intent);
				}
			});
		}
		return convertView;
	}

	/**
	 * All fields are filled in one pass when a row is inflated, and the holder is stored as that
	 * row's tag.
	 */
	static class BeauticianViewHolder {
		// 头像
		private ImageView imageView_head;
		// 姓名
		private TextView textView_name;
		// 姓名原始颜色
		private ColorStateList nameColors;
		// 服务等级
		private TextView textView_level;
		// 服务次数
		private TextView textView_number;
		// 选择按钮
		private Button button_order;
		// 星级评分
		private RatingBar rb_star;

	}
}
