/*
 * Lists user comments with pull-to-refresh from one of two sources, chosen by the "comeForm"
 * extra. When it equals "UserFosterOrderDetailActivity", commentList is keyed by the "mid" extra;
 * otherwise getComment is keyed by the "zoneID" extra. The first page is requested with start 1
 * and size 10, and parseData turns the answer into a CommonAdapter. That adapter's nextPage takes
 * the same branch with the start and size it is given, so both paths always read the same source.
 */
package com.eltenia.happypet.activity.mode_foster_user;

import android.content.Context;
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
import com.eltenia.happypet.adapter.XinDaoBaseAdapter;
import com.eltenia.happypet.bean.CommonBean;
import com.eltenia.happypet.utils.IRequest;
import com.eltenia.happypet.utils.NumberUtil;

import java.util.List;

/**
 * 家庭评论
 */
public class FamilyCommentActivity extends BaseActivity {

	private PullToRefreshListView pulllistview;
	/**
	 * Chooses the comment source for the first page and for every later page; it is read once,
	 * when the screen opens.
	 */
	private String comeForm;
	private String mID;
	
	@Override
	protected int getContentViewResId() {
		return R.layout.common_pulllistview;
	}

	@Override
	protected void initViews() {
		super.initViews();
		
		comeForm = getIntent().getStringExtra("comeForm");
		// Id used for commentList when opened from the order detail screen.
		mID = getIntent().getStringExtra("mid");
		

		pulllistview = (PullToRefreshListView) findViewById(R.id.pulllistview);
		// 设置刷新模式,这里设为下拉刷新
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

		
		// The branch and the title are set again on each load, so a refresh keeps the same source.
		if("UserFosterOrderDetailActivity".equals(comeForm)){
			setTopBarTitle("评论列表");
			getMoccaApi().commentList(mID, 1, 10, new IRequest<CommonBean>() {

				@Override
				public void request(CommonBean t) {
					parseData(t);
				}
			});
			
		}else{
			setTopBarTitle("其他用户评论");
			// The zone id is read from the intent on each call rather than stored in a field.
			getMoccaApi().getComment(getIntent().getStringExtra("zoneID"), 1, 10, new IRequest<CommonBean>() {

				@Override
				public void request(CommonBean t) {
					parseData(t);
				}
			});
			
		}
	}

	/**
	 * A null answer shows a network error; with status "1", a non-empty list gets a new adapter
	 * and an empty one shows the empty state; any other status marks data as arrived and changes
	 * neither list nor empty state.
	 */
	private void parseData(CommonBean t) {
		if (t != null) {
			onDataArrived(true);
			if ("1".equals(t.status)) {
				if (t.data != null && t.data.list != null
						&& t.data.list.size() > 0) {
					pulllistview.getRefreshableView().setAdapter(
							new CommonAdapter(mContext, t.data.list, 10,
									R.layout.item_common, R.layout.item_loading));
				} else {
					onDataArrivedEmpty();
				}
			}
		} else {
			onDataArrived(false);
			showToastNetError();
		}
		// The refresh indicator is stopped after every branch, including a null answer.
		pulllistview.onRefreshComplete();
	}

	@Override
	protected int getTopBarLeftImageViewRes() {
		return R.drawable.top_bar_back_new;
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
	
	/**
	 * Holds a row's child views in the row's tag, so a reused row skips the findViewById lookups.
	 */
	class ViewHolder{
		ImageView iv_icon;
		TextView tv_title;
		RatingBar rb_star;
		TextView tv_comment,tv_date;
	}
	
	/**
	 * Inner class, so nextPage can reach comeForm, mID and the activity's intent and API.
	 */
	public class CommonAdapter extends XinDaoBaseAdapter<CommonBean.Data.Common>{

		public CommonAdapter(Context context,
				List<com.eltenia.happypet.bean.CommonBean.Data.Common> iniData,
				int pageSize, int res, int loadingRes) {
			super(context, iniData, pageSize, res, loadingRes);
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent,
				CommonBean.Data.Common t) {
			// A row without a holder in its tag gets one built and attached; a reused row takes
			// its holder from the tag.
			ViewHolder holder=(ViewHolder) convertView.getTag();
			if(holder==null){
				holder=new ViewHolder();
				holder.iv_icon=(ImageView) convertView.findViewById(R.id.iv_icon);
				holder.tv_title=(TextView) convertView.findViewById(R.id.tv_title);
				holder.rb_star=(RatingBar) convertView.findViewById(R.id.rb_star);
				holder.tv_comment=(TextView) convertView.findViewById(R.id.tv_comment);
				holder.tv_date=(TextView) convertView.findViewById(R.id.tv_date);;
				convertView.setTag(holder);
			}
			//展示数据
			ImageLoader.getInstance().displayImage(t.photo, holder.iv_icon);
			holder.tv_title.setText(t.uname);
			// score may be missing or fractional such as "4.5"; a missing or unreadable score shows
			// no stars.
			float score = NumberUtil.toFloat(t.score);
			holder.rb_star.setRating(score);
			holder.tv_comment.setText(t.comment);
			holder.tv_date.setText(t.createtime);
			
			return convertView;
		}

		/**
		 * Takes the same source branch as onLoadDatas; a missing response or data hands null to
		 * the page loader.
		 */
		@Override
		public void nextPage(int start, int size,
				final com.eltenia.happypet.adapter.XinDaoBaseAdapter.ILoadNextPageData<CommonBean.Data.Common> iLoadNextPageData) {
			
			if("UserFosterOrderDetailActivity".equals(comeForm)){
				getMoccaApi().commentList(mID, start, size, new IRequest<CommonBean>() {

					@Override
					public void request(CommonBean t) {
						if (t != null && t.data != null) {
							iLoadNextPageData.loadNextPageData(t.data.list);
						}else{
							iLoadNextPageData.loadNextPageData(null);
						}
					}
				});
			}else{
				getMoccaApi().getComment(getIntent().getStringExtra("zoneID"), start, size, new IRequest<CommonBean>() {

					@Override
					public void request(CommonBean t) {
						if (t != null && t.data != null) {
							iLoadNextPageData.loadNextPageData(t.data.list);
						}else{
							iLoadNextPageData.loadNextPageData(null);
						}
					}
				});
			}
		}
		
	}

}
