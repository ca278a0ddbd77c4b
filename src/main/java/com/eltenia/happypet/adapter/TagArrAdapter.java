/*
 * Shows tags as rows with a cover image, a name and a memo line built around the tag's
 * getThreadNum value, using YasiteAdapter's holder hooks. setHolder supplies a TagHolder,
 * setupChildViews looks up its three views, and setChildViewData fills them from a TagArrEntity.
 * The more flag decides whether the list is cut to its first three tags.
 */
package com.eltenia.happypet.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.eltenia.happypet.R;
import com.eltenia.happypet.entity.TagArrEntity;
import com.eltenia.happypet.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class TagArrAdapter extends YasiteAdapter {
	
	List<TagArrEntity> list = new ArrayList<TagArrEntity>();
	public TagArrAdapter(Context context) {
		super(context);
	}

	public boolean isMore() {
		return more;
	}

	public void setMore(boolean more) {
		this.more = more;
	}

	/**
	 * False until setMore(true) is called, which lifts the three-row cap in getCount.
	 */
	boolean more = false;
	
	public List<TagArrEntity> getList() {
		return list;
	}

	public void setList(List<TagArrEntity> list) {
		this.list = list;
	}

	class TagHolder extends ViewHolder{
		CircleImageView header;
		TextView name;
		TextView memo;
	}

	@Override
	protected void setupChildViews(View convertView, ViewHolder holder) {
		// Lookup and binding run only for TagHolder instances, so other holder types are left
		// untouched.
		if(holder instanceof TagHolder){
			TagHolder t = (TagHolder) holder;
			t.header= (CircleImageView) convertView.findViewById(R.id.header);
			t.name = (TextView) convertView.findViewById(R.id.name);
			t.memo = (TextView) convertView.findViewById(R.id.memo);
		}
		
	}

	@Override
	protected void setChildViewData(ViewHolder holder, int position, Object obj) {
		if(obj instanceof TagArrEntity && holder instanceof TagHolder){
			TagArrEntity t = (TagArrEntity) obj;
			TagHolder tagHolder = (TagHolder) holder;
			tagHolder.name.setText(t.getTagname());
			tagHolder.memo.setText("有"+t.getThreadNum()+"个帖子");
			ImageLoader.getInstance().displayImage(t.getCover(), tagHolder.header);
		}
	}

	@Override
	protected ViewHolder setHolder() {
		return new TagHolder();
	}

	@Override
	protected void setLayoutResource(int position) {
		layoutId = R.layout.tag_arr_item;
		
	}

	@Override
	public int getCount() {
		// Caps the list at three rows unless more is set. With 5 tags, more false gives 3 and more
		// true gives 5; with 2 tags it gives 2 either way.
		return list.size()>3 && !more ? 3 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);

	}

	@Override
	public long getItemId(int position) {
		return position;
	}

}
