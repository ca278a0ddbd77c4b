/*
 * Searches foster homes by a typed keyword and shows the results as pages in a pull-to-refresh
 * list. It keeps a comma-separated search history in shared preferences under
 * "search_history_foster". Tapping search saves the keyword, resets to page 1 and calls getData,
 * which asks for 10 results per page for the service city and current location. FoasterHomeList
 * receives each response and passes non-empty pages to updateUI. The fields page and isHasNext are
 * shared by updateUI, onRefresh and onLoadMore to drive paging, and emptying the text field resets
 * paging and brings the history panel back.
 */
package com.eltenia.happypet.activity.mode_c2c;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.BaseActivity;
import com.eltenia.happypet.adapter.FosterHomeListAdapter;
import com.eltenia.happypet.adapter.SearchFosterHomeAdapter;
import com.eltenia.happypet.bean.SearchAutoData;
import com.eltenia.happypet.entity.FosterHomeEntity;
import com.eltenia.happypet.entity.FosterListEntity;
import com.eltenia.happypet.model.CustomerModel;
import com.eltenia.happypet.model.IRequest;
import com.eltenia.happypet.model.ResponseHandler;
import com.eltenia.happypet.viewlibrary.tagcloud.TagCloudLayout;
import com.eltenia.happypet.utils.CommonUtil;
import com.eltenia.happypet.utils.Constants;
import com.eltenia.happypet.utils.LogUtil;
import com.eltenia.happypet.utils.ProgressHUD;
import com.eltenia.happypet.utils.SharePrefUtil;
import com.eltenia.happypet.viewlibrary.xlist.XListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Timer;
import java.util.TimerTask;

public class FosterHomeSearchActivity extends BaseActivity implements
		XListView.OnXListViewListener {
	private ImageView top_bar_left_imageview;
	private EditText et_search;
	private ProgressHUD mProgressDialog;
	private TextView tv_search_count;
	private TextView tv_search;
	private XListView mXListView;
	private TextView tv_nodata;
	/**
	 * Set by updateUI when a page came back full, and onLoadMore requests another page only while
	 * it is true.
	 */
	private boolean isHasNext;
	private LinearLayout ll_search_history;// 搜索历史

	private FosterHomeListAdapter fosterHomeListAdapter;
	private SearchFosterHomeAdapter mSearchAutoAdapter;
	private String mSearchKey = "";
	private String mWord = "";
	/**
	 * Page number sent to the server, starting at 1; it resets to 1 on each new search, refresh or
	 * cleared field, and only onLoadMore increments it.
	 */
	private int page = 1;
	TagCloudLayout tc_history_search;
	private ImageView iv_delete;
	public View layout_search;
	TextView history_notice;

	private ImageView iv_search_delete;

	/**
	 * Passed to SearchFosterHomeAdapter as its history limit; saveSearchHistory itself keeps every
	 * entry it stores.
	 */
	private final int mMaxHistory = 8;

	@Override
	protected int getContentViewResId() {
		return R.layout.activity_foster_home_search;
	}

	@Override
	protected void initViews() {
		super.initViews();
		// Runs first so Constants.serviceCity is set before any search request reads it.
		initCity();
		top_bar_left_imageview = (ImageView) findViewById(R.id.top_bar_left_imageview);
		iv_search_delete = (ImageView) findViewById(R.id.iv_search_delete);
		tv_search = (TextView) findViewById(R.id.tv_search);
		tv_search_count = (TextView) findViewById(R.id.tv_search_count);
		et_search = (EditText) findViewById(R.id.et_search);
		mXListView = (XListView) findViewById(R.id.xlistview);
		// The result list stays hidden until updateUI receives a non-empty page.
		mXListView.setVisibility(View.GONE);
		et_search.addTextChangedListener(mWatcher);
		tv_nodata = (TextView) findViewById(R.id.tv_nodata);
		layout_search = findViewById(R.id.layout_search);
		ll_search_history = (LinearLayout) findViewById(R.id.ll_search_history);
		iv_delete = (ImageView) findViewById(R.id.iv_delete);
		history_notice = getTextView(R.id.history_notice);
		tc_history_search = (TagCloudLayout) findViewById(R.id.tc_history_search);

		initXListViewData();

		// 延迟弹出键盘
		Timer timer = new Timer();
		// The task runs on the Timer's own thread 500 ms after scheduling and asks the input
		// method to show the keyboard for the search field.
		TimerTask tt = new TimerTask() {

			@Override
			public void run() {
				InputMethodManager inputManager = (InputMethodManager) et_search
						.getContext().getSystemService(
								Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(et_search, 0);
			}
		};
		timer.schedule(tt, 500);

	}

	@Override
	protected void initEvents() {
		super.initEvents();
		refreshHistory();

		top_bar_left_imageview.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				onBackPressed();
			}
		});
		tc_history_search.setItemClickListener(new TagCloudLayout.TagItemClickListener() {
			@Override
			public void itemClick(int pos) {
				// Taps are ignored while the stored history is blank after trimming.
				if (SharePrefUtil
						.getString(mContext, "search_history_foster", "")
						.trim().length() < 1)
					return;
				SearchAutoData data = (SearchAutoData) mSearchAutoAdapter
						.getItem(pos);
				et_search.setText(data.getContent());
				// Goes through the full search-button path, so the tapped keyword is saved again
				// and moves to the front of the history.
				tv_search.performClick();
			}
		});

		mXListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i,
					long l) {
				FosterHomeEntity fosterHomeEntity = (FosterHomeEntity) adapterView
						.getAdapter().getItem(i);
				fosterHomeEntity.getMid();
				Intent it = new Intent(mContext,
						FosterHomeDetailActivity.class);
				it.putExtra("id", fosterHomeEntity.getMid());
				startActivity(it);
			}
		});
		tv_search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				mWord = et_search.getText().toString();
				if (TextUtils.isEmpty(mWord)) {
					showFailToast(getResources().getString(R.string.empt_ykey));
				} else {
					if (CommonUtil.isNetworkAvailable(mContext) == 0) {
						showToastNetError();
					} else {
						saveSearchHistory();
						page = 1;
						// Old results are cleared before the progress dialog appears, so a new
						// search starts from an empty list.
						if (fosterHomeListAdapter != null
								&& fosterHomeListAdapter.getList().size() != 0) {
							fosterHomeListAdapter.getList().clear();
							fosterHomeListAdapter.notifyDataSetChanged();
						}
						mProgressDialog = ProgressHUD.show(mContext, "搜索中...",
								true, true, null);
						getData();
						// The history panel and the list both stay hidden until the response
						// arrives, and updateUI shows the list again.
						layout_search.setVisibility(View.GONE);
						mXListView.setVisibility(View.GONE);
						hideKeyBoard();
					}
				}

			}
		});
		iv_delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The confirm dialog opens only when the history adapter exists, has items, and
				// the stored history string is non-empty.
				if (mSearchAutoAdapter != null
						&& mSearchAutoAdapter.getCount() > 0 && checkNull(
								SharePrefUtil.getString(mContext,
										"search_history_foster", ""))
								.length() > 0) {
					new AlertDialog.Builder(mContext)
							.setMessage("是否要清空搜索记录")
							.setPositiveButton("是",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											// This clears only the history key through
											// SharePrefUtil.
											SharePrefUtil.saveString(mContext, "search_history_foster", "");
											refreshHistory();
											dialog.dismiss();
										}
									}).setNegativeButton("取消", null)
							.setCancelable(false).show();
				}
			}
		});

	}

	/**
	 * Prefers the located city and otherwise uses a fixed default city name, writing the choice
	 * into the shared Constants.serviceCity.
	 */
	private void initCity() {
		if (Constants.location_city != null
				&& !TextUtils.isEmpty(Constants.location_city)) {
			Constants.serviceCity = Constants.location_city;
		} else {
			Constants.serviceCity = "北京市";
		}
	}

	private void initXListViewData() {
		mXListView.setXListViewListener(this);
		// The load-more mode starts at 2, and updateUI later switches it to 1 after a full page or
		// 3 after a short one.
		mXListView.setPullLoadEnable(2);
		mXListView.setFooterReady(true);
		mXListView.setDivider(null);
		mXListView.setPullRefreshEnable(true);
		mXListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
	}

	protected void getData() {
		// Re-reads the field, so refresh and load-more use its current text rather than the
		// keyword of the last search.
		mWord = et_search.getText().toString();
		if (TextUtils.isEmpty(mWord)) {
			showFailToast(getResources().getString(R.string.empt_ykey));
		} else {
			CustomerModel model = new CustomerModel(mContext);
			// Sends the current page with a page size of "10", which must match the size check in
			// updateUI that decides whether another page exists.
			model.getFamlyList("", "", mWord, Constants.serviceCity, "" + Constants.location_lat, "" + Constants.location_lon, "" + page, "10", new ResponseHandler().setClazz(FosterListEntity.class).setiRequest(new FoasterHomeList()));
		}
	}

	class FoasterHomeList implements IRequest {
		@Override
		public void request(Object o) {
			// The dialog is closed first so it goes away whatever the outcome of the response.
			if (mProgressDialog != null && mProgressDialog.isShowing()) {
				mProgressDialog.dismiss();
			}
			FosterListEntity t = null;
			if (o instanceof FosterListEntity) {
				t = (FosterListEntity) o;
			}
			if (t != null) {
				if (t.getData() != null && t.getData().getList().size() > 0) {
					onDataArrived(true);
					updateUI(t);
				} else {
					// An empty page after the first is ignored and the earlier results stay; only
					// an empty first page shows the no-results text.
					if (page == 1) {
						tv_nodata.setText("没有搜索到任何内容");
						onDataArrivedEmpty();
					}
				}
			} else {
				// Any response that is not a FosterListEntity, null included, is reported as a
				// failed load.
				onDataArrived(false);
			}
			// Runs for every response so the pull-to-refresh header always stops.
			mXListView.stopRefresh();
		}
	}

	/**
	 * 保存搜索历史记录
	 */
	private void saveSearchHistory() {
		// The history stores the trimmed text, while the request itself sends the field's text
		// untrimmed.
		String text = et_search.getText().toString().trim();
		if (text.length() < 1)
			return;

		// Example: stored "cat,dog," with text "dog" splits to [cat, dog] because split drops
		// trailing empty strings, "dog" is removed and reinserted at the front, and "dog,cat," is
		// saved.
		String[] tmpHistory = SharePrefUtil.getString(mContext,
				"search_history_foster", "").split(",");
		ArrayList<String> history = new ArrayList<String>(Arrays.asList(tmpHistory));

		if (history.size() > 0) {
			for (int i = 0; i < history.size(); i++) {
				if (text.equals(history.get(i))) {
					history.remove(i);
					break;
				}
			}
			history.add(0, text);
		}

		if (history.size() > 0) {
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < history.size(); i++) {
				sb.append(history.get(i) + ",");
			}
			SharePrefUtil.saveString(mContext, "search_history_foster", sb.toString());
		} else {
			SharePrefUtil
					.saveString(mContext, "search_history_foster", text + ",");
		}
	}

	/**
	 * 是否有搜索记录的处理
	 */
	private void refreshHistory() {
		int temp = SharePrefUtil.getString(mContext, "search_history_foster","").split(",").length;
		String tmeps = SharePrefUtil.getString(mContext, "search_history_foster","");
		LogUtil.info("temps------>" + tmeps.toString() + "temp---->" + temp);
		// A fresh adapter is built on every call so the tag cloud reflects newly saved or cleared
		// history; with no history the cloud is hidden and the notice is shown.
		if (!TextUtils.isEmpty(tmeps)) {
			mSearchAutoAdapter = new SearchFosterHomeAdapter(mContext, mMaxHistory,null, 4);
			tc_history_search.setAdapter(mSearchAutoAdapter);
			layout_search.setVisibility(View.VISIBLE);
			ll_search_history.setVisibility(View.VISIBLE);
			tc_history_search.setVisibility(View.VISIBLE);
			history_notice.setVisibility(View.GONE);
		} else {
			layout_search.setVisibility(View.VISIBLE);
			tc_history_search.setVisibility(View.GONE);
			history_notice.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 请求数据后更新UI
	 * 
	 */

	protected void updateUI(FosterListEntity t) {
		mXListView.setVisibility(View.VISIBLE);
		// A page holding exactly the page size of 10 means more may follow; for example 7 items
		// sets isHasNext false and load-more mode 3.
		if (t.getData().getList().size() == 10) {
			isHasNext = true;
			mXListView.setPullLoadEnable(1);
		} else {
			isHasNext = false;
			mXListView.setPullLoadEnable(3);
		}
		// Page 1 replaces the adapter entirely, and later pages append to that adapter's list, so
		// they rely on a page-1 response having created it.
		if (page == 1) {
			fosterHomeListAdapter = new FosterHomeListAdapter(mContext);
			fosterHomeListAdapter.setList(t.getData().getList());
			mXListView.setAdapter(fosterHomeListAdapter);

		} else {
			fosterHomeListAdapter.getList().addAll(t.getData().getList());
			fosterHomeListAdapter.notifyDataSetChanged();
		}

	}

	/**
	 * 监听edittext内容变化
	 */
	private final TextWatcher mWatcher = new TextWatcher() {

		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		public void afterTextChanged(Editable s) {
			mSearchKey = et_search.getText().toString();
			// Shows the current length against 12, for example "cat" gives "3/12".
			tv_search_count.setText(s.toString().length() + "/12");

			// Emptying the field resets the keyword and page, hides results and loading, and shows
			// the history again.
			if (mSearchKey.equals("")) {
				mWord = "";
				page = 1;
				mXListView.setVisibility(View.GONE);
				layout_loading.setVisibility(View.GONE);
				refreshHistory();
				if (fosterHomeListAdapter != null
						&& fosterHomeListAdapter.getList().size() != 0) {
					fosterHomeListAdapter.getList().clear();
					fosterHomeListAdapter.notifyDataSetChanged();
					// The refresh header is stopped only in this branch, when a non-empty list was
					// cleared.
					mXListView.stopRefresh();
				}
			}
		}
	};

	@Override
	public void onRefresh() {
		page = 1;
		getData();
	}

	@Override
	public void onLoadMore() {
		// Without a further page, a pull-up does nothing and the page number stays unchanged.
		if (isHasNext) {
			page++;
			getData();
		}

	}

	@Override
	protected void onResume() {
		super.onResume();

	}
}
