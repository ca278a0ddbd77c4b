/*
 * Shows a paged list of foster homes for the current service city, with two drop-down panels that
 * share one included view: a sort panel (type "1": nearest, best rated, most orders) and a filter
 * panel (type "2": pet sizes and services). selectView and selectNearbyView toggle the isFilter
 * and isNearbyFilter flags, and each click handler first closes the other panel so that only one
 * is open at a time. Confirming a filter or tapping a sort option updates petSelectType or order
 * and asks the XListView to refresh. onRefresh and onLoadMore set page and call onLoadDatas, whose
 * CustomerModel request reports back through FoasterHomeList into updateUI. A "choose_location"
 * broadcast changes the service city, and a C2cOrderAddSuccess EventBus event closes the screen;
 * both subscriptions are made during setup and undone in onDestroy.
 */
package com.eltenia.happypet.activity.mode_c2c;

import android.app.AlertDialog;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.mode_personal.ChoiceServiceCityActivity;
import com.eltenia.happypet.adapter.FosterHomeListAdapter;
import com.eltenia.happypet.adapter.FosterHomeSelectAdapter;
import com.eltenia.happypet.baselibrary.BaseActActivity;
import com.eltenia.happypet.entity.FosterHomeEntity;
import com.eltenia.happypet.entity.FosterListEntity;
import com.eltenia.happypet.entity.SelectEntity;
import com.eltenia.happypet.entity.message.C2cOrderAddSuccess;
import com.eltenia.happypet.entry.Location;
import com.eltenia.happypet.model.CustomerModel;
import com.eltenia.happypet.model.IRequest;
import com.eltenia.happypet.model.ResponseHandler;
import com.eltenia.happypet.utils.CommonUtil;
import com.eltenia.happypet.utils.Constants;
import com.eltenia.happypet.utils.KeyValuePair;
import com.eltenia.happypet.utils.ProgressHUD;
import com.eltenia.happypet.utils.baidulocation.BaiDuLocationManager;
import com.eltenia.happypet.viewlibrary.xlist.XListView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.List;

/**
 * 寄养家庭列表
 */
public class FosterHomeListActivity extends BaseActActivity implements
        XListView.OnXListViewListener {


    private static final int REQUEST_LOCATION_CODE = 0x0111;
    private static final String TAG = "FosterHomeList";

    /**
     * Drop-down panel view shared by the sort and filter lists; the up and down scale animations
     * show and hide it.
     */
    private View include_select;
    private ListView lv_choice_nearby;
    private TextView tv_nearby_choice,top_bar_right_title;
    private ImageView top_bar_left_imageview, right_arraw, left_arraw;
    private FosterHomeSelectAdapter fosterSelectAdapter;
    private TextView tv_reset,tv_confirm;
    private TextView tv_nodata;
    private RelativeLayout rl_search,rl_icon_nearby;
    private ProgressHUD progressHUD;
    private TextView title_post_text;
    private LinearLayout layout_bottom_view,ll_content;
    /**
     * Committed filter options. On confirm the list is rebuilt from copies of the adapter's
     * entries, and entries marked "1" produce petSelectType.
     */
    private List<SelectEntity> selectEntity;
    /**
     * Sort options. Each time a sort item is tapped the list is replaced with the adapter's list,
     * so the next opening shows the current choice.
     */
    private List<SelectEntity> selectNearbyEntity;
    /**
     * Records whether any filter was selected at the last confirm; bottomServiceDownAnimation
     * reads it to pick the filter title colour when the panel closes.
     */
    private boolean isChangeColor = false;
    private String lng = "", lat = "";
    private BaiDuLocationManager locationmanager;
    /**
     * Open state of the filter panel and the sort panel; only selectView and selectNearbyView flip
     * them.
     */
    private boolean isFilter = false,isNearbyFilter = false;
    /**
     * Comma-joined filter codes sent as the first request parameter; empty means no filter.
     */
    private String petSelectType = "";
    private boolean isFirst = true;
    private boolean isRefresh = true;
    /**
     * Page number starting at 1. Page 1 replaces the adapter's list and later pages append to it.
     */
    private int page = 1;
    private XListView mXListView;

    private KeyValuePair<int[], String[]> areaInfos;
    private SelectLoacationBackReceiver selectLoacationBackReceiver;

    private Location mLocation;
    private FosterHomeListAdapter fosterHomeListAdapter;

    RelativeLayout  rl_choice_view;
    private Intent intent;

    private String bidID;
    private RelativeLayout rl_root;
    /**
     * Sort key sent with each request. It starts as "distance", the key of the first sort option.
     */
    private String order = "distance";
    private boolean isConfirm = false;
    /**
     * Shared by all the location animation methods. Null means no spin is running, so the field
     * also serves as the on/off flag.
     */
    private RotateAnimation rotateAnimation;


    @Override
    protected int getContentViewResId() {
        return R.layout.activity_foster_home_list;
    }

    @Override
    protected void initConfigs() {
        super.initConfigs();
        // Paired with the unregister in onDestroy. It is needed so onEventMainThread receives
        // C2cOrderAddSuccess.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initViews() {
        super.initViews();

        // Listens for "choose_location" broadcasts that carry a newly picked city; it is
        // unregistered in onDestroy.
        selectLoacationBackReceiver = new SelectLoacationBackReceiver();
        registerReceiver(selectLoacationBackReceiver,new IntentFilter("choose_location"));


        // initData fills both option lists before any panel can be opened. initCity may show the
        // city-mismatch dialog at once.
        initData();
        initCity();
        tv_nodata = (TextView) findViewById(R.id.loading).findViewById(R.id.tv_nodata);
        include_select = findViewById(R.id.include_select);
        // These views are children of the included panel, so they are looked up inside
        // include_select rather than in the whole layout.
        lv_choice_nearby = (ListView) findViewById(R.id.include_select).findViewById(R.id.lv_choice_nearby);
        tv_reset = (TextView) findViewById(R.id.include_select).findViewById(R.id.tv_reset);
        tv_confirm = (TextView) findViewById(R.id.include_select).findViewById(R.id.tv_confirm);
        ll_content = (LinearLayout) findViewById(R.id.include_select).findViewById(R.id.ll_content);
        rl_root = (RelativeLayout) findViewById(R.id.include_select).findViewById(R.id.rl_root);
        rl_choice_view = (RelativeLayout) findViewById(R.id.include_select).findViewById(R.id.rl_choice_view);
        rl_icon_nearby = (RelativeLayout) findViewById(R.id.include_select).findViewById(R.id.rl_icon_nearby);
        title_post_text = (TextView) findViewById(R.id.title_post_text);
        rl_search = (RelativeLayout) findViewById(R.id.rl_search);
        top_bar_left_imageview = (ImageView) findViewById(R.id.top_bar_left_imageview);
        top_bar_right_title = (TextView) findViewById(R.id.top_bar_right_title);
        right_arraw = (ImageView) findViewById(R.id.right_arraw);
        top_bar_right_title.setText("筛选");
        tv_nearby_choice = (TextView) findViewById(R.id.tv_nearby_choice);
        left_arraw = (ImageView) findViewById(R.id.left_arraw);

        mXListView = (XListView) findViewById(R.id.listview_beautician);
        // Must run after mXListView is assigned, because it attaches the listener and the adapter
        // to it.
        initXListViewData();

    }


    private void initXListViewData() {
        mXListView.setXListViewListener(this);
        // Starts load-more in mode 2; updateUI later switches it to 1 or 3 depending on how many
        // items a page returns.
        mXListView.setPullLoadEnable(2);
        mXListView.setFooterReady(true);
        mXListView.setDivider(null);
        mXListView.setPullRefreshEnable(true);
        // Created once; updateUI either replaces this adapter's list or appends to it.
        fosterHomeListAdapter = new FosterHomeListAdapter(mContext);
        mXListView.setAdapter(fosterHomeListAdapter);

    }


    /**
     * Each code is what petSelectType sends; for example, selecting small dog and cat gives
     * "S,CAT".
     */
    private void initData() {
        selectEntity = new ArrayList<SelectEntity>();
        selectEntity.add(new SelectEntity("小型犬").setSelectType("S"));
        selectEntity.add(new SelectEntity("中型犬").setSelectType("M"));
        selectEntity.add(new SelectEntity("大型犬").setSelectType("B"));
        selectEntity.add(new SelectEntity("猫").setSelectType("CAT"));
        selectEntity.add(new SelectEntity("小宠").setSelectType("PET"));
        selectEntity.add(new SelectEntity("幼犬").setSelectType("CPET"));
        selectEntity.add(new SelectEntity("洗澡").setSelectType("XZ"));
        selectEntity.add(new SelectEntity("接送").setSelectType("JS"));
        // The second value of each entry is the sort key copied into order when that entry is
        // tapped.
        selectNearbyEntity = new ArrayList<SelectEntity>();
        selectNearbyEntity.add(new SelectEntity("附近优先", "distance", "1"));
        selectNearbyEntity.add(new SelectEntity("好评优先", "comment_avg"));
        selectNearbyEntity.add(new SelectEntity("订单优先","order_avg"));
    }

    @Override
    protected void netWorkNot() {
        super.netWorkNot();
    }

    private void initCity() {
        // With no located city, the service city silently falls back to Beijing (北京市). Otherwise
        // the user is prompted only when the located city differs from the chosen one.
        if (Constants.location_city == null || TextUtils.isEmpty(Constants.location_city)){
            Constants.serviceCity = "北京市";

        }else {

            if (!Constants.location_city.equals(Constants.serviceCity)){
                // The dialog cannot be dismissed by tapping outside it. "是" opens the city
                // chooser, whose result returns through the "choose_location" broadcast; "取消"
                // keeps the current city.
                new AlertDialog.Builder(mContext)
                        .setMessage("您所在的位置与所选城市不符,是否切换城市")
                        .setPositiveButton("是", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                startActivity(new Intent(mContext,ChoiceServiceCityActivity.class));
                                dialog.dismiss();
                            }
                        }).setNegativeButton("取消", null).setCancelable(false).show();
            }
        }
    }

    @Override
    protected void onLoadDatas() {
        super.onLoadDatas();
        new CustomerModel(mContext).getFamlyList(petSelectType,order,"",Constants.serviceCity,Constants.location_lat + "",
                Constants.location_lon + "",page + "","10",new ResponseHandler().setClazz(FosterListEntity.class)
                .setiRequest(new FoasterHomeList()));

    }

    /**
     * Builds a new adapter each time a panel opens, so the list always reflects the passed
     * entries. The filter panel's confirm is handled by tv_confirm's listener, not by
     * clickConfirm.
     */
    protected void initSelect(List<SelectEntity> temp_selectEntity ,final String type) {
        fosterSelectAdapter = new FosterHomeSelectAdapter(mContext, new FosterHomeSelectAdapter.OnClickSelectItemListence() {
            @Override
            public void clickConfirm(List<SelectEntity> selectEntity) {

            }

            @Override
            public void clickNearbyItem(List<SelectEntity> select ,int pos) {
                // Copies the adapter's marks back so that reopening the sort panel shows the
                // tapped option as chosen.
                selectNearbyEntity.clear();
                selectNearbyEntity.addAll(select);
                if (isNearbyFilter){

                    selectNearbyView();

                }
                // A result of 0 is treated as offline. In that case the list has already been
                // replaced, but order, the label and the data stay as they were.
                if(CommonUtil.isNetworkAvailable(mContext) == 0)
                {
                    showToastNetError();
                }else {
                    // The sort key and label come from the tapped entry; for example, tapping the
                    // second entry sets order to "comment_avg" and shows its name.
                    order = checkNull(selectNearbyEntity.get(pos).getOrder());
                    tv_nearby_choice.setText(checkNull(selectNearbyEntity.get(pos).getSelectName()));
                    mXListView.refresh(FosterHomeListActivity.this);

                }

            }
        });
        fosterSelectAdapter.setType(type);
        fosterSelectAdapter.setList(temp_selectEntity);
        lv_choice_nearby.setAdapter(fosterSelectAdapter);
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        // Tapping the dimmed backdrop closes whichever panel is open.
        rl_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isFilter){
                    selectView();
                }
                if (isNearbyFilter){
                    selectNearbyView();
                }
            }
        });
        // Closes the filter panel first, then toggles the sort panel, so the two never show
        // together.
        tv_nearby_choice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isFilter){
                    selectView();
                }
                selectNearbyView();
            }
        });
        // Mirror of the sort toggle: closes the sort panel if it is open, then toggles the filter
        // panel.
        top_bar_right_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isNearbyFilter){
                    selectNearbyView();
                }
                selectView();
            }
        });
        tv_reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Creates an adapter if no panel has been opened yet. Reset only clears marks in
                // the adapter; nothing is sent until confirm.
                if (fosterSelectAdapter == null){
                    fosterSelectAdapter = new FosterHomeSelectAdapter(mContext);
                }
                fosterSelectAdapter.resetData();
                fosterSelectAdapter.notifyDataSetChanged();

            }
        });
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                boolean isTempSelected = false;
                selectEntity.clear();
                // Takes new SelectEntity copies of the adapter's entries, with name, selected
                // flag, order and type, into the committed filter list.
                for (int i = 0 ; i < fosterSelectAdapter.selectEntity.size(); i++){
                    selectEntity.add(new SelectEntity(fosterSelectAdapter.selectEntity.get(i).getSelectName(),fosterSelectAdapter.selectEntity.get(i).getIsSelected(),
                            fosterSelectAdapter.selectEntity.get(i).getOrder(),fosterSelectAdapter.selectEntity.get(i).getType()));
                }
                isConfirm = true;
                petSelectType = "";
                // Each selected entry appends ",code" and fliter strips the leading comma. Trace
                // for S and CAT: ",S" becomes "S", then "S,CAT".
                for (int i = 0 ; i < selectEntity.size(); i++){
                    if ("1".equals(selectEntity.get(i).getIsSelected())){
                        isTempSelected = true;
                        petSelectType += "," + checkNull(selectEntity.get(i).getType());
                    }
                    petSelectType = fliter(petSelectType, ",");
                }
                // Must be set before selectView runs below, because closing the panel reads it to
                // colour the filter title.
                isChangeColor = isTempSelected;
                if (isFilter){
                    selectView();
                }
                if(CommonUtil.isNetworkAvailable(mContext) == 0)
                {
                    showToastNetError();
                }else {
                    mXListView.refresh(FosterHomeListActivity.this);
                }



            }
        });
        // The back arrow first closes an open panel, checking the filter panel before the sort
        // panel, and leaves the screen only when neither is open.
        top_bar_left_imageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isFilter){
                    selectView();
                }else if (isNearbyFilter){
                    selectNearbyView();
                }
                else {
                    onBackPressed();
                }

            }
        });
        rl_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(FosterHomeListActivity.this, FosterHomeSearchActivity.class);
                startActivity(intent);
            }
        });
        mXListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Items come from the adapter by position; the detail screen receives the home's
                // mid as the "id" extra.
                FosterHomeEntity fosterHomeEntity = (FosterHomeEntity) adapterView.getAdapter().getItem(position);
                fosterHomeEntity.getMid();
                Intent it = new Intent(mContext, FosterHomeDetailActivity.class);
                it.putExtra("id", fosterHomeEntity.getMid());
                startActivity(it);
            }
		});

    }

    /**
     * Removes one leading occurrence of the prefix, but only when the string is longer than it;
     * for example, ",S" gives "S", while "," stays "," because it is not longer than the prefix.
     */
    protected String fliter(String s, String fliter) {
        if (s.length() > fliter.length() && s.startsWith(fliter)) {
            return s.substring(fliter.length());
        }
        return s;
    }
    /**
     * Shows the filter content area, hides the sort icon area, and then opens or closes the panel.
     * Opening rebuilds the adapter from selectEntity with type "2".
     */
    private void selectView() {
        Log.i("FosterHomeList","isFilter=="+isFilter);
        rl_icon_nearby.setVisibility(View.GONE);
        rl_choice_view.setVisibility(View.VISIBLE);
        if (isFilter) {
            bottomServiceDownAnimation("2");
            isFilter = isFilter ? false:true;
        } else {
            initSelect(selectEntity,"2");
            bottomServiceUpAnimation("2");
            isFilter = isFilter ? false:true;

        }
    }
    /**
     * Counterpart for the sort panel: shows the icon area, hides the filter area, and opens with
     * type "1" from selectNearbyEntity.
     */
    private void selectNearbyView() {
        Log.i("FosterHomeList","isNearbyFilter=="+isNearbyFilter);
        rl_icon_nearby.setVisibility(View.VISIBLE);
        rl_choice_view.setVisibility(View.GONE);
        if (isNearbyFilter) {
            bottomServiceDownAnimation("1");
            isNearbyFilter = isNearbyFilter ? false:true;
        } else {
            initSelect(selectNearbyEntity,"1");
            bottomServiceUpAnimation("1");
            isNearbyFilter = isNearbyFilter ? false:true;

        }
    }

    /**
     * Toggle: when nothing is spinning it starts an endless 360° turn every 800 ms and shows
     * "定位中...". Otherwise it stops the spin and leaves the text unchanged.
     */
    public void locationAnimation(ImageView iv,TextView tv){
        if (null == rotateAnimation){
            Log.i("FosterHomeList","null == rotateAnimation");
            rotateAnimation = new RotateAnimation(0,360,Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
            rotateAnimation.setRepeatCount(Animation.INFINITE);
            rotateAnimation.setDuration(800);
            iv.startAnimation(rotateAnimation);
            tv.setText("定位中...");
        }else if (rotateAnimation != null){
            Log.i("FosterHomeList","null ！= rotateAnimation");
            iv.clearAnimation();
            rotateAnimation = null;

        }
    }
    /**
     * Start only: it does nothing if a spin is already running. Each 720° turn takes 2000 ms.
     */
    public void startLocationAnimation(ImageView iv,TextView tv){
        if (null == rotateAnimation){
            Log.i("FosterHomeList","null == rotateAnimation");
            rotateAnimation = new RotateAnimation(0,720,Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
            rotateAnimation.setRepeatCount(Animation.INFINITE);
            rotateAnimation.setDuration(2000);
            iv.startAnimation(rotateAnimation);
            tv.setText("定位中...");
        }
    }
    /**
     * Stop only; the text keeps whatever it last showed.
     */
    public void endLocationAnimation(ImageView iv,TextView tv){

        if (rotateAnimation != null){
            Log.i("FosterHomeList","null ！= rotateAnimation");
            iv.clearAnimation();
            rotateAnimation = null;

        }
    }
    /**
     * Stops the spin and, on failure, asks the user to set the location by hand. It does nothing
     * when no spin is running.
     */
    public void endLocationAnimation(ImageView iv,TextView tv,boolean isSuccess){

        if (rotateAnimation != null){
            Log.i("FosterHomeList","null ！= rotateAnimation");
            if (!isSuccess){
                tv.setText("定位失败,请手动设置");
            }
            iv.clearAnimation();
            rotateAnimation = null;

        }
    }
    /**
     * Toggle like the two-argument version, but stopping with isSuccess false also shows "定位失败".
     */
    public void locationAnimation(ImageView iv,TextView tv,boolean isSuccess){
        if (null == rotateAnimation){
            Log.i("FosterHomeList","null == rotateAnimation");
            rotateAnimation = new RotateAnimation(0,360,Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
            rotateAnimation.setRepeatCount(Animation.INFINITE);
            rotateAnimation.setDuration(800);
            iv.startAnimation(rotateAnimation);
            tv.setText("定位中...");
        }else {
            Log.i("FosterHomeList","null ！= rotateAnimation");
            if (!isSuccess){
                tv.setText("定位失败");
            }
            iv.clearAnimation();
            rotateAnimation = null;

        }

    }


    /**
     * Turns the panel's arrow 0→180° over 300 ms and keeps the end pose. For the filter panel it
     * also highlights the title. The panel then grows vertically from its top edge (pivot 0,0)
     * over 100 ms.
     */
    public void bottomServiceUpAnimation(String type) {
        RotateAnimation a = new RotateAnimation(0f, 180f,
                Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f);
        a.setDuration(300);
        a.setFillAfter(true);
        if ("2".equals(type)) {
            top_bar_right_title.setTextColor(getResources().getColor(R.color.button_text_register));
            right_arraw.setImageDrawable(getResources().getDrawable(R.drawable.arrow_down));
            right_arraw.startAnimation(a);
        }else {
            left_arraw.startAnimation(a);
        }
        ll_content.setClickable(true);
        int[] start_location = new int[2];
        include_select.getLocationInWindow(start_location);//获取在当前窗口内的绝对坐标
        Log.i("FosterHomeList","x="+start_location[0]+"=y="+start_location[1]);
        ScaleAnimation upAnimation = new ScaleAnimation(1f,1f,0f,1f,0.0f,0.0f);
        upAnimation.setDuration(100);
        include_select.setAnimation(upAnimation);
        include_select.setVisibility(View.VISIBLE);
        // The backdrop is dimmed and made clickable only when the grow animation ends, so taps
        // during the animation do not close the panel.
        include_select.getAnimation().setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }
            @Override
            public void onAnimationEnd(Animation animation) {
                Log.i("FosterHomeList","onAnimationEnd------>");
                rl_root.setClickable(true);
                rl_root.setBackgroundColor(Color.argb(66,0,0,0));
            }
            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }
    /**
     * Turns the arrow back 180→0°. The filter title keeps the highlight colour only if the last
     * confirm had a selection (isChangeColor); otherwise it returns to gray.
     */
    public void bottomServiceDownAnimation(String type) {
        RotateAnimation a = new RotateAnimation(180f, 0f,
                Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f);
        a.setDuration(300);
        a.setFillAfter(true);
        if ("2".equals(type)){
            if (isChangeColor) {
                top_bar_right_title.setTextColor(getResources().getColor(R.color.button_text_register));
                right_arraw.setImageDrawable(getResources().getDrawable(R.drawable.arrow_down));
            }
            else {
                top_bar_right_title.setTextColor(getResources().getColor(R.color.gray_333));
                right_arraw.setImageDrawable(getResources().getDrawable(R.drawable.arrow_down));
            }
            right_arraw.startAnimation(a);
        }else {
            left_arraw.startAnimation(a);
        }
        ScaleAnimation downAnimation = new ScaleAnimation(1f,1f,1f,0f,0.0f,0.0f);
        downAnimation.setDuration(100);
        include_select.setAnimation(downAnimation);
        // The view becomes GONE right after the shrink animation is attached to it.
        include_select.setVisibility(View.GONE);
        include_select.getAnimation().setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                rl_root.setClickable(false);
                // 255*0/8 is 0, so the backdrop becomes fully transparent and stops taking taps as
                // soon as closing starts.
                rl_root.setBackgroundColor(Color.argb(255*0/8,0,0,0));
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                include_select.clearAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     * Marks every entry "0". A null or empty list returns without change.
     */
    public void resetData(List<SelectEntity> selects) {
        if (selects == null || selects.size() < 1) {
            return;
        }
        for (int i = 0; i < selects.size(); i++) {
            selects.get(i).setIsSelected("0");
        }
    }

    @Override
    public void onActivityReenter(int resultCode, Intent data) {
        super.onActivityReenter(resultCode, data);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.i("FosterHomeList","onPause----->");
        isRefresh = false;
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.i("FosterHomeList","onDestroy----->");
        // Undoes the registration made in initViews. The location manager is stopped only if one
        // exists.
        unregisterReceiver(selectLoacationBackReceiver);
        if(locationmanager != null)
        {
            locationmanager.stopLocation();
        }
        EventBus.getDefault().unregister(this);
    }


    /**
     * The caller guarantees a non-empty list. Page 1 replaces the rows and later pages append. A
     * page shorter than the requested 10 switches load-more to mode 3 and a full page to mode 1;
     * for example, 7 rows gives 3.
     */
    protected void updateUI(FosterListEntity entity) {
        if (page == 1){
            fosterHomeListAdapter.setList(entity.getData().getList());
        }else
        {
            fosterHomeListAdapter.getList().addAll(entity.getData().getList());
        }
        fosterHomeListAdapter.notifyDataSetChanged();
        if(entity.getData().getList().size() < 10)
            mXListView.setPullLoadEnable(3);
        else
            mXListView.setPullLoadEnable(1);
    }

    @Override
    public void onRefresh() {
        // A refresh always restarts at the first page, so updateUI replaces the list instead of
        // appending.
        page = 1;
        onLoadDatas();
    }

    @Override
    public void onLoadMore() {
        // page is incremented before the request and is rolled back if it fails, so a failed
        // load-more retries that page on the next attempt.
        page ++;
        onLoadDatas();
    }

    class FoasterHomeList implements IRequest {
        @Override
        public void request(Object result) {

            // Both indicators are stopped whatever the outcome, so neither keeps spinning.
            mXListView.stopRefresh();
            mXListView.stopLoadMore();

            FosterListEntity entity = null;
            // Any other result type leaves entity null and takes the failure branch below.
            if(result instanceof FosterListEntity)
            {
                entity = (FosterListEntity) result;
            }

            if(entity !=null){
                // A non-null result with a null or empty list shows the "no matching foster homes"
                // empty state on page 1 and ends load-more on later pages; only a result that is
                // not a FosterListEntity is reported as a failure.
                if(entity.getData() != null && entity.getData().getList() != null && entity.getData().getList().size() > 0)
                {
                    onDataArrived(true);
                    updateUI(entity);
                }
                else if (page > 1)
                {
                    // Stops further load-more. page keeps its increased value and the rows already
                    // shown stay.
                    mXListView.setPullLoadEnable(3);
                }
                else
                {
                    tv_nodata.setText("没有符合条件的寄养家庭");
                    onDataArrivedEmpty();
                }
            }else
            {
                if (page > 1) {
                    page --;
                }
                onDataArrived(false);
            }
        }
    }

    //网络监听
    class NetworkReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
        }
    }

    /**
     * Closes this list once a C2C order has been added.
     */
    @Subscribe
    public void onEventMainThread(C2cOrderAddSuccess event) {
        finish();
    }



    /**
     * Handles the city picked on the city chooser, reached from the mismatch dialog.
     */
    public class SelectLoacationBackReceiver extends BroadcastReceiver{


        @Override
        public void onReceive(Context context, Intent data) {
            // Expects a "result_areainfo" extra whose second array is non-empty; its first entry
            // becomes the service city, and the mismatch check then runs again when a city has been
            // located.
            areaInfos = (KeyValuePair<int[],String[]>) data.getSerializableExtra("result_areainfo");
            Constants.serviceCity = areaInfos.second[0];
            // Re-checking happens only when a located city exists; a differing choice shows the
            // mismatch dialog again.
            if (!TextUtils.isEmpty(Constants.location_city)) {
                initCity();
            }

        }
    }
}
