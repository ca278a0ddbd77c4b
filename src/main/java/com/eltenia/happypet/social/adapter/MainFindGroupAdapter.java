/*
 * Adapts a list of RecarrayEntity groups to item_fragment_find_group rows on top of
 * YasiteAdapterView. Each row shows the group icon, the member count with a 人 suffix, the name and
 * the description, and the type string decides whether the attention button shows. Tapping that
 * button hands the entity to the OnAttentionListence; tapping elsewhere on the row opens
 * ActiveDetailTwoActivity for the group's fid. setType and the listener are read during binding
 * and clicking, so they belong in place before rows appear.
 */
package com.eltenia.happypet.social.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltenia.happypet.social.R;
import com.eltenia.happypet.social.activity.ActiveDetailTwoActivity;
import com.eltenia.happypet.social.entity.RecarrayEntity;

import java.util.ArrayList;

public class MainFindGroupAdapter extends YasiteAdapterView {

	protected ArrayList<RecarrayEntity> list = new ArrayList<RecarrayEntity>();
	/**
	 * Starts as mygroup, which hides the attention button.
	 */
	protected String type = "mygroup";
	protected OnAttentionListence mOnAttentionListence;

	public MainFindGroupAdapter(Context context) {
		super(context);
		setImageLoader();
	}

	public ArrayList<RecarrayEntity> getList() {
		return list;
	}

	public void setList(ArrayList<RecarrayEntity> list) {
		this.list = list;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setOnAttentionListence(OnAttentionListence mOnAttentionListence) {
		this.mOnAttentionListence = mOnAttentionListence;
	}

	@Override
	protected void setupChildViews(View convertView, ViewHolder holder) {
		if (holder instanceof FindHolder) {
			FindHolder tagHolder = (FindHolder) holder;
			tagHolder.iv_icon_head = (ImageView) convertView
					.findViewById(R.id.iv_icon_head);
			tagHolder.iv_attention = (ImageView) convertView
					.findViewById(R.id.iv_attention);
			tagHolder.tv_number = (TextView) convertView
					.findViewById(R.id.tv_number);
			tagHolder.tv_user_name = (TextView) convertView
					.findViewById(R.id.tv_user_name);
			tagHolder.tv_content = (TextView) convertView
					.findViewById(R.id.tv_content);
		}
	}

	@Override
	protected void setChildViewData(ViewHolder holder, View convertView,
			int position, final Object obj) {
		if (obj instanceof RecarrayEntity && holder instanceof FindHolder) {
			FindHolder tagHolder = (FindHolder) holder;
			final RecarrayEntity entity = (RecarrayEntity) obj;
			// Visibilities are set on each bind because row views are reused.
			tagHolder.tv_number.setVisibility(View.VISIBLE);
			// Only mygroup and hotgroup are recognised; any other type leaves the button's
			// visibility as the reused row last had it.
			if ("mygroup".equals(type)) {
				tagHolder.iv_attention.setVisibility(View.GONE);
			} else if ("hotgroup".equals(type)) {
				tagHolder.iv_attention.setVisibility(View.VISIBLE);
			}
			mImageLoader.displayImage(entity.getIco(),
					tagHolder.iv_icon_head);
			// A member count of 12, for example, shows as 12人.
			tagHolder.tv_number.setText(checkNull(entity.getMembernum())+"人");
			tagHolder.tv_user_name.setText(checkNull(entity.getName()));
			tagHolder.tv_content.setText(checkNull(entity.getDescription()));
			tagHolder.iv_attention.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					// Called without a null check, so a listener must be set before a visible
					// attention button is tapped.
					mOnAttentionListence.attentionInfo(entity);					
				}
			});
			convertView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					// The detail screen gets tagtype forumTag and tagid set to the group's fid;
					// both click listeners are rebuilt on each bind around this row's entity.
					context.startActivity(new Intent(context,
							ActiveDetailTwoActivity.class).putExtra("tagtype", "forumTag")
							.putExtra("tagid", entity.getFid()));					
				}
			});
			
		}
	}

	@Override
	protected ViewHolder setHolder() {
		return new FindHolder();
	}

	@Override
	protected void setLayoutResource(int position) {
		layoutId = R.layout.item_fragment_find_group;
	}

	class FindHolder extends ViewHolder {
		ImageView iv_icon_head;
		ImageView iv_attention;
		TextView tv_number;
		TextView tv_user_name;
		TextView tv_content;

	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int arg0) {
		return list.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	public interface OnAttentionListence {
		void attentionInfo(RecarrayEntity recarrayEntity);
	}
}
