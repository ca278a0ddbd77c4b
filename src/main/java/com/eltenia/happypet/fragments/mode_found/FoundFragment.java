/*
 * Builds a discovery screen inside a pull-to-refresh scroll view, with six hot-tag tiles, a
 * ranking row, a hot-thread list, a nearby-users row and a newest-show list. A refresh runs four
 * requests in strict sequence: hot tags, ranking, new and hot threads, then nearby users. Each
 * successful request stores its bean in a field and starts the next, and a null result ends the
 * chain with onDataArrived(false). Only the last success calls parseData, which rebuilds every
 * section from the stored fields. A one-time guide overlay appears after the newest-show section
 * is filled; a shared preference records when it has been dismissed, and the host activity is told
 * when it is shown and when it is dismissed.
 */
package com.eltenia.happypet.fragments.mode_found;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.NewshowandhotthreadActivity;
import com.eltenia.happypet.activity.mode_found.HotTagListActivity;
import com.eltenia.happypet.activity.mode_found.MasterListActivity;
import com.eltenia.happypet.activity.mode_main.TagDetailActivity;
import com.eltenia.happypet.activity.mode_personal.NearByPetFriendActivity;
import com.eltenia.happypet.activity.mode_personal.OtherActivity;
import com.eltenia.happypet.adapter.MainTabAdapter;
import com.eltenia.happypet.bean.FoundTag;
import com.eltenia.happypet.bean.MasterBean;
import com.eltenia.happypet.bean.NearFriends;
import com.eltenia.happypet.bean.Newshowandhotthread;
import com.eltenia.happypet.fragment.BaseFragment;
import com.eltenia.happypet.utils.CommonParameter;
import com.eltenia.happypet.utils.CommonUtil;
import com.eltenia.happypet.utils.Constants;
import com.eltenia.happypet.utils.IRequest;
import com.eltenia.happypet.utils.SharePrefUtil;

public class FoundFragment extends BaseFragment {

	// 发现页相关的变量
	private View mView;
	/**
	 * Guide overlay; its visibility is decided by parseNewshow and by its own click handler.
	 */
	private View framelayout_guide;
	private View layout_tags;
	private PullToRefreshScrollView vPullScrollview;
	private View layout_master;
	private View layout_hot;
	private View layout_nearby;
	private View layout_newthread;
	/** 发现界面，热门标签的ImageView */
	private ImageView[] imageViews;
	/**
	 * Parallel to imageViews: entry i shows the tag name for tile i, and both arrays hold six
	 * views, so at most six tags appear.
	 */
	private TextView[] textViews;

	private LinearLayout container_master;
	private LinearLayout container_hot;
	private LinearLayout container_nearby;
	private LinearLayout container_newthread;
	/**
	 * The latest response of each request in the loading chain is kept here, overwritten on every
	 * refresh and read both by the parse methods and by click listeners when they fire.
	 */
	private FoundTag hotTag;
	private MasterBean masterBean;
	private NearFriends nearFriends;
	private Newshowandhotthread newshowandhotthread;

	/** 热门话题 */
	private final int HOTTHREAD = 1;
	/** 最新展示 */
	private final int NEWTHREAD = 2;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return mView = inflater.inflate(R.layout.layout_found1, null);
	}

	@Override
	protected void initViews() {
		super.initViews();
		framelayout_guide = mView.findViewById(R.id.framelayout_guide);
		// A click hides the overlay and saves the flag as true, so parseNewshow will not show it
		// again, then notifies the host.
		framelayout_guide.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				framelayout_guide.setVisibility(View.GONE);
				SharePrefUtil.saveBoolean(getActivity().getApplicationContext(), "found_function_guide", true);
				if (mOnGuideShowInvoke != null) {
					mOnGuideShowInvoke.onGuideDismissInvoke();
				}
			}
		});
		// The overlay starts hidden; parseNewshow reveals it once data has been shown, if the flag
		// is not yet set.
		framelayout_guide.setVisibility(View.GONE);
		((TextView) mView.findViewById(R.id.top_bar_title)).setText("发现");
		layout_tags = mView.findViewById(R.id.layout_tags);
		vPullScrollview = (PullToRefreshScrollView) mView.findViewById(R.id.pullScrollview);
		vPullScrollview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		imageViews = new ImageView[] { (ImageView) mView.findViewById(R.id.iv_image1),
				(ImageView) mView.findViewById(R.id.iv_image2), (ImageView) mView.findViewById(R.id.iv_image3),
				(ImageView) mView.findViewById(R.id.iv_image4), (ImageView) mView.findViewById(R.id.iv_image5),
				(ImageView) mView.findViewById(R.id.iv_image6) };

		textViews = new TextView[] { (TextView) mView.findViewById(R.id.tv_tag1),
				(TextView) mView.findViewById(R.id.tv_tag2), (TextView) mView.findViewById(R.id.tv_tag3),
				(TextView) mView.findViewById(R.id.tv_tag4), (TextView) mView.findViewById(R.id.tv_tag5),
				(TextView) mView.findViewById(R.id.tv_tag6) };

		layout_master = mView.findViewById(R.id.layout_master);
		layout_hot = mView.findViewById(R.id.layout_hot);
		layout_nearby = mView.findViewById(R.id.layout_nearby);
		layout_newthread = mView.findViewById(R.id.layout_newthread);

		container_master = (LinearLayout) mView.findViewById(R.id.container_master);
		container_hot = (LinearLayout) mView.findViewById(R.id.container_hot);
		container_nearby = (LinearLayout) mView.findViewById(R.id.container_nearby);
		container_newthread = (LinearLayout) mView.findViewById(R.id.container_newthread);

	}

	@Override
	protected void initEvents() {
		super.initEvents();

		vPullScrollview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// A pull reruns the whole four-request chain from the hot tags onward.
				loadDatas();
			}
		});
		layout_tags.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, HotTagListActivity.class);
				startActivity(intent);
			}
		});
	}

	private void parseData() {

		/*
		 * 区域布局
		 */
		vPullScrollview.onRefreshComplete();
		// The large tile is a square two thirds of the screen width less 32dip; for example, with
		// a 1080px screen and 32dip equal to 96px, the side is (1080 - 96) * 2 / 3 = 656px.
		int image1Height = (int) (((CommonParameter.sScreenWidth - getResources().getDimension(
				R.dimen.dimen_32dip)) * 2f) / 3f);
		RelativeLayout.LayoutParams params0 = new RelativeLayout.LayoutParams(image1Height, image1Height);
		params0.setMargins(0, 0, 0, 0);
		imageViews[0].setLayoutParams(params0);

		// Each small tile is half of the large side after removing one 5dip gap; with 5dip equal
		// to 15px, (656 - 15) / 2 = 320.5, cast down to 320, so two small tiles plus the gap (320
		// + 15 + 320) match the large tile's height.
		int imageHeight = (int) ((((CommonParameter.sScreenWidth - getResources().getDimension(
				R.dimen.dimen_32dip)) * 2f) / 3f - getResources().getDimension(R.dimen.dimen_5dip)) / 2f);
		RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(imageHeight, imageHeight);
		// Tiles 1, 2, 4 and 5 get a 5dip left margin; tiles 2, 3, 4 and 5 get a 5dip top margin,
		// and tile 3 gets only the top one.
		params1.setMargins((int) getResources().getDimension(R.dimen.dimen_5dip), 0, 0, 0);
		imageViews[1].setLayoutParams(params1);

		RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(imageHeight, imageHeight);
		params2.setMargins((int) getResources().getDimension(R.dimen.dimen_5dip),
				(int) getResources().getDimension(R.dimen.dimen_5dip), 0, 0);
		imageViews[2].setLayoutParams(params2);

		RelativeLayout.LayoutParams params5 = new RelativeLayout.LayoutParams(imageHeight, imageHeight);
		params5.setMargins(0, (int) getResources().getDimension(R.dimen.dimen_5dip), 0, 0);
		imageViews[3].setLayoutParams(params5);

		RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(imageHeight, imageHeight);
		params3.setMargins((int) getResources().getDimension(R.dimen.dimen_5dip),
				(int) getResources().getDimension(R.dimen.dimen_5dip), 0, 0);
		imageViews[4].setLayoutParams(params3);

		RelativeLayout.LayoutParams params4 = new RelativeLayout.LayoutParams(imageHeight, imageHeight);
		params4.setMargins((int) getResources().getDimension(R.dimen.dimen_5dip),
				(int) getResources().getDimension(R.dimen.dimen_5dip), 0, 0);
		imageViews[5].setLayoutParams(params4);

		for (int i = 0; i < imageViews.length; i++) {
			// Tiles beyond the end of the tag list keep their previous text and image; cover
			// images load only when CommonParameter.isLoadImg is set.
			if (hotTag != null && hotTag.response != null && hotTag.response.taglist != null
					&& i < hotTag.response.taglist.size() && hotTag.response.taglist.get(i) != null) {
				textViews[i].setText(hotTag.response.taglist.get(i).tagname);
				if (CommonParameter.isLoadImg) {
					ImageLoader.getInstance().displayImage(hotTag.response.taglist.get(i).coverpath, imageViews[i]);
				}
			}
			// The loop index is copied into a final variable for the listener, which reads hotTag
			// when clicked, so it sees the data of the latest refresh.
			final int index = i;
			imageViews[i].setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext, TagDetailActivity.class);
					intent.putExtra("name", hotTag.response.taglist.get(index).tagname);
					intent.putExtra("tagId", hotTag.response.taglist.get(index).tagid);
					mContext.startActivity(intent);
				}
			});
		}
		/*
		 * 大神排行榜
		 */
		parseMasterContainer();
		/*
		 * 热门话题
		 */
		parseHotThread();
		// The nearby section is hidden when there are no users, so parseNearByContainer runs only
		// with a non-empty array.
		if (nearFriends != null && nearFriends.array != null && nearFriends.array.size() > 0) {
			/*
			 * 附近毛友
			 */
			layout_nearby.setVisibility(View.VISIBLE);
			parseNearByContainer();

		} else {
			layout_nearby.setVisibility(View.GONE);
		}
		/*
		 * 最新展示
		 */
		parseNewshow();

	}

	@Override
	protected void loadDatas() {
		// Start of the loading chain. If this request fails, the refresh indicator is stopped
		// here, because the later steps that would stop it never run.
		getMoccaApi().findHotTags(new IRequest<FoundTag>() {
			@Override
			public void request(FoundTag t) {
				if (t != null) {
					hotTag = t;
					loadMaster();
				} else {
					vPullScrollview.onRefreshComplete();
					onDataArrived(false);
				}
			}
		});
	}

	private void parseMasterContainer() {

		// Old rows are removed first, so a refresh replaces the entries instead of adding to them.
		container_master.removeAllViews();
		// There are five fixed slots, while loadMaster requests ten entries, so only the first
		// five can show; slots without data are not added at all.
		for (int i = 0; i < 5; i++) {
			View masterView = View.inflate(mContext, R.layout.item_found_master, null);
			ImageView iv_userIcon = (ImageView) masterView.findViewById(R.id.iv_userIcon);
			TextView tv_userName = (TextView) masterView.findViewById(R.id.tv_userName);
			TextView tv_fans = (TextView) masterView.findViewById(R.id.tv_fans);

			if (masterBean != null && masterBean.response != null && i < masterBean.response.size()
					&& masterBean.response.get(i) != null) {
				ImageLoader.getInstance().displayImage(masterBean.response.get(i).userface, iv_userIcon);
				tv_userName.setText(masterBean.response.get(i).username);
				tv_fans.setText(masterBean.response.get(i).follower + "粉丝");
				masterView.setLayoutParams(new LinearLayout.LayoutParams(CommonParameter.sScreenWidth-CommonUtil.dip2px(mContext, 20)/5, LinearLayout.LayoutParams.WRAP_CONTENT,1));
				container_master.addView(masterView);
				final int index = i;
				// The listener reads masterBean at click time and passes the user's uid, name and
				// face to OtherActivity.
				masterView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(mContext, OtherActivity.class);
						intent.putExtra("uid", masterBean.response.get(index).uid);
						intent.putExtra("name", masterBean.response.get(index).username);
						intent.putExtra("face", masterBean.response.get(index).userface);
						mContext.startActivity(intent);
					}
				});
			}
		}

		// Tapping the section header opens the full ranking list.
		layout_master.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, MasterListActivity.class);
				mContext.startActivity(intent);
			}
		});
	}

	private void parseNearByContainer() {

		// Same rebuild pattern as the ranking row: five slots, with old views cleared first.
		container_nearby.removeAllViews();
		for (int i = 0; i < 5; i++) {
			View masterView = View.inflate(mContext, R.layout.item_found_master, null);
			ImageView iv_userIcon = (ImageView) masterView.findViewById(R.id.iv_userIcon);
			TextView tv_userName = (TextView) masterView.findViewById(R.id.tv_userName);

			// An entry is built only when image loading is enabled and the array has a non-null
			// element at i; otherwise the slot is left out.
			if (CommonParameter.isLoadImg && nearFriends.array != null && i < nearFriends.array.size()
					&& nearFriends.array.get(i) != null) {
				ImageLoader.getInstance().displayImage(nearFriends.array.get(i).userface, iv_userIcon);
				tv_userName.setText(nearFriends.array.get(i).username);
				masterView.setLayoutParams(new LinearLayout.LayoutParams(CommonParameter.sScreenWidth-CommonUtil.dip2px(mContext, 20)/5, LinearLayout.LayoutParams.WRAP_CONTENT,1));
				container_nearby.addView(masterView);
				final int index = i;
				masterView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(mContext, OtherActivity.class);
						intent.putExtra("uid", nearFriends.array.get(index).uid);
						intent.putExtra("name", nearFriends.array.get(index).username);
						intent.putExtra("face", nearFriends.array.get(index).userface);
						mContext.startActivity(intent);
					}
				});
			}

			layout_nearby.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext, NearByPetFriendActivity.class);
					mContext.startActivity(intent);
				}
			});
		}
	}

	private void parseHotThread() {
		// The section holds one inflated ListView that shows the hotthread list, with the left
		// part and divider lines turned off on the adapter.
		container_hot.removeAllViews();
		ListView autoListView = (ListView) View.inflate(mContext, R.layout.item_found_newshowandhot, null);

		// This reads newshowandhotthread without checks; it is set by loadNewPserson before the
		// chain can reach parseData.
		MainTabAdapter mainAdapter = new MainTabAdapter(mContext, newshowandhotthread.response.hotthread, 1,
				R.layout.item_maintabfragment,R.layout.layout_loading);
		autoListView.setAdapter(mainAdapter);
		mainAdapter.mHasLeft = false;
		mainAdapter.setLineHidden(true);

		container_hot.addView(autoListView);

		// One Intent is created per parse and reused on each click; putExtra with the same key
		// overwrites, so every click carries flag "2".
		final Intent intent = new Intent(mContext, NewshowandhotthreadActivity.class);
		layout_hot.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				intent.putExtra("flag", "2");
				startActivity(intent);
			}
		});
	}

	private void parseNewshow() {

		// Mirrors parseHotThread but uses the newthread list and also decides whether the guide
		// overlay is shown.
		container_newthread.removeAllViews();
		ListView autoListView = (ListView) View.inflate(mContext, R.layout.item_found_newshowandhot, null);

		MainTabAdapter mainAdapter = new MainTabAdapter(mContext, newshowandhotthread.response.newthread, 1,
				R.layout.item_maintabfragment,R.layout.layout_loading);
		autoListView.setAdapter(mainAdapter);
		mainAdapter.mHasLeft = false;
		mainAdapter.setLineHidden(true);
		container_newthread.addView(autoListView);

		final Intent intent = new Intent(mContext, NewshowandhotthreadActivity.class);
		layout_newthread.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// This section sends flag "1", and the hot section sends "2", to the same
				// activity.
				intent.putExtra("flag", "1");
				startActivity(intent);
			}
		});

		// The flag defaults to false, so the guide shows on each load until the overlay has been
		// clicked once; the host is notified before the overlay becomes visible.
		if (SharePrefUtil.getBoolean(getActivity().getApplicationContext(), "found_function_guide", false)) {
			framelayout_guide.setVisibility(View.GONE);
		} else {
			if (mOnGuideShowInvoke != null) {
				mOnGuideShowInvoke.onGuideShowInvoke();
			}
			framelayout_guide.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Set from the host activity in onAttach; callers still check for null before using it.
	 */
	private OnGuideShowInvoke mOnGuideShowInvoke;

	public interface OnGuideShowInvoke {
		public void onGuideShowInvoke();

		public void onGuideDismissInvoke();
	}

	@Override
	public void onAttach(Activity activity) {
		// Precondition: the host activity must implement OnGuideShowInvoke, or this cast throws
		// ClassCastException when the fragment is attached.
		mOnGuideShowInvoke = (OnGuideShowInvoke) activity;
		super.onAttach(activity);
	}

	private void loadMaster() {
		// Asks for page 1 with 10 entries. The refresh indicator is stopped on any response,
		// because a null result ends the chain here.
		getMoccaApi().getDarenrank(1, 10, new IRequest<MasterBean>() {
			@Override
			public void request(MasterBean t) {
				vPullScrollview.onRefreshComplete();
				if (t != null) {
					masterBean = t;
					loadNewPserson();
				} else {
					onDataArrived(false);
				}
			}
		});
	}

	private void loadNewPserson() {
		// Asks for page 1 with 10 entries and passes "0" as given; on success the nearby-users
		// request follows.
		getMoccaApi().getNewshowandhotthread(1, 10, "0", new IRequest<Newshowandhotthread>() {
			@Override
			public void request(Newshowandhotthread t) {
				if (t != null) {
					newshowandhotthread = t;
					loadUserLocalNear();
				} else {
					onDataArrived(false);
				}
			}
		});
	}

	private void loadUserLocalNear() {
		// Latitude, longitude and address are read from Constants when the request is made.
		getMoccaApi().getUserLocalNear(Constants.location_lat, Constants.location_lon, Constants.location_address,
				new IRequest<NearFriends>() {
					@Override
					public void request(NearFriends t) {
						if (t != null) {
							// Last step of the chain: all four fields are set at this point, so
							// parseData can fill every section.
							onDataArrived(true);
							nearFriends = t;
							parseData();
						} else {
							onDataArrived(false);
						}
					}
				});
	}
}
