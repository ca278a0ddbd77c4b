/*
 * Lets the user set the current service location in one of three ways: tapping a saved address,
 * taking a Baidu location fix, or searching for an address in the chosen city. A picked address or
 * a good fix is written into the static fields of Constants, and then a ServiceAddress event is
 * posted on EventBus. This activity registers for that event in initConfigs and finishes when it
 * arrives, so both paths end by closing the screen. The title-bar city comes from
 * Constants.location_city, or from CityListActivity's result via onActivityResult. Saved addresses
 * load in onLoadDatas and reach the list through AddressRequest, which also installs the row click
 * handler.
 */
package com.eltenia.happypet.activity.mode_c2c;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.BaseActivity;
import com.eltenia.happypet.activity.mode_foster_user.SearchAddressActivity_bak;
import com.eltenia.happypet.adapter.ServiceCommonAdapter;
import com.eltenia.happypet.model.ResponseHandler;
import com.eltenia.happypet.application.HappyPetApplication;
import com.eltenia.happypet.entity.AddDataEntity;
import com.eltenia.happypet.entity.AddressEntity;
import com.eltenia.happypet.entity.message.ServiceAddress;
import com.eltenia.happypet.entry.Location;
import com.eltenia.happypet.model.AddressModel;
import com.eltenia.happypet.model.UserModel;
import com.eltenia.happypet.social.utils.ProgressHUD;
import com.eltenia.happypet.utils.XDUtils;
import com.eltenia.happypet.utils.CommonParameter;
import com.eltenia.happypet.utils.Constants;
import com.eltenia.happypet.utils.IRequest;
import com.eltenia.happypet.utils.baidulocation.BaiDuLocationManager;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

public class CheckLocationActivity extends BaseActivity {
    /**
     * Request code for CityListActivity; onActivityResult accepts that screen's result only under
     * this code.
     */
    static final int CITYLIST = 100;
    ListView listView;
    ServiceCommonAdapter adapter;
    UserModel userModel;
    AddressModel addressModel;
    /**
     * Created by the locate click and dismissed first thing in the location callback, so every
     * callback, including a failed fix, hides it.
     */
    protected ProgressHUD mHudProgress;
    BaiDuLocationManager locationManager;

    @Override
    protected int getContentViewResId() {
        return R.layout.check_location;
    }

    @Override
    protected void initConfigs() {
        super.initConfigs();
        // Registration must pair with the unregister in onDestroy; while registered, any
        // ServiceAddress post finishes this activity.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initViews() {
        super.initViews();
        listView = getListView(R.id.listview);
        // The adapter gets the "addrid" extra passed through checkNull, so a caller that sends no
        // id still yields a string.
        adapter = new ServiceCommonAdapter(mContext,checkNull(getIntent().getStringExtra("addrid")));
        listView.setAdapter(adapter);
        // An empty or missing located city shows a prompt instead, which the city-list click below
        // replaces.
        if (checkNull(Constants.location_city).length() > 0)
            getTextView(R.id.top_bar_title).setText(Constants.location_city);
        else
            getTextView(R.id.top_bar_title).setText("请选择城市");
        getImageView(R.id.top_bar_title_icon).setImageResource(R.drawable.service_right_icon);
        getImageView(R.id.top_bar_title_icon).setVisibility(View.VISIBLE);
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        userModel = new UserModel(mContext);
        addressModel = new AddressModel();
        getImageView(R.id.top_bar_left_imageview).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        getTextView(R.id.top_bar_title).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(mContext, CityListActivity.class);
                startActivityForResult(it,CITYLIST);
            }
        });
        getTextView(R.id.locate_tx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mHudProgress = ProgressHUD.show(mContext, "正在定位...", true, true, null);
                initBaiduLocation();
            }
        });
        getRelativeLayout(R.id.search_address).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The guard checks Constants.location_city, but the extra sent is the title-bar
                // text, which can differ after a pick from CityListActivity. That pick updates
                // only the title.
                if (com.eltenia.happypet.utils.Constants.location_city != null && !com.eltenia.happypet.utils.Constants.location_city.equals("")){
                    Intent it = new Intent(mContext, SearchAddressActivity_bak.class);
                    it.putExtra("city", getTextView(R.id.top_bar_title).getText().toString());
                    it.putExtra("isNeedBroadCastReciver", true);
                    startActivity(it);
                }else{
                    XDUtils.showToast(mContext,"请先选择城市");
                }
            }
        });
    }

    @Override
    protected void onLoadDatas() {
        super.onLoadDatas();
        // Saved addresses need both a logged-in state and cached user info; otherwise the "common
        // address" label is hidden and the screen shows its empty state.
        if (CommonParameter.UserState.isLogged() && HappyPetApplication.getUserInfo()!=null) {
            userModel.getUserUsedAddress(HappyPetApplication.getUserInfo().uid, new ResponseHandler(new AddressRequest(), AddressEntity.class));
        } else {
            getTextView(R.id.common_address_tx).setVisibility(View.INVISIBLE);
            onDataArrivedEmpty();
        }
    }

    class AddressRequest implements IRequest {

        @Override
        public void request(Object o) {
            if (o instanceof AddressEntity) {
                AddressEntity entity = (AddressEntity) o;
                // Null or empty data falls to onDataArrivedEmpty, and the list keeps no click
                // handler.
                if (entity.getData() != null && entity.getData().size() > 0) {
                    onDataArrived(true);
                    if (entity.getData().size() > 0)
                    getTextView(R.id.common_address_tx).setVisibility(View.VISIBLE);
                    adapter.setList(entity.getData());
                    adapter.notifyDataSetChanged();
                    // The handler is installed only after data arrives, so rows cannot be picked
                    // before the load finishes.
                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // Clearing every flag first leaves only the tapped row marked when the
                            // adapter redraws.
                            for (AddDataEntity entity : adapter.getList()) {
                                entity.setFlag(false);
                            }
                            adapter.getItem(position).setFlag(true);
                            adapter.notifyDataSetChanged();
                            AddDataEntity t = adapter.getItem(position);
                            // Coordinates arrive as strings and are parsed here; the other fields
                            // pass through checkNull before going into Constants.
                            Constants.location_lat=Double.parseDouble(t.getLat());
                            Constants.location_lon=Double.parseDouble(t.getLng());
                            Constants.location_province = checkNull(t.getProvince());
                            Constants.location_area = checkNull(t.getArea());
                            Constants.location_city = checkNull(t.getCity());
                            Constants.location_address=checkNull(t.getAddress());
                            Constants.location_addr =checkNull(t.getStreet_addr());
                            // location_name takes the same value as location_address on this path,
                            // while the fix path uses the fix's own name.
                            Constants.location_name=checkNull(t.getAddress());
                            Constants.location_addrid=checkNull(t.getAddrid());
                            // The post reaches onEventMainThread here too, so the finish below and
                            // the event both close the screen.
                            EventBus.getDefault().post(new ServiceAddress());
                            finish();
                        }
                    });
                }else{
                    onDataArrivedEmpty();
                }
            }
        }
    }

    private String joinAddress(String province, String city, String district, String street) {
        String add = "";
        if (province.equals(city))
            add += city;
        else
            add += province + city;
        add += district + street;
        return add;
    }

    /**
     * Starts a fix through the shared manager; the callback runs once per result, and updates go
     * only to Constants.
     */
    private void initBaiduLocation() {
        locationManager = BaiDuLocationManager.getInstance(this);
        locationManager.isLoadFirst=true;
        locationManager.startLoacation(this, new IRequest<Location>() {
            @Override
            public void request(Location t) {
                mHudProgress.dismiss();
                // A null fix, or one with lat or lon exactly 0.0, counts as no fix: nothing is
                // stored, location keeps running, and the screen stays open.
                if (t != null && t.lat != 0.0 && t.lon != 0.0) {
                    Constants.location_lat = t.lat;
                    Constants.location_lon = t.lon;
                    Constants.location_province = checkNull(t.province);
                    Constants.location_area = checkNull(t.area);
                    Constants.location_city = checkNull(t.city);
                    Constants.location_address = checkNull(t.address);
                    Constants.location_addr = checkNull(t.addr);
                    Constants.location_name = checkNull(t.name);
                    // location_city_backup is set only by this fix path; CityListActivity shows it
                    // as the "current city" choice.
                    Constants.location_city_backup = checkNull(t.city);
                    // Location is stopped only after a good fix, before the event closes this
                    // screen.
                    locationManager.stopLocation();
                    EventBus.getDefault().post(new ServiceAddress());
                }
            }
        });
    }

    @Subscribe
    public void onEventMainThread(ServiceAddress event) {
        finish();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked; a null intent, such as after backing out, leaves the title as
        // it was.
        if(requestCode==CITYLIST&&data!=null){
            getTextView(R.id.top_bar_title).setText(data.getStringExtra("city"));
        }
    }
}
