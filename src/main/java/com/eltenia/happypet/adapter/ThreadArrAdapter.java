/*
 * Shows threads as rows with the user image, message text, view count, formatted posting time and
 * reply count, using YasiteAdapter's holder hooks. setHolder supplies a ThreadHolder,
 * setupChildViews looks up its five views, and setChildViewData fills them from a ThreadArrEntity.
 * Unless the more flag is set, only the first three threads are shown.
 */
package com.eltenia.happypet.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.eltenia.happypet.R;
import com.eltenia.happypet.entity.ThreadArrEntity;
import com.eltenia.happypet.social.utils.BaseUtils;
import com.eltenia.happypet.utils.CommonUtil;
import com.eltenia.happypet.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class ThreadArrAdapter extends YasiteAdapter {
	
	List<ThreadArrEntity> list = new ArrayList<ThreadArrEntity>();
	public ThreadArrAdapter(Context context) {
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
	
	public List<ThreadArrEntity> getList() {
		return list;
	}

	public void setList(List<ThreadArrEntity> list) {
		this.list = list;
	}

	class ThreadHolder extends ViewHolder{
		CircleImageView header;
		TextView start_time;
		TextView check_count;
		TextView thread_desc;
		TextView reply_num;
	}

	@Override
	protected void setupChildViews(View convertView, ViewHolder holder) {
		if(holder instanceof ThreadHolder){
			ThreadHolder h = (ThreadHolder) holder;
			h.header = (CircleImageView) convertView.findViewById(R.id.header);
			h.check_count = (TextView) convertView.findViewById(R.id.check_count);
			h.thread_desc = (TextView) convertView.findViewById(R.id.thread_desc);
			h.start_time = (TextView) convertView.findViewById(R.id.start_time);
			h.reply_num = (TextView) convertView.findViewById(R.id.reply_num);
		}
		
	}

	@Override
	protected void setChildViewData(ViewHolder holder, int position, Object obj) {
		// Binds only when both the holder and the item have the expected types; anything else
		// leaves the row as it was.
		if(holder instanceof ThreadHolder && obj instanceof ThreadArrEntity){
			ThreadHolder h = (ThreadHolder) holder;
			ThreadArrEntity entity = (ThreadArrEntity) obj;
			ImageLoader.getInstance().displayImage(entity.getUserface(), h.header);
			// The message is passed through CommonUtil.emoji with the adapter context before
			// display, and the dateline is passed through BaseUtils.formatTime.
			h.thread_desc.setText(CommonUtil.emoji(entity.getMessage(), context));
			h.check_count.setText(entity.getViews());
			h.start_time.setText(BaseUtils.formatTime(entity.getDateline()));
			h.reply_num.setText(entity.getReplies());
		}
	}

	@Override
	protected ViewHolder setHolder() {
		return new ThreadHolder();
	}

	@Override
	protected void setLayoutResource(int position) {
		layoutId = R.layout.thread_arr_item;
		
	}

	@Override
	public int getCount() {
		// With 7 threads and more false the list shows 3; with more true it shows 7; with 2
		// threads it shows 2 either way.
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
