/*
 * Shows a pull-to-refresh list of nearby foster families, filtered by a date range and a pet type.
 * initViews finds the views and builds the pet-type popup, and initEvents wires refresh, scrolling
 * and clicks. Each load goes through loadDatas to getData, which asks for the first page of 10 and
 * installs a fresh NearbyListAdapter2. That adapter's nextPage fetches later pages with the same
 * startTime, endTime and petType fields. Those filter fields change either through the popup rows
 * or through onActivityResult with request code 30. Either change sets isShowDialog so that the
 * following reload shows a progress dialog.
 */
package com.eltenia.happypet.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.eltenia.happypet.R;
import com.eltenia.happypet.adapter.EmptyAdapter;
import com.eltenia.happypet.adapter.XinDaoBaseAdapter;
import com.eltenia.happypet.bean.FosterFamily;
import com.eltenia.happypet.bean.NearbyFosterFamilyListEntity;
import com.eltenia.happypet.fragment.BaseFragment;
import com.eltenia.happypet.utils.CommonParameter;
import com.eltenia.happypet.utils.CommonUtil;
import com.eltenia.happypet.utils.Constants;
import com.eltenia.happypet.utils.IRequest;
import com.eltenia.happypet.utils.ProgressHUD;
import com.eltenia.happypet.view.BasePopupWindow;
import com.eltenia.happypet.view.RoundImageView2;

import java.util.List;

/**
 * 附近家庭寄养
 */
public class NearByFosterListFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Hidden until the list has scrolled ten rows down; a tap jumps back to the first row.
     */
    private ImageView mBackToTop;
    private PullToRefreshListView mPullToRefreshListView;
    private NearbyListAdapter2 mAdapter;
    private ProgressHUD progressHUD;
    private TextView top_bar_right_textview;
    private TextView tv_go;
    private BasePopupWindow popupWindow;
    private View selectType;
    private RelativeLayout lay_all;
    private RelativeLayout lay_miao;
    private RelativeLayout lay_small;
    private RelativeLayout lay_wang;

    /**
     * Both are sent unchanged in every first-page and next-page request, so they start empty and
     * only onActivityResult fills them.
     */
    private String startTime = "";
    private String endTime = "";
    /**
     * Server-side pet filter: one of ALL, CAT, DOG or PET, kept in step with petTypeInt by the
     * popup code.
     */
    private String petType = "ALL";
    /**
     * Index of the highlighted popup row: 0 all, 1 cat, 2 dog, 3 small pet.
     */
    private int petTypeInt = 0;
    /**
     * False at first, so the initial load and plain pull refreshes show no dialog; a filter change
     * sets it and each response clears it.
     */
    private boolean isShowDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated with no parent and kept in mView, through which every later
        // findViewById in initViews runs.
        mView = inflater.inflate(R.layout.activity_recommentpersonlist, null);
        return mView;
    }

    @Override
    protected void initViews() {
        super.initViews();
        mPullToRefreshListView = (PullToRefreshListView) mView.findViewById(R.id.listview);
        // Only pull-down refresh is enabled; more rows come from the adapter's nextPage rather
        // than a pull-up gesture.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        top_bar_right_textview = (TextView) mView.findViewById(R.id.top_bar_right_textview);
        top_bar_right_textview.setText("筛选");
        TextView topBarTitle = (TextView) mView.findViewById(R.id.top_bar_title);
        tv_go = (TextView) mView.findViewById(R.id.tv_go);
        topBarTitle.setText("寄养家庭");
        mBackToTop = (ImageView) mView.findViewById(R.id.iv_back_top);
        // The popup and its rows are built once here and reused on every tap of the filter button.
        iniPopWin();
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        tv_go.setOnClickListener(this);
        top_bar_right_textview.setOnClickListener(this);
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull refresh reruns the full first-page load, replacing the adapter and so
                // resetting paging.
                loadDatas();
            }
        });
        mBackToTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                mPullToRefreshListView.getRefreshableView().setSelection(0);
            }
        });
        mPullToRefreshListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // A first visible index of 10 or more shows the button, and 9 or less hides it
                // again.
                if (firstVisibleItem >= 10) {
                    mBackToTop.setVisibility(View.VISIBLE);
                } else {
                    mBackToTop.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    protected void loadDatas() {
        super.loadDatas();

        getData();
    }

    private void getData() {
        // A location of exactly 0,0 on both axes counts as no location: the empty state is shown
        // and the refresh spinner stopped without any request.
        if (Constants.location_lon == 0 && Constants.location_lat == 0) {
            onDataArrivedEmpty();
            mPullToRefreshListView.onRefreshComplete();
        } else {
            if (isShowDialog)
                progressHUD = ProgressHUD.show(mContext, "正在加载...", true, true, null);
            // The first page is always start 1 with size 10, which matches the page size given to
            // the adapter below.
            getMoccaApi().getNearbyFosterFamiliesList(1, 10, startTime, endTime, petType,new IRequest<NearbyFosterFamilyListEntity>() {
                @Override
                public void request(NearbyFosterFamilyListEntity t) {
                    // This dismisses whatever HUD was last shown, even when this request was made
                    // without one.
                    if (progressHUD != null)
                        progressHUD.dismiss();

                    isShowDialog = false;
                    if (t != null) {
                        onDataArrived(true);
                        // Status "1" marks success; for any other status the previous adapter
                        // stays in place and only the server message, if one is present, is shown.
                        if ("1".equals(t.status)) {
                            if (t.data.list.size() == 0) {
                                showToast("暂无数据");
                                // An empty result swaps in EmptyAdapter, so rows from an earlier
                                // filter do not linger.
                                mPullToRefreshListView.getRefreshableView().setAdapter(new EmptyAdapter(mContext));
                            } else {
                                // A new adapter is built per load, so paging restarts from the
                                // first page for each filter change or refresh.
                                mAdapter = new NearbyListAdapter2(getActivity(), t.data.list, 10, R.layout.item_nearby_foster_families_new, R.layout.item_loading);
                                mPullToRefreshListView.getRefreshableView().setAdapter(mAdapter);
                            }
                        } else {
                            if (!TextUtils.isEmpty(t.msg)) {
                                showToast(t.msg);
                            }
                        }
                    } else {
                        // A null entity reaches onDataArrived(false); the refresh spinner is still
                        // stopped below.
                        onDataArrived(false);
                    }
                    // Reached on every response path, so the pull-to-refresh header never stays
                    // stuck open.
                    mPullToRefreshListView.onRefreshComplete();

                }
            });
        }
    }


    @Override
    public void onClick(View v) {
        // Only the filter button is handled; any other id falls to the default branch and does
        // nothing.
        switch (v.getId()) {
            case R.id.top_bar_right_textview:
                selectPetPopupWindow();
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 30 with RESULT_OK carries a date and pet filter through
        // CommonParameter's static fields; these overwrite the local filter and force a reload
        // with the dialog.
        if (requestCode == 30 && resultCode == Activity.RESULT_OK){
            // Dates and pet type are read from static fields, so the other screen must set them
            // before returning RESULT_OK.
            startTime = CommonParameter.PARAM_STARTTIME;
            endTime = CommonParameter.PARAM_ENDTIME;
            petType = CommonParameter.PARAM_PETTYPE;
            isShowDialog = true;
            loadDatas();
        }
    }

    /**
     * 选择宠物
     */
    private void selectPetPopupWindow() {
        // The same content view is passed each time and the popup drops down beneath the top bar
        // with no offset.
        popupWindow.init(selectType).
                showAsDropDown(mView.findViewById(R.id.top_bar), 0, 0);
    }

    private void iniPopWin() {
        popupWindow = new BasePopupWindow(mContext);
        // The popup gets a solid white background.
        popupWindow.setStyle(0);
        popupWindow.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.white)));
        selectType = View.inflate(mContext, R.layout.layout_fosterfamily_selector, null);
        lay_all = (RelativeLayout) selectType.findViewById(R.id.lay_all);
        lay_miao = (RelativeLayout) selectType.findViewById(R.id.lay_miao);
        lay_wang = (RelativeLayout) selectType.findViewById(R.id.lay_wang);
        lay_small = (RelativeLayout) selectType.findViewById(R.id.lay_small);
        // Listeners are attached before the selection reset below, and a row that is already
        // selected at binding time gets no listener at all.
        bindPetTypeClick(0, lay_all, popupWindow);
        bindPetTypeClick(1, lay_miao, popupWindow);
        bindPetTypeClick(2, lay_wang, popupWindow);
        bindPetTypeClick(3, lay_small, popupWindow);

        lay_all.setSelected(false);
        lay_miao.setSelected(false);
        lay_small.setSelected(false);
        lay_wang.setSelected(false);

        // petTypeInt is 0 on first creation, so this picks ALL and highlights the first row; this
        // mapping must match the one in bindPetTypeClick.
        switch (petTypeInt){
            case 0:
                petType = "ALL";
                lay_all.setSelected(true);
                break;
            case 1:
                petType = "CAT";
                lay_miao.setSelected(true);
                break;
            case 2:
                petType = "DOG";
                lay_wang.setSelected(true);
                break;
            case 3:
                petType = "PET";
                lay_small.setSelected(true);
                break;
        }
    }

    private void bindPetTypeClick(final int position, final RelativeLayout view, final BasePopupWindow popupWindow) {
        // Whether the listener is set depends only on the row's state at binding time; later
        // selection changes do not add or remove it.
        if (!view.isSelected()) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // Clicking a row closes the popup, moves the highlight to that row alone,
                    // updates both petTypeInt and petType, then reloads with the dialog.
                    popupWindow.dismiss();
                    lay_all.setSelected(false);
                    lay_miao.setSelected(false);
                    lay_small.setSelected(false);
                    lay_wang.setSelected(false);
                    switch (position) {
                        case 0:
                            petTypeInt = 0;
                            petType = "ALL";
                            lay_all.setSelected(true);
                            break;
                        case 1:
                            petTypeInt = 1;
                            petType = "CAT";
                            lay_miao.setSelected(true);
                            break;
                        case 2:
                            petTypeInt = 2;
                            petType = "DOG";
                            lay_wang.setSelected(true);
                            break;
                        case 3:
                            petTypeInt = 3;
                            petType = "PET";
                            lay_small.setSelected(true);
                            break;
                        default:
                            break;
                    }
                    isShowDialog = true;
                    loadDatas();
                }
            });
        }
    }


    /**
     * Paged adapter for the foster family rows; the base class is given the first page, the page
     * size, the row layout and a loading-row layout.
     */
    public class NearbyListAdapter2 extends XinDaoBaseAdapter<FosterFamily> {


        public NearbyListAdapter2(Context context, List<FosterFamily> iniData, int pageSize, int res, int loadingRes) {
            super(context, iniData, pageSize, res, loadingRes);

        }

        @Override
        public void nextPage(int start, int size, final ILoadNextPageData<FosterFamily> iLoadNextPageData) {
            // The base call runs before the request; the result is then handed back through
            // iLoadNextPageData, with null when no entity came back.
            super.nextPage(start, size, iLoadNextPageData);

            // The filter fields are read when the page is requested, so a filter change made while
            // scrolling applies to the next page fetched.
            getMoccaApi().getNearbyFosterFamiliesList(start, size, startTime, endTime, petType, new IRequest<NearbyFosterFamilyListEntity>() {
                @Override
                public void request(NearbyFosterFamilyListEntity t) {
                    // A non-null entity must carry data.list, since it is read without a check.
                    iLoadNextPageData.loadNextPageData(t == null ? null : t.data.list);
                }
            });
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent, FosterFamily value) {

            // The holder is cached on the row view, so findViewById runs only the first time a
            // view is seen and recycled views skip it.
            ViewHolder holder = (ViewHolder) convertView.getTag();

            if (holder == null) {

                holder = new ViewHolder();

                holder.line = convertView.findViewById(R.id.line);
                holder.iv_icon = (RoundImageView2) convertView.findViewById(R.id.iv_icon);
                holder.iv1 = (ImageView) convertView.findViewById(R.id.iv1);
                holder.iv2 = (ImageView) convertView.findViewById(R.id.iv2);
                holder.iv3 = (ImageView) convertView.findViewById(R.id.iv3);
                holder.iv4 = (ImageView) convertView.findViewById(R.id.iv4);
                holder.iv5 = (ImageView) convertView.findViewById(R.id.iv5);
                holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                holder.tv_comment_count = (TextView) convertView.findViewById(R.id.tv_comment_count);
                holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
                holder.tv_address_distance = (TextView) convertView.findViewById(R.id.tv_address_distance);
                holder.tv_pettype = (TextView) convertView.findViewById(R.id.tv_pettype);
                convertView.setTag(holder);
            }

            // Only the first row shows the divider line.
            if (position == 0) {
                holder.line.setVisibility(View.VISIBLE);
            } else {
                holder.line.setVisibility(View.GONE);
            }

            ImageLoader.getInstance().displayImage(value.photo, holder.iv_icon, CommonUtil.getSimpleOptions(R.drawable.picture_loading)); // 加载图片

            holder.tv_name.setText(value.title);
            // The review count is followed by the "次评价" suffix; the address line joins city,
            // district and distance with spaces and ends in "Km".
            holder.tv_comment_count.setText(value.sum + "次评价");
            holder.tv_address_distance.setText(value.city + " " + value.district + " " + value.juli + "Km");
            holder.tv_price.setText(value.price);
            holder.tv_pettype.setText(value.pettype);

            // The average rating string fills the five star icons.
            handleStar(holder.iv1, holder.iv2, holder.iv3, holder.iv4, holder.iv5, value.avg);
            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                }
            });
            return convertView;
        }

        private void handleStar(ImageView iv1, ImageView iv2, ImageView iv3, ImageView iv4, ImageView iv5,
                                String avg) {
            // Adding 0.5 before the int cast rounds to the nearest star for non-negative values:
            // "3.6" becomes 4.1 and gives 4 stars, while "2.4" becomes 2.9 and gives 2. A string
            // that is not a number throws NumberFormatException out of getView.
            int i = (int) (Float.parseFloat(avg.trim()) + 0.5);
            switch (i) {
                case 0:
                    iv1.setSelected(false);
                    iv2.setSelected(false);
                    iv3.setSelected(false);
                    iv4.setSelected(false);
                    iv5.setSelected(false);
                    break;
                case 1:
                    iv1.setSelected(true);
                    iv2.setSelected(false);
                    iv3.setSelected(false);
                    iv4.setSelected(false);
                    iv5.setSelected(false);
                    break;
                case 2:
                    iv1.setSelected(true);
                    iv2.setSelected(true);
                    iv3.setSelected(false);
                    iv4.setSelected(false);
                    iv5.setSelected(false);
                    break;
                case 3:
                    iv1.setSelected(true);
                    iv2.setSelected(true);
                    iv3.setSelected(true);
                    iv4.setSelected(false);
                    iv5.setSelected(false);
                    break;
                case 4:
                    iv1.setSelected(true);
                    iv2.setSelected(true);
                    iv3.setSelected(true);
                    iv4.setSelected(true);
                    iv5.setSelected(false);
                    break;
                case 5:
                    iv1.setSelected(true);
                    iv2.setSelected(true);
                    iv3.setSelected(true);
                    iv4.setSelected(true);
                    iv5.setSelected(true);
                    break;

                // A rounded value outside 0 to 5 changes no star, so the icons keep their current
                // state.
                default:
                    break;
            }
        }

        /**
         * Holds one row's looked-up views so that recycled rows skip repeated lookups.
         */
        class ViewHolder {
            View line;
            ImageView iv_icon;
            ImageView iv1;
            ImageView iv2;
            ImageView iv3;
            ImageView iv4;
            ImageView iv5;

            TextView tv_name;
            TextView tv_comment_count;
            TextView tv_price;
            TextView tv_address_distance;
            TextView tv_pettype;
        }

    }
}
