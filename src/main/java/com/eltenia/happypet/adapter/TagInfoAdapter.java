/*
 * Fills rows for a paged list of tags through XinDaoBaseAdapter, showing each tag's name and view
 * count. When image loading is enabled, it also shows a cover scaled to the screen width. getView
 * reuses a ViewHolder stored in the row's tag, creating it the first time, and gives the parent a
 * bottom margin when the last row is bound.
 */
package com.eltenia.happypet.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.eltenia.happypet.R;
import com.eltenia.happypet.bean.TagInfo;
import com.eltenia.happypet.utils.CommonParameter;

import java.util.List;

public class TagInfoAdapter extends XinDaoBaseAdapter<TagInfo> {

	public TagInfoAdapter(Context context, List<TagInfo> iniData,
			int pageSize, int res, int loadingRes) {
		super(context, iniData, pageSize, res, loadingRes);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent,
			TagInfo value) {
		// The view arrives already inflated, so a missing tag marks a row that has not been set up
		// yet.
		ViewHolder holder = (ViewHolder) convertView.getTag();
		if (null == holder) {
			holder = new ViewHolder();
			holder.tag_name = (TextView) convertView.findViewById(R.id.tag_name);
			holder.tv_hot = (TextView) convertView.findViewById(R.id.tv_hot);
			holder.iv_tagIcon = (ImageView) convertView.findViewById(R.id.iv_tagIcon);
			convertView.setTag(holder);
		}
		if (CommonParameter.isLoadImg) {
			ImageLoader.getInstance().displayImage(value.coverpath_2, holder.iv_tagIcon);
			// The cover fills the screen width less two 10dip margins, at a 710:300 ratio.
			// Multiplying before dividing keeps integer precision: a width of 1020 gives
			// 1020*300/710 = 430.
			int width = CommonParameter.sScreenWidth - (int) mContext.getResources().getDimension(R.dimen.dimen_10dip) * 2;
			//(710 * 300)
			int height = width * 300/710;
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width,height);
			holder.iv_tagIcon.setLayoutParams(params);
		}
		// Adds a 10dip bottom margin below the list once the last row is drawn.
		if (position == getCount() - 1) {
			FrameLayout.LayoutParams pParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
			pParams.bottomMargin = (int) mContext.getResources().getDimension(R.dimen.dimen_10dip);
			parent.setLayoutParams(pParams);
		}

		holder.tag_name.setText(value.tag);
		holder.tv_hot.setText(value.views);
		return convertView;
	}

	public class ViewHolder {
		TextView tv_title, tv_injoin, tv_hot,tag_name;
		ImageView iv_tagIcon;
	}
}
