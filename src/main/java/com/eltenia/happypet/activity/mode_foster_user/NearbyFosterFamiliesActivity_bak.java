/*
 * Shows nearby foster families as a paged pull-to-refresh list, filtered by pet type and by a
 * start and end time. onLoadDatas runs getData, which requests the first ten results with the
 * current filter fields and installs a fresh NearbyListAdapter2. That inner adapter reads the same
 * activity fields whenever it fetches a later page, so paging always follows the filter in force.
 * The pet-type popup, opened from the top bar's right view, and a result for request code 30 both
 * change the filter fields, set isShowDialog and reload. A tap on any row opens
 * FosterFamilyDetailActivity_bak for that family.
 */
package com.eltenia.happypet.activity.mode_foster_user;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.BaseActivity;
import com.eltenia.happypet.adapter.EmptyAdapter;
import com.eltenia.happypet.adapter.XinDaoBaseAdapter;
import com.eltenia.happypet.bean.FosterFamily;
import com.eltenia.happypet.bean.NearbyFosterFamilyListEntity;
import com.eltenia.happypet.utils.CommonParameter;
import com.eltenia.happypet.utils.CommonUtil;
import com.eltenia.happypet.utils.Constants;
import com.eltenia.happypet.utils.IRequest;
import com.eltenia.happypet.utils.ProgressHUD;
import com.eltenia.happypet.view.BasePopupWindow;
import com.eltenia.happypet.view.RoundImageView2;

import java.util.List;

public class NearbyFosterFamiliesActivity_bak extends BaseActivity implements View.OnClickListener {

    private PullToRefreshListView mPullToRefreshListView;
    private ImageView mBackToTop;
    private NearbyListAdapter2 mAdapter;
    private TextView tv_go;

    private ProgressHUD progressHUD;
    /**
     * When true, the next getData shows a loading HUD. It is set only by a filter change and
     * cleared once a response arrives, so the first load, with the default false, shows none.
     */
    private boolean isShowDialog;

    //数据筛选
    private String startTime = "", endTime = "";
    private String petType = "ALL";//默认全部，分别是：全部ALL，喵星人CAT、狗狗DOG、其他宠物PET
    private int petTypeInt = 0;//0全部  1喵星  2狗狗  3Others

    private TextView top_bar_right_textview;
    /**
     * Popup holding the four pet-type rows from selectType; it is built once in iniPopWin and
     * shown again on each filter tap.
     */
    private BasePopupWindow popupWindow;
    private View selectType;
    /**
     * Rows for petTypeInt values 0 to 3; after iniPopWin and after each row tap, exactly one of
     * them is selected, marking the current choice.
     */
    private RelativeLayout lay_all, lay_miao, lay_wang, lay_small;

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_recommentpersonlist;
    }

    @Override
    protected void initViews() {
        super.initViews();
        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.listview);
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

        TextView topBarTitle = (TextView) findViewById(R.id.top_bar_title);
        tv_go = (TextView) findViewById(R.id.tv_go);
        topBarTitle.setText("寄养家庭");
        mBackToTop = (ImageView) findViewById(R.id.iv_back_top);
        // Builds the popup inside initViews, so it exists before the top bar's right view can show
        // it.
        iniPopWin();
    }


    /**
     * 初始化弹窗
     */
    private void iniPopWin() {
        popupWindow = new BasePopupWindow(mContext);
        popupWindow.setStyle(0);
        popupWindow.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.white)));

        selectType = View.inflate(mContext, R.layout.layout_fosterfamily_selector, null);
        lay_all = (RelativeLayout) selectType.findViewById(R.id.lay_all);
        lay_miao = (RelativeLayout) selectType.findViewById(R.id.lay_miao);
        lay_wang = (RelativeLayout) selectType.findViewById(R.id.lay_wang);
        lay_small = (RelativeLayout) selectType.findViewById(R.id.lay_small);

        // The index passed here is the petTypeInt value, and the matching type code, that the row
        // sets when tapped.
        bindPetTypeClick(0, lay_all, popupWindow);
        bindPetTypeClick(1, lay_miao, popupWindow);
        bindPetTypeClick(2, lay_wang, popupWindow);
        bindPetTypeClick(3, lay_small, popupWindow);

        // Clears every row before the switch marks the one that matches petTypeInt. petTypeInt
        // defaults to 0, so "ALL" starts highlighted and petType keeps its default.
        lay_all.setSelected(false);
        lay_miao.setSelected(false);
        lay_small.setSelected(false);
        lay_wang.setSelected(false);

        switch (petTypeInt) {
            case 0://0全部
                petType = "ALL";
                lay_all.setSelected(true);
                break;
            case 1://1喵星
                petType = "CAT";
                lay_miao.setSelected(true);
                break;
            case 2://2狗狗
                petType = "DOG";
                lay_wang.setSelected(true);
                break;
            case 3://3Others
                petType = "PET";
                lay_small.setSelected(true);
                break;
        }
    }

    /**
     * Attaches a tap handler that records the row's index and type code, highlights only that row,
     * closes the popup and reloads with a HUD. The handler is attached only if the row is
     * unselected at bind time; iniPopWin binds every row before it sets any selection.
     */
    private void bindPetTypeClick(final int position, RelativeLayout view, final BasePopupWindow popupWindow) {
        if (!view.isSelected()) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {//0全部  1喵星  2狗狗  3Others
                    popupWindow.dismiss();
                    lay_all.setSelected(false);
                    lay_miao.setSelected(false);
                    lay_small.setSelected(false);
                    lay_wang.setSelected(false);
                    switch (position) {
                        case 0://0全部
                            petTypeInt = 0;
                            petType = "ALL";
                            lay_all.setSelected(true);
                            break;
                        case 1://1喵星
                            petTypeInt = 1;
                            petType = "CAT";
                            lay_miao.setSelected(true);
                            break;
                        case 2://2狗狗
                            petTypeInt = 2;
                            petType = "DOG";
                            lay_wang.setSelected(true);
                            break;
                        case 3://3others
                            petTypeInt = 3;
                            petType = "PET";
                            lay_small.setSelected(true);
                            break;
                    }
                    // Marks this reload as user-driven, so getData shows the loading HUD.
                    isShowDialog = true;
                    onLoadDatas();
                }
            });
        }
    }

    @Override
    protected void onLoadDatas() {
        super.onLoadDatas();
        getData();
    }

    private void getData() {
        // When both coordinates are exactly 0, there is no known location. The empty state is
        // shown and the pull-down header closes without any request.
        if (Constants.location_lon == 0 && Constants.location_lat == 0) {
            onDataArrivedEmpty();
            mPullToRefreshListView.onRefreshComplete();
        } else {
            // The HUD appears only for reloads flagged by a filter change or a filter result.
            if (isShowDialog)
                progressHUD = ProgressHUD.show(mContext, "正在加载...", true, true, null);
            // Always asks for the first page of 10, which matches the page size handed to the
            // adapter below.
            getMoccaApi().getNearbyFosterFamiliesList(1, 10, startTime, endTime, petType, new IRequest<NearbyFosterFamilyListEntity>() {
                @Override
                public void request(NearbyFosterFamilyListEntity response) {
                    if (progressHUD != null) {
                        progressHUD.dismiss();
                    }
                    // Cleared on every response, so a later plain reload shows no HUD.
                    isShowDialog = false;
                    if (response != null) {
                        // A non-null response counts as arrived even when its status is not "1";
                        // only a null response reports failure.
                        onDataArrived(true);
                        if ("1".equals(response.status)) {
                            // An empty list swaps in EmptyAdapter, which replaces any rows left
                            // from an earlier filter.
                            if (response.data.list.size() == 0) {
                                showToast("暂无数据");
                                mPullToRefreshListView.getRefreshableView().setAdapter(new EmptyAdapter(mContext));
                            } else {
                                // A new adapter for each first-page load restarts paging from this
                                // list.
                                mAdapter = new NearbyListAdapter2(mContext, response.data.list, 10, R.layout.item_nearby_foster_families_new, R.layout.item_loading);
                                mPullToRefreshListView.getRefreshableView().setAdapter(mAdapter);
                            }
                        } else if (!TextUtils.isEmpty(response.msg)) {
                            showToast(response.msg);
                        }
                    } else {
                        onDataArrived(false);
                    }
                    // Runs for every response, null included, so the pull-down header always
                    // closes.
                    mPullToRefreshListView.onRefreshComplete();
                }
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // On request code 30 with RESULT_OK, the new time range and pet type are read from
        // CommonParameter's static fields rather than from data. The list then reloads with a HUD.
        if (requestCode == 30 && resultCode == RESULT_OK) {
            startTime = CommonParameter.PARAM_STARTTIME;
            endTime = CommonParameter.PARAM_ENDTIME;
            petType = CommonParameter.PARAM_PETTYPE;
            isShowDialog = true;
            onLoadDatas();
        }
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    private void selectPetPopupWindow() {
        // Passes selectType to init each time, then drops the popup under the top bar with zero
        // offset.
        popupWindow.init(selectType).showAsDropDown(findViewById(R.id.top_bar), 0, 0);
    }

    @Override
    protected int getTopBarRightTextViewRes() {
        return R.string.edittext_shaixuan;
    }

    /**
     * The top bar's right view opens the pet-type popup.
     */
    @Override
    protected View.OnClickListener getRightViewClickListener() {

        return new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                selectPetPopupWindow();
            }
        };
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

    /**
     * Row adapter for foster families. As an inner class, it reads the activity's current
     * startTime, endTime and petType each time it fetches a page.
     */
    public class NearbyListAdapter2 extends
            XinDaoBaseAdapter<FosterFamily> {

        /**
         * 构造方法
         * @param iniData 初始数据
         * @param pageSize 下一页大小
         */
        public NearbyListAdapter2(Context context, List<FosterFamily> iniData, int pageSize, int res, int loadingRes) {
            super(context, iniData, pageSize, res, loadingRes);
        }

        @Override
        public void nextPage(int start, int size, final ILoadNextPageData<FosterFamily> iLoadNextPageData) {
            // Calls the base implementation first, then fetches size items from start with the
            // current filters. A null response passes null to the callback; any other response
            // passes response.data.list as it is.
            super.nextPage(start, size, iLoadNextPageData);
            getMoccaApi().getNearbyFosterFamiliesList(start, size, startTime, endTime, petType, new IRequest<NearbyFosterFamilyListEntity>() {
                @Override
                public void request(NearbyFosterFamilyListEntity response) {
                    iLoadNextPageData.loadNextPageData(response == null ? null : response.data.list);
                }
            });
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent, final FosterFamily value) {
            // convertView is used without a null check, so the base adapter must always hand in an
            // inflated row. The holder cached in its tag skips the view lookups when a row is
            // reused.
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
            // The divider line shows only above the first row.
            if (position == 0) {
                holder.line.setVisibility(View.VISIBLE);
            } else {
                holder.line.setVisibility(View.GONE);
            }
            ImageLoader.getInstance().displayImage(value.photo, holder.iv_icon, CommonUtil.getSimpleOptions(R.drawable.picture_loading));
            holder.tv_name.setText(value.title);

            holder.tv_comment_count.setText(value.sum + "次评价");
            // For example, city "A", district "B" and juli "1.2" read as "A B 1.2Km".
            holder.tv_address_distance.setText(value.city + " " + value.district + " " + value.juli + "Km");
            holder.tv_price.setText(value.price);
            holder.tv_pettype.setText(value.pettype);
            handleStar(holder.iv1, holder.iv2, holder.iv3, holder.iv4, holder.iv5, value.avg);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes zoneid, juli and the title, as fosterName, to the detail screen.
                    startActivity(new Intent(mContext, FosterFamilyDetailActivity_bak.class).putExtra("zoneid", value.zoneid).putExtra("juli", value.juli).putExtra("fosterName", value.title));
                }
            });
            return convertView;
        }

        // Rounds the average rating to the nearest whole star and lights that many stars
        private void handleStar(ImageView iv1, ImageView iv2, ImageView iv3,
                                ImageView iv4, ImageView iv5, String avg) {
            // Adding 0.5 and then truncating rounds half up for non-negative values: "3.6" gives
            // 4.1 and so 4 stars, while "2.4" gives 2.9 and so 2. avg must be a non-null numeric
            // string, because parseFloat throws on anything else.
            int starCount = (int) (Float.parseFloat(avg.trim()) + 0.5);
            // Counts outside 0 to 5, such as from "6", match no case and leave the stars as last
            // set on this row's views.
            switch (starCount) {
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
            }
        }


        /**
         * Cached in each row's tag by getView.
         */
        class ViewHolder {
            ImageView iv_icon, iv1, iv2, iv3, iv4, iv5;
            TextView tv_name, tv_address_distance, tv_comment_count, tv_price,
                    tv_pettype;
            View line;
        }
    }
}
