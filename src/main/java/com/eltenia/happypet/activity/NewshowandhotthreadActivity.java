package com.eltenia.happypet.activity;

import android.view.View;
import android.widget.ListView;

import com.eltenia.happypet.R;
import com.eltenia.happypet.adapter.MainTabAdapter;
import com.eltenia.happypet.adapter.XinDaoBaseAdapter;
import com.eltenia.happypet.bean.Newshowandhotthread;
import com.eltenia.happypet.bean.Post;
import com.eltenia.happypet.utils.IRequest;
import com.eltenia.happypet.utils.LoadNextPageListener;

import java.util.List;

/**
 * 发现页的"最新帖子"/"热门帖子"列表: "flag" "1" lists the new threads, "2" the hot threads, ten a
 * page, the next page loaded when the list reaches its end.
 */
public class NewshowandhotthreadActivity extends BaseActivity {

	private ListView mListView;
	private String mFlag;

	@Override
	protected void initConfigs() {
		mFlag = getIntent().getStringExtra("flag");
	}

	@Override
	protected int getContentViewResId() {
		return R.layout.activity_newshowandhotthread;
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

	@Override
	protected String getTopBarTitleStrRes() {
		return "2".equals(mFlag) ? "热门帖子" : "最新帖子";
	}

	@Override
	protected void initViews() {
		mListView = (ListView) findViewById(R.id.listview);
	}

	@Override
	protected void onLoadDatas() {
		getMoccaApi().getNewshowandhotthread(1, 10, checkNull(mFlag), new IRequest<Newshowandhotthread>() {
			@Override
			public void request(Newshowandhotthread t) {
				if (t == null || t.response == null) {
					onDataArrived(false);
					return;
				}
				onDataArrived(true);
				List<Post> list = pickList(t);
				if (list == null || list.isEmpty()) {
					onDataArrivedEmpty();
					return;
				}
				MainTabAdapter adapter = new MainTabAdapter(mContext, list, 10, R.layout.item_maintabfragment, R.layout.item_loading);
				adapter.setLoadNextPageListener(new LoadNextPageListener<Post>() {
					@Override
					public void nextPage(int start, int size, final XinDaoBaseAdapter.ILoadNextPageData<Post> iLoadNextPageData) {
						getMoccaApi().getNewshowandhotthread(start, size, checkNull(mFlag), new IRequest<Newshowandhotthread>() {
							@Override
							public void request(Newshowandhotthread t) {
								iLoadNextPageData.loadNextPageData(t == null || t.response == null ? null : pickList(t));
							}
						});
					}
				});
				mListView.setAdapter(adapter);
			}
		});
	}

	/** The list the flag asks for: hot threads for "2", new threads otherwise. */
	private List<Post> pickList(Newshowandhotthread t) {
		return "2".equals(mFlag) ? t.response.hotthread : t.response.newthread;
	}
}
