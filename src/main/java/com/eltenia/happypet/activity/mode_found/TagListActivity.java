/*
 * Shows a pull-down-to-refresh list of the tags of the user whose id arrives in the "uid" intent
 * extra. Each refresh runs onLoadDatas, which asks getMytaglist for the first page of ten tags and
 * installs a fresh TagInfoAdapter when tags come back. Tapping a row opens TagDetailActivity with
 * that tag's id and name.
 */
package com.eltenia.happypet.activity.mode_found;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.BaseActivity;
import com.eltenia.happypet.activity.mode_main.TagDetailActivity;
import com.eltenia.happypet.adapter.TagInfoAdapter;
import com.eltenia.happypet.bean.HotTags;
import com.eltenia.happypet.bean.TagInfo;
import com.eltenia.happypet.utils.IRequest;

/**
 * 标签列表
 * 
 *
 */
public class TagListActivity extends BaseActivity {

	private PullToRefreshListView vPulllistview;
	private TagInfoAdapter tagInfoAdapter;

	/**
	 * Read once in initViews from the "uid" extra; if the extra is absent this stays null and is
	 * still passed to the request.
	 */
	private String uid;

	@Override
	protected int getContentViewResId() {
		return R.layout.common_pulllistview;
	}

	@Override
	protected void initViews() {
		super.initViews();
		uid = getIntent().getStringExtra("uid");
		setTopBarTitle("标签");

		vPulllistview = (PullToRefreshListView) findViewById(R.id.pulllistview);
		vPulllistview.setBackgroundColor(getResources().getColor(R.color.bg_color_found));
		// Only pulling from the top triggers a refresh; there is no load-more from the bottom.
		vPulllistview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		vPulllistview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// A refresh repeats the whole first-page load, so the list is rebuilt rather than
				// appended to.
				onLoadDatas();
			}
		});
	}

	@Override
	protected void initEvents() {
		super.initEvents();
		vPulllistview.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				TagInfo taginfo = (TagInfo) parent.getAdapter().getItem(position);
				// Rows for which the adapter returns no TagInfo are ignored instead of opening an
				// empty detail screen.
				if (taginfo!=null) {
					mContext.startActivity(new Intent(mContext,TagDetailActivity.class).putExtra("tagId", taginfo.tagid).putExtra("name", taginfo.tag));
				}
			}
		});
	}

	@Override
	protected void onLoadDatas() {
		super.onLoadDatas();
		// Always page 1 with size 10; the same 10 is handed to the adapter below.
		getMoccaApi().getMytaglist(uid, 1, 10, new IRequest<HotTags>() {

			@Override
			public void request(HotTags t) {
				if (t != null) {
					if (t.response != null && t.response.size() > 0)// 有数据
					{
						// A new adapter replaces the old one on every successful load, and the
						// field keeps only the latest.
						vPulllistview.getRefreshableView().setAdapter(tagInfoAdapter = new TagInfoAdapter(mContext, t.response, 10, R.layout.item_taglist, R.layout.layout_loading));
						onDataArrived(true);
					} else {
						// A non-null reply with a null or empty list counts as empty, not as a
						// failure.
						onDataArrivedEmpty();
					}
				} else {
					// A null reply is reported as a failed load, separate from the empty case.
					onDataArrived(false);// 没有数据
				}
				// Runs in every branch, so the pull indicator always stops once the request
				// answers.
				vPulllistview.onRefreshComplete();
			}
		});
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
}
