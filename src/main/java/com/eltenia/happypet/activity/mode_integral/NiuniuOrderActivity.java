/*
 * Shows the signed-in user's goods-exchange records in a pull-to-refresh list. The first load and
 * every pull-down take the same path through onLoadDatas: ask getGoodsRecord for page 1 of 10
 * records, then either install a fresh adapter or show the empty view, and finally close the
 * refresh header. Rows are bound by the inner adapter, which recycles row views through a tag-held
 * ViewHolder. The back button finishes with result code 1 rather than the default.
 */
package com.eltenia.happypet.activity.mode_integral;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.BaseActivity;
import com.eltenia.happypet.bean.GoodsRecord;
import com.eltenia.happypet.utils.IRequest;

import java.util.List;

public class NiuniuOrderActivity extends BaseActivity{

	private RelativeLayout mNoData;
	private PullToRefreshListView mPullToRefreshListView;
	
	@Override
	protected int getContentViewResId() {
		return R.layout.activity_niuniuorder;
	}

	@Override
	protected void initViews() {
		super.initViews();
		setTopBarTitle("兑换成功");
		mNoData = (RelativeLayout)findViewById(R.id.no_data);
		mPullToRefreshListView = (PullToRefreshListView)findViewById(R.id.listview);
		// Only pulling down from the top triggers a refresh; there is no pull-up gesture, so no
		// request for later pages is ever made.
		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		mPullToRefreshListView.setOnRefreshListener(mOnRefreshListener);
	}
	
	@Override
	protected void initEvents() {
		super.initEvents();
	}
	
	@Override
	protected void onLoadDatas() {
		super.onLoadDatas();
		// The page and size are fixed, so each refresh replaces the list with the same first ten
		// records rather than appending more.
		getMoccaApi().getGoodsRecord(1, 10, new IRequest<List<GoodsRecord>>() {
			
			@Override
			public void request(List<GoodsRecord> t) {
				// Only null counts as "no data"; a non-null empty list hides the empty view and
				// installs an adapter with zero rows.
				if (t != null) {
					mNoData.setVisibility(View.GONE);
					// A new adapter is built on every load instead of updating the old one, so the
					// list scrolls back to its top after a refresh.
					mPullToRefreshListView.setAdapter(new MyAdapter(t));
					onDataArrived(true);
				}else {
					mNoData.setVisibility(View.VISIBLE);
					onDataArrived(false);
				}
				// Runs on both branches so the pull-to-refresh header is dismissed whether or not
				// records came back.
				mPullToRefreshListView.onRefreshComplete(); 
			}
		});
	}
	
	@Override
	protected int getTopBarLeftImageViewRes() { 
		return R.drawable.back;
	}
	
	@Override
	protected android.view.View.OnClickListener getLeftViewClickListener() {
		return new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Code 1 is the value that the shop screens' onActivityResult handlers answer by
				// finishing themselves.
				NiuniuOrderActivity.this.setResult(1);
				finish();
			}
		};
	}
	
	@Override
	protected int getTopBarLeftTextViewRes() {
		return R.string.niuniu_orderleft;
	}
	
	private final PullToRefreshBase.OnRefreshListener<ListView> mOnRefreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {
		@Override
		public void onRefresh(PullToRefreshBase<ListView> refreshView) {
			// Reruns the whole initial load, so a refresh and the first load are handled the same
			// way.
			onLoadDatas();
		}
	};
	
	class MyAdapter extends BaseAdapter {
		List<GoodsRecord> list = null;
		
		/**
		 * Keeps the caller's list reference; getCount and getView read it directly, so it must not
		 * be null.
		 */
		public MyAdapter(List<GoodsRecord> goods) {
			this.list = goods;
		}

		@Override
		public int getCount() {
			return list.size();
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
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// A null convertView means no recycled row is available: inflate one and cache its
			// child views in a tag, so later binds skip the findViewById calls.
			if (convertView == null) {
				convertView = View.inflate(NiuniuOrderActivity.this, R.layout.item_myrecord_exchange, null);
				holder = new ViewHolder();
				holder.icon = (ImageView)convertView.findViewById(R.id.icon);
				holder.tv_name = (TextView)convertView.findViewById(R.id.tv_name);
				holder.tv_jifen = (TextView)convertView.findViewById(R.id.tv_jifen);
				holder.tv_time = (TextView)convertView.findViewById(R.id.tv_time);
				holder.tv_status = (TextView)convertView.findViewById(R.id.tv_status);
				convertView.setTag(holder);
			}else {
				holder  = (ViewHolder)convertView.getTag();
			}
			GoodsRecord goods = list.get(position);
			ImageLoader.getInstance().displayImage(goods.goods_thumb, holder.icon);
			holder.tv_name.setText(goods.goods_name);
			// The amount is joined with the currency suffix, so an exchange_integral of 200 shows
			// as "200乐宠币".
			holder.tv_jifen.setText(goods.exchange_integral +"乐宠币");
			holder.tv_time.setText(goods.updatetime);
			holder.tv_status.setText(goods.exchangetitle);
			return convertView;
		}
		
		class ViewHolder {
			ImageView icon;
			TextView tv_name;
			TextView tv_jifen;
			TextView tv_time;
			TextView tv_status;
			TextView tv_line;
		}
		
	}
}
