/*
 * Lets a user place a pet-foster order. It takes a location from the cached Constants fields or
 * starts a location fix, loads the user's pets and then the server price list, and has the user
 * pick a pet, a start and end time, the immunity and neutering flags, an address and an optional
 * message. Data runs onLoadDatas → getPetInfo → getPetPriceInfo → initMyPet, which fills petLists
 * and petImageViews. Date picks and pet taps both end in changeFosterPrice, which sets petid,
 * petSize, price and totalPrice. Submit goes onClick → checkSubmitForter → toFoster, or through
 * the confirm dialog. Address changes arrive both through onActivityResult and the
 * SelectAddressReceiver broadcast.
 */
package com.eltenia.happypet.activity.mode_foster_user;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.BaseActivity;
import com.eltenia.happypet.activity.mode_found.SelectAddressActivity;
import com.eltenia.happypet.activity.mode_main.ProgressBarWebViewActivity;
import com.eltenia.happypet.activity.mode_personal.AddPetActivity;
import com.eltenia.happypet.activity.mode_personal.RegisterActivity;
import com.eltenia.happypet.bean.AddFosterBean;
import com.eltenia.happypet.bean.PetInfo;
import com.eltenia.happypet.bean.ServerPriceBean;
import com.eltenia.happypet.entry.Location;
import com.eltenia.happypet.usercenter.bean.Pet;
import com.eltenia.happypet.utils.CalendarManager;
import com.eltenia.happypet.utils.CommonParameter;
import com.eltenia.happypet.utils.CommonUtil;
import com.eltenia.happypet.utils.Constants;
import com.eltenia.happypet.utils.IRequest;
import com.eltenia.happypet.utils.KeyValuePair;
import com.eltenia.happypet.utils.LogUtil;
import com.eltenia.happypet.utils.ProgressHUD;
import com.eltenia.happypet.utils.baidulocation.BaiDuLocationManager;
import com.eltenia.happypet.view.CircleBorderImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

/**
 * 我要寄养页面
 *
 */
public class ToFosterActivity_bak extends BaseActivity implements
        OnClickListener {

    /**
     * Request codes for startActivityForResult; onActivityResult dispatches on ADDPET, TAKEWORDS
     * and REQUESTOCDE_SELECTED_ADDRESS by value.
     */
    private static final int REQUESTCODE_CHOOSEADDRESS = 0;
    protected static final int REQUESTCODE_ADDPET = 1;
    /**
     * STARTTIME and ENDTIME are the mode argument handed to CalendarManager.getTimeOfMonthDate,
     * telling it which end of the stay is being picked. They are never compared with request
     * codes.
     */
    private static final int STARTTIME = 0;
    private static final int ENDTIME = 1;
    private static final int REQUESTCODE_TAKEWORDS = 3;
    private static final int REQUESTOCDE_SELECTED_ADDRESS = 4;

    /**
     * The receiver filters on this action; any broadcast carrying it and a serializable "location"
     * extra replaces the current address.
     */
    public static final String SELECT_ADDRESS_ACTION = "com.eltenia.happypet.receiver.selectaddressreceiver";

    /**
     * Assigned only when no cached address exists in Constants; it stays null otherwise.
     */
    private BaiDuLocationManager locationManager;
    private TextView tv_price;
    private TextView tv_fosterExplain;
    private ImageView iv_checked_left;
    private ImageView iv_checked_right;
    private TextView tab_userLocation;
    private TextView tab_startTime;
    private TextView tab_endTime;
    private TextView tv_talkwords;
    private PullToRefreshScrollView mPullToRefreshScrollView;
    /**
     * 记录开始时间
     */
    private String mStartTime;
    /**
     * 记录结束时间
     */
    private String mEndTime;
    /**
     * 发布按钮
     */
    private Button submitFoster;
    /**
     * Price rows from getServerPrice, matched against petSize by their pettype field; null until a
     * price response with a list arrives.
     */
    private ArrayList<ServerPriceBean.ServerPrice.ServerPriceInfo> serverPrices;

    /**
     * 记录价格
     */
    private double price;
    /**
     * 选择的宠物的id
     */
    private String petid;
    /**
     * Formatted result of diff * price. It is shown with a ￥ prefix and sent as the order amount;
     * toFoster refuses to order when it does not parse as a double.
     */
    private String totalPrice;
    /**
     * 留言
     */
    private String fosterMessage;
    /**
     * 选中的宠物在集合中的位置索引，默认第一只
     */
    private int currentPetIndex = -1;
    private ImageView iv_talk;
    /**
     * Address sent with the order. It is filled from the Constants cache, the location callback,
     * the address picker result or the broadcast, and toFoster stops while it is null.
     */
    private Location location;

    private View layout_talk;
    private LinearLayout layout_pets;

    /**
     * Parallel to petLists: one avatar per shown pet, so tap handlers can reset and highlight
     * borders by index.
     */
    private CircleBorderImageView[] petImageViews;

    /**
     * Server price key derived from pet.size (DG, ZG, XG, CAT or PET). It is used to find the
     * price row and is sent in the order.
     */
    private String petSize;

    /**
     * The subset of the stored PetInfo array shown on screen; currentPetIndex and the tile indexes
     * refer to this list, not to the full array.
     */
    private ArrayList<Pet> petLists;

    /**
     * Whole price response. Its time field configures both date pickers, so a null value blocks
     * picking either date.
     */
    private ServerPriceBean.ServerPrice serverData;

    private SelectAddressReceiver mSelectAddressReceiver;

    /**
     * 价格布局
     */
    private LinearLayout layout_price;
    /**
     * Category (DOG, CAT or PET) passed to the message screen. It is empty only until a pet has
     * been mapped, and that blocks opening the message screen.
     */
    private String petType;

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_tofoster;
    }

    @Override
    protected void initViews() {
        super.initViews();

        // Registered here and unregistered in onDestroy, so the receiver lives for the whole
        // activity lifetime.
        mSelectAddressReceiver = new SelectAddressReceiver();
        registerReceiver(mSelectAddressReceiver, new IntentFilter(
                SELECT_ADDRESS_ACTION));

        tv_price = (TextView) findViewById(R.id.tv_price);
        tv_fosterExplain = (TextView) findViewById(R.id.tv_fosterExplain);
        iv_checked_left = (ImageView) findViewById(R.id.iv_checked_left);
        iv_checked_right = (ImageView) findViewById(R.id.iv_checked_right);
        tab_userLocation = (TextView) findViewById(R.id.tab_userLocation);
        tab_startTime = (TextView) findViewById(R.id.tab_startTime);
        tab_endTime = (TextView) findViewById(R.id.tab_endTime);
        tv_talkwords = (TextView) findViewById(R.id.tv_talkwords);
        submitFoster = (Button) findViewById(R.id.submitFoster);
        iv_talk = (ImageView) findViewById(R.id.iv_talk);
        layout_pets = (LinearLayout) findViewById(R.id.layout_container);
        layout_price = (LinearLayout) findViewById(R.id.layout_price);
        layout_talk = findViewById(R.id.layout_talk);
        /** 下拉刷新！ */
        mPullToRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.mPullToRefreshScrollView);
        // Pulling down reruns the full load chain; the getPetInfo callback ends the refresh
        // spinner.
        mPullToRefreshScrollView
                .setOnRefreshListener(new OnRefreshListener<ScrollView>() {

                    @Override
                    public void onRefresh(
                            PullToRefreshBase<ScrollView> refreshView) {
                        onLoadDatas();

                    }
                });
        // 设置位置
        if (!TextUtils.isEmpty(Constants.location_address)
                && !TextUtils.isEmpty(Constants.location_name)) {
            // A cached address is reused without a new fix; both address and name must be
            // non-empty for this shortcut.
            tab_userLocation.setText(Constants.location_name);
            location = new Location(Double.valueOf(Constants.location_lat),
                    Double.valueOf(Constants.location_lon),
                    Constants.location_province, Constants.location_city,
                    Constants.location_area, Constants.location_address,
                    Constants.location_name);
        } else {
            // With no cache, a location fix is started. A usable result is copied into the shared
            // Constants fields so later visits take the cached branch above, and further updates
            // are then stopped.
            locationManager = BaiDuLocationManager
                    .getInstance(ToFosterActivity_bak.this.mContext);
            locationManager.isLoadFirst = true;
            locationManager.startLoacation(ToFosterActivity_bak.this,
                    new IRequest<Location>() {
                        @Override
                        public void request(Location newLocation) {
                            // A fix with lat or lon of exactly 0.0 counts as no fix: Constants is
                            // left as it was and the location updates keep running.
                            if (newLocation != null && (newLocation.lat != 0.0)
                                    && newLocation.lon != 0.0) {
                                Constants.location_lat = newLocation.lat;
                                Constants.location_lon = newLocation.lon;
                                Constants.location_province = newLocation.province;
                                Constants.location_area = newLocation.area;
                                Constants.location_city = newLocation.city;
                                Constants.location_address = newLocation.address;
                                Constants.location_name = newLocation.name;
                                locationManager.stopLocation();
                            }
                            // 设置地址
                            if (Constants.location_name != null
                                    && Constants.location_name.length() != 0) {
                                // The label falls back to the prompt text when no name is known;
                                // checkSubmitForter treats that exact prompt text as "no address".
                                tab_userLocation
                                        .setText(Constants.location_name);

                            } else {
                                tab_userLocation.setText("请选择地址");
                            }
                            // location is rebuilt from Constants on every callback, so after a
                            // failed fix it holds whatever values were cached before.
                            location = new Location(
                                    Double.valueOf(Constants.location_lat),
                                    Double.valueOf(Constants.location_lon),
                                    Constants.location_province,
                                    Constants.location_city,
                                    Constants.location_area,
                                    Constants.location_address,
                                    Constants.location_name);
                        }
                    });
        }

    }

    @Override
    protected void initEvents() {
        super.initEvents();
        tab_userLocation.setOnClickListener(this);
        tab_startTime.setOnClickListener(this);
        tab_endTime.setOnClickListener(this);
        submitFoster.setOnClickListener(this);
        // setOnClickListener makes a view clickable, so this must come after it. Submit stays
        // disabled until changeFosterPrice first completes with a selected pet.
        submitFoster.setClickable(false);
        layout_talk.setOnClickListener(this);
        findViewById(R.id.layout_check_left).setOnClickListener(this);
        findViewById(R.id.layout_check_right).setOnClickListener(this);

        // The price panel stays hidden until changeFosterPrice shows it.
        layout_price.setVisibility(View.GONE);

    }

    /**
     * 获取宠物
     */
    @Override
    protected void onLoadDatas() {
        super.onLoadDatas();
        // 获取列表
        getMoccaApi().getPetInfo(CommonParameter.UserState.getUserUid(),
                new IRequest<PetInfo>() {
                    @Override
                    public void request(PetInfo data) {
                        // The spinner is stopped as soon as the pet response arrives, whether or
                        // not it carries data.
                        mPullToRefreshScrollView.onRefreshComplete();
                        if (data != null) {
                            // initMyPet reads pets from the shared UserState, not from this local,
                            // so the store must happen before the chain continues.
                            CommonParameter.UserState.setPetInfo(data);
                            // Prices are requested only after pets load, so a failed pet request
                            // never reaches the price request.
                            getPetPriceInfo();

                        } else {
                            onDataArrived(false);
                        }

                    }
                });
    }

    private void getPetPriceInfo() {

        getMoccaApi().getServerPrice(new IRequest<ServerPriceBean>() {
            @Override
            public void request(ServerPriceBean data) {

                if (data != null) {
                    if (data.data != null && data.data.list != null) {
                        // On success the page is marked loaded, the pet row is built, and then the
                        // price data is stored.
                        onDataArrived(true);
                        // 加载我的宠物
                        initMyPet();
                        serverData = data.data;
                        serverPrices = data.data.list;
                    } else {
                        // A response without a list still marks the page as loaded but leaves
                        // serverData null, so date picking later shows the same failure toast.
                        onDataArrived(true);
                        showFailToast("宠物价格获取异常");
                    }

                } else {
                    onDataArrived(false);
                }
            }
        });

    }

    /**
     * 切换寄养价格
     *
     * @param currentPetIndex2
     */
    private void changeFosterPrice(int currentPetIndex2) {
        // Nothing happens for -1, so dates picked before any pet is selected leave the price panel
        // hidden and submit disabled.
        if (currentPetIndex2 != -1) {
            // 显示价格布局
            if (layout_price.getVisibility() == View.INVISIBLE
                    || layout_price.getVisibility() == View.GONE) {
                layout_price.setVisibility(View.VISIBLE);
            }

            Pet pet = null;
            // An index outside petLists ends the method here, with the panel already shown but the
            // price and pet fields unchanged.
            try {
                pet = petLists.get(currentPetIndex2);
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            // 设置petid;
            if (!TextUtils.isEmpty(pet.id)) {
                // Prefers pet.id and falls back to pet.petid when id is empty; toFoster requires
                // one of them.
                petid = pet.id;
            } else {
                petid = pet.petid;
            }

            String typename = pet.size;
            LogUtil.info(pet.size + "宠物类型");
            // Maps the size label to a price key and category: large, medium and small dog give
            // DG, ZG and XG with DOG; the cat label gives CAT/CAT; the small-pet label gives
            // PET/PET. Any other label sets petType to PET and leaves petSize as it was.
            if ("大型犬".equals(pet.size)) {
                petSize = "DG";
                petType = "DOG";
            } else if ("中型犬".equals(pet.size)) {
                petSize = "ZG";
                petType = "DOG";
            } else if ("小型犬".equals(pet.size)) {
                petSize = "XG";
                petType = "DOG";
            } else if ("喵星人".equals(pet.size)) {
                petSize = "CAT";
                petType = "CAT";
            } else if ("小宠星人".equals(pet.size)) {
                petSize = "PET";
                petType = "PET";
            } else {
                // 小宠
                petType = "PET";
            }

            if (serverPrices != null) {
                // The first row whose pettype equals petSize wins; with no match, price keeps its
                // earlier value.
                for (ServerPriceBean.ServerPrice.ServerPriceInfo serverPrice : serverPrices) {
                    if (serverPrice.pettype.equals(petSize)) {
                        price = serverPrice.price;
                        break;
                    }
                }
            }

            // diff comes from CommonUtil.getDifferenceTime on the two "date hour" labels and stays
            // 0 when either is empty. For example, diff 3 with price 30.0 gives totalPrice =
            // formatPrice(90.0).
            int diff = 0;
            String startTime = tab_startTime.getText().toString().trim();
            String endTime = tab_endTime.getText().toString().trim();
            if (!TextUtils.isEmpty(startTime) && !TextUtils.isEmpty(endTime)) {
                diff = CommonUtil.getDifferenceTime(startTime, endTime);
            }

            totalPrice = CommonUtil.formatPrice(diff * price);
            tv_price.setText("￥" + totalPrice);
            // The tofoster_server_day format receives the pet's size label and then the integer
            // diff, so the resource must take a string followed by a number.
            tv_fosterExplain.setText(String.format(
                    getResources().getString(
                            R.string.tofoster_server_day), typename,
                    diff));
            // Once enabled here, the message row and submit button are never disabled again in
            // this class.
            layout_talk.setClickable(true);
            // 可以提交按钮
            submitFoster.setSelected(true);
            submitFoster.setClickable(true);

        }

    }

    /**
     * 加载我的宠物
     */
    private void initMyPet() {
        // Old tiles are cleared first, because this reruns after every refresh and after a pet is
        // added.
        layout_pets.removeAllViews();
        petLists = new ArrayList<Pet>();
        if (CommonParameter.UserState.getPetInfo() != null
                && CommonParameter.UserState.getPetInfo().array != null) {

            // Keeps pets whose typename is the dog-category label or whose size is the cat label;
            // the two tests read different fields.
            for (int i = 0; i < CommonParameter.UserState.getPetInfo().array
                    .size(); i++) {
                // 只显示汪星人和喵星人
                if ("汪星人".equals(CommonParameter.UserState.getPetInfo().array
                        .get(i).typename)
                        || "喵星人".equals(CommonParameter.UserState.getPetInfo().array
                        .get(i).size)) {
                    petLists.add(CommonParameter.UserState.getPetInfo().array
                            .get(i));
                }
            }
            // Sized to the filtered list; inflatePetsView fills each slot by position.
            petImageViews = new CircleBorderImageView[petLists.size()];
        }

        // With no eligible pet, a single add tile is built. Position 9 is at least the size 0, so
        // inflatePetsView gives it the add icon and does not store it in petImageViews.
        if (petLists.size() == 0) {
            // 加号
            View inflatePetsView = inflatePetsView(9);
            // 点击添加宠物
            inflatePetsView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Opens the add-pet screen with blank pet fields and the isFoster flag. A
                    // RESULT_OK reply with REQUESTCODE_ADDPET makes onActivityResult rebuild this
                    // row.
                    Intent intent = new Intent(ToFosterActivity_bak.this,
                            AddPetActivity.class);
                    intent.putExtra("petid", "");
                    intent.putExtra("petname", "");
                    intent.putExtra("petpic", "");
                    intent.putExtra("isFoster", true);
                    startActivityForResult(intent, REQUESTCODE_ADDPET);

                }
            });
        } else {
            for (int i = 0; i < petLists.size(); i++) {
                // 初始化所有宠物view
                View inflatePetsView = inflatePetsView(i);
                // A final copy of i, so each tap handler keeps its own position.
                final int index = i;
                inflatePetsView.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Every stored avatar is reset to a white border before the tapped one is
                        // highlighted; the price is recomputed only when both time labels have
                        // text.
                        for (int j = 0; j < petImageViews.length; j++) {
                            if (petImageViews[j] != null) {
                                // 恢复背景颜色
                                petImageViews[j].setBorderColor(getResources()
                                        .getColor(R.color.white));
                            }
                        }
                        // 点击的这个设置为选中颜色
                        currentPetIndex = index;
                        petImageViews[index].setBorderColor(getResources()
                                .getColor(R.color.main_background));
                        // 切换寄养费用
                        if (!TextUtils.isEmpty(tab_startTime.getText()
                                .toString())
                                && !TextUtils.isEmpty(tab_endTime.getText()
                                .toString())) {
                            changeFosterPrice(index);
                        }
                    }
                });

            }
            // 初始化默认值
            if (!TextUtils.isEmpty(tab_startTime.getText().toString())
                    && !TextUtils.isEmpty(tab_endTime.getText().toString()))
                changeFosterPrice(0);

            // The first pet is selected by default. The changeFosterPrice(0) call above runs only
            // when both times are already chosen, as on a rebuild after a refresh.
            currentPetIndex = 0;
            petImageViews[0].setBorderColor(getResources().getColor(
                    R.color.main_background));
            // Repeats changeFosterPrice's size mapping so petSize and petType are ready before any
            // time is picked. petid is not set here, so toFoster still needs changeFosterPrice to
            // have run.
            Pet pet = null;
            try {
                pet = petLists.get(0);
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }

            String typename = pet.size;
            LogUtil.info(pet.size + "宠物类型");
            if ("大型犬".equals(pet.size)) {
                petSize = "DG";
                petType = "DOG";
            } else if ("中型犬".equals(pet.size)) {
                petSize = "ZG";
                petType = "DOG";
            } else if ("小型犬".equals(pet.size)) {
                petSize = "XG";
                petType = "DOG";
            } else if ("喵星人".equals(pet.size)) {
                petSize = "CAT";
                petType = "CAT";
            } else if ("小宠星人".equals(pet.size)) {
                petSize = "PET";
                petType = "PET";
            } else {
                // 小宠
                petType = "PET";
            }
            LogUtil.info(petType);
        }
    }

    private View inflatePetsView(int position) {
        View view = View
                .inflate(mContext, R.layout.item_tofoster_mypet, null);
        CircleBorderImageView viewById = (CircleBorderImageView) view
                .findViewById(R.id.iv_petIcon);
        viewById.setScaleType(ScaleType.CENTER_CROP);
        // A position at or past the list size marks the add tile; only real pets are stored in
        // petImageViews.
        if (position >= petLists.size()) {
            viewById.setImageResource(R.drawable.add_round_gray);
        } else {
            ImageLoader.getInstance().displayImage(
                    petLists.get(position).icon,
                    viewById,
                    CommonUtil
                            .getSimpleOptions(R.drawable.loading_big_peticon));

            // Stored so the tap handlers can change this avatar's border later.
            petImageViews[position] = viewById;
        }
        // The avatar side is (screenWidth − 3·dimen_15dip)/5 and the cell is (screenWidth −
        // 2·dimen)/5 + 2 wide and (screenWidth − dimen)/5 + 2 high. With a 1080 px screen and a 45
        // px dimen, that gives a 189 px avatar in a 200 × 209 px cell.
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(
                (CommonParameter.sScreenWidth - (int) getResources()
                        .getDimension(R.dimen.dimen_15dip) * 3) / 5,
                (CommonParameter.sScreenWidth - (int) getResources()
                        .getDimension(R.dimen.dimen_15dip) * 3) / 5);
        RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(
                (CommonParameter.sScreenWidth - (int) getResources()
                        .getDimension(R.dimen.dimen_15dip) * 2) / 5 + 2,
                (CommonParameter.sScreenWidth - (int) getResources()
                        .getDimension(R.dimen.dimen_15dip) * 1) / 5 + 2);
        viewById.setLayoutParams(params2);
        layout_pets.addView(view, params3);
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submitFoster:
                // Submits only when validation passes. Validation may instead open the confirm
                // dialog, whose positive button calls toFoster directly.
                if (checkSubmitForter()) {
                    toFoster();
                    // 提交订单
                }
                break;
            case R.id.tab_userLocation:
                // 选择地址
                Intent intent = new Intent(mContext, SelectAddressActivity.class);
                intent.putExtra(
                        "city",
                        !TextUtils.isEmpty(Constants.location_city) ? Constants.location_city
                                : "北京");
                startActivityForResult(intent, REQUESTOCDE_SELECTED_ADDRESS);
                break;
            case R.id.tab_startTime:
                // The picker needs serverData.time, so without price data no date can be chosen.
                if (serverData == null) {
                    showFailToast("宠物价格获取异常");
                    return;
                }
                new CalendarManager().getTimeOfMonthDate(
                        getApplicationContext(), findViewById(R.id.toFoster),
                        STARTTIME, serverData.time,
                        new IRequest<KeyValuePair<String, String>>() {
                            @Override
                            public void request(KeyValuePair<String, String> pair) {
                                // mStartTime is recorded before the checks below, so it changes
                                // even when a check rejects the pick and the label keeps its old
                                // text.
                                mStartTime = pair.first;
                                // 是否选择了结束日期
                                if (!TextUtils.isEmpty(mEndTime)) {
                                    // 开始时间不能晚于结束时间
                                    int i = CommonUtil.compairDate(pair.first,
                                            mEndTime);
                                    // A compairDate result of 0 or more means the start is not
                                    // before the chosen end, and the pick is rejected.
                                    if (i >= 0) {
                                        showToast("开始时间不能晚于结束时间");
                                        return;
                                    }
                                } else {

                                    // 当前日期的前面
                                    int dateBeforeToday = CommonUtil
                                            .compairDate(
                                                    pair.first,
                                                    new SimpleDateFormat(
                                                            "yyyy-MM-dd")
                                                            .format(new Date()));
                                    // With no end chosen yet, the date is compared with today: a
                                    // negative result is in the past, and zero means today, which
                                    // then needs the hour check.
                                    if (dateBeforeToday < 0) {
                                        showToast("预约日期需大于今天");
                                        return;
                                    } else if (dateBeforeToday == 0) {
                                        // 当前时间
                                        Date d = new Date();
                                        // 小时
                                        int hours = d.getHours();
                                        // pair.second is an hour string ending in ":00"; removing
                                        // that part gives the hour. For example "14:00" becomes
                                        // 14, which is rejected if the current hour is 15.
                                        int Date = Integer.parseInt(pair.second
                                                .replaceAll(":00", ""));
                                        if (Date < hours) {
                                            showToast("预约时间需大于当前时间");
                                            return;
                                        }
                                    }
                                }

                                // The "date hour" label text is what changeFosterPrice and
                                // toFoster later parse.
                                tab_startTime
                                        .setText(pair.first + " " + pair.second);
                                // 更新寄养价格
                                if (!TextUtils.isEmpty(tab_endTime.getText()
                                        .toString().trim())) {
                                    changeFosterPrice(currentPetIndex);
                                }
                            }
                        });
                // Hides any open soft keyboard so it does not cover the picker.
                if (getCurrentFocus() != null) {
                    // 如果有系统输入键盘弹出，就帮用户把输入键盘隐藏。
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus()
                                    .getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }

                break;

            case R.id.tab_endTime:

                // An end time can only be picked after a start time.
                if (TextUtils.isEmpty(mStartTime)) {
                    showToast("请先设置开始时间");
                    return;
                }
                if (serverData == null) {
                    showFailToast("宠物价格获取异常");
                    return;
                }
                new CalendarManager().getTimeOfMonthDate(
                        getApplicationContext(), findViewById(R.id.toFoster),
                        ENDTIME, serverData.time,
                        new IRequest<KeyValuePair<String, String>>() {

                            @Override
                            public void request(KeyValuePair<String, String> pair) {
                                // As with the start, mEndTime is recorded before its check.
                                mEndTime = pair.first;
                                int i = CommonUtil.compairDate(pair.first,
                                        mStartTime);
                                // compairDate 0 or less rejects an end on or before the start
                                // date, so a same-day stay is refused.
                                if (i <= 0) {
                                    showToast("寄养时间至少一天");
                                    return;
                                }
                                tab_endTime.setText(pair.first + " " + pair.second);
                                // Called without a guard; changeFosterPrice itself does nothing
                                // while no pet is selected.
                                changeFosterPrice(currentPetIndex);
                            }
                        });
                if (getCurrentFocus() != null) {
                    // 如果有系统输入键盘弹出，就帮用户把输入键盘隐藏。
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus()
                                    .getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }
                break;
            case R.id.layout_check_left:
                // Toggles the immunity box; toFoster turns its state into minfo, and
                // checkSubmitForter prompts when it is off.
                if (iv_checked_left.isSelected()) {
                    iv_checked_left.setSelected(false);
                } else {
                    iv_checked_left.setSelected(true);
                }
                break;
            case R.id.layout_check_right:
                // Toggles the neutering box, which toFoster sends as gelding.
                if (iv_checked_right.isSelected()) {
                    iv_checked_right.setSelected(false);
                } else {
                    iv_checked_right.setSelected(true);
                }
                break;
            case R.id.layout_talk:
                // The message screen receives any existing message for editing and the pet
                // category; its result returns under REQUESTCODE_TAKEWORDS.
                if (!TextUtils.isEmpty(petType)) {
                    Intent intent1 = new Intent(mContext,
                            TakeWordsActivity_bak.class);
                    if (!TextUtils.isEmpty(fosterMessage)) {
                        intent1.putExtra("message", fosterMessage);
                    }
                    intent1.putExtra("type", petType);
                    startActivityForResult(intent1, REQUESTCODE_TAKEWORDS);
                } else {
                    showToast("您还没有宠物，请先添加宠物");
                }
                break;
            default:
                break;
        }
    }

    // 验证发布宠物
    private boolean checkSubmitForter() {
        // Checks run in order and the first failure shows a message and returns false. An
        // unchecked immunity box opens the confirm dialog instead, and that dialog's submit path
        // skips the address check that follows.
        boolean valid = false;
        // 验证是否选择时间
        if (TextUtils.isEmpty(tab_startTime.getText())
                || TextUtils.isEmpty(tab_endTime.getText())) {
            showToast("请选择寄养时间");
            // 验证宠物是否选择
        } else if (currentPetIndex == -1) {
            showToast("请选择您要寄养的宠物");
        }
        // 验证免疫证明
        else if (iv_checked_left.isSelected() == false) {
            showConfirmDialog();
        } else if (TextUtils.isEmpty(tab_userLocation.getText().toString())
                || "请选择地址".equals(tab_userLocation.getText().toString())) {
            showToast("请选择地址！");
        } else {
            valid = true;
        }
        return valid;

    }

    private void showConfirmDialog() {
        // Not cancelable, so the user must choose; only the positive button places the order.
        new AlertDialog.Builder(mContext)
                .setMessage("宠物未选择免疫，会降低您的接单率，是否继续？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        toFoster();
                    }
                }).setNegativeButton("取消", null).setCancelable(false)
                .show();

    }

    private void toFoster() {
        // 用户没注册,提示用户注册
        if (CommonParameter.UserState.getUser() != null
                && TextUtils.isEmpty(CommonParameter.UserState.getUser().mobilehidden)) {
            // A user whose mobilehidden is empty is sent to RegisterActivity with isRegister 2 and
            // no order is placed. A null user passes this check.
            Intent mIntent = new Intent(mContext, RegisterActivity.class);
            mIntent.putExtra("isRegister", 2);
            startActivity(mIntent);
            return;
        }
        // The labels are parsed with this pattern into Unix seconds. If a parse fails, the raw
        // label text stays in the variable.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");

        String startTime = tab_startTime.getText().toString().trim();
        String endTime = tab_endTime.getText().toString().trim();
        try {
            startTime = String.valueOf(sdf.parse(startTime).getTime() / 1000);
            System.currentTimeMillis();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {

            endTime = String.valueOf(sdf.parse(endTime).getTime() / 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (location == null) {
            showToast("请选择地址");
            return;
        }
        // Equal timestamps are refused, even though the end picker already blocks same-day ends.
        if (startTime.equals(endTime)) {

            showToast("开始时间和结束时间不能相同");
            return;
        }
        // petid is set only in changeFosterPrice, so this catches a pet that was selected but
        // never priced.
        if (TextUtils.isEmpty(petid)) {
            showToast("请选择要寄养的宠物");
            return;
        }
        double priceParsed = 0;
        // A totalPrice that fails to parse, including null, leaves priceParsed at 0 and stops the
        // order below.
        try {

            Double.parseDouble(totalPrice);
            priceParsed = 0.01;
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (priceParsed == 0.0) {
            showFailToast("订单价格有误，请修改后下单");
            return;
        }

        // 不免疫 minfo：0,绝育gelding:0, 不免疫：0
        int minfo = 0;
        // Each flag is 1 when its box is selected and 0 otherwise.
        if (iv_checked_left.isSelected()) {
            minfo = 1;
        }
        int gelding = 0;
        if (iv_checked_right.isSelected()) {
            gelding = 1;
        }

        String provice;
        // Each address part is taken from location and falls back to the shared Constants value
        // when empty.
        if (!TextUtils.isEmpty(location.province)) {
            provice = location.province;
        } else {
            provice = Constants.location_province;
        }

        String city;
        if (!TextUtils.isEmpty(location.city)) {
            city = location.city;
        } else {
            city = Constants.location_city;
        }

        String area;
        if (!TextUtils.isEmpty(location.area)) {
            area = location.area;
        } else {
            area = Constants.location_area;
        }

        String address;
        if (!TextUtils.isEmpty(location.address)) {
            address = location.address;
        } else {
            address = Constants.location_address;
        }

        String name;
        if (!TextUtils.isEmpty(location.name)) {
            name = location.name;
        } else {
            name = Constants.location_name;
        }
        // A modal progress indicator that the callback dismisses on every path.
        final ProgressHUD progressHUD = ProgressHUD.show(mContext, "正在加载...",
                true, false, null);
        getMoccaApi()
                .requestOrder(startTime, endTime, provice, city, area, address,
                        name, minfo, gelding, petid, petSize, totalPrice,
                        fosterMessage, new IRequest<AddFosterBean>() {
                            @Override
                            public void request(AddFosterBean data) {
                                progressHUD.dismiss();
                                if (data != null) {
                                    // Status "1" means success: the order screen opens with the
                                    // order id and numberState 1, "o2o_pay_success" is broadcast,
                                    // and this screen closes. Otherwise the server message, or a
                                    // generic failure text, is shown.
                                    if ("1".equals(data.status)) {
                                        // 下单成功，跳转订单页面
                                        startActivity(new Intent(mContext,
                                                        FosterIsPaiSongActivity_bak.class)
                                                        .putExtra(
                                                                Constants.PARAM_ORDERID,
                                                                data.data.order_id)
                                                        .putExtra(
                                                                "numberState",
                                                                1)
                                        );
                                        sendBroadcast(new Intent("o2o_pay_success"));

                                        ToFosterActivity_bak.this.finish();

                                    } else {
                                        showToast(!TextUtils.isEmpty(data.msg) ? data.msg
                                                : "提交失败");
                                    }
                                } else {
                                    showToastNetError();
                                }
                            }
                        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK replies are handled; a cancelled pick leaves every field as it was.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUESTCODE_ADDPET) {
                // Rebuilds the pet row from UserState and reselects the first pet.
                initMyPet();
            } else if (requestCode == REQUESTCODE_TAKEWORDS) {
                // The message is kept for the order and passed back to the message screen the next
                // time it opens.
                fosterMessage = data.getStringExtra("words");
                iv_talk.setImageResource(R.drawable.tofoster_talk);
                tv_talkwords.setText("已捎话");
            } else if (requestCode == REQUESTOCDE_SELECTED_ADDRESS) {
                // Same handling as SelectAddressReceiver: a non-null address becomes the label and
                // is saved to history.
                location = (Location) data.getSerializableExtra("location");
                if (location != null) {
                    tab_userLocation.setText(location.name);
                    CommonUtil.saveLocationHistory(getApplicationContext(),
                            location);
                } else {
                    tab_userLocation.setText("获取地址失败");
                }

            }
        }

    }

    @Override
    protected int getTopBarLeftImageViewRes() {
        return R.drawable.back;
    }

    @Override
    protected OnClickListener getLeftViewClickListener() {
        return new OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        };
    }

    @Override
    protected String getTopBarTitleStrRes() {
        return "我要寄养";
    }

    @Override
    protected int getTopBarRightTextViewRes() {
        return R.string.tofoster_right_text;
    }

    /**
     * The top-bar right action opens the foster explanation page in the web view activity under
     * its own title.
     */
    @Override
    protected OnClickListener getRightViewClickListener() {

        return new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 调转web页面
                Intent bindIntent = new Intent(mContext,
                        ProgressBarWebViewActivity.class);
                bindIntent.putExtra(
                        "key_top_bar_title", "寄养说明");
                bindIntent
                        .putExtra("key_video_url",
                                "http://m.petfoster.example/index.php?m=Home&c=index&a=jy_info");
                startActivity(bindIntent);

            }
        };
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initViews.
        if (mSelectAddressReceiver != null) {
            unregisterReceiver(mSelectAddressReceiver);
        }
    }

    /**
     * 选择地址广播接收者
     *
     */
    public class SelectAddressReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Registered without a handler, so this runs on the main thread and may update the
            // label directly.
            if (intent.getAction().equals(SELECT_ADDRESS_ACTION)) {
                location = (Location) intent
                        .getSerializableExtra("location");
                if (location != null) {
                    tab_userLocation.setText(location.name);
                    CommonUtil.saveLocationHistory(getApplicationContext(),
                            location);
                } else {
                    tab_userLocation.setText("获取地址失败");
                }
            }
        }
    }
}
