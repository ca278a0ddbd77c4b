/*
 * Shows a pull-to-refresh list of brands fetched page by page from the API and opens a brand's
 * goods list on tap. onLoadDatas requests the first 10 items. On success it builds a new
 * BrandListAdapter with them and wires it to a LoadNextPageListener that fetches later pages;
 * failure and empty data are reported through the base-class hooks. Pulling down from the top
 * calls onLoadDatas again, which replaces the adapter instead of appending to it. A back-to-top
 * button appears once the list has scrolled ten rows down.
 */
package com.eltenia.happypet.activity.mode_shop;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.BaseActivity;
import com.eltenia.happypet.adapter.XinDaoBaseAdapter;
import com.eltenia.happypet.bean.Brand;
import com.eltenia.happypet.bean.ShopBrand;
import com.eltenia.happypet.utils.IRequest;
import com.eltenia.happypet.utils.LoadNextPageListener;

import java.util.List;

public class MyBrandListActivity extends BaseActivity {

    private PullToRefreshListView pullToRefreshListView;
    private ImageView iv_back_top;

    @Override
    protected int getTopBarLeftImageViewRes() {
        return R.drawable.back;
    }

    @Override
    protected String getTopBarTitleStrRes() {
        return "品牌街";
    }

    @Override
    protected View.OnClickListener getLeftViewClickListener() {
        return new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();

            }
        };
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_my_collect_list;
    }

    @Override
    protected void initViews() {
        super.initViews();
        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.listview);
        // Only pull-down refresh is enabled; further pages come through the adapter's next-page
        // callback.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        iv_back_top = (ImageView)findViewById(R.id.iv_back_top);
    }

    @Override
    protected void initEvents() {
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>()
        {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> pullToRefreshBase)
            {
                onLoadDatas();
            }
        });
        //监听listview滑动状态
        pullToRefreshListView.setOnScrollListener(new AbsListView.OnScrollListener()
        {

            //滚动时的状态
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i)
            {
                //TOUCH_SCROLL = 1;触摸滚动
                if (i == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL)
                {
                    // Starting a touch scroll hides the soft keyboard.
                    hideKeyBoard();
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2)
            {
                // i is the index of the first visible item: an index of 10 or more shows the
                // button, and anything below 10 hides it.
                if (i >= 10)
                {
                    iv_back_top.setVisibility(View.VISIBLE);
                }
                else
                {
                    iv_back_top.setVisibility(View.GONE);
                }
            }
        }
        );
        iv_back_top.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View arg0)
            {
                //取回到顶的方法
                (pullToRefreshListView.getRefreshableView()).setSelection(0);
            }
        });
    }

    @Override
    protected void onLoadDatas() {
        super.onLoadDatas();

        getData();
    }

    private BrandListAdapter adapter;

    private void getData() {

        // The first request uses start 1 and size 10, the same page size that is given to the
        // adapter.
        getMoccaApi().getBrandList(1, 10, new IRequest<ShopBrand>() {
            @Override
            public void request(ShopBrand t) {
                // Status "1" means success; a null response or any other status marks the load as
                // failed.
                if (t != null && "1".equals(t.status)) {
                    onDataArrived(true);
                    // An empty first page shows the empty state, and no new adapter is set.
                    if (t.data.info.size() == 0) {
                        onDataArrivedEmpty();
                    } else {
                        // The adapter gets the first page, a page size of 10, the row layout and
                        // the loading layout.
                        adapter = new BrandListAdapter(mContext, t.data.info, 10, R.layout.item_brandlist, R.layout.item_loading);
                        pullToRefreshListView.setAdapter(adapter);
                        adapter.setLoadNextPageListener(new LoadNextPageListener<Brand>() {
                            @Override
                            public void nextPage(int start, int size, final XinDaoBaseAdapter.ILoadNextPageData<Brand> iLoadNextPageData) {
                                // The start and size come from the adapter, and the result is
                                // handed back through iLoadNextPageData.
                                getMoccaApi().getBrandList(start, size, new IRequest<ShopBrand>() {
                                    @Override
                                    public void request(ShopBrand t) {
                                        if (t != null && "1".equals(t.status)) {
                                            iLoadNextPageData.loadNextPageData(t.data.info);
                                        } else {
                                            // A failed page hands null back to the adapter instead
                                            // of data.
                                            iLoadNextPageData.loadNextPageData(null);
                                        }
                                    }
                                });

                            }
                        });
                    }
                } else {
                    onDataArrived(false);
                }
                // This runs after every response, success or failure, so the refresh header always
                // stops.
                pullToRefreshListView.onRefreshComplete();
            }
        });

    }

    public class BrandListAdapter extends XinDaoBaseAdapter<Brand> {

        /**
         * The listener stays null until setLoadNextPageListener is called, and in that case
         * nextPage runs only the base logic.
         */
        private LoadNextPageListener loadNextListener;
        private boolean isHidden;

        public BrandListAdapter(Activity context, List<Brand> iniData, int pageSize, int res, int loadingRes) {
            super(context, iniData, pageSize, res, loadingRes);
        }

        public void setLoadNextPageListener(LoadNextPageListener loadNextListener) {
            this.loadNextListener = loadNextListener;
        }

        @Override
        protected List<Brand> parseResult(List<Brand> list) {
            //过滤重复
            for (int i = list.size() - 1; i >= 0; i--) {
                if (getResult().contains(list.get(i))) {
                    list.remove(list.get(i));
                }
            }
            return list;
        }

        @Override
        public void nextPage(int start, int size, ILoadNextPageData<Brand> iLoadNextPageData) {
            // The base logic runs first, and then the listener sends the network request whose
            // callback feeds iLoadNextPageData.
            super.nextPage(start, size, iLoadNextPageData);
            if (loadNextListener != null) {
                loadNextListener.nextPage(start, size, iLoadNextPageData);
            }
        }

        class ViewHolder {
            ImageView iv_logo, iv_icon;
            View lay1;
            TextView tv_name, tv_discount;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent, final Brand value) {
            // The holder is taken from the row's tag; a row without one is set up once and tagged
            // for reuse.
            ViewHolder holder = (ViewHolder) convertView.getTag();
            if (holder == null) {
                holder = new ViewHolder();
                holder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
                holder.iv_logo = (ImageView) convertView.findViewById(R.id.iv_logo);
                holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                holder.tv_discount = (TextView) convertView.findViewById(R.id.tv_discount);
                holder.lay1 = convertView.findViewById(R.id.lay1);
                holder.iv_icon.setScaleType(ImageView.ScaleType.FIT_XY);
                convertView.setTag(holder);
            }
            String imagePath = value.brand_logo;
            // An empty logo path skips loading for that image view.
            if (!TextUtils.isEmpty(imagePath)) {
                ImageLoader.getInstance().displayImage(imagePath, holder.iv_logo);
            }
            String imagePath2 = value.brand_logo_big;
            if (!TextUtils.isEmpty(imagePath2)) {
                ImageLoader.getInstance().displayImage(imagePath2, holder.iv_icon);
            }
            // lay1 is shown only on the first row, and it is reset to GONE on the other rows
            // because rows are recycled.
            if (position == 0) {
                holder.lay1.setVisibility(View.VISIBLE);
            } else {
                holder.lay1.setVisibility(View.GONE);
            }
            holder.tv_name.setText(value.brand_name);
            // The listener is set again on each bind so that it captures the brand currently shown
            // in the row.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // The goods list screen receives the brand id, the name and the small logo.
                    Intent intent = new Intent(mContext, MyShopGoodsListActivity.class);
                    intent.putExtra("brand_id", value.brand_id);
                    intent.putExtra("brand_title", value.brand_name);
                    intent.putExtra("img", value.brand_logo);
                    startActivity(intent);
                }
            });
            return convertView;
        }
    }


}
