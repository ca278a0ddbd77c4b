/*
 * Lists users with avatar, name, sex, pet breed and a follow toggle, filling in the
 * `YasiteAdapter` template: `setLayoutResource` chooses the row layout, `setHolder` creates a
 * `UserHolder`, `setupChildViews` finds its views and `setChildViewData` binds one
 * `UserArrEntity`. `getCount` caps the list at three users until `setMore(true)`. Tapping the
 * follow icon sends a follow or unfollow request through `ThreadModel`. On a `BaseEntity` reply,
 * the handler flips that user's `isfollow` and refreshes the list.
 */
package com.eltenia.happypet.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.eltenia.happypet.R;
import com.eltenia.happypet.entity.UserArrEntity;
import com.eltenia.happypet.model.BaseEntity;
import com.eltenia.happypet.model.IRequest;
import com.eltenia.happypet.model.ResponseHandler;
import com.eltenia.happypet.social.model.ThreadModel;
import com.eltenia.happypet.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class UserArrAdapter extends YasiteAdapter{
	List<UserArrEntity> list = new ArrayList<UserArrEntity>();
	/**
	 * While false, `getCount` shows no more than the first three users.
	 */
	boolean more = false;

	public UserArrAdapter(Context context) {
		super(context);
	}

	public boolean isMore() {
		return more;
	}

	public void setMore(boolean more) {
		this.more = more;
	}

	public List<UserArrEntity> getList() {
		return list;
	}

	@SuppressWarnings("unchecked")
	public void setList(List<? extends UserArrEntity> list) {
		// Stores the caller's list itself through an unchecked cast; later changes to that list
		// show up after `notifyDataSetChanged`.
		this.list = (List<UserArrEntity>) list;
	}

	@Override
	protected void setupChildViews(View convertView, ViewHolder holder) {

		// Views are looked up only when the base class supplied a `UserHolder`, which `setHolder`
		// always returns.
		if(holder instanceof UserHolder) {
			UserHolder h = (UserHolder) holder;
			h.header = (CircleImageView) convertView.findViewById(R.id.header);
			h.name = (TextView) convertView.findViewById(R.id.name);
			h.sex = (TextView) convertView.findViewById(R.id.sex);
			h.petInfo = (TextView) convertView.findViewById(R.id.pet_info);
			h.friend = (ImageView) convertView.findViewById(R.id.friend);
		}
	}

	class UserHolder extends YasiteAdapter.ViewHolder {
		CircleImageView header;
		TextView name;
		TextView sex;
		TextView petInfo;
		ImageView friend;
	}

	@Override
	protected void setChildViewData(ViewHolder holder, int position, Object dto) {
		if(holder instanceof UserHolder && dto instanceof UserArrEntity) {
			UserHolder h = (UserHolder) holder;
			UserArrEntity ua  = (UserArrEntity) dto;
			ImageLoader.getInstance().displayImage(ua.getUserface(), h.header);
			h.name.setText(ua.getUsername());
			h.sex.setText(ua.getUsersex());
			h.petInfo.setText(ua.getPetbreed());
			// The entity rides on the icon's tag, so the click handler acts on the user currently
			// bound to this recycled row rather than on a stored position.
			h.friend.setTag(ua);
			// An `isfollow` of -1 means not followed; any other value shows the followed icon.
			if(ua.getIsfollow() == -1) {
				h.friend.setImageResource(R.drawable.otheract_attention_no);
			}else {
				h.friend.setImageResource(R.drawable.otheract_attention_yes);
			}
			h.friend.setOnClickListener(new FriendClick(position));
		}
	}

	@Override
	protected YasiteAdapter.ViewHolder setHolder() {
		return new UserHolder();
	}

	@Override
	protected void setLayoutResource(int position) {
		layoutId = R.layout.user_arr_item;

	}

	@Override
	public int getCount() {
		// Example: 5 users show 3 while `more` is false and 5 once it is true; 2 users always show
		// 2.
		return list.size() <= 3 || more ? list.size() : 3;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	class FriendClick implements View.OnClickListener {

		int position;

		public FriendClick(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			// The user is read from the tag set during binding. Its follow state decides which
			// request is sent.
			final UserArrEntity ua = (UserArrEntity) v.getTag();
			if(ua.getIsfollow() == -1) {
				// The follow request sends uid and username, and the reply is parsed into
				// `BaseEntity` using GBK encoding.
				new ThreadModel(context).getGuanZhuOhter(ua.getUid(), ua.getUsername(), new ResponseHandler().setClazz(BaseEntity.class).setUnicode("GBK").setiRequest(new IRequest<Object>() {
					@Override
					public void request(Object o) {
						if(o instanceof BaseEntity) {
							// The tapped user is updated, even if a new search replaced the list
							// before the response arrived. Only the BaseEntity result is handled;
							// other results leave the state as it was.
							ua.setIsfollow(0);
							notifyDataSetChanged();
						}
					}
				}));
			}else {
				// Unfollow sends only the uid. A `BaseEntity` reply sets the state back to -1,
				// which redraws the not-followed icon.
				new ThreadModel(context).getGuanZhuDelete(ua.getUid(), new ResponseHandler().setClazz(BaseEntity.class).setUnicode("GBK").setiRequest(new IRequest<Object>() {
					@Override
					public void request(Object o) {
						if(o instanceof BaseEntity) {
							ua.setIsfollow(-1);
							notifyDataSetChanged();
						}
					}
				}));
			}

		}
	}
}
