/*
 * Shows a pull-to-refresh list of nearby users and lets the viewer follow or unfollow each one.
 * Startup picks a location, either the coordinates cached in Constants or a fresh fix from the
 * location manager, and then loads the first page from the server into a new LocationAdapter. That
 * adapter loads later pages through nextPage, which reuses the same location field. Each follow
 * button changes its icon and stored relationship as soon as it is tapped, then sets the icon
 * again from the server reply. Location updates stop in onStop.
 */
package com.eltenia.happypet.activity.mode_personal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.BaseActivity;
import com.eltenia.happypet.adapter.XinDaoBaseAdapter;
import com.eltenia.happypet.adapter.XinDaoBaseAdapter.ILoadNextPageData;
import com.eltenia.happypet.bean.BaseEntity;
import com.eltenia.happypet.bean.NearFriends;
import com.eltenia.happypet.bean.NearFriends.Friend;
import com.eltenia.happypet.entry.Location;
import com.eltenia.happypet.utils.CommonUtil;
import com.eltenia.happypet.utils.Constants;
import com.eltenia.happypet.utils.IRequest;
import com.eltenia.happypet.utils.ProgressHUD;
import com.eltenia.happypet.utils.baidulocation.BaiDuLocationManager;

import java.util.List;

/**
 * Describe:附近的宠友
 */
public class NearByPetFriendActivity extends BaseActivity
{

	/**
	 * Its refreshable ListView gets a brand-new adapter every time a non-empty first page arrives.
	 */
	private PullToRefreshListView	listview;
	private Activity				mContext;
	/**
	 * Shared instance fetched in initSerialize; a pull calls InitLocation on it and onStop stops
	 * it.
	 */
	private BaiDuLocationManager	locationManager;
	/**
	 * Read by both the first-page request and every nextPage call, so it must be set before either
	 * runs; initSerialize sets it from Constants or from the location callback.
	 */
	private Location				location;

	@Override
	protected int getContentViewResId()
	{
		// Keeps this activity as mContext, which later code passes to the location manager, the
		// adapter, the progress dialog and the profile Intent.
		mContext = this;
		return R.layout.activity_nearbypetfriend;
	}

	@Override
	protected void initViews()
	{
		initSerialize();

		listview = (PullToRefreshListView) findViewById(R.id.listview);
		// Only the pull-down gesture is enabled; later pages come from the adapter's nextPage, not
		// from a pull-up.
		listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>()
		{

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView)
			{
				// A pull only asks the location manager to locate again; the refresh indicator is
				// cleared by onRefreshComplete in the getNearFriend callback.
				locationManager.InitLocation();
			}

		});

	}

	private void initSerialize()
	{
		this.locationManager = BaiDuLocationManager.getInstance(mContext);
		locationManager.isLoadFirst = true;
		// A cached coordinate counts as unknown if either value is exactly 0, so lat 30.5 with lon
		// 0 still starts live location.
		if(Constants.location_lat!=0&&Constants.location_lon!=0)
		{
			//不需要定位
			location=new Location(Constants.location_lat,Constants.location_lon,"");
			getNearFriend(1);
		}else
		{
			// The callback parameter hides the field of the same name, hence the
			// NearByPetFriendActivity.this qualifier; the fix is stored before page 1 is
			// requested.
			locationManager.startLoacation(this, new IRequest<Location>()
			{
				@Override
				public void request(Location location)
				{
					NearByPetFriendActivity.this.location = location;
					getNearFriend(1);
				}
			});
		}
		
	}

	/**
	 * 获取附近的人
	 */
	private void getNearFriend(int page)
	{
		// Unlike nextPage, the first request sends no page or pagesize parameters.
		final RequestParams params = new RequestParams();
		params.put("lat", String.valueOf(location.lat));// 纬度
		params.put("lng", String.valueOf(location.lon));// 经度
		// String.valueOf turns a null address into the text "null" rather than failing.
		params.put("address", String.valueOf(location.address));// 地址
		getMoccaApi().getNearFriend(params, new IRequest<NearFriends>()
		{

			@Override
			public void request(NearFriends result)
			{
				// Runs on every reply, including null and empty ones, so the pull indicator never
				// stays spinning after a response.
				listview.onRefreshComplete();
				if (result != null)
				{
					if (result.array != null && result.array.size() > 0)
					{
						// A new LocationAdapter with page size 10 replaces any earlier one, so
						// paging starts over after each refresh.
						listview.getRefreshableView().setAdapter(new LocationAdapter(mContext, result.array, 10, R.layout.item_fans_list, R.layout.item_loading));
						onDataArrived(true);
					} else
					{
						onDataArrivedEmpty();
					}
				} else
				{
					// A null reply counts as a failed load, while a reply with an empty list is
					// reported separately through onDataArrivedEmpty.
					onDataArrived(false);
				}

			}
		});
	}

	@Override
	protected void onStop()
	{
		// Stops location updates whenever the activity leaves the screen, whether or not a fix
		// arrived.
		locationManager.stopLocation();
		super.onStop();
	}

	/**
	 * 0表示已关注，-1表示未关注，1表示互相关注
	 */
	private void switchAttention(ViewHolder holder, int isAttention)
	{
		// Only the background changes; any value other than -1, 0 or 1 leaves whatever icon a
		// recycled row already showed.
		switch (isAttention)
		{
		case -1:
			// 未关注
			holder.iv_attention.setBackgroundResource(R.drawable.otheract_attention_no);
			break;
		case 0:
			// 关注
			holder.iv_attention.setBackgroundResource(R.drawable.otheract_attention_yes);
			break;
		case 1:
			// 互相关注
			holder.iv_attention.setBackgroundResource(R.drawable.otheract_attention_both);
			break;

		default:
			break;
		}
	}

	private void parseAttention(final ViewHolder holder, final int position, final Friend value)
	{
		// Runs on each bind, so the click listener is replaced every time and always holds the
		// Friend now shown in this row.
		switchAttention(holder, value.followinfo.relationship);

		holder.iv_attention.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{

				// Relationship 0 (following) or 1 (mutual) means a tap unfollows; anything else
				// follows. The icon and stored relationship flip at once, before the server
				// replies, and the callback sets the icon again from the result.
				if (value.followinfo.relationship == 0 || value.followinfo.relationship == 1)
				{
					switchAttention(holder, -1);
					value.followinfo.relationship = -1;
					deleteGuanZhu(holder, value.uid, position);
				} else
				{
					switchAttention(holder, 0);
					value.followinfo.relationship = 0;
					addGuanZhu(holder, value, position);
				}
			}
		});
	}

	private void deleteGuanZhu(final ViewHolder holder, String uid, int position)
	{
		// Only unfollow shows a progress dialog; it is cancelled on every reply before the result
		// is checked.
		final ProgressHUD progressHUD = ProgressHUD.show(mContext, "正在加载...", true, true, null);
		getMoccaApi().getGuanZhuDelete(uid, new IRequest<BaseEntity>()
		{

			@Override
			public void request(BaseEntity result)
			{
				progressHUD.cancel();
				if (result != null)
				{
					// Result "0" means success; the icon is set to not-followed again, and on any
					// other result the icon and relationship keep the -1 set at the tap.
					if ("0".equals(result.result))
					{
						switchAttention(holder, -1);
						showToast("取消关注成功");
					} else if (!TextUtils.isEmpty(result.msg))
					{
						showToast(result.msg);
					} else
					{
						showToast("取消关注失败");
					}
				} else
				{
					showToast("取消关注失败");
				}
			}
		});
	}

	/**
	 * 增加关注
	 */
	private void addGuanZhu(final ViewHolder holder, final Friend value, final int position)
	{
		// No progress dialog here, and the username is sent along with the uid.
		getMoccaApi().getGuanZhuOhter(value.uid, value.username, new IRequest<BaseEntity>()
		{

			@Override
			public void request(BaseEntity result)
			{
				if (result != null)
				{
					if ("0".equals(result.result))
					{
						showToast("关注成功");
						switchAttention(holder, 0);
					} else if ("5".equals(result.result))
					{
						switchAttention(holder, 0);
						showToast(TextUtils.isEmpty(result.msg) ? "关注失败" : result.msg);
					} else
					{
						// Any other code rolls the tap back, restoring both the icon and the
						// stored relationship to -1.
						showToast(TextUtils.isEmpty(result.msg) ? "关注失败" : result.msg);
						switchAttention(holder, -1);
						value.followinfo.relationship = -1;
					}
				} else
				{
					// A null reply is shown as already followed, and the relationship stays at the
					// 0 set by the tap.
					switchAttention(holder, 0);
					showToast("已关注");
				}
			}
		});
	}

	@Override
	protected View.OnClickListener getLeftViewClickListener()
	{
		return new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		};
	}

	@Override
	protected int getTopBarLeftImageViewRes()
	{
		return R.drawable.back;
	}

	@Override
	protected String getTopBarTitleStrRes()
	{
		return "附近的宠友";
	}

	/**
	 * Cached in the row view's tag so each recycled row runs its findViewById lookups only once.
	 */
	class ViewHolder
	{
		ImageView	face;				// 用户头像
		ImageView	iv_pet1, iv_pet2, iv_pet3;
		TextView	name;				// 用户姓名
		ImageView	iv_sex;				// 性别
		ImageView	iv_master;
		TextView	tv_master;			// 达人
		ImageView	iv_attention;		// 关注
		TextView	tv_location;		// 地址
	}

	class LocationAdapter extends XinDaoBaseAdapter<Friend>
	{
		public LocationAdapter(Context mContext, List<Friend> iniData, int Adapter_PageSize, int nextPageResId, int loadingResId)
		{
			super(mContext, iniData, Adapter_PageSize, nextPageResId, loadingResId);
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent, final Friend value)
		{
			// convertView is used directly here, so the base adapter must pass an already inflated
			// row.
			ViewHolder holder = (ViewHolder) convertView.getTag();
			if (holder == null)
			{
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

			if (value != null)
			{
				ImageLoader.getInstance().displayImage(value.userface, holder.face, CommonUtil.getSimpleOptions(R.drawable.loading_usericon_friendlist));
				holder.name.setText(value.username);
				// Gender "1" puts iv_sex in its selected state; any other value, including null,
				// clears it.
				if ("1".equals(value.detailinfo.gender))
				{
					holder.iv_sex.setSelected(true);
				} else
				{
					holder.iv_sex.setSelected(false);
				}

				// For a non-expert only iv_master is hidden; tv_master keeps whatever text it had.
				if ("1".equals(value.dareninfo.daren))
				{
					holder.iv_master.setVisibility(View.VISIBLE);
					holder.tv_master.setText(value.dareninfo.darennickname);
				} else
				{
					holder.iv_master.setVisibility(View.GONE);
				}

				// Joins city and distance with a space, for example "A" and "3km" give "A 3km"; a
				// null part prints as "null".
				holder.tv_location.setText(value.detailinfo.city + " " + value.detailinfo.dist);
				parseAttention(holder, position, value);

				// When petinfo is null the three pet icons keep the visibility left from an
				// earlier bind.
				if (value.petinfo != null)
				{
					// Each slot shows only if the list is long enough; with 2 pets, iv_pet1 and
					// iv_pet2 show and iv_pet3 is hidden.
					if (value.petinfo.size() > 2)
					{
						holder.iv_pet3.setVisibility(View.VISIBLE);
						ImageLoader.getInstance().displayImage(value.petinfo.get(2).icon, holder.iv_pet3, CommonUtil.getSimpleOptions(R.drawable.loading_postmessage_pet));
					} else
					{
						holder.iv_pet3.setVisibility(View.GONE);
					}
					if (value.petinfo.size() > 1)
					{
						holder.iv_pet2.setVisibility(View.VISIBLE);
						ImageLoader.getInstance().displayImage(value.petinfo.get(1).icon, holder.iv_pet2, CommonUtil.getSimpleOptions(R.drawable.loading_postmessage_pet));
					} else
					{
						holder.iv_pet2.setVisibility(View.GONE);
					}

					if (value.petinfo.size() > 0)
					{
						holder.iv_pet1.setVisibility(View.VISIBLE);
						ImageLoader.getInstance().displayImage(value.petinfo.get(0).icon, holder.iv_pet1, CommonUtil.getSimpleOptions(R.drawable.loading_postmessage_pet));
					} else
					{
						holder.iv_pet1.setVisibility(View.GONE);
					}
				}

				// Tapping the avatar opens OtherActivity, passing the uid, name and face URL as
				// extras.
				holder.face.setOnClickListener(new OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						Intent intent = new Intent(mContext, OtherActivity.class);
						intent.putExtra("uid", value.uid);
						intent.putExtra("name", value.username);
						intent.putExtra("face", value.userface);
						mContext.startActivity(intent);
					}
				});

			} else
			{
				convertView = null;
			}
			return convertView;
		}

		@Override
		public void nextPage(int page, int pageSize, final ILoadNextPageData<Friend> iLoadNextPageData)
		{
			RequestParams params = new RequestParams();
			params.put("lat", String.valueOf(location.lat));// 纬度
			params.put("lng", String.valueOf(location.lon));// 经度
			params.put("address", String.valueOf(location.address));// 地址
			params.put("page", page);
			params.put("pagesize", pageSize);

			getMoccaApi().getNearFriend(params, new IRequest<NearFriends>()
			{

				@Override
				public void request(NearFriends result)
				{
					// A null result passes no list to the adapter.
					iLoadNextPageData.loadNextPageData(result != null ? result.array : null);
				}
			});
		}
	}
}
