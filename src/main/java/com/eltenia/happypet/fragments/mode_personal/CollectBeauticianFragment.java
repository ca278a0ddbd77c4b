/*
 * Lists the beauticians the user has saved as favourites. loadDatas asks UserModel for page 1 and
 * reports one of three outcomes to the base fragment: failure, empty, or data, in which case it
 * installs a CollectAdapter. The adapter then fetches each later page with the same call and a
 * start value it provides. A tap either opens BeauticianDetailsActivityNew or, in picker mode,
 * returns the bid to the host activity and finishes it. userModel is created in initViews and is
 * used by both loadDatas and nextPage, so initViews must run before either.
 */
package com.eltenia.happypet.fragments.mode_personal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.mode_beautician.BeauticianDetailsActivityNew;
import com.eltenia.happypet.adapter.XinDaoBaseAdapter;
import com.eltenia.happypet.bean.BMemberInfo;
import com.eltenia.happypet.bean.BeauticianBean;
import com.eltenia.happypet.fragment.BaseFragment;
import com.eltenia.happypet.model.ResponseHandler;
import com.eltenia.happypet.model.UserModel;
import com.eltenia.happypet.utils.CommonParameter;
import com.eltenia.happypet.utils.IRequest;

import java.util.List;

/**
 * 收藏的美容师: the beauticians the user keeps as favourites (beautCollectionList), 10 a page.
 * A tap opens the beautician; made with newInstance(true) it answers the chosen bid ("bidID") to
 * the hosting screen and closes it instead.
 */
public class CollectBeauticianFragment extends BaseFragment {

	/**
	 * Passed to XinDaoBaseAdapter as the number of rows per page.
	 */
	private static final int PAGE_SIZE = 10;
	private ListView listView;
	private UserModel userModel;

	/**
	 * With true, the fragment acts as a picker: a tap sends back bidID and closes the host instead
	 * of opening details.
	 */
	public static Fragment newInstance(boolean isClickBack) {
		Fragment fragment = new CollectBeauticianFragment();
		Bundle bundle = new Bundle();
		bundle.putBoolean("key_is_click_to_back", isClickBack);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Stored in mView because initViews looks up the list through that field.
		return mView = inflater.inflate(R.layout.fragment_collect_beautician, container, false);
	}

	@Override
	protected void initViews() {
		super.initViews();
		userModel = new UserModel(mContext);
		listView = (ListView) mView.findViewById(R.id.listview);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// instanceof also rejects null, so a tap on any row that does not hold a
				// BMemberInfo does nothing.
				Object item = parent.getItemAtPosition(position);
				if (item instanceof BMemberInfo)
					open((BMemberInfo) item);
			}
		});
	}

	private void open(BMemberInfo info) {
		// No arguments, or a false flag, means a normal tap that opens the details screen.
		if (getArguments() != null && getArguments().getBoolean("key_is_click_to_back")) {
			// The host activity receives RESULT_OK with bidID and is finished at once, so the
			// picked row is the only result it gets.
			mContext.setResult(Activity.RESULT_OK, new Intent().putExtra("bidID", info.bid));
			mContext.finish();
		} else {
			Intent intent = new Intent(mContext, BeauticianDetailsActivityNew.class);
			intent.putExtra("bidID", info.bid);
			startActivity(intent);
		}
	}

	@Override
	protected void loadDatas() {
		// The first page is requested as the text "1"; later pages pass the adapter's start the
		// same way.
		userModel.getBeautCollectionList(CommonParameter.UserState.getUserUid(), "1", new ResponseHandler(new IRequest<Object>() {
			@Override
			public void request(Object o) {
				BeauticianBean t = o instanceof BeauticianBean ? (BeauticianBean) o : null;
				// Success requires status exactly "1"; any other answer or a non-BeauticianBean
				// object counts as a failed load.
				if (t == null || !"1".equals(t.status)) {
					onDataArrived(false);
				} else if (t.data == null || t.data.list == null || t.data.list.isEmpty()) {
					// A successful answer with no data, no list or an empty list is reported as
					// empty with this message, and no adapter is set.
					onDataArrivedEmpty("还没有收藏的美容师");
				} else {
					onDataArrived(true);
					// The adapter is created only when the first page has rows, and it takes over
					// paging from here.
					listView.setAdapter(new CollectAdapter(mContext, t.data.list));
				}
			}
		}, BeauticianBean.class));
	}

	class CollectAdapter extends XinDaoBaseAdapter<BMemberInfo> {

		CollectAdapter(Context context, List<BMemberInfo> list) {
			// Uses item_beautician_listview_new for rows and item_loading for the row shown while
			// fetching the next page.
			super(context, list, PAGE_SIZE, R.layout.item_beautician_listview_new, R.layout.item_loading);
		}

		@Override
		public void nextPage(int start, int size, final ILoadNextPageData<BMemberInfo> iLoadNextPageData) {
			// Same call as the first page, with only the start changed, for example "2" for the
			// second page if the adapter counts pages from 1.
			userModel.getBeautCollectionList(CommonParameter.UserState.getUserUid(), String.valueOf(start), new ResponseHandler(new IRequest<Object>() {
				@Override
				public void request(Object o) {
					BeauticianBean t = o instanceof BeauticianBean ? (BeauticianBean) o : null;
					// Status is not checked here: any parsed list is passed on, and a missing
					// answer, data or list passes null.
					iLoadNextPageData.loadNextPageData(t != null && t.data != null ? t.data.list : null);
				}
			}, BeauticianBean.class));
		}

		/**
		 * convertView is used without a null check, so it must already be the inflated row
		 * supplied by XinDaoBaseAdapter.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent, BMemberInfo value) {
			((TextView) convertView.findViewById(R.id.textview_name)).setText(checkNull(value.realname));
			((TextView) convertView.findViewById(R.id.textview_number)).setText("接单" + checkNull(value.order_count) + "次");
			((TextView) convertView.findViewById(R.id.textView_level)).setText(checkNull(value.comment_count) + "好评");
			ImageLoader.getInstance().displayImage(value.icon, (ImageView) convertView.findViewById(R.id.imageview_head));
			// For example, comment_ratio "4.5" gives 4.5 stars; a null value throws
			// NullPointerException and "" throws NumberFormatException, and both are caught here.
			try {
				((RatingBar) convertView.findViewById(R.id.rb_star)).setRating(Float.parseFloat(value.comment_ratio));
			} catch (Exception e) {
				// no ratio given: the stars stay empty
			}
			// The order button in the shared row layout is hidden in this list.
			convertView.findViewById(R.id.button_order).setVisibility(View.GONE);
			return convertView;
		}
	}
}
