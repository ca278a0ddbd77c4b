/*
 * Binds each Person in a paged list row to avatar, name, gender, expert badge, location, up to
 * three pet icons and a follow button, and lets the user follow or unfollow from the row. getView
 * fills a ViewHolder kept in the row's tag, then parseAttention draws the current relationship
 * through switchAttention and installs a click handler. The handler changes the icon at once and
 * then calls deleteGuanZhu or addGuanZhu. Those call MoccaApiImpl, show a progress dialog until
 * the reply, write the resulting relationship into the item at the row's position in getResult(),
 * and call notifyDataSetChanged so the row redraws from the stored state.
 */
package com.eltenia.happypet.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.eltenia.happypet.R;
import com.eltenia.happypet.bean.BaseEntity;
import com.eltenia.happypet.bean.Person;
import com.eltenia.happypet.protocol.MoccaApiImpl;
import com.eltenia.happypet.utils.IRequest;
import com.eltenia.happypet.utils.LoadNextPageListener;
import com.eltenia.happypet.utils.ProgressHUD;

import java.util.List;

public class MyAttentionAdapter extends XinDaoBaseAdapter<Person> {
	private final String fid;
	/**
	 * Optional callback told of each page request; while it is null only the base class handles
	 * paging.
	 */
	private LoadNextPageListener LoadNextPageListener;

	public MyAttentionAdapter(Context context, List<Person> iniData, int pageSize, int res, int loadingRes, String fid) {
		super(context, iniData, pageSize, res, loadingRes);
		this.fid = fid;
	}

	public void setLoadNextPageListener(LoadNextPageListener loadNextPageListener) {
		LoadNextPageListener = loadNextPageListener;
	}

	@Override
	public void nextPage(int start, int size, ILoadNextPageData<Person> iLoadNextPageData) {
		// The base implementation runs first, then the listener, if set, receives the same start,
		// size and callback.
		super.nextPage(start, size, iLoadNextPageData);
		if (LoadNextPageListener != null) {
			LoadNextPageListener.nextPage(start, size, iLoadNextPageData);
		}
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent, final Person value) {
		// A recycled row already carries its holder in the tag; a fresh row has none, so its views
		// are looked up once and stored with setTag.
		ViewHolder holder = (ViewHolder) convertView.getTag();
		if (null == holder) {
			holder = new ViewHolder();
			holder.face = (ImageView) convertView.findViewById(R.id.face);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.iv_sex = (ImageView) convertView.findViewById(R.id.iv_sex);
			holder.iv_master = (ImageView) convertView.findViewById(R.id.iv_master);
			holder.tv_master = (TextView) convertView.findViewById(R.id.tv_master);
			holder.iv_attention = (ImageView) convertView.findViewById(R.id.iv_attention);
			holder.tv_location = (TextView) convertView.findViewById(R.id.tv_location);
			holder.iv_pet1 = (ImageView) convertView.findViewById(R.id.iv_pet1);
			holder.iv_pet2 = (ImageView) convertView.findViewById(R.id.iv_pet2);
			holder.iv_pet3 = (ImageView) convertView.findViewById(R.id.iv_pet3);
			convertView.setTag(holder);
		}

		// 显示头像
		ImageLoader.getInstance().displayImage(value.userface, holder.face);
		holder.name.setText(value.username);
		// Only a gender of "1" selects the sex icon; any other value, including null, leaves it
		// unselected.
		if ("1".equals(value.detailinfo.gender)) {
			holder.iv_sex.setSelected(true);
		} else {
			holder.iv_sex.setSelected(false);
		}

		// A daren value of "1" shows the badge icon and sets its nickname text; any other value
		// hides only the icon.
		if ("1".equals(value.dareninfo.daren)) {
			holder.iv_master.setVisibility(View.VISIBLE);
			holder.tv_master.setText(value.dareninfo.darennickname);
		} else {
			holder.iv_master.setVisibility(View.GONE);
		}
		
		holder.tv_location.setText(value.detailinfo.city + " " + value.detailinfo.dist);
		parseAttention(holder, position, value);

		// Pet icons fill by list size, so two pets show iv_pet1 and iv_pet2 and hide iv_pet3. A
		// null petinfo leaves all three views untouched.
		if (value.petinfo != null) {
			if (value.petinfo.size() > 2) {
				holder.iv_pet3.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(value.petinfo.get(2).icon, holder.iv_pet3);
			} else {
				holder.iv_pet3.setVisibility(View.GONE);
			}

			if (value.petinfo.size() > 1) {
				holder.iv_pet2.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(value.petinfo.get(1).icon, holder.iv_pet2);
			} else {
				holder.iv_pet2.setVisibility(View.GONE);
			}

			if (value.petinfo.size() > 0) {
				holder.iv_pet1.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(value.petinfo.get(0).icon, holder.iv_pet1);
			} else {
				holder.iv_pet1.setVisibility(View.GONE);
			}
		}

		return convertView;
	}

	/**
	 * Maps relationship codes to the follow icon: -1 uses otheract_attention_no, 0 uses _yes, 1
	 * uses _both. Any other code keeps the current background.
	 */
	private void switchAttention(ViewHolder holder, int index) {
		switch (index) {
		case -1:
			holder.iv_attention.setBackgroundResource(R.drawable.otheract_attention_no);
			break;
		case 0:
			holder.iv_attention.setBackgroundResource(R.drawable.otheract_attention_yes);
			break;
		case 1:
			holder.iv_attention.setBackgroundResource(R.drawable.otheract_attention_both);
			break;
		default:
			break;
		}
	}

	private void parseAttention(final ViewHolder holder, final int position, final Person value) {
		// The click handler reads value.followinfo.relationship when clicked, not when bound, so
		// after a callback stores a new state the next click takes the other branch.
		switchAttention(holder, value.followinfo.relationship);
		holder.iv_attention.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Both 0 and 1 count as following, so either one triggers an unfollow; every other
				// code triggers a follow. The icon switches before the request is sent.
				if (value.followinfo.relationship == 0 || value.followinfo.relationship == 1) {
					switchAttention(holder, -1);
					deleteGuanZhu(holder, value.uid, position);
				} else {
					switchAttention(holder, 0);
					addGuanZhu(holder, value.uid, value.username, position);
				}

			}
		});
	}

	class ViewHolder {
		ImageView face;
		TextView name;
		ImageView iv_sex, iv_master, iv_attention;
		TextView tv_master, tv_location;
		ImageView iv_pet1, iv_pet2, iv_pet3;
	}

	// 取消关系
	private void deleteGuanZhu(final ViewHolder holder, String uid, final int position) {
		// The progress dialog stays up until the server callback cancels it.
		final ProgressHUD progressHUD = ProgressHUD.show(mContext, "正在加载...", true, true, null);
		new MoccaApiImpl().getGuanZhuDelete(uid, new IRequest<BaseEntity>() {

			@Override
			public void request(BaseEntity t) {
				progressHUD.cancel();
				if (t != null) {
					// Only result "0" stores -1 in the item and refreshes the list. A failure or a
					// null reply leaves the stored relationship unchanged, so the next redraw of
					// the row shows the earlier icon again.
					if ("0".equals(t.result)) {
						switchAttention(holder, -1);
						Toast.makeText(mContext, "取消关注成功", Toast.LENGTH_SHORT).show();
						// position is the index captured when the row was bound, so the item at
						// that index in getResult() is the one updated.
						getResult().get(position).followinfo.relationship = -1;
						notifyDataSetChanged();
					} else {
						if (!TextUtils.isEmpty(t.msg)) {
							Toast.makeText(mContext, t.msg, Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(mContext, "取消关注失败", Toast.LENGTH_SHORT).show();
						}
					}
				} else {
					Toast.makeText(mContext, "取消关注失败", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	// 添加关注
	private void addGuanZhu(final ViewHolder holder, String uid, String username, final int position) {
		final ProgressHUD progressHUD = ProgressHUD.show(mContext, "正在加载...", true, true, null);
		new MoccaApiImpl().getGuanZhuOhter(uid, username, new IRequest<BaseEntity>() {

			@Override
			public void request(BaseEntity t) {
				progressHUD.dismiss();
				if (t != null) {
					// state starts at -1, so any result other than "0" or "5" stores not-followed.
					// "5" is stored as followed (0) but still shows the server message or "关注失败".
					int state = -1;
					if ("0".equals(t.result)) {
						state = 0;
						Toast.makeText(mContext, "关注成功", Toast.LENGTH_SHORT).show();
						switchAttention(holder, 0);
					} else if ("5".equals(t.result)) {
						switchAttention(holder, 0);
						state = 0;
						Toast.makeText(mContext, TextUtils.isEmpty(t.msg) ? "关注失败" : t.msg, Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(mContext, TextUtils.isEmpty(t.msg) ? "关注失败" : t.msg, Toast.LENGTH_SHORT).show();
						switchAttention(holder, -1);
					}

					// Writing state back and calling notifyDataSetChanged makes the next bind draw
					// the icon from the stored relationship.
					getResult().get(position).followinfo.relationship = state;
					notifyDataSetChanged();
				} else {
					// A null reply shows the followed icon and "已关注" but does not change the
					// stored relationship.
					switchAttention(holder, 0);
					Toast.makeText(mContext, "已关注", Toast.LENGTH_SHORT).show();
				}
			}

		});
	}
}
