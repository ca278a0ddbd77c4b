/*
 * Lets the user pick a service date and time slot, then hands the choice back to the screen that
 * opened it. The bid, pid and petId extras from the launching intent go into every request.
 * onLoadDatas fetches the week and its slots, and TimeList builds a row of date tabs and fills the
 * slot grid. Tapping a tab restyles the tabs, and SingleTime swaps in that day's slots; tapping an
 * enabled slot records it in choseTime_forBack, which the confirm button returns. initEvents must
 * run before onLoadDatas and before any response arrives, since orderModel and screenWidth are set
 * there.
 */
package com.eltenia.happypet.activity.mode_pet_service;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.eltenia.happypet.BeauticianProductInfo;
import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.BaseActivity;
import com.eltenia.happypet.adapter.ChoseTimeAdapter;
import com.eltenia.happypet.model.ResponseHandler;
import com.eltenia.happypet.bean.ChoseTime;
import com.eltenia.happypet.bean.NewServerAddressBean;
import com.eltenia.happypet.bean.TimeStatus;
import com.eltenia.happypet.entity.SingleTimeEntity;
import com.eltenia.happypet.entity.TimeListEntity;
import com.eltenia.happypet.fragment.CustomDialog;
import com.eltenia.happypet.model.OrderModel;
import com.eltenia.happypet.utils.IRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择服务时间
 */
public class ChoseTimeActivity extends BaseActivity implements View.OnClickListener {

    private GridView gv_time;   //预约时间列表
    private HorizontalScrollView hsv_date;
    private LinearLayout ll_date;
    private RelativeLayout rl_ok;   //确定
    private ArrayList<TextView> saveWeek;   //保存一周星期的对象
    private ArrayList<TextView> saveMonth;  //保存一周日期的对象
    private ArrayList<View> saveUnderLine;  //保存星期对象下的线

    /**
     * Holds the current pick (time, sid, date_value); an empty time means nothing is chosen yet,
     * and the whole object is returned under the "time" extra.
     */
    private ChoseTime choseTime_forBack = new ChoseTime();

    OrderModel orderModel;  //服务类
    private NewServerAddressBean mServerAddressInfo;

    ArrayList<BeauticianProductInfo> list = new ArrayList<BeauticianProductInfo>();

    /**
     * Read from the intent with a default of 1 when the extra is absent.
     */
    private int choseTimeType;
    private String bid = "";
    private String pid = "";
    private String petId = ""; //宠物id
    private String date = ""; //日期
    /**
     * Stays 0 until initEvents runs; hsvAddView divides it to size the date tabs.
     */
    int screenWidth = 0;    //屏幕宽度


    @Override
    protected int getContentViewResId() {
        return R.layout.activity_chosetime;
    }

    @Override
    protected void initConfigs() {
        Intent intent = getIntent();
        choseTimeType = intent.getIntExtra("choseTimeType", 1);

        bid = checkNull(intent.getStringExtra("bid"));
        pid = checkNull(intent.getStringExtra("pid"));
        petId = checkNull(intent.getStringExtra("petId"));
    }

    @Override
    protected String getTopBarTitleStrRes() {
        return "服务时间";
    }

    @Override
    protected int getTopBarLeftImageViewRes() {
        return R.drawable.back;
    }

    @Override
    protected View.OnClickListener getLeftViewClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                ChoseTimeActivity.this.finish();
            }
        };
    }

    @Override
    protected void initViews() {
        gv_time = (GridView) findViewById(R.id.gv_time);
        hsv_date = (HorizontalScrollView) findViewById(R.id.hsv_date);
        ll_date = (LinearLayout) findViewById(R.id.ll_date);
        rl_ok = (RelativeLayout) findViewById(R.id.rl_ok);
    }


    @Override
    protected void initEvents() {


        gv_time.setOnItemClickListener(new AdapterView.OnItemClickListener() {


            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped item; only its disable value decides whether anything is selected.
                TimeStatus choseTime = (TimeStatus) parent.getAdapter().getItem(position);

                // Loops over the grid's child views rather than the adapter count. Child i shows
                // the adapter item at firstVisible + i, so the two are offset by the first
                // visible position when the grid has scrolled.
                int firstVisible = parent.getFirstVisiblePosition();
                for (int i = 0; i < parent.getChildCount(); i++) {
                    TimeStatus choseTime_new = (TimeStatus) parent.getAdapter().getItem(firstVisible + i);
                    // Only slots whose disable value is "2" are restyled. Tapping any other slot
                    // stores nothing, but this loop still repaints every other visible "2" slot as
                    // unselected, and choseTime_forBack keeps the earlier pick.
                    if (firstVisible + i == position && "2".equals(choseTime.disable)) {

                        //点击选中状态
                        parent.getChildAt(i).findViewById(R.id.rl_time).setBackgroundResource(R.drawable.data_shape_1);
                        TextView tv_time = (TextView) parent.getChildAt(i).findViewById(R.id.tv_time);
                        tv_time.setTextColor(ChoseTimeActivity.this.getResources().getColor(R.color.button_text_login));

                        choseTime_forBack.time = choseTime.starttime;
                        choseTime_forBack.sid = choseTime.sid;
                        //sid为99时弹出自定义的提示框
                        if (tv_time.getTag() != null) {
                            TimeStatus t = (TimeStatus) tv_time.getTag();
                            if (t.sid.equals("99")) {
                                showDialog();
                            }
                        }

                        // Kept with time and sid so the caller can tell which day the time belongs
                        // to.
                        choseTime_forBack.date_value = choseTime.date_value;//日期下标 区分服务日期
                    } else if (firstVisible + i != position && "2".equals(choseTime_new.disable)) {
                        //未点击状态
                        parent.getChildAt(i).findViewById(R.id.rl_time).setBackgroundResource(R.drawable.nordata_shape);
                        TextView tv_time = (TextView) parent.getChildAt(i).findViewById(R.id.tv_time);
                        tv_time.setTextColor(ChoseTimeActivity.this.getResources().getColor(R.color.black));
                    }
                }

            }
        });


        rl_ok.setOnClickListener(this);
        orderModel = new OrderModel(mContext);
        //获取屏幕的宽度
        WindowManager wm = this.getWindowManager();
        // Width in pixels, e.g. 1080 on a 1080-wide screen.
        screenWidth = wm.getDefaultDisplay().getWidth();

    }

    @Override
    protected void onLoadDatas() {
        //用之前页面传过来的bid等参数去请求
        orderModel.getTimeList(bid, pid, petId,
                new ResponseHandler(new TimeList(), TimeListEntity.class));

    }

    /**
     * Callback for the initial load. A response of another type is ignored; missing data shows the
     * server message and skips onDataArrived.
     */
    class TimeList implements IRequest {
        @SuppressWarnings("unchecked")
        @Override
        public void request(Object o) {
            if (o instanceof TimeListEntity) {
                TimeListEntity t = (TimeListEntity) o;
                if (t != null) {
                    if (t.getData() != null) {
                        List<TimeListEntity.DataEntity.TimeRangeEntity> timeRange = t.getData().getTimeRange();
                        // Builds the date tabs first, then fills the grid with the first day's
                        // slots from the same response.
                        hsvAddView(timeRange); //控制滚动条布局
                        List<TimeStatus> identification = t.getData().getBeauticianTimeList().getIdentification();
                        gv_time.setAdapter(new ChoseTimeAdapter(identification, mContext));

                        ChoseTimeActivity.this.onDataArrived(true);
                    } else {
                        ChoseTimeActivity.this.showToast(t.msg);
                    }
                } else {
                    ChoseTimeActivity.this.onDataArrived(false);
                }
            }
        }

    }


    /**
     * Callback for a date tab tap. It replaces only the grid adapter and leaves the tabs and any
     * stored selection untouched.
     */
    class SingleTime implements IRequest {
        @SuppressWarnings("unchecked")
        @Override
        public void request(Object o) {
            if (o instanceof SingleTimeEntity) {
                SingleTimeEntity t = (SingleTimeEntity) o;
                if (t != null) {
                    if (t.getData() != null) {
                        List<TimeStatus> identification = t.getData().getBeauticianTimeList();
                        gv_time.setAdapter(new ChoseTimeAdapter(identification, mContext));

                        ChoseTimeActivity.this.onDataArrived(true);
                    } else {
                        ChoseTimeActivity.this.showToast(t.msg);
                    }
                } else {
                    ChoseTimeActivity.this.onDataArrived(false);
                }
            }
        }
    }


    /**
     * Inflates one tab per entry and appends it to ll_date; existing children are not removed, so
     * a second call adds a second set. The three save lists are rebuilt each call and stay
     * index-aligned, entry i of each belonging to tab i. An empty list adds no tabs.
     */
    public void hsvAddView(List<TimeListEntity.DataEntity.TimeRangeEntity> list) {
        // 将一周的星期数据与日期数据分别存储
        saveWeek = new ArrayList<TextView>();
        saveMonth = new ArrayList<TextView>();
        saveUnderLine = new ArrayList<View>();

        for (int i = 0; i < list.size(); i++) {
            TimeListEntity.DataEntity.TimeRangeEntity timeRange = list.get(i);
            // 根据布局文件加载布局
            View view = View.inflate(mContext, R.layout.order_service_time, null);
            // 找到布局中的控件
            TextView tv_week = (TextView) view.findViewById(R.id.tv_week);
            TextView tv_month = (TextView) view.findViewById(R.id.tv_month);
            TextView tv_state = (TextView) view.findViewById(R.id.tv_state);

            View under_line = view.findViewById(R.id.under_line);
            RelativeLayout rl_all = (RelativeLayout) view.findViewById(R.id.rl_all);

            tv_week.setText(list.get(i).getTitle());
            tv_month.setText(list.get(i).getDate());
            tv_state.setVisibility(View.GONE);
            under_line.setVisibility(View.INVISIBLE);

            // The first tab starts highlighted in main_color with its underline shown, matching
            // the first day's slots loaded alongside.
            if (i == 0) {
                tv_week.setTextColor(getResources().getColor(R.color.main_color));
                tv_month.setTextColor(getResources().getColor(R.color.main_color));
                under_line.setBackgroundColor(getResources().getColor(R.color.main_color));

                under_line.setVisibility(View.VISIBLE);
            }

            //设置每个日期条目的宽度
            ViewGroup.LayoutParams pm = new ViewGroup.LayoutParams(100, 100);
            // Seven tabs share the width less 40 px, truncated: with 1080 px, (1080 - 40) / 7 =
            // 148 px each.
            pm.width = (screenWidth - 40) / 7;
            pm.height = ViewGroup.LayoutParams.WRAP_CONTENT;

            view.setLayoutParams(pm);


            // 添加设置过数据的条目到 一周日期中
            saveWeek.add(tv_week); // 将星期和日期挨着存储
            saveMonth.add(tv_month);

            saveUnderLine.add(under_line);



            // The entry's value is stored as the tag and later sent as the day parameter of
            // getSingleTime.
            rl_all.setTag(timeRange.getValue());
            // Each listener keeps this tab's own views so it can highlight them when tapped.
            rl_all.setOnClickListener(new ChangeDateListener(tv_week, tv_month, under_line));
            // 将条目添加到 父控件
            ll_date.addView(view);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_ok:
                // Confirming is refused with a toast until a slot has set choseTime_forBack.time;
                // null or empty both count as unset.
                if (!TextUtils.isEmpty(choseTime_forBack.time)) {//确定时间不能为空
                    Intent intent = new Intent();
                    intent.putExtra("time", choseTime_forBack);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    Toast.makeText(mContext, "请选择时间点", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }


    /**
     * Non-cancelable, so back or outside taps do not close it; only the commit button wired in
     * ClickListener dismisses it.
     */
    private void showDialog() {
        final CustomDialog dialog = new CustomDialog();
        dialog.setLayoutId(R.layout.chose_time_dialog);
        dialog.setDoSomething(new ClickListener(dialog));
        dialog.setCancelable(false);
        dialog.show(getFragmentManager(), "");
    }

    /**
     * Receives the dialog's view and hooks its commit button to dismiss the dialog it was built
     * with.
     */
    class ClickListener implements CustomDialog.DoSomething {
        CustomDialog dialog;

        public ClickListener(CustomDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void doSomething(View v) {
            TextView btn = (TextView) v.findViewById(R.id.commit);
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }
    }


    /**
     * Highlights the tapped date tab, dims the rest, and loads that day's slots.
     */
    class ChangeDateListener implements View.OnClickListener {
        TextView tv_week, tv_month;
        View under_line;

        public ChangeDateListener(TextView tv_week, TextView tv_month, View under_line) {
            this.tv_month = tv_month;
            this.tv_week = tv_week;
            this.under_line = under_line;
        }

        @Override
        public void onClick(View v) {

            // 根据你单击到日期改变对应的星期和日期的文本颜色
            tv_week.setTextColor(mContext.getResources().getColor(R.color.button_text_login));
            tv_month.setTextColor(ChoseTimeActivity.this.getResources().getColor(R.color.button_text_login));
            under_line.setBackgroundColor(ChoseTimeActivity.this.getResources().getColor(R.color.button_text_login));

            for (int i = 0; i < saveMonth.size(); i++) {
                // The tapped tab is found by its month view, which is the same object stored in
                // saveMonth; every other tab is dimmed and its underline hidden.
                if (!tv_month.equals(saveMonth.get(i))) {
                    saveMonth.get(i).setTextColor(ChoseTimeActivity.this.getResources().getColor(R.color.main_title));
                    saveWeek.get(i).setTextColor(ChoseTimeActivity.this.getResources().getColor(R.color.main_title));

                    saveUnderLine.get(i).setBackgroundColor(ChoseTimeActivity.this.getResources().getColor(R.color.gray_background));
                    saveUnderLine.get(i).setVisibility(View.INVISIBLE);
                }
            }


            // Shown after the loop so the tapped underline ends visible even though the loop only
            // touches other tabs.
            under_line.setVisibility(View.VISIBLE);
            //获取对应的时间戳和请求服务器
            orderModel.getSingleTime(bid, pid, petId, (String) v.getTag(),
                    new ResponseHandler(new SingleTime(), SingleTimeEntity.class));


        }
    }

}
