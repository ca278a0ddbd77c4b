/*
 * Lists other users' comments, in a pull-to-refresh list, for the zone whose ID arrives in the
 * "zoneID" intent extra. onLoadDatas runs for the first load and on each pull-down. It calls
 * getO2OComment with 1, and on status "1" with a non-empty list it installs a new CommonAdapter.
 * The adapter's nextPage calls getO2OComment again with its start value and hands the comment list
 * to the base adapter's callback. Each row shows avatar, name, star rating, text and date, and
 * tapping the avatar opens OtherActivity for that user.
 */
package com.eltenia.happypet.activity.mode_foster_user;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.BaseActivity;
import com.eltenia.happypet.activity.mode_personal.OtherActivity;
import com.eltenia.happypet.adapter.XinDaoBaseAdapter;
import com.eltenia.happypet.bean.CommonBean;
import com.eltenia.happypet.utils.IRequest;
import com.eltenia.happypet.utils.NumberUtil;

import java.util.List;

/**
 * Ο2Ο商家评论
 */
public class O2OFamilyCommentActivity_bak extends BaseActivity {
	private PullToRefreshListView pulllistview;

	@Override
	protected int getContentViewResId() {
		return R.layout.common_pulllistview;
	}

	@Override
	protected String getTopBarTitleStrRes() {
		return "其他用户评论";
	}

	@Override
	protected void initViews() {
		super.initViews();
		pulllistview = (PullToRefreshListView) findViewById(R.id.pulllistview);
		pulllistview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		pulllistview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				onLoadDatas();
			}
		});
	}

	@Override
	protected void onLoadDatas() {
		super.onLoadDatas();
		getMoccaApi().getO2OComment(getIntent().getStringExtra("zoneID"), 1, new IRequest<CommonBean>() {
			@Override
			public void request(CommonBean response) {
				if (response != null) {
					onDataArrived(true);
					// A non-null response whose status is not "1" still counts as arrived, but it
					// changes neither the list nor the empty state.
					if ("1".equals(response.status)) {
						// data and commentlist are null-checked here. An empty or missing list
						// shows the empty state and leaves the current adapter in place.
						if (response.data != null && response.data.commentlist != null && response.data.commentlist.size() > 0) {
							pulllistview.getRefreshableView().setAdapter(new CommonAdapter(mContext, response.data.commentlist, 10, R.layout.item_common, R.layout.item_loading));
						} else {
							onDataArrivedEmpty();
						}
					}
				} else {
					onDataArrived(false);
				}
				// Closes the pull-down header for every response, null included.
				pulllistview.onRefreshComplete();
			}
		});
	}

	/**
	 * Row views cached in each convertView's tag; the class is declared on the activity but used
	 * only by CommonAdapter.
	 */
	class ViewHolder {
		ImageView iv_icon;
		TextView tv_title, tv_comment, tv_date;
		RatingBar rb_star;
	}

	@Override
	protected int getTopBarLeftImageViewRes() {
		return R.drawable.back;
	}

	@Override
	protected View.OnClickListener getLeftViewClickListener() {
		return new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		};
	}


	public class CommonAdapter extends XinDaoBaseAdapter<CommonBean.Data.Common> {

		/**
		 * 构造方法
		 *
		 * @param iniData  初始数据
		 * @param pageSize 下一页大小
		 */
		public CommonAdapter(Context context, List<CommonBean.Data.Common> iniData, int pageSize, int res,
							 int loadingRes) {
			super(context, iniData, pageSize, res, loadingRes);
		}

		@Override
		public Object getItem(int position) {
			// getView receives each comment as a parameter, so the rows do not rely on this
			// method, which returns null for every position.
			return null;
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0.
			return 0;
		}

		@Override
		public void nextPage(int start, int size, final ILoadNextPageData<CommonBean.Data.Common> iLoadNextPageData) {
			// No status check is made here. Any non-null response with data passes commentlist,
			// which may be null, to the callback; the base nextPage is not called.
			getMoccaApi().getO2OComment(getIntent().getStringExtra("zoneID"),start, new IRequest<CommonBean>() {
				@Override
				public void request(CommonBean response) {
					if (response != null && response.data != null) {
						iLoadNextPageData.loadNextPageData(response.data.commentlist);
					} else {
						iLoadNextPageData.loadNextPageData(null);
					}
				}
			});
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent, final
		CommonBean.Data.Common common) {
			// convertView is used without a null check, so the base adapter must supply an
			// inflated row.
			ViewHolder holder = (ViewHolder) convertView.getTag();
			if (holder == null) {
				holder = new ViewHolder();
				holder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
				holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
				holder.rb_star = (RatingBar) convertView.findViewById(R.id.rb_star);
				holder.tv_comment = (TextView) convertView.findViewById(R.id.tv_comment);
				holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
				convertView.setTag(holder);
			}
			ImageLoader.getInstance().displayImage(common.avatar, holder.iv_icon);
			holder.tv_title.setText(common.uname);
			// score may be missing or fractional such as "4.5"; a missing or unreadable score shows
			// no stars.
			float score = NumberUtil.toFloat(common.score);
			holder.rb_star.setRating(score);
			holder.tv_comment.setText(common.comment);
			holder.tv_date.setText(common.createtime);
			// A fresh listener on each bind ties the tap to the comment now shown, not to one from
			// a recycled row.
			holder.iv_icon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext, OtherActivity.class);
					// OtherActivity receives the user's uid, name and avatar value, the last under
					// the key "face".
					intent.putExtra("uid", common.uid);
					intent.putExtra("name", common.uname);
					intent.putExtra("face", common.avatar);
					mContext.startActivity(intent);
				}
			});
			return convertView;
		}
	}
}
