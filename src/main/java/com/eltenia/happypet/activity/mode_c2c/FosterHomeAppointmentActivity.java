/*
 * Runs a booking screen for a foster home. It loads the user's pets and the home's extra services
 * for the home id passed in the "id" extra, lets the user pick a stay date range, select pets and
 * set extra-service counts, and submits the order. The price lives in the shared totalPrice field.
 * Pet toggles and the +/- buttons change it step by step, and changeServicePrice rebuilds it from
 * the shown rows whenever the dates change. Rows in service_ln (one per selected pet, tagged with
 * the pet id) and other_service_ln (one per extra service, tagged with its service id) hold the
 * values read back at submit. On success it opens the order detail, posts an event and closes
 * itself.
 */
package com.eltenia.happypet.activity.mode_c2c;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.BaseActivity;
import com.eltenia.happypet.activity.mode_c2c.order.C2cOrderDetail;
import com.eltenia.happypet.activity.mode_findmypet.FindMyPetWebView;
import com.eltenia.happypet.activity.mode_personal.AddPetActivity;
import com.eltenia.happypet.adapter.PetListRecycleAdapter;
import com.eltenia.happypet.entity.C2cOrderAddEntity;
import com.eltenia.happypet.entity.FosterOrderBeforeEntity;
import com.eltenia.happypet.entity.message.C2cOrderAddSuccess;
import com.eltenia.happypet.entry.Location;
import com.eltenia.happypet.model.BaseEntity;
import com.eltenia.happypet.model.CustomerModel;
import com.eltenia.happypet.model.ResponseHandler;
import com.eltenia.happypet.model.RsNetworkResult;
import com.eltenia.happypet.social.utils.ProgressHUD;
import com.eltenia.happypet.utils.XDUtils;
import com.eltenia.happypet.usercenter.utils.UserUtils;
import com.eltenia.happypet.utils.CalendarManager;
import com.eltenia.happypet.utils.CommonUtil;
import com.eltenia.happypet.utils.Constants;
import com.eltenia.happypet.utils.DateUtils;
import com.eltenia.happypet.utils.IRequest;
import com.eltenia.happypet.utils.NumberUtil;
import com.eltenia.happypet.utils.baidulocation.BaiDuLocationManager;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 寄养家庭预约
 */
public class FosterHomeAppointmentActivity extends BaseActivity {
    /**
     * total_price shows the overall sum with a ￥ prefix; totalDays shows the night count with the
     * 晚 suffix.
     */
    TextView total_price, totalDays, mEndIndex;
    TextView mEndTime, mStartTime, mStartIndex;
    RelativeLayout start_rl, end_rl;
    /**
     * mid is the foster home id, sent with both the load and the submit requests. startTime and
     * endTime are kept as "yyyy-MM-dd" strings, which changeDays parses, separately from the
     * month-day text shown on screen.
     */
    String mid = "", startTime, endTime;
    CustomerModel customerModel;
    PetListRecycleAdapter sAdapter;
    RecyclerView recyclerView;
    /**
     * service_ln gets one inflated row per selected pet; other_service_ln gets one row per extra
     * service returned by the server.
     */
    LinearLayout service_ln, other_service_ln;
    /**
     * Running total. Pet toggles and ChangeOtherService clicks adjust it in steps;
     * changeServicePrice resets it to zero and sums it again from the rows.
     */
    float totalPrice = 0;
    TextView submit_foster;
    BaiDuLocationManager locationManager;
    /**
     * Progress overlay shown while the order request is in flight; each response path of that
     * request dismisses it.
     */
    protected ProgressHUD mHudProgress;
    /**
     * Request code for AddPetActivity; onActivityResult handles only this code.
     */
    protected static final int REQUESTCODE_ADDPET = 1;

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_foster_home_appoint;
    }

    @Override
    protected void initConfigs() {
        super.initConfigs();
        // The home id comes from the "id" extra, passed through checkNull before use.
        mid = checkNull(getIntent().getStringExtra("id"));
        // Location is started only when no province is cached in Constants, so a location obtained
        // earlier in the process is reused.
        if (Constants.location_province == null || Constants.location_province.equals("")) {
            initBaiduLocation();
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        recyclerView = (RecyclerView) findViewById(R.id.pet_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        // Pets are shown as a horizontal strip.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        sAdapter = new PetListRecycleAdapter();
        sAdapter.setListener(new PetClickListener());
        recyclerView.setAdapter(sAdapter);
        sAdapter.notifyDataSetChanged();
        // Each item gets 30 px on both sides, so adjacent items end up 60 px apart.
        recyclerView.addItemDecoration(new SpacesItemDecoration(30));

        service_ln = getLinearLayout(R.id.pet_service_ln);
        other_service_ln = getLinearLayout(R.id.other_service_ln);
        start_rl = getRelativeLayout(R.id.start_rl);
        end_rl = getRelativeLayout(R.id.end_rl);
        mStartTime = getTextView(R.id.start_time);
        mEndTime = getTextView(R.id.end_time);
        mStartIndex = getTextView(R.id.start_index);
        mEndIndex = getTextView(R.id.end_index);
        // The default range is today to tomorrow, one night. Tomorrow's weekday is found by
        // formatting the date as "yyyy-MM-dd" and parsing it back.
        mStartTime.setText(DateUtils.getStringToday("MM月dd日"));
        mStartIndex.setText(DateUtils.getWeekOfDate(new Date()));
        mEndTime.setText(DateUtils.afterNDayFormat(1, "MM月dd日"));
        mEndIndex.setText(DateUtils.getWeekOfDate(DateUtils.stringToDate(DateUtils.afterNDayFormat(1, "yyyy-MM-dd"), "yyyy-MM-dd")));
        // These strings, not the displayed text, feed changeDays and the order request.
        startTime = DateUtils.getStringToday("yyyy-MM-dd");
        endTime = DateUtils.afterNDayFormat(1, "yyyy-MM-dd");
        totalDays = getTextView(R.id.total_days);
        total_price = getTextView(R.id.total_price);
        submit_foster = getTextView(R.id.submit_foster);
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        // Both the order submission below and onLoadDatas use this model.
        customerModel = new CustomerModel(mContext);
        start_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CalendarManager cm = new CalendarManager();
                // The picker opens over the toFoster view with the current start date preselected
                // and reports the chosen "yyyy-MM-dd" string to request().
                cm.getCalendarYMD(getApplicationContext(), findViewById(R.id.toFoster), DateUtils.stringToDate(startTime, "yyyy-MM-dd"), new IRequest<String>() {
                    @Override
                    public void request(String pair) {
                        int compairDate;
                        // A pick that compares below today's date is rejected, and both dates stay
                        // unchanged.
                        if (CommonUtil.compairDate(pair, new SimpleDateFormat("yyyy-MM-dd").format(new Date())) < 0) {
                            showToast("预约日期需大于今天");
                            return;
                        }
                        if (!TextUtils.isEmpty(endTime)) {
                            compairDate = CommonUtil.compairDate(pair, endTime);
                            // If the new start is on or after the current end, the end moves to
                            // the day after the new start (24 × 60 minutes later). Example: end on
                            // day D, start picked as D+2, so end becomes D+3, keeping at least one
                            // night.
                            if (compairDate >= 0) {
                                endTime = DateUtils.dateToString(DateUtils.addMinutes(DateUtils.stringToDate(pair, "yyyy-MM-dd"), 60 * 24), "yyyy-MM-dd");
                                mEndTime.setText(DateUtils.dateToString(DateUtils.stringToDate(endTime, "yyyy-MM-dd"), "MM月dd日"));
                                mEndIndex.setText(DateUtils.getWeekOfDate(DateUtils.stringToDate(endTime, "yyyy-MM-dd")));
                            }
                        }
                        startTime = pair;
                        mStartTime.setText(DateUtils.dateToString(DateUtils.stringToDate(startTime, "yyyy-MM-dd"), "MM月dd日"));
                        mStartIndex.setText(DateUtils.getWeekOfDate(DateUtils.stringToDate(pair, "yyyy-MM-dd")));
                        // Re-prices the pet rows for the new night count and updates the nights
                        // label.
                        if (!TextUtils.isEmpty(endTime)) {
                            changeFosterPrice();
                        }

                    }
                });
                // Hides the soft keyboard, if any view holds focus, while the picker is shown.
                if (getCurrentFocus() != null)
                    ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        });

        end_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The end date can only be picked once a start exists.
                if (TextUtils.isEmpty(startTime)) {
                    showToast("请先设置开始时间");
                } else {
                    CalendarManager cm = new CalendarManager();
                    cm.getCalendarYMD(getApplicationContext(), findViewById(R.id.toFoster), DateUtils.stringToDate(endTime, "yyyy-MM-dd"), new IRequest<String>() {
                        @Override
                        public void request(String pair) {
                            int compairDate = CommonUtil.compairDate(pair, startTime);
                            // The end must compare strictly after the start. A same-day or earlier
                            // pick is rejected, so a change through this path always leaves at
                            // least one night.
                            if (compairDate <= 0) {
                                showToast("寄养时间至少一天");
                            } else {
                                endTime = pair;
                                mEndTime.setText(DateUtils.dateToString(DateUtils.stringToDate(endTime, "yyyy-MM-dd"), "MM月dd日"));
                                mEndIndex.setText(DateUtils.getWeekOfDate(DateUtils.stringToDate(pair, "yyyy-MM-dd")));
                                changeFosterPrice();
                            }
                        }
                    });
                    if (getCurrentFocus() != null)
                        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        });
        submit_foster.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The pet check counts service_ln rows, which exist one per selected pet, rather
                // than reading the adapter's selection flags.
                if (service_ln.getChildCount() == 0) {
                    XDUtils.showToast(mContext, "请选择要寄养的宠物");
                } else if (!getCheckBox(R.id.check_agree).isChecked()) {
                    XDUtils.showToast(mContext, "请选择同意协议");
                } else {
                    mHudProgress = ProgressHUD.show(mContext, "正在提交...", true, false, null);
                    // Sends user id, home id, both dates, the night count as text, the
                    // comma-joined pet ids, the JSON service list, the formatted total, the note
                    // text and the user's mobilehidden field.
                    customerModel.addFosterOrder(UserUtils.getUserInfo(mContext).uid, mid, startTime, endTime, "" + changeDays(), getSelectedPetIds(), getServiceInfo(), NumberUtil.money(totalPrice), getEdit(R.id.note).getText().toString(), UserUtils.getUserInfo(mContext).mobilehidden,
                            new ResponseHandler(new RsNetworkResult(mContext) {
                                @Override
                                public void onSuccess(BaseEntity o) {
                                    mHudProgress.dismiss();
                                    // A success result of another type leaves the HUD dismissed
                                    // and the screen open.
                                    if (o instanceof C2cOrderAddEntity) {
                                        C2cOrderAddEntity t = (C2cOrderAddEntity) o;
                                        XDUtils.showToast(mContext, o.msg);
                                        Intent intent = new Intent(mContext, C2cOrderDetail.class);
                                        intent.putExtra("orderId", t.getData().getOrder_id());
                                        intent.putExtra("type", "user");
                                        startActivity(intent);
                                        // The event lets subscribers elsewhere react to the new
                                        // order. finish() then closes this screen, leaving the
                                        // order detail on top.
                                        EventBus.getDefault().post(new C2cOrderAddSuccess());
                                        finish();
                                    }
                                }

                                @Override
                                public void onFail(BaseEntity o) {
                                    // Failure shows the server message. The no-network path only
                                    // dismisses the overlay.
                                    XDUtils.showFailToast(mContext, o.msg);
                                    mHudProgress.dismiss();
                                }

                                @Override
                                public void notNetwork() {
                                    mHudProgress.dismiss();
                                }
                            }, C2cOrderAddEntity.class));

                }
            }
        });
        // Opens the service agreement page in the in-app web view with a fixed title.
        getTextView(R.id.protocol).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String path = "http://m.foster-app.example/index.php?m=Home&c=foster&a=protocols";
                Intent it = new Intent(mContext, FindMyPetWebView.class);
                it.putExtra("url", path);
                it.putExtra("key_top_bar_title", "乐宠寄养家庭服务公约");
                startActivity(it);
            }
        });
    }

    /**
     * Joins the ids of selected pets with commas, skipping null entries (the add-pet slot).
     * Example: pets 12 and 15 selected builds ",12,15" and returns "12,15". With nothing selected
     * the string stays empty and "" is returned.
     */
    private String getSelectedPetIds() {
        String ids = "";
        for (int i = 0; i < sAdapter.getList().size(); i++) {
            if (sAdapter.getList().get(i) != null && sAdapter.getList().get(i).isSelected()) {
                ids = ids + "," + sAdapter.getList().get(i).getPetid();
            }
        }
        if (ids.startsWith(",")) {
            return ids.substring(1);
        } else {
            return "";
        }
    }

    /**
     * One service line of the order. JSON.toJSONString reads it through its getters, so the field
     * names shape the keys of the submitted JSON.
     */
    class ServiceEntity implements Serializable {
        private String foster_service_id;
        private String pet_id;
        private String times;

        public String getPet_id() {
            return pet_id;
        }

        public void setPet_id(String pet_id) {
            this.pet_id = pet_id;
        }

        public String getFoster_service_id() {
            return foster_service_id;
        }

        public void setFoster_service_id(String foster_service_id) {
            this.foster_service_id = foster_service_id;
        }

        public String getTimes() {
            return times;
        }

        public void setTimes(String times) {
            this.times = times;
        }
    }

    /**
     * Builds the service list sent with the order. Each selected pet adds its foster service id
     * with times "1" and its own pet id. Each extra service whose count text is not "0" adds its
     * tagged service id, the count as times, and pet id "0". Example: pet 12 using service 3, plus
     * extra service 7 set to 2, gives two entries (3, pet 12, ×1) and (7, pet 0, ×2).
     */
    private String getServiceInfo() {
        List<ServiceEntity> list = new ArrayList<>();
        for (int i = 0; i < sAdapter.getList().size(); i++) {
            if (sAdapter.getList().get(i) != null && sAdapter.getList().get(i).isSelected()) {
                ServiceEntity e = new ServiceEntity();
                e.setFoster_service_id(sAdapter.getList().get(i).getService_info().getFoster_service_id());
                e.setTimes("1");
                e.setPet_id(sAdapter.getList().get(i).getPetid());
                list.add(e);
            }
        }
        for (int i = 0; i < other_service_ln.getChildCount(); i++) {
            TextView count = (TextView) other_service_ln.getChildAt(i).findViewById(R.id.service_days);
            if (!count.getText().toString().equals("0")) {
                ServiceEntity e = new ServiceEntity();
                e.setFoster_service_id((String) other_service_ln.getChildAt(i).getTag());
                e.setTimes(count.getText().toString());
                e.setPet_id("0");
                list.add(e);
            }
        }
        return JSON.toJSONString(list);
    }

    /**
     * Handles taps on the pet strip. A null entry is the add-pet slot and opens AddPetActivity for
     * a result. Any other entry toggles only when its can_use_service value is "1".
     */
    class PetClickListener implements PetListRecycleAdapter.OnItemCLickListener {
        @Override
        public void onItemCilck(View v, int position) {
            if (sAdapter.getList().get(position) == null) {
                // Empty pet fields plus isFoster and the home id are passed. The created pet comes
                // back through onActivityResult.
                Intent intent = new Intent(mContext, AddPetActivity.class);
                intent.putExtra("petid", "");
                intent.putExtra("petname", "");
                intent.putExtra("petpic", "");
                intent.putExtra("isFoster", true);
                intent.putExtra("mid", mid);
                startActivityForResult(intent, REQUESTCODE_ADDPET);
            } else {
                if (sAdapter.getList().get(position).getCan_use_service().equals("1")) {
                    sAdapter.getList().get(position).setSelected(!sAdapter.getList().get(position).isSelected());
                    sAdapter.notifyDataSetChanged();
                    // On select, adds a row with the per-night price, the current nights and price
                    // × nights. Example: 50 per night over 3 nights shows 150.00, and 150 is added
                    // to totalPrice.
                    if (sAdapter.getList().get(position).isSelected()) {
                        LinearLayout item = (LinearLayout) getLayoutInflater().inflate(R.layout.pet_service_item, null);
                        ImageView petImg = (ImageView) item.findViewById(R.id.petimg);
                        TextView petName = (TextView) item.findViewById(R.id.pet_name);
                        TextView petPerPrice = (TextView) item.findViewById(R.id.pet_per_size);
                        TextView petDays = (TextView) item.findViewById(R.id.pet_days);
                        TextView petTotalPrice = (TextView) item.findViewById(R.id.pet_total_price);
                        ImageLoader.getInstance().displayImage(sAdapter.getList().get(position).getIcon(), petImg);
                        petName.setText(sAdapter.getList().get(position).getPet_name());
                        petPerPrice.setText(sAdapter.getList().get(position).getService_info().getService_price());
                        petDays.setText(changeDays() + "");
                        petTotalPrice.setText(NumberUtil.money(Float.parseFloat(sAdapter.getList().get(position).getService_info().getService_price()) * changeDays()));
                        // Adds the parsed, formatted row text rather than the raw product, so the
                        // total sums the same rounded figures the rows display. This needs
                        // NumberUtil.money to return text that Float.parseFloat accepts.
                        totalPrice = totalPrice + Float.parseFloat(petTotalPrice.getText().toString());
                        // The pet id tag is how the deselect branch finds this row again.
                        item.setTag(sAdapter.getList().get(position).getPetid());
                        service_ln.addView(item);
                        total_price.setText("￥" + NumberUtil.money(totalPrice));
                    } else {
                        // On deselect, finds the row whose tag equals the pet id, subtracts its
                        // shown total and removes the row.
                        for (int i = 0; i < service_ln.getChildCount(); i++) {
                            if (service_ln.getChildAt(i).getTag().toString().equals(sAdapter.getList().get(position).getPetid())) {
                                TextView petTotalPrice = (TextView) service_ln.getChildAt(i).findViewById(R.id.pet_total_price);
                                totalPrice = totalPrice - Float.parseFloat(petTotalPrice.getText().toString());
                                service_ln.removeView(service_ln.getChildAt(i));
                                total_price.setText("￥" + NumberUtil.money(totalPrice));
                            }
                        }
                    }
                } else {
                    XDUtils.showToast(mContext, "寄养家庭不支持该品种的寄养!");
                }
            }
        }
    }


    @Override
    protected void onLoadDatas() {
        super.onLoadDatas();
        // Asks for the user's pets and the home's extra services. ServiceInfoHandler fills the
        // adapter and the extra-service rows.
        customerModel.getPetAndOtherService(mid, new ResponseHandler(new ServiceInfoHandler(mContext), FosterOrderBeforeEntity.class));
    }

    class ServiceInfoHandler extends RsNetworkResult {

        public ServiceInfoHandler(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(BaseEntity o) {
            // Results of any other type skip filling the screen but still report data as arrived.
            if (o instanceof FosterOrderBeforeEntity) {
                FosterOrderBeforeEntity t = (FosterOrderBeforeEntity) o;
                sAdapter.setList(t.getData().getPet_info());
                // A trailing null entry is the "add pet" slot, added only while fewer than 8 pets
                // are listed. The click listener, getSelectedPetIds and getServiceInfo all treat null entries
                // as that slot rather than as a pet.
                if (t.getData().getPet_info().size() < 8) {
                    sAdapter.getList().add(null);
                }
                sAdapter.notifyDataSetChanged();
                // With no extra services, the heading, container and divider are all hidden.
                if (t.getData().getOther_service().size() == 0) {
                    getTextView(R.id.other_service_tx).setVisibility(View.GONE);
                    other_service_ln.setVisibility(View.GONE);
                    findViewById(R.id.other_service_line).setVisibility(View.GONE);
                } else {
                    // Each extra-service row starts with a total of 0.00 and is tagged with its
                    // service id for getServiceInfo. Its minus and plus buttons step the count by
                    // -1 and +1.
                    for (FosterOrderBeforeEntity.DataEntity.OtherServiceEntity other : t.getData().getOther_service()) {
                        LinearLayout view = (LinearLayout) getLayoutInflater().inflate(R.layout.pet_other_service_item, null);
                        TextView serviceName = (TextView) view.findViewById(R.id.service_name);
                        TextView servicePerPrice = (TextView) view.findViewById(R.id.service_per_size);
                        TextView serviceDays = (TextView) view.findViewById(R.id.service_days);
                        TextView serviceTotalPrice = (TextView) view.findViewById(R.id.service_total_price);
                        TextView reduce = (TextView) view.findViewById(R.id.reduce);
                        TextView plus = (TextView) view.findViewById(R.id.plus);
                        serviceName.setText(other.getService_name());
                        servicePerPrice.setText(other.getService_price() + "元/次");
                        serviceTotalPrice.setText("0.00");
                        view.setTag(other.getFoster_service_id());
                        reduce.setOnClickListener(new ChangeOtherService("-1", other.getService_price(), serviceDays, serviceTotalPrice));
                        plus.setOnClickListener(new ChangeOtherService("1", other.getService_price(), serviceDays, serviceTotalPrice));
                        other_service_ln.addView(view);
                    }
                }
                ImageLoader.getInstance().displayImage(t.getData().getFoot_banner(), getImageView(R.id.foot_banner));
            }
            // Reports arrival as true after any success, and as false on failure or when there is
            // no network.
            onDataArrived(true);
        }

        @Override
        public void onFail(BaseEntity o) {
            onDataArrived(false);
        }

        @Override
        public void notNetwork() {
            onDataArrived(false);
        }
    }

    @Override
    protected String getTopBarTitleStrRes() {
        return "预约寄养";
    }

    @Override
    protected View.OnClickListener getLeftViewClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        };
    }

    @Override
    protected int getTopBarLeftImageViewRes() {
        return R.drawable.back;
    }

    /**
     * Steps one extra-service count and keeps the row total and totalPrice in step with it. The
     * step (±1) and the unit price are parsed once from strings, so the service price must be
     * numeric text.
     */
    class ChangeOtherService implements View.OnClickListener {
        int times;
        float per;
        TextView tv;
        TextView total;

        public ChangeOtherService(String times, String per, TextView tv, TextView total) {
            this.times = Integer.parseInt(times);
            this.per = Float.parseFloat(per);
            this.tv = tv;
            this.total = total;
        }

        @Override
        public void onClick(View v) {
            // The new count is accepted only within 0..99. Example: count 2, price 30, plus gives
            // 3, the row shows 90.00 and totalPrice rises by 30. Minus at 0 or plus at 99 does
            // nothing.
            int t = Integer.parseInt(tv.getText().toString());
            t = t + times;
            if (t >= 0 && t < 100) {
                tv.setText("" + t);
                total.setText(NumberUtil.money(per * t));
                totalPrice = totalPrice + times * per;
                total_price.setText("￥" + NumberUtil.money(totalPrice));
            }
        }
    }

    /**
     * Called after a date change. It updates the nights label and then re-prices everything for
     * the new night count.
     */
    protected void changeFosterPrice() {
        long days = changeDays();
        totalDays.setText(days + "晚");
        changeServicePrice(days);
    }

    /**
     * Rebuilds the total from zero. Pet rows are recomputed as per-night price × nights;
     * extra-service rows keep their totals, which don't depend on nights. Example: pets at 50 and
     * 80 over 2 nights plus one extra row of 30.00 gives 100 + 160 + 30 = 290.
     */
    private void changeServicePrice(long days) {
        totalPrice = 0;
        for (int i = 0; i < service_ln.getChildCount(); i++) {
            TextView petPerPrice = (TextView) service_ln.getChildAt(i).findViewById(R.id.pet_per_size);
            TextView petDays = (TextView) service_ln.getChildAt(i).findViewById(R.id.pet_days);
            TextView petTotalPrice = (TextView) service_ln.getChildAt(i).findViewById(R.id.pet_total_price);
            petDays.setText("" + days);
            // The per-night price is read back from the row text set when the pet was selected.
            petTotalPrice.setText(NumberUtil.money(Float.parseFloat(petPerPrice.getText().toString()) * days));
            totalPrice = totalPrice + Float.parseFloat(petTotalPrice.getText().toString());
        }
        for (int i = 0; i < other_service_ln.getChildCount(); i++) {
            TextView otherTotalPrice = (TextView) other_service_ln.getChildAt(i).findViewById(R.id.service_total_price);
            totalPrice = totalPrice + Float.parseFloat(otherTotalPrice.getText().toString());
        }
        total_price.setText("￥" + NumberUtil.money(totalPrice));
    }

    private String changeMoney(long days) {
        return "";
    }

    /**
     * Counts nights as whole days between the two dates taken at midnight, treating
     * DateUtils.getTime as milliseconds and using integer division. Example: start day D and end
     * D+3 gives 3.
     */
    private long changeDays() {
        long sTime = DateUtils.getTime(startTime + " 00:00:00");
        long eTime = DateUtils.getTime(endTime + " 00:00:00");
        return (eTime - sTime) / 1000 / 60 / 60 / 24;
    }

    /**
     * 启动百度地图定位
     */
    private void initBaiduLocation() {
        // The shared location manager reports fixes through request() until stopLocation is
        // called.
        locationManager = BaiDuLocationManager.getInstance(this);
        locationManager.startLoacation(this, new IRequest<Location>() {
            @Override
            public void request(Location t) {
                // A fix is kept only when it is non-null and both coordinates are non-zero. Then
                // every cached location field in Constants is filled and updates stop. Otherwise
                // the manager keeps running.
                if (t != null && t.lat != 0.0 && t.lon != 0.0) {
                    Constants.location_lat = t.lat;
                    Constants.location_lon = t.lon;
                    Constants.location_province = checkNull(t.province);
                    Constants.location_area = checkNull(t.area);
                    Constants.location_city = checkNull(t.city);
                    Constants.location_address = checkNull(t.address);
                    Constants.location_addr = checkNull(t.addr);
                    Constants.location_name = checkNull(t.name);
                    locationManager.stopLocation();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Expects a "petInfo" extra holding a FosterOrderBeforeEntity JSON and takes its first
        // pet.
        if (REQUESTCODE_ADDPET == requestCode && null != data) {
            FosterOrderBeforeEntity t = JSON.parseObject(data.getStringExtra("petInfo"), FosterOrderBeforeEntity.class);
            // Inserts the new pet before the last list entry, keeping the trailing add-pet slot at
            // the end.
            sAdapter.getList().add(sAdapter.getList().size() - 1, t.getData().getPet_info().get(0));
            sAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Adds equal horizontal spacing around each pet item and no vertical spacing.
     */
    public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
        private int space;

        public SpacesItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.left = space;
            outRect.right = space;
        }
    }
}
