/*
 * Shows a pull-to-refresh list of nearby beauticians, together with a date filter panel that
 * slides open from the top bar. Startup reads the pet type and city from the launching intent and
 * registers a receiver for "action_beautician". It then requests the filter dates, starts the
 * locating spinner and asks Baidu location for a fix. Each fix or picked address refreshes the
 * address text and calls loadLocBeauticianData, whose BeauticianList callback hands the response
 * to an updateUI overload that swaps in a new adapter or shows an empty state. The fields
 * rotateAnimation, progressHUD, isFilter and mLocation hold the state these steps share.
 */
package com.eltenia.happypet.activity.mode_beautician;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.BaseActivity;
import com.eltenia.happypet.activity.mode_shower.ServerChoiceAddressActivity;
import com.eltenia.happypet.adapter.ChoiceTimeAdapter;
import com.eltenia.happypet.adapter.NearbyBeauticianListAdapter;
import com.eltenia.happypet.model.ResponseHandler;
import com.eltenia.happypet.application.HappyPetApplication;
import com.eltenia.happypet.bean.BMemberInfo;
import com.eltenia.happypet.bean.BeauticianBean;
import com.eltenia.happypet.bean.TimeFilter;
import com.eltenia.happypet.bean.WashPetHistoryAddressBean;
import com.eltenia.happypet.entry.Location;
import com.eltenia.happypet.model.AddressModel;
import com.eltenia.happypet.model.BeauticianModel;
import com.eltenia.happypet.utils.CommonUtil;
import com.eltenia.happypet.utils.Constants;
import com.eltenia.happypet.utils.IRequest;
import com.eltenia.happypet.utils.ProgressHUD;
import com.eltenia.happypet.utils.baidulocation.BaiDuLocationManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 附近的美容列表的界面
 */
public class NearbyBeauticianListActivity extends BaseActivity {

    public static final String REQUEST_LOCATION = "loc_location";
    /**
     * Request code for the address picker started from tv_service_address; onActivityResult only
     * reacts to this code.
     */
    private static final int REQUEST_LOCATION_CODE = 0x111;
    private static final String TAG = "NearbyBeautician";
    public static final String REQUEST_DETAIL_LOCATION = "detail_location";
    private ImageView top_bar_left_imageview;
    private LinearLayout layout_bottom;
    private LinearLayout layout_bottom_view;
    private TextView tv_nodata;
    private ImageView iv_refresh;
    private TextView tv_service_address;
    /**
     * Current beauticians; each updateUI replaces the whole list and builds a new adapter around
     * it.
     */
    private List<BMemberInfo> list = new ArrayList<BMemberInfo>();
    /**
     * Empty unless the launching intent carries "pet_type". It is sent with every list request and
     * passed to the adapter.
     */
    private String pet_type = "";
    private String pet_info;
    /**
     * Date filter sent with the list request; it stays empty until a grid cell is tapped.
     */
    private String dateValue = "";
    private ProgressHUD progressHUD;
    AddressModel addressModel;
    /**
     * Set by a location fix, by a history address response, or from the address cache after the
     * picker returns. getServiceAddress reads its fields directly, so it must be set before that
     * call.
     */
    private Location mLocation;
    private NearbyBeauticianListAdapter adapter;
    /**
     * lat and lng hold the last fix as strings; loadLocBeauticianData only logs them.
     */
    private String lng = "";
    private String lat = "";
    private String locAddress = "";
    private String detailAddress = "";
    /**
     * Also serves as the spinner's running flag: non-null means spinning. The start methods do
     * nothing while it is set, and the end methods act only while it is set.
     */
    private RotateAnimation rotateAnimation;
    private BeauticianReceiver beauticianReceiver;
    private String bidID;
    private WashPetHistoryAddressBean historyBeauticianInfo;
    private Intent intent;
    private PullToRefreshListView listView_beautician;
    private TextView title_post_text;
    private TextView top_bar_right_title;
    private BaiDuLocationManager locationmanager;
    //筛选
    public List<TimeFilter.CTime> timeRange = null;
    private ChoiceTimeAdapter mChoiceTimeAdapter;
    private View include_select_time;//筛选View
    private GridView gv_time;//筛选清单
    private LinearLayout ll_content;
    private RelativeLayout rl_root;
    /**
     * True while the filter panel is open; selectView flips it on every call.
     */
    private boolean isFilter = false;
    /**
     * Cleared in onPause and on a location fix, set again when a history response arrives null.
     */
    private boolean isRefresh = true;

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_nearby_beautician;
    }

    private boolean isFirst = true;

    @Override
    protected void initViews() {
        super.initViews();
        intent = getIntent();
        // Defaults are only replaced when the extra exists, so pet_type and city stay "" instead
        // of null.
        if (intent.getStringExtra("pet_type") != null)
            pet_type = intent.getStringExtra("pet_type");
        if (intent.getStringExtra("city") != null)
            city = intent.getStringExtra("city");
        beauticianReceiver = new BeauticianReceiver();
        // Paired with unregisterReceiver in onDestroy; any "action_beautician" broadcast reloads
        // the list.
        registerReceiver(beauticianReceiver, new IntentFilter("action_beautician"));
        // The no-data label sits inside the loading view, so it is found through that view.
        tv_nodata = (TextView) findViewById(R.id.loading).findViewById(
                R.id.tv_nodata);

        //筛选控件
        include_select_time = findViewById(R.id.include_select_time);
        gv_time = (GridView) findViewById(R.id.include_select_time).findViewById(R.id.gv_time);
        ll_content = (LinearLayout) findViewById(R.id.include_select_time).findViewById(R.id.ll_content);
        rl_root = (RelativeLayout) findViewById(R.id.include_select_time).findViewById(R.id.rl_root);

        tv_service_address = (TextView) findViewById(R.id.tv_service_address);
        iv_refresh = (ImageView) findViewById(R.id.iv_refresh);
        layout_bottom = (LinearLayout) findViewById(R.id.layout_bottom);
        top_bar_left_imageview = (ImageView) findViewById(R.id.top_bar_left_imageview);
        top_bar_right_title = (TextView) findViewById(R.id.top_bar_right_title);
        title_post_text = (TextView) findViewById(R.id.title_post_text);
        // The filter entry stays hidden until updateUI receives a non-empty list and makes it
        // visible.
        top_bar_right_title.setVisibility(View.GONE);
        top_bar_right_title.setText("筛选");
        listView_beautician = (PullToRefreshListView) findViewById(R.id.listview_beautician);
        // Only pull-down refresh is enabled; there is no load-more at the bottom.
        listView_beautician.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        // The list starts with no adapter; one is set only when beautician data arrives.
        listView_beautician.getRefreshableView().setAdapter(null);
        listView_beautician.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // When isNetworkAvailable returns 0, no request is made. The refresh header is
                // closed after 2000 ms through the application handler, so the pull animation can
                // finish.
                if (CommonUtil
                        .isNetworkAvailable(getApplicationContext()) == 0) {
                    HappyPetApplication.mHandler.postDelayed(
                            new Runnable() {
                                @Override
                                public void run() {
                                    listView_beautician
                                            .onRefreshComplete();
                                }
                            }, 2000);
                } else {
                    onLoadDatas();
                }
            }
        });
        addressModel = new AddressModel();
        // The filter dates are requested before the spinner and locating start; the two requests
        // do not depend on each other.
        beauticianSelect();
        initSelect();
        startLocationAnimation(iv_refresh, tv_service_address);
        locLocation();
    }

    @Override
    protected void netWorkNot() {
        super.netWorkNot();
        endLocationAnimation(iv_refresh,
                tv_service_address, false);
    }

    @Override
    protected void onLoadDatas() {
        super.onLoadDatas();
        loadLocBeauticianData();
    }

    //筛选
    protected void initSelect() {
        // Highlights the tapped date cell, resets the other visible cells, stores its value as the
        // filter, reloads the list and closes the panel.
        gv_time.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TimeFilter.CTime item = (TimeFilter.CTime) parent.getAdapter().getItem(position);
                // Walks only the currently visible children, offset by the first visible position
                // so each child is matched to its adapter position.
                int first = parent.getFirstVisiblePosition();
                for (int i = 0; i < parent.getChildCount(); i++) {
                    TimeFilter.CTime choseTime_new = (TimeFilter.CTime) parent.getAdapter().getItem(first + i);
                    if (first + i == position) {
                        parent.getChildAt(i)
                                .findViewById(R.id.rl_time).setBackgroundResource(R.drawable.data_rectangle_press);
                        TextView tv_week = (TextView) parent.getChildAt(i).findViewById(R.id.tv_week);
                        TextView tv_month = (TextView) parent.getChildAt(i).findViewById(R.id.tv_month);
                        tv_week.setTextColor(getResources().getColor(R.color.main_color));
                        tv_month.setTextColor(getResources().getColor(R.color.main_color));
                        // Only the cell matching the tapped position sets dateValue and triggers a
                        // request, so each tap sends one reload.
                        dateValue = choseTime_new.value;
                        loadLocBeauticianData();
                    } else {
                        if (first + i != position) {
                            parent.getChildAt(i)
                                    .findViewById(R.id.rl_time).setBackgroundResource(R.drawable.data_rectangle_nomal);
                            TextView tv_week = (TextView) parent.getChildAt(i).findViewById(R.id.tv_week);
                            TextView tv_month = (TextView) parent.getChildAt(i).findViewById(R.id.tv_month);
                            tv_week.setTextColor(getResources().getColor(R.color.gray_333));
                            tv_month.setTextColor(getResources().getColor(R.color.gray_333));
                        }
                    }
                }
                // Runs after the loop; with the panel open this call closes it.
                selectView();
            }
        });
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        tv_service_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NearbyBeauticianListActivity.this, ServerChoiceAddressActivity.class);
                // The picker's result comes back to onActivityResult under REQUEST_LOCATION_CODE.
                startActivityForResult(intent, REQUEST_LOCATION_CODE);
            }
        });
        iv_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Spinner and HUD start only when no HUD is showing. Cancelling the HUD stops the
                // spinner and clears the field, so the next tap can show it again.
                if (progressHUD == null) {
                    startLocationAnimation(iv_refresh,
                            tv_service_address);
                    progressHUD = ProgressHUD.show(NearbyBeauticianListActivity.this, "正在定位，请稍后...", true, true, new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            endLocationAnimation(iv_refresh,
                                    tv_service_address);
                            progressHUD = null;
                        }
                    });
                }
                // Runs on every tap, even while a HUD from an earlier tap is still up.
                locLocation();
            }
        });
        //筛选
        rl_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectView();
            }
        });

        // Title set here rather than in initViews, after the title view was bound there.
        title_post_text.setText("附近的美容师");
        //筛选
        top_bar_right_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectView();
            }
        });

        top_bar_left_imageview.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    //筛选
    private void selectView() {
        Log.i(TAG, "isFilter==" + isFilter);
        if (isFilter) {
            bottomServiceDownAnimation();
            isFilter = isFilter ? false : true;
        } else {
            bottomServiceUpAnimation();
            isFilter = isFilter ? false : true;
        }
    }

    /**
     * Toggles the spinner: with none running it starts a 360-degree turn every 800 ms; otherwise
     * it stops it.
     */
    public void locationAnimation(ImageView iv, TextView tv) {
        if (null == rotateAnimation) {
            Log.i(TAG, "null == rotateAnimation");
            rotateAnimation = new RotateAnimation(0, 360,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            rotateAnimation.setRepeatCount(Animation.INFINITE);
            rotateAnimation.setDuration(800);
            iv.startAnimation(rotateAnimation);
            tv.setText("定位中...");
        } else if (null != rotateAnimation) {
            Log.i(TAG, "null ！= rotateAnimation");
            iv.clearAnimation();
            rotateAnimation = null;
        }
    }

    /**
     * Spins the icon 720 degrees every 2000 ms, one turn per second, around its centre, repeating
     * until stopped. Because it is a no-op while rotateAnimation is set, repeated calls never
     * restart the turn.
     */
    public void startLocationAnimation(ImageView iv, TextView tv) {
        if (null == rotateAnimation) {
            Log.i(TAG, "null == rotateAnimation");
            rotateAnimation = new RotateAnimation(0, 720,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            rotateAnimation.setRepeatCount(Animation.INFINITE);
            rotateAnimation.setDuration(2000);
            iv.startAnimation(rotateAnimation);
            tv.setText("定位中...");
        }
    }

    /**
     * Stops the spinner if running and leaves the address text as it is.
     */
    public void endLocationAnimation(ImageView iv, TextView tv) {
        if (null != rotateAnimation) {
            Log.i(TAG, "null ！= rotateAnimation");
            iv.clearAnimation();
            rotateAnimation = null;
        }
    }

    /**
     * Same as the two-argument version, but a failed attempt also writes the manual-address hint.
     * The text changes only when a spinner was running.
     */
    public void endLocationAnimation(ImageView iv, TextView tv, boolean isSuccess) {
        if (null != rotateAnimation) {
            Log.i(TAG, "null ！= rotateAnimation");
            if (!isSuccess)
                tv.setText("定位失败,请手动设置");
            iv.clearAnimation();
            rotateAnimation = null;
        }
    }

    /**
     * Toggle like locationAnimation, but stopping with isSuccess false also shows a failure text.
     */
    public void locationAnimation(ImageView iv, TextView tv, boolean isSuccess) {
        if (null == rotateAnimation) {
            Log.i(TAG, "null == rotateAnimation");
            rotateAnimation = new RotateAnimation(0, 360,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            rotateAnimation.setRepeatCount(Animation.INFINITE);
            rotateAnimation.setDuration(800);
            iv.startAnimation(rotateAnimation);
            tv.setText("定位中...");
        } else {
            Log.i(TAG, "null ！= rotateAnimation");
            if (!isSuccess)
                tv.setText("定位失败");
            iv.clearAnimation();
            rotateAnimation = null;
        }
    }

    /**
     * 筛选-底部划出
     */
    public void bottomServiceUpAnimation() {
        ll_content.setClickable(true);
        gv_time.setClickable(true);
        // The window position is only logged.
        int[] start_location = new int[2];// 存储筛选View在窗口中的X、Y坐标
        include_select_time.getLocationInWindow(start_location);
        Log.i(TAG, "x=" + start_location[0] + "=y=" + start_location[1]);
        // 纵向展开的缩放动画
        ScaleAnimation upAnimation = new ScaleAnimation(1.0f, 1.0f, 0f, 1.0f, 0f, 0f);
        upAnimation.setDuration(100);
        include_select_time.setAnimation(upAnimation);
        // The animation is attached before the view becomes visible, so it plays as the panel
        // appears.
        include_select_time.setVisibility(View.VISIBLE);
        include_select_time.getAnimation().setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                Log.i(TAG, "onAnimationEnd------>");
                // The backdrop takes clicks and gets its tint (black at alpha 66 of 255) only
                // after the opening finishes.
                rl_root.setClickable(true);
                rl_root.setBackgroundColor(Color.argb(66, 0, 0, 0));
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     * 筛选-底部收缩
     */
    public void bottomServiceDownAnimation() {
        ScaleAnimation downAnimation = new ScaleAnimation(1.0f, 1.0f, 1.0f, 0.0f, 0f, 0f);
        downAnimation.setDuration(100);
        include_select_time.setAnimation(downAnimation);
        // The panel is set GONE right away; the listener cleans up the backdrop and the animation.
        include_select_time.setVisibility(View.GONE);
        include_select_time.getAnimation().setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                rl_root.setClickable(false);
                rl_root.setBackgroundColor(Color.argb(0, 0, 0, 0));
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                include_select_time.clearAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     * 筛选
     */
    private void beauticianSelect() {
        BeauticianModel shopDetailModule = new BeauticianModel(mContext);
        shopDetailModule.getBeauListSelect(new ResponseHandler().setClazz(TimeFilter.class)
                .setiRequest(new IRequest<Object>() {
                    @Override
                    public void request(Object o) {
                        TimeFilter t = null;
                        if (o instanceof TimeFilter) {
                            t = (TimeFilter) o;
                        }
                        if (t != null) {
                            if (t.data != null) {
                                timeRange = t.data;
                                mChoiceTimeAdapter = new ChoiceTimeAdapter(mContext, timeRange);
                                gv_time.setAdapter(mChoiceTimeAdapter);
                            } else {
                                showToast(t.msg);
                            }
                        }
                    }
                }));

    }

    @Override
    public void onActivityReenter(int resultCode, Intent data) {
        super.onActivityReenter(resultCode, data);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_LOCATION_CODE:
                    mLocation = addressModel.getCacheAddress();
                    loadLocBeauticianData();
                    tv_service_address.setText(getServiceAddress());
                    break;
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.i(TAG, "onPause----->");
        isRefresh = false;
    }


    /**
     * Undoes initViews: the receiver is unregistered, and locating is stopped if it was ever
     * started.
     */
    protected void onDestroy() {
        super.onDestroy();
        Log.i(TAG, "onDestroy----->");
        unregisterReceiver(beauticianReceiver);
        if (locationmanager != null)
            locationmanager.stopLocation();
    }

    /**
     * Starts a fix through the shared Baidu manager and replaces its listener on each call. On
     * success the address is cached, shown and used to reload the list, and then locating stops.
     */
    protected void locLocation() {
        locationmanager = BaiDuLocationManager.getInstance(mContext);
        locationmanager.startLoacation(mContext, null);
        locationmanager.setOnLocationListener(new BaiDuLocationManager.OnLocationListener() {

            @Override
            public void locationSuccess(BDLocation location) {
                if (isRefresh)
                    isRefresh = false;

                if (mLocation == null) {
                    mLocation = new Location();
                }
                locAddress = location.getAddrStr();
                detailAddress = location.getStreet();
                // Builds mLocation from the fix through addressModel; the full address string
                // fills both street and address, with an empty extra field and addrid "0".
                mLocation = addressModel.updateAddress(
                        location.getProvince(),
                        location.getCity(), location.getDistrict(),
                        location.getAddrStr(), "", location.getAddrStr(), location.getLatitude(),
                        location.getLongitude(), "0");
                // An empty address string from the fix shows the manual-address hint instead of
                // blank text.
                tv_service_address.setText(TextUtils.isEmpty(locAddress) ? "定位失败,请手动设置" : locAddress);
                // Coordinates become strings by concatenation, e.g. 22.5 becomes "22.5".
                lat = location.getLatitude() + "";
                lng = location.getLongitude() + "";
                // A HUD exists only if the re-locate button started this fix; it is closed here.
                if (progressHUD != null) {
                    progressHUD.cancel();
                    progressHUD = null;
                    endLocationAnimation(iv_refresh,
                            tv_service_address);
                }
                loadLocBeauticianData();
                // Locating stops after the first fix, so each call yields one update.
                locationmanager.stopLocation();
                endLocationAnimation(iv_refresh,
                        tv_service_address);
            }
        });

    }

    /**
     * Applies a saved-address response. With no address parts it falls back to device location. An
     * address without beauticians also re-locates; otherwise the address is shown and the list
     * filled.
     */
    protected void updateUI(WashPetHistoryAddressBean t) {
        endLocationAnimation(iv_refresh,
                tv_service_address);
        historyBeauticianInfo = t;
        lat = checkNull(t.data.lat);
        lng = checkNull(t.data.lng);
        locAddress = checkNull(t.data.city + t.data.area);
        detailAddress = checkNull(t.data.address);
        if (mLocation == null) {
            mLocation = new Location();
        }
        mLocation = addressModel.updateAddress(
                t.data.province,
                t.data.city, t.data.area,
                t.data.street_addr, t.data.address, t.data.street_addr, Double.parseDouble(TextUtils.isEmpty(t.data.lat) ? "0" : t.data.lat),
                Double.parseDouble(TextUtils.isEmpty(t.data.lng) ? "0" : t.data.lng), t.data.addrid);
        // Only when all five address parts are empty is the saved address treated as absent.
        if (TextUtils.isEmpty(t.data.province) &&
                TextUtils.isEmpty(t.data.address) &&
                TextUtils.isEmpty(t.data.city) &&
                TextUtils.isEmpty(t.data.area) &&
                TextUtils.isEmpty(t.data.street_addr)) {
            locLocation();
        } else {
            tv_service_address.setText(checkNull(getServiceAddress()));
            if (t.data.beautlist != null && t.data.beautlist.list.size() > 0) {
                Log.i(TAG, "WashPetHistoryAddressBean-----null != t.data.beautlist && t.data.beautlist.list.size() > 0");
                list = t.data.beautlist.list;
                top_bar_right_title.setVisibility(View.VISIBLE);
                onDataArrived(true);
                // A new adapter is built for each result rather than updating the old one.
                adapter = new NearbyBeauticianListAdapter(this, list, 10,
                        R.layout.item_beautician_listview_new,
                        R.layout.item_loading, pet_type);
                listView_beautician.getRefreshableView().setAdapter(adapter);
            } else {
                locLocation();
            }
        }
    }

    /**
     * Builds the address line from mLocation, stripping the province, city and area already in the
     * street text. Example with the same province and city, "北京市" and "北京市", area "朝阳区" and street
     * "北京市朝阳区建国路": the street becomes "建国路" and the result "北京市朝阳区建国路".
     */
    protected String getServiceAddress() {
        String temp = "";
        String temp_province = checkNull(mLocation.province).trim();
        String temp_city = checkNull(mLocation.city).trim();
        String temp_area = checkNull(mLocation.area).trim();
        if (temp_province.equals(temp_city)) {
            String temp_street_addr = checkNull(mLocation.street).trim();
            temp_street_addr = temp_street_addr.replace(temp_province, "").replace(temp_area, "");
            String temp_addr = checkNull(mLocation.address).trim();
            temp_addr = temp_addr.replace(temp_province, "").replace(temp_area, "");
            temp = (temp_city.concat(temp_area).concat(temp_street_addr));
        } else {
            String temp_street_addr = checkNull(mLocation.street).trim();
            temp_street_addr = temp_street_addr.replace(temp_province, "").replace(temp_city, "").replace(temp_area, "");
            String temp_addr = checkNull(mLocation.address).trim();
            temp_addr = temp_addr.replace(temp_province, "").replace(temp_city, "").replace(temp_area, "");
            temp = (temp_province.concat(temp_city).concat(temp_area).concat(temp_street_addr));
        }

        return temp;
    }

    /**
     * Three outcomes: a non-empty list shows the filter entry and a new adapter; an empty list
     * shows the no-beautician text. Missing data or list reports failure through
     * onDataArrived(false).
     */
    protected void updateUI(BeauticianBean t) {
        if (t.data != null && t.data.list != null) {
            Log.i(TAG, "BeauticianBean-----null != t.data && null != t.data.list");
            list = t.data.list;
            if (list == null || list.size() <= 0) {
                Log.i(TAG, "BeauticianBean-----list == null && list.size() <= 0");
                tv_nodata.setText(getResources().getString(
                        R.string.string_no_beautician));
                onDataArrivedEmpty();
            } else {
                Log.i(TAG, "BeauticianBean-----list != null && list.size() > 0");
                onDataArrived(true);
                top_bar_right_title.setVisibility(View.VISIBLE);
                adapter = new NearbyBeauticianListAdapter(this, list, 10,
                        R.layout.item_beautician_listview_new,
                        R.layout.item_loading, pet_type);
                listView_beautician.getRefreshableView().setAdapter(adapter);
            }
        } else {
            Log.i(TAG, "BeauticianBean-----null == t.data && null == t.data.list");
            onDataArrived(false);
        }
    }

    /**
     * Empty unless the launching intent carries "city"; sent with each list request.
     */
    String city = "";

    /**
     * Each call builds a new BeauticianModel and sends pet_type, dateValue, the coordinates in
     * Constants as strings, and city. The response goes to BeauticianList.
     */
    public void loadLocBeauticianData() {
        Log.i(TAG, "loadLocBeauticianData-----lat=" + lat + "-lng=" + lng);
        BeauticianModel shopDetailModule = new BeauticianModel(mContext);
        shopDetailModule.getBeautList(pet_type, dateValue, new ResponseHandler().setClazz(BeauticianBean.class)
                        .setiRequest(new BeauticianList()), Double.toString(Constants.location_lat),
                Double.toString(Constants.location_lon), city);
    }

    /**
     * Routes each response by its runtime type to the matching updateUI, or to failure and empty
     * states. Other types change nothing except the refresh header.
     */
    class BeauticianList implements IRequest {

        @Override
        public void request(Object o) {
            if (o instanceof WashPetHistoryAddressBean) {
                WashPetHistoryAddressBean t = (WashPetHistoryAddressBean) o;
                if (null == t) {
                    Log.i(TAG, "WashPetHistoryAddressBean-----null == t");
                    endLocationAnimation(iv_refresh,
                            tv_service_address, false);
                    onDataArrived(false);
                    isRefresh = true;
                } else if (null != t.data) {
                    Log.i(TAG, "WashPetHistoryAddressBean-----null != t.data");
                    updateUI(t);
                } else {
                    // No data: show the no-beautician text, stop the spinner with the failure hint
                    // and show the empty state.
                    Log.i(TAG, "WashPetHistoryAddressBean-----null == t.data");
                    tv_nodata.setText(getResources().getString(
                            R.string.string_no_beautician));
                    endLocationAnimation(iv_refresh,
                            tv_service_address, false);
                    onDataArrivedEmpty();
                }
            } else if (o instanceof BeauticianBean) {
                BeauticianBean t = (BeauticianBean) o;
                if (t != null) {
                    Log.i(TAG, "BeauticianBean-----null != t");
                    updateUI(t);
                } else {
                    Log.i(TAG, "BeauticianBean-----null == t");
                    onDataArrived(false);
                }
            }
            // Closes the pull-to-refresh header after every response, whatever its type or
            // outcome.
            listView_beautician.onRefreshComplete();
        }
    }

    class NetworkReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
        }
    }

    /**
     * Registered in initViews for "action_beautician"; each broadcast reloads the list through
     * onLoadDatas.
     */
    public class BeauticianReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent data) {
            onLoadDatas();
        }

    }
}
