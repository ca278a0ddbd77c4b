/*
 * Adapts a list of GroupEntity to a ListView-style adapter built on YasiteAdapterView, one
 * item_fragment_find_group row per group. setHolder supplies a FindHolder, setupChildViews fills
 * it with the row's head image and two text views, and setChildViewData loads the group's icon
 * through the base class's image loader and writes its name and member count. The list, type and
 * attention listener are held here and changed through setters.
 */
package com.eltenia.happypet.social.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltenia.happypet.social.R;
import com.eltenia.happypet.social.entity.GroupEntity;

import java.util.ArrayList;

public class FindGroupAdapter extends YasiteAdapterView {

	protected ArrayList<GroupEntity> list = new ArrayList<GroupEntity>();
	protected String type = "mygroup";
	protected OnAttentionListence mOnAttentionListence;

	public FindGroupAdapter(Context context) {
		super(context);
		setImageLoader();
	}

	public ArrayList<GroupEntity> getList() {
		return list;
	}

	public void setList(ArrayList<GroupEntity> list) {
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
		// Only a FindHolder gets its views; iv_attention is not looked up, as this binding never
		// touches it.
		if (holder instanceof FindHolder) {
			FindHolder tagHolder = (FindHolder) holder;
			tagHolder.iv_icon_head = (ImageView) convertView
					.findViewById(R.id.iv_icon_head);
			tagHolder.tv_user_name = (TextView) convertView
					.findViewById(R.id.tv_user_name);
			tagHolder.tv_content = (TextView) convertView
					.findViewById(R.id.tv_content);
		}
	}

	@Override
	protected void setChildViewData(ViewHolder holder, View convertView,
			int position, final Object obj) {
		if (obj instanceof GroupEntity && holder instanceof FindHolder) {
			FindHolder tagHolder = (FindHolder) holder;
			final GroupEntity entity = (GroupEntity) obj;
			mImageLoader.displayImage(entity.getIco(),
					tagHolder.iv_icon_head);
			tagHolder.tv_user_name.setText(checkNull(entity.getName()));
			// The second text line carries the member count; both texts pass through checkNull
			// first.
			tagHolder.tv_content.setText(checkNull(entity.getMembernum()));

		}
	}

	@Override
	protected ViewHolder setHolder() {
		return new FindHolder();
	}

	@Override
	protected void setLayoutResource(int position) {
		// Every position uses the same layout, so position is not read.
		layoutId = R.layout.item_fragment_find_group;
	}

	class FindHolder extends ViewHolder {
		ImageView iv_icon_head;
		ImageView iv_attention;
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
		// The id is the position itself, so ids shift when the list changes.
		return arg0;
	}

	public interface OnAttentionListence {
		void attentionInfo(GroupEntity recarrayEntity);
	}
}
