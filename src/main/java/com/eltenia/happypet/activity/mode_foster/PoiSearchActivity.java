/*
 * Lets the user search for places by keyword within a city through the Baidu map SDK, then returns
 * the chosen place's name and address to the calling activity. initViews creates the PoiSearch
 * client, attaches poiListener to it, and adds a header row holding the search box. When
 * Constants.location_city is null or empty, onLoadDatas first runs location, which fills the
 * shared Constants fields that a later search reads. Tapping the search icon starts a city search;
 * poiListener closes the progress dialog and fills the list with a LocationAdapter, and tapping a
 * row ends the activity with RESULT_OK.
 */
package com.eltenia.happypet.activity.mode_foster;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.BaseActivity;
import com.eltenia.happypet.adapter.XinDaoBaseAdapter;
import com.eltenia.happypet.entry.Location;
import com.eltenia.happypet.utils.Constants;
import com.eltenia.happypet.utils.IRequest;
import com.eltenia.happypet.utils.LogUtil;
import com.eltenia.happypet.utils.ProgressHUD;
import com.eltenia.happypet.utils.baidulocation.BaiDuLocationManager;

import java.util.ArrayList;
import java.util.List;

public class PoiSearchActivity extends BaseActivity implements View.OnClickListener{
    private View layout_search;
    private View headerView;
    private EditText et_search;
    /**
     * Set by srarchLocation and cancelled by poiListener; the locating dialog in onLoadDatas is a
     * separate local.
     */
    private ProgressHUD progressHUD;
    private BaiDuLocationManager locationManager;
    private final String locationName = "";
    private Location location;
    private PoiSearch mPoiSearch;
    private ListView mListView;
    @Override
    protected int getContentViewResId() {
        return R.layout.activity_poisearch;
    }

    @Override
    protected void initViews() {
        mPoiSearch = PoiSearch.newInstance();
        // The listener must be attached before any search is started, or results would have
        // nowhere to go.
        mPoiSearch.setOnGetPoiSearchResultListener(poiListener);
        mListView = (ListView) findViewById(R.id.mListView);
        layout_search = findViewById(R.id.layout_search);
        headerView = View.inflate(mContext, R.layout.item_searchview, null);
        et_search  = (EditText) headerView.findViewById(R.id.et_search);
        // The header is added before any adapter is set, so the search box appears as the first
        // row and scrolls with the results.
        mListView.addHeaderView(headerView);
        mListView.setAdapter(null);
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Only logs scroll positions; scrolling does not trigger any loading here.
                LogUtil.info("firstVisibleItem:" + firstVisibleItem + "_visibleItemCount:" + visibleItemCount);

            }
        });
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        headerView.findViewById(R.id.iv_shop_search).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_shop_search://搜索
                String searchText = et_search.getText().toString().trim();
                // The text is trimmed first, so input made only of spaces counts as empty and
                // shows the prompt instead.
                if (!TextUtils.isEmpty(searchText)) {
                    srarchLocation(searchText);
                } else {
                    showToast("请输入关键字");
                }
                break;
        }
    }

    private void srarchLocation(String searchText) {
        progressHUD = ProgressHUD.show(mContext, "正在检索...", true, true, null);
        // An empty Constants.location_city falls back to a fixed default city, and up to 50 places
        // are asked for in a single page.
        mPoiSearch.searchInCity((new PoiCitySearchOption())
                .city("".equals(Constants.location_city) ? "北京" : Constants.location_city)
                .keyword(searchText)
                .pageCapacity(50));
    }
    @Override
    protected void onLoadDatas() {
        if (TextUtils.isEmpty(Constants.location_city)) {
            final ProgressHUD progressHUD = ProgressHUD.show(mContext, "正在定位...", true, true, null);
            locationManager = BaiDuLocationManager.getInstance(this);
            locationManager.isLoadFirst = true;
            locationManager.startLoacation(this, new IRequest<Location>() {
                @Override
                public void request(Location t) {
                    progressHUD.cancel();
                    // Only a fix with non-zero latitude and longitude is stored and stops
                    // location; the dialog is cancelled on every callback either way.
                    if (t != null && t.lat != 0 && t.lon != 0) {
                        Constants.location_lat = t.lat;
                        Constants.location_lon = t.lon;
                        Constants.location_province = t.province;
                        Constants.location_area = t.area;
                        Constants.location_city = t.city;
                        locationManager.stopLocation();
                    }
                }
            });
        }
    }

    @Override
    protected String getTopBarTitleStrRes() {
        return "检索地址";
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

    class ViewHolder {
        TextView address;
        TextView name;
        ImageView check_address;
    }

    class LocationAdapter extends XinDaoBaseAdapter<PoiInfo> {
        public LocationAdapter(Context context, List<PoiInfo> iniData, int pageSize, int res, int loadingRes) {
            super(context, iniData, pageSize, res, loadingRes);
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent, final PoiInfo value) {
            // When the row carries no holder tag, the three views are looked up again on each
            // bind.
            ViewHolder holder = (ViewHolder) convertView.getTag();
            if (holder == null) {
                holder = new ViewHolder();
                holder.address = (TextView) convertView.findViewById(R.id.address);
                holder.name = (TextView) convertView.findViewById(R.id.name);
                holder.check_address = (ImageView) convertView.findViewById(R.id.check_address);
            }
            holder.address.setText(value.address);
            holder.name.setText(value.name);
            // The check image shows only for an empty name; any other row gets background 0, which
            // clears an image left over when a row view is recycled.
            if ("".equals(value.name)) {
                holder.check_address.setBackgroundResource(R.drawable.check_address);
            } else {
                holder.check_address.setBackgroundResource(0);
            }
            onclickListener(convertView, holder, value);
            return convertView;
        }

        /**
         * Setting the listener on every bind replaces the one bound to an earlier item, so a
         * recycled row always returns its current place.
         */
        private void onclickListener(View convertView, final ViewHolder holder, final PoiInfo value) {
            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    holder.check_address.setImageResource(R.drawable.createspacefour_right_press);
                    Intent data = new Intent();
                    data.putExtra("name", value.name);
                    data.putExtra("address", value.address);
                    // The result must be set before finish so the caller receives the "name" and
                    // "address" extras.
                    setResult(RESULT_OK, data);
                    finish();
                }
            });
        }

        /**
         * Supplies an empty page: all rows come from the one search whose list was given to the
         * constructor.
         */
        @Override
        public void nextPage(int start, int size, ILoadNextPageData<PoiInfo> iLoadNextPageData) {
           iLoadNextPageData.loadNextPageData(new ArrayList<PoiInfo>());
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the search client created in initViews before the activity is torn down.
        mPoiSearch.destroy();
        super.onDestroy();
    }

     /**
      * Built by a field initializer during construction, so it already exists when initViews
      * registers it.
      */
     OnGetPoiSearchResultListener poiListener = new OnGetPoiSearchResultListener() {
        @Override
        public void onGetPoiResult(PoiResult result) {
            if (progressHUD != null)
                progressHUD.cancel();

            // A null result or any error code other than NO_ERROR shows the failure toast and
            // leaves the current list as it is.
            if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
                LogUtil.info("位置搜索成功：" + result.toString());
                // A successful result with no place list keeps the previous adapter; otherwise a
                // new adapter with page size 10 replaces it.
                if (result.getAllPoi() != null)
                    mListView.setAdapter(new LocationAdapter(PoiSearchActivity.this, result.getAllPoi(), 10, R.layout.item_location, R.layout.item_loading));
            } else
                showToast("检索失败");
        }

        @Override
        public void onGetPoiDetailResult(PoiDetailResult result) {
            if (progressHUD != null)
                progressHUD.cancel();
        }
    };
}
