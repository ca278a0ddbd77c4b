/*
 * Shows a paged list of mall goods, scoped by a keyword, category or brand taken from the
 * arguments, sorted by popularity, sales or price, and narrowed through a filter panel built from
 * the first response's filter conditions. The first load queries by that fixed scope alone. Once a
 * sort tab, the filter OK button or a condition chip calls submit(true), the isTabChanged flag
 * makes loadDatas go through submit(), which merges sort order, panel selections and scope into
 * one getGoodsList call. Every request pre-increments pageNum, SearchresultHandler rolls it back
 * on failure, and clearData resets it to 0 so the next response replaces the adapter's list
 * instead of appending to it. loadDatas relies on initViews and initEvents having run, since it
 * uses the views, models and arguments they set up.
 */
package com.eltenia.happypet.leepetmall.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.eltenia.happypet.baselibrary.BaseFragment;
import com.eltenia.happypet.leepetmall.R;
import com.eltenia.happypet.leepetmall.activity.GoodsDetailActivity;
import com.eltenia.happypet.leepetmall.adapter.GoodsListAdapter;
import com.eltenia.happypet.leepetmall.entity.FilterConditionBean;
import com.eltenia.happypet.leepetmall.entity.GoodSearchResult;
import com.eltenia.happypet.leepetmall.entity.GoodsList;
import com.eltenia.happypet.leepetmall.entity.GoodsListBean;
import com.eltenia.happypet.leepetmall.model.GoodsModel;
import com.eltenia.happypet.leepetmall.model.SearchModel;
import com.eltenia.happypet.leepetmall.view.ConditionCheckedItem;
import com.eltenia.happypet.leepetmall.view.TypeSelectLayout;
import com.eltenia.happypet.model.ANetworkResult;
import com.eltenia.happypet.model.BaseEntity;
import com.eltenia.happypet.model.ResponseHandler;
import com.eltenia.happypet.network.XDHttpClient;
import com.eltenia.happypet.usercenter.bean.User;
import com.eltenia.happypet.usercenter.utils.UserUtils;
import com.eltenia.happypet.utillibrary.BaseUtils;
import com.eltenia.happypet.viewlibrary.xlist.XListView;

import java.util.ArrayList;
import java.util.List;

public class Fragment_Mall_list extends BaseFragment implements View.OnClickListener, XListView.OnXListViewListener, AdapterView.OnItemClickListener {

    /**
     * Root of the inflated layout; initViews and buildConditionStd find every child through it, so
     * both need onCreateView to have run first.
     */
    View mView;

    LinearLayout ll_renqi;
    LinearLayout ll_sales;
    LinearLayout ll_price;
    LinearLayout ll_filter;
    CheckedTextView ctv_renqi;
    CheckedTextView ctv_sales;
    CheckedTextView ctv_price;
    ImageView iv_price;
    CheckedTextView ctv_filter;
    ImageView iv_filter;
    RelativeLayout rl_condition;
    LinearLayout ll_condition_selected;
    XListView xListView;
    RelativeLayout rl_filter;
    ScrollView sv_filter;
    LinearLayout ll_type;
    Button btn_reset;
    Button btn_ok;
    ImageView iv_scrollcontroler;

    SearchModel searchModel;
    GoodsModel goodsModel;
    GoodsListAdapter goodListAdapter;

    /**
     * Number of the last page requested: 0 means nothing has been requested yet, and each request
     * sends ++pageNum, so the first one asks for page 1.
     */
    int pageNum = 0;
    /**
     * Category and brand from the fragment arguments; when set, they fix that part of every
     * request and take precedence over the keyword, category first.
     */
    String selectedCateID;
    String selectedBrand_id;
    String keyword;
    /**
     * Filter groups taken from the first successful response only; later responses never replace
     * it, and showFilterDialog builds one TypeSelectLayout per entry.
     */
    List<FilterConditionBean> filter_conditionList;

    // 是否是切换tab
    boolean isTabChanged;

    /**
     * Read once in initEvents; a null user is sent as uid "0".
     */
    User user;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_mall_list, container, false);
        return mView;
    }

    @Override
    protected void initViews() {
        super.initViews();
        ll_renqi = (LinearLayout) mView.findViewById(R.id.ll_renqi);
        ll_sales = (LinearLayout) mView.findViewById(R.id.ll_sales);
        ll_price = (LinearLayout) mView.findViewById(R.id.ll_price);
        ll_filter = (LinearLayout) mView.findViewById(R.id.ll_filter);

        ctv_renqi = (CheckedTextView) mView.findViewById(R.id.ctv_renqi);
        ctv_sales = (CheckedTextView) mView.findViewById(R.id.ctv_sales);
        ctv_price = (CheckedTextView) mView.findViewById(R.id.ctv_price);
        iv_price = (ImageView) mView.findViewById(R.id.iv_price);
        ctv_filter = (CheckedTextView) mView.findViewById(R.id.ctv_filter);
        iv_filter = (ImageView) mView.findViewById(R.id.iv_filter);
        // The condition bar comes from the id ll_condition; buildConditionStd shows it only while
        // at least one selected-condition chip exists.
        rl_condition = (RelativeLayout) mView.findViewById(R.id.ll_condition);
        ll_condition_selected = (LinearLayout) mView.findViewById(R.id.ll_condition_selected);
        xListView = (XListView) mView.findViewById(R.id.xListView);
        rl_filter = (RelativeLayout) mView.findViewById(R.id.rl_filter);
        sv_filter = (ScrollView) mView.findViewById(R.id.sv_filter);
        ll_type = (LinearLayout) mView.findViewById(R.id.ll_type);
        btn_reset = (Button) mView.findViewById(R.id.btn_reset);
        btn_ok = (Button) mView.findViewById(R.id.btn_ok);
        iv_scrollcontroler = (ImageView) mView.findViewById(R.id.iv_scrollcontroler);
        // The adapter starts with an empty list so clearData and later appends have a list to work
        // on before the first response arrives.
        goodListAdapter = new GoodsListAdapter(mContext);
        goodListAdapter.setmList(new ArrayList<GoodsListBean>());
        // Only paging through the footer is used; onRefresh below is empty.
        xListView.setPullRefreshEnable(false);
        xListView.setFooterReady(true);
        xListView.setXListViewListener(this);
        xListView.setAdapter(goodListAdapter);
        xListView.setOnItemClickListener(this);

        xListView.setOnXListViewScrollListener(new XListView.OnXListViewScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            // Hides the back-to-top button while the first visible row is 0 or 1 and shows it once
            // the list has scrolled further.
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (firstVisibleItem <= 1) {
                    iv_scrollcontroler.setVisibility(View.GONE);
                } else {
                    iv_scrollcontroler.setVisibility(View.VISIBLE);
                }

            }
        });
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        // getArguments() must be non-null here, so the fragment has to be created with a Bundle;
        // each of the three keys may be absent and then reads as null.
        keyword = getArguments().getString("keyword");
        selectedCateID = getArguments().getString("cat_id");
        selectedBrand_id = getArguments().getString("brand_id");
        user = UserUtils.getUserInfo(mContext);
        searchModel = new SearchModel(mContext);
        goodsModel = new GoodsModel(mContext);
        ll_renqi.setOnClickListener(this);
        ll_sales.setOnClickListener(this);
        ll_price.setOnClickListener(this);
        ll_filter.setOnClickListener(this);
        btn_ok.setOnClickListener(this);
        btn_reset.setOnClickListener(this);
        iv_scrollcontroler.setOnClickListener(this);
    }

    @Override
    protected void loadDatas() {
        super.loadDatas();
        // Before any sort or filter action, the first page is fetched with only the fixed scope
        // and no sort fields. After one, the flag stays true, because no call in this class passes
        // false, and every load goes through submit().
        if (isTabChanged) {
            submit();
        } else {
            String uid = "";
            if (user == null) {
                uid = "0";
            } else {
                uid = user.uid;
            }
            // Scope precedence is category id, then brand id, then keyword; e.g. arguments cat_id
            // "12" and keyword "dog" send only the category and drop the keyword.
            if (!TextUtils.isEmpty(selectedCateID)) {
                goodsModel.getGoodsList("", "", selectedCateID, "", "", "", "", uid, String.valueOf(++pageNum), new ResponseHandler(new SearchresultHandler(mContext, 1), GoodsList.class));
            } else if (!TextUtils.isEmpty(selectedBrand_id)) {
                goodsModel.getGoodsList("", selectedBrand_id, "", "", "", "", "", uid, String.valueOf(++pageNum), new ResponseHandler(new SearchresultHandler(mContext, 1), GoodsList.class));
            } else {
                goodsModel.getGoodsList(keyword, "", "", "", "", "", "", uid, String.valueOf(++pageNum), new ResponseHandler(new SearchresultHandler(mContext, 1), GoodsList.class));
            }
        }
    }

    /**
     * Applies the same paging rules as buildGoodListUI to a GoodSearchResult response, with a
     * fixed empty-list message and without stopRefresh.
     */
    private void buildSearchResutUI(GoodSearchResult result) {
        if (filter_conditionList == null) {
            filter_conditionList = result.getData().getFilter_condition();
        }
        onDataArrived(true);
        // pageNum already holds the number just requested, so page 1 replaces the adapter's list
        // with the response's list and later pages append to it.
        if (pageNum == 1) {
            goodListAdapter.setmList(result.getData().getGoods_list());
        } else {
            goodListAdapter.getmList().addAll(result.getData().getGoods_list());
        }
        goodListAdapter.notifyDataSetChanged();
        if (result.getData().getGoods_list().size() == 0 && pageNum == 1) {
            onDataArrivedEmpty("数据为空");
        }
        // A page of fewer than ten goods sets footer state 3 and a full page sets state 1; e.g. 7
        // items gives 3.
        if (result.getData().getGoods_list().size() < 10) {
            xListView.setPullLoadEnable(3);
        } else {
            xListView.setPullLoadEnable(1);
        }
        xListView.stopLoadMore();
    }

    /**
     * Receives each goods request's response; requestID is passed on to ANetworkResult as a
     * string, always "1" in this class.
     */
    class SearchresultHandler extends ANetworkResult {
        public SearchresultHandler(Context context, int requestID) {
            super(context, String.valueOf(requestID));
        }

        @Override
        public void onSuccess(BaseEntity entity) {
            // Dispatches on the runtime type of the parsed entity; any other type is ignored, and
            // stopLoadMore is not called for it.
            if (entity instanceof GoodSearchResult) {
                buildSearchResutUI((GoodSearchResult) entity);
            } else if (entity instanceof GoodsList) {
                buildGoodListUI((GoodsList) entity);
            }
        }

        @Override
        public void onFail(BaseEntity entity) {
            // Rolls pageNum back so the next load asks for the same page again: page 2 is sent
            // after pageNum goes from 1 to 2, and a failure returns it to 1.
            onDataArrived(false);
            xListView.stopLoadMore();
            pageNum--;

        }

        @Override
        public void notNetwork() {
            // Same rollback as onFail, with a network-error toast first.
            Toast.makeText(mContext, getString(R.string.net_error), Toast.LENGTH_SHORT).show();
            onDataArrived(false);
            xListView.stopLoadMore();
            pageNum--;
        }
    }

    /**
     * Builds the list from a GoodsList response, the type every request in this class asks
     * ResponseHandler to parse.
     */
    private void buildGoodListUI(GoodsList result) {
        if (filter_conditionList == null) {
            filter_conditionList = result.getData().getFilter_condition();
        }
        onDataArrived(true);
        if (pageNum == 1) {
            goodListAdapter.setmList(result.getData().getGoods_list());
        } else {
            goodListAdapter.getmList().addAll(result.getData().getGoods_list());
        }
        goodListAdapter.notifyDataSetChanged();
        // Only an empty first page counts as an empty result, and its message depends on whether a
        // keyword was given; an empty later page leaves the list as it is.
        if (result.getData().getGoods_list().size() == 0 && pageNum == 1) {
            if (TextUtils.isEmpty(keyword)) {
                onDataArrivedEmpty("目前还没有商品！");
            } else {
                onDataArrivedEmpty("抱歉，没有找到相关结果，换个词试试吧！", R.drawable.mall_search);
            }
        }
        if (result.getData().getGoods_list().size() < 10) {
            xListView.setPullLoadEnable(3);
        } else {
            xListView.setPullLoadEnable(1);
        }

        xListView.stopRefresh();
        xListView.stopLoadMore();
    }

    /**
     * Resets paging so the next response is treated as page 1, and empties the adapter's current
     * list in place.
     */
    private void clearData() {
        pageNum = 0;
        goodListAdapter.getmList().clear();
        goodListAdapter.notifyDataSetChanged();
    }

    /**
     * Resets every filter group and drops all chips but sends no request; the caller decides
     * whether to reload.
     */
    private void reset() {
        for (int i = 0; i < ll_type.getChildCount(); i++) {
            TypeSelectLayout typeLayout = (TypeSelectLayout) ll_type.getChildAt(i);
            typeLayout.resetData();
        }
        ll_condition_selected.removeAllViews();
    }

    /**
     * Rebuilds the chip row from scratch, with one chip for each filter group whose selected
     * position is not 0, each bound to its group.
     */
    private void buildConditionStd() {
        ll_condition_selected.removeAllViews();
        for (int i = 0; i < ll_type.getChildCount(); i++) {
            TypeSelectLayout typeLayout = (TypeSelectLayout) ll_type.getChildAt(i);
            if (typeLayout.getSlectedPosition() != 0) {
                ConditionCheckedItem item = new ConditionCheckedItem(mContext);
                item.setTypeName(typeLayout.getSlectedCondition().getKey());
                item.setResID(R.drawable.mall_input_close);
                item.setBindLayout(typeLayout);
                item.setOnDeleteClickListener(new ConditionCheckedItem.OnDeleteClickListener() {
                    @Override
                    public void onDeleteClick(TypeSelectLayout typeLayout) {
                        typeLayout.resetData(true);
                        clearData();
                        buildConditionStd();
                        submit(true);
                    }
                });
                ll_condition_selected.addView(item);
            }
        }
        // The clear-all view is looked up again on each rebuild; setting its listener replaces the
        // previous one rather than adding another.
        if (ll_condition_selected.getChildCount() > 0) {
            rl_condition.setVisibility(View.VISIBLE);
            View view = mView.findViewById(R.id.view_clear);
            TextView tv_type_name = (TextView) view.findViewById(R.id.tv_type_name);
            tv_type_name.setText("清空");
            ImageView iv_delete = (ImageView) view.findViewById(R.id.iv_delete);
            iv_delete.setVisibility(View.GONE);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    reset();
                    clearData();
                    buildConditionStd();
                    submit(true);
                }
            });
        } else {
            rl_condition.setVisibility(View.GONE);
        }

    }

    /**
     * Sets the flag loadDatas reads, and with true asks the base class to load; every call in this
     * class passes true.
     */
    private void submit(boolean isTabChanged) {
        this.isTabChanged = isTabChanged;

        if (isTabChanged) {
            super.onLoadDatas();
        }
    }

    /**
     * 获取筛选后的商品列表
     */
    private void submit() {
        // Cancels all pending requests on the shared client first, so a response for the previous
        // sort or filter is not handled after clearData has reset the page count.
        XDHttpClient.client.cancelAllRequests(true);
        // 0人气 1销量 2价格
        int type = 0;
        // 价格排序：true升序，false降序
        boolean order = true;
        // Popularity wins over sales. Any state with neither checked counts as a price sort, where
        // a checked price tab means ascending and an unchecked one descending.
        if (ctv_renqi.isChecked()) {
            type = 0;
        } else if (ctv_sales.isChecked()) {
            type = 1;
        } else {
            type = 2;
            if (ctv_price.isChecked()) {
                order = true;
            } else {
                order = false;
            }
        }
        String uid = "";
        if (user == null) {
            uid = "0";
        } else {
            uid = user.uid;
        }
        // 搜索条件
        String cate_id = "";
        String brand_id = "";
        String attr_id = "";

        // One sort direction is shared by all three sort fields: popularity and sales always send
        // DESC, and only price can switch it to ASC.
        String sortType = "DESC";
        // Reads the current selection of each filter group by its query key; a later group with
        // the same key overwrites an earlier one, and if the panel was never opened ll_type is
        // empty and all three stay "".
        for (int i = 0; i < ll_type.getChildCount(); i++) {
            TypeSelectLayout typeLayout = (TypeSelectLayout) ll_type.getChildAt(i);
            String query_key = typeLayout.getType().getQuery_key();
            if (TextUtils.equals("cate_id", query_key)) {
                cate_id = typeLayout.getSlectedCondition().getVal();
            } else if (TextUtils.equals("brand_id", query_key)) {
                brand_id = typeLayout.getSlectedCondition().getVal();
            }
            if (TextUtils.equals("attr_id", query_key)) {
                attr_id = typeLayout.getSlectedCondition().getVal();
            }
        }

        // Each branch puts sortType into one of three sort arguments (popularity, sales, price, in
        // argument order) and leaves the other two empty. A fixed category replaces the panel's
        // cate_id, a fixed brand replaces its brand_id, and the keyword is sent only when neither
        // is fixed. E.g. price ascending with argument brand_id "5" sends brand "5", the panel's
        // cate_id and ASC in the price argument.
        if (type == 0) {
            if (!TextUtils.isEmpty(selectedCateID)) {
                goodsModel.getGoodsList("", brand_id, selectedCateID, attr_id, sortType, "", "", uid, String.valueOf(++pageNum), new ResponseHandler(new SearchresultHandler(mContext, 1), GoodsList.class));
            } else if (!TextUtils.isEmpty(selectedBrand_id)) {
                goodsModel.getGoodsList("", selectedBrand_id, cate_id, attr_id, sortType, "", "", uid, String.valueOf(++pageNum), new ResponseHandler(new SearchresultHandler(mContext, 1), GoodsList.class));
            } else {
                goodsModel.getGoodsList(keyword, brand_id, cate_id, attr_id, sortType, "", "", uid, String.valueOf(++pageNum), new ResponseHandler(new SearchresultHandler(mContext, 1), GoodsList.class));
            }
        } else if (type == 1) {
            if (!TextUtils.isEmpty(selectedCateID)) {
                goodsModel.getGoodsList("", brand_id, selectedCateID, attr_id, "", sortType, "", uid, String.valueOf(++pageNum), new ResponseHandler(new SearchresultHandler(mContext, 1), GoodsList.class));
            } else if (!TextUtils.isEmpty(selectedBrand_id)) {
                goodsModel.getGoodsList("", selectedBrand_id, cate_id, attr_id, "", sortType, "", uid, String.valueOf(++pageNum), new ResponseHandler(new SearchresultHandler(mContext, 1), GoodsList.class));
            } else {
                goodsModel.getGoodsList(keyword, brand_id, cate_id, attr_id, "", sortType, "", uid, String.valueOf(++pageNum), new ResponseHandler(new SearchresultHandler(mContext, 1), GoodsList.class));
            }
        } else if (type == 2) {
            if (order) {
                sortType = "ASC";
            }
            if (!TextUtils.isEmpty(selectedCateID)) {
                goodsModel.getGoodsList("", brand_id, selectedCateID, attr_id, "", "", sortType, uid, String.valueOf(++pageNum), new ResponseHandler(new SearchresultHandler(mContext, 1), GoodsList.class));
            } else if (!TextUtils.isEmpty(selectedBrand_id)) {
                goodsModel.getGoodsList("", selectedBrand_id, cate_id, attr_id, "", "", sortType, uid, String.valueOf(++pageNum), new ResponseHandler(new SearchresultHandler(mContext, 1), GoodsList.class));
            } else {
                goodsModel.getGoodsList(keyword, brand_id, cate_id, attr_id, "", "", sortType, uid, String.valueOf(++pageNum), new ResponseHandler(new SearchresultHandler(mContext, 1), GoodsList.class));
            }
        }

    }


    @Override
    public void onClick(View v) {
        // Every branch runs only when BaseUtils.isFastDoubleClick() returns false; otherwise the
        // click is dropped entirely.
        if (!BaseUtils.isFastDoubleClick()) {
            if (v.getId() == R.id.iv_scrollcontroler) {
                // Jumps the list back to row 0.
                xListView.setSelection(0);
            } else if (v.getId() == R.id.btn_ok) {
                // 确定，收起筛选窗口，加载首页数据
                closeFilterDialog();
                clearData();
                buildConditionStd();
                submit(true);
            } else if (v.getId() == R.id.btn_reset) {
                // 重置按钮
                reset();

                // Only the chip row is refreshed; the list keeps the old filters until OK is
                // pressed.
                buildConditionStd();
            } else if (v.getId() == R.id.ll_renqi) {
                // Clicking a tab that is already active does not reload; it only resets the icons
                // and closes the filter panel.
                if (!ctv_renqi.isChecked()) {
                    ctv_renqi.toggle();
                    ctv_sales.setChecked(false);
                    ctv_price.setChecked(false);
                    ctv_filter.setChecked(false);

                    ctv_sales.clearFocus();
                    ctv_price.clearFocus();
                    ctv_filter.clearFocus();

                    iv_price.setBackgroundResource(R.drawable.icon_price_normal);
                    ctv_price.setTextColor(getResources().getColor(R.color.mall_search_tx_font));

                    clearData();
                    submit(true);
                }
                iv_price.setBackgroundResource(R.drawable.icon_price_normal);
                iv_filter.setBackgroundResource(R.drawable.icon_filter_normal);
                closeFilterDialog();
            } else if (v.getId() == R.id.ll_sales) {
                if (!ctv_sales.isChecked()) {
                    ctv_sales.toggle();
                    ctv_renqi.setChecked(false);
                    ctv_price.setChecked(false);
                    ctv_filter.setChecked(false);

                    ctv_renqi.clearFocus();
                    ctv_price.clearFocus();
                    ctv_filter.clearFocus();

                    clearData();
                    submit(true);
                }
                ctv_price.setTextColor(getResources().getColor(R.color.mall_search_tx_font));
                iv_price.setBackgroundResource(R.drawable.icon_price_normal);
                iv_filter.setBackgroundResource(R.drawable.icon_filter_normal);
                closeFilterDialog();
            }

            // The price tab cycles between two states. From unchecked it becomes checked and sorts
            // ascending with the up icon; from checked it becomes unchecked and sorts descending
            // with the down icon, since submit() treats an unchecked price tab as descending. E.g.
            // with popularity active, clicking price gives ASC, a second click DESC and a third
            // ASC. While the filter panel is open, a click on the checked price tab only closes
            // the panel.
            if (v.getId() == R.id.ll_price) {
                iv_filter.setBackgroundResource(R.drawable.icon_filter_normal);
                ctv_price.setTextColor(getResources().getColor(R.color.search_btn_line_light));
                if (ctv_price.isChecked()) {
                    if (!ctv_filter.isChecked()) {
                        ctv_price.toggle();
                        ctv_sales.setChecked(false);
                        ctv_renqi.setChecked(false);
                        ctv_filter.setChecked(false);
                        ctv_sales.clearFocus();
                        ctv_renqi.clearFocus();
                        ctv_filter.clearFocus();
                        iv_price.setBackgroundResource(R.drawable.icon_price_down);

                        closeFilterDialog();
                        // 加载列表
                        clearData();
                        submit(true);
                    } else {
                        closeFilterDialog();
                    }

                } else {
                    ctv_price.toggle();
                    ctv_sales.setChecked(false);
                    ctv_renqi.setChecked(false);
                    ctv_filter.setChecked(false);
                    ctv_sales.clearFocus();
                    ctv_renqi.clearFocus();
                    ctv_filter.clearFocus();
                    iv_price.setBackgroundResource(R.drawable.icon_price_up);
                    closeFilterDialog();

                    clearData();
                    submit(true);
                }
            }

            // The filter tab toggles the panel; closing it this way keeps the panel selections and
            // sends no request.
            if (v.getId() == R.id.ll_filter) {
                ctv_filter.toggle();
                if (ctv_filter.isChecked()) {
                    showFilterDialog();
                    iv_filter.setBackgroundResource(R.drawable.icon_filter_checked);
                } else {
                    closeFilterDialog();
                    iv_filter.setBackgroundResource(R.drawable.icon_filter_normal);
                }
            }
        }
    }

    /**
     * Hides the panel, unchecks the filter tab and restores the back-to-top button by the same
     * row-1 rule as the scroll listener.
     */
    private void closeFilterDialog() {
        rl_filter.setVisibility(View.GONE);
        iv_filter.setBackgroundResource(R.drawable.icon_filter_normal);
        ctv_filter.setChecked(false);
        ctv_filter.clearFocus();
        if (xListView.getFirstVisiblePosition() <= 1) {
            iv_scrollcontroler.setVisibility(View.GONE);
        } else {
            iv_scrollcontroler.setVisibility(View.VISIBLE);
        }
    }

    private void showFilterDialog() {
        iv_scrollcontroler.setVisibility(View.GONE);
        rl_filter.setVisibility(View.VISIBLE);
        // Groups are created once, on the first opening after a response has supplied conditions;
        // later openings call notifyData on the existing groups instead. If no response has
        // arrived yet, the panel opens empty.
        if (filter_conditionList != null && ll_type.getChildCount() == 0) {
            for (FilterConditionBean conditionBean : filter_conditionList) {
                TypeSelectLayout typeSelectLayout = new TypeSelectLayout(mContext);
                typeSelectLayout.setData(conditionBean);
                ll_type.addView(typeSelectLayout);
            }
        } else if (ll_type.getChildCount() > 0) {
            for (int i = 0; i < ll_type.getChildCount(); i++) {
                TypeSelectLayout typeLayout = (TypeSelectLayout) ll_type.getChildAt(i);
                typeLayout.notifyData();
            }
        }

    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
        submit();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list wraps the adapter in a HeaderViewListAdapter, and position counts the header
        // row, so the first goods row, position 1, maps to adapter item 0.
        HeaderViewListAdapter hvla = (HeaderViewListAdapter) parent.getAdapter();
        GoodsListAdapter adapter = (GoodsListAdapter) hvla.getWrappedAdapter();
        GoodsListBean good = (GoodsListBean) adapter.getItem(position - 1);
        Intent intent = new Intent(mContext, GoodsDetailActivity.class);
        intent.putExtra("goods_id", good.getGoods_id());
        startActivity(intent);
    }

    /**
     * Rounds to the nearest pixel: 5 dp at density 1.5 gives 7.5 + 0.5 = 8.
     */
    private int dp2px(int dp) {
        float density = mContext.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    /**
     * Uses scaledDensity, which includes the user's font scale: 14 sp at 2.625 gives 36.75 + 0.5 =
     * 37.25, cast to 37.
     */
    private int sp2px(int sp) {
        float density = mContext.getResources().getDisplayMetrics().scaledDensity;
        return (int) (sp * density + 0.5f);
    }

    /**
     * Always returns false; no back-press handling is done here.
     */
    public boolean onBackpressed() {
        return false;
    }
}
