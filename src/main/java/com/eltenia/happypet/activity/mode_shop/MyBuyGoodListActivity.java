/*
 * Shows a read-only list of goods handed over in the launching intent, with each row's thumbnail,
 * name, attributes, count, unit price and line total. initViews pulls the list from the "goods"
 * extra and shows its size in the top bar. onLoadDatas then binds it through BuyListAdapter
 * without any request, and a tap opens ProductDetailActivity for that row's goods_id. The scroll
 * listener toggles a back-to-top button that jumps the list to its first row.
 */
package com.eltenia.happypet.activity.mode_shop;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.BaseActivity;
import com.eltenia.happypet.bean.GoodsInfo;
import com.eltenia.happypet.utils.CommonUtil;
import com.eltenia.happypet.utils.Constants;

import java.util.ArrayList;
import java.util.List;

public class MyBuyGoodListActivity extends BaseActivity {

    /**
     * Pull gestures are switched off in initViews, so the widget works here as a plain list
     * wrapper.
     */
    private PullToRefreshListView pullToRefreshListView;
    private ArrayList<GoodsInfo> mList;
    private BuyListAdapter adapter;
    private ImageView iv_back_top;

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_my_collect_list;
    }

    @Override
    protected void initViews() {
        super.initViews();
        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.listview);
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
        iv_back_top = (ImageView) findViewById(R.id.iv_back_top);
        // The launching intent must carry a serializable ArrayList of GoodsInfo under "goods";
        // without it mList is null and the size call on the next line throws.
        mList = (ArrayList<GoodsInfo>) getIntent().getSerializableExtra("goods");
        // Three goods show as 共3件 in the top bar.
        setTopBarRightTextViewStr("共"+mList.size()+"件");
    }

    @Override
    protected void onLoadDatas() {
        super.onLoadDatas();
        // The data is already in memory, so onDataArrived(true) is called at once. The adapter is
        // built over mList, the same list object the click handler below indexes.
        onDataArrived(true);
        pullToRefreshListView.setAdapter(new BuyListAdapter(mContext, mList));
        pullToRefreshListView.onRefreshComplete();
        pullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    Intent intent = new Intent(mContext, ProductDetailActivity.class);
                    // The pull-to-refresh list puts a header row ahead of the adapter rows, so the
                    // clicked position is one higher than the index into mList. A position of 0
                    // gives index -1, and the catch prints that exception instead of crashing.
                    intent.putExtra(Constants.KEY_GOODS_ID, mList.get(position-1).goods_id);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void initEvents() {
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Re-runs the whole binding, which builds a new adapter over the same mList.
                onLoadDatas();
            }
        });
        pullToRefreshListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if(scrollState == SCROLL_STATE_TOUCH_SCROLL){
                    hideKeyBoard();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // firstVisibleItem counts the header row too; the button appears once ten or more
                // rows have scrolled above the top and hides again below that.
                if(firstVisibleItem >= 10){
                    iv_back_top.setVisibility(View.VISIBLE);
                }else{
                    iv_back_top.setVisibility(View.GONE);
                }
            }
        });
        iv_back_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Jumps without animation to the first row of the inner ListView.
                pullToRefreshListView.getRefreshableView().setSelection(0);
            }
        });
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
    protected int getTopBarLeftImageViewRes() {
        return R.drawable.back;
    }

    @Override
    protected String getTopBarTitleStrRes() {
        return "商品清单";
    }

    public class BuyListAdapter extends BaseAdapter {
        private final Context context;
        /**
         * Keeps the caller's list reference; no copy is made.
         */
        private final List<GoodsInfo> gInfos;
        public boolean longclick = false;

        public BuyListAdapter(Context context, List<GoodsInfo> attention) {
            this.context = context;
            gInfos = attention;
        }

        @Override
        public int getCount() {
            return gInfos.size();
        }

        @Override
        public Object getItem(int position) {
            return gInfos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Views are inflated only when no recycled row is offered. A recycled row brings its
            // ViewHolder in its tag, so the six findViewById lookups run once per row view.
            if (convertView == null) {
                convertView = View.inflate(mContext, R.layout.item_shoppinglist, null);
                holder = new ViewHolder();
                holder.icon = (ImageView) convertView.findViewById(R.id.icon);
                holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
                holder.tv_count = (TextView) convertView.findViewById(R.id.tv_count);
                holder.tv_attr = (TextView) convertView.findViewById(R.id.tv_attr);
                holder.tv_sum = (TextView) convertView.findViewById(R.id.tv_sum);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            ImageLoader.getInstance().displayImage(gInfos.get(position).goods_thumb, holder.icon);
            holder.tv_name.setText(gInfos.get(position).goods_name);
            holder.tv_attr.setText(gInfos.get(position).goods_attr);
            holder.tv_count.setText(gInfos.get(position).goods_number+"件");
            // goods_price and goods_number are strings parsed as floats here, so a value that is
            // not a number throws NumberFormatException out of getView.
            holder.tv_price.setText("¥"+ CommonUtil.transitionToFloat(Float.parseFloat(gInfos.get(position).goods_price)));
            float goodsNumber = Float.parseFloat(gInfos.get(position).goods_number);
            // The line total is price times count before formatting: a price of "12.5" with a
            // count of "2" passes 25.0 to transitionToFloat.
            holder.tv_sum.setText("¥"+CommonUtil.transitionToFloat(Float.parseFloat(gInfos.get(position).goods_price)*goodsNumber));
            return convertView;
        }

        class ViewHolder {
            ImageView icon;
            TextView tv_name;
            TextView tv_price;
            TextView tv_count;
            TextView tv_attr;
            TextView tv_sum;
        }
    }
}
