/*
 * Address picker that lists locations saved in shared preferences under
 * "selected_address_history". Tapping one returns a rebuilt Location under the "location" extra
 * with RESULT_OK and finishes. The search and map buttons start other screens without waiting for
 * a result. The clear button empties the shown rows and calls CommonUtil.clearLocationHistory.
 */
package com.eltenia.happypet.activity.mode_found;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.BaseActivity;
import com.eltenia.happypet.activity.mode_foster_user.ChoiceAddressActivity_bak;
import com.eltenia.happypet.activity.mode_foster_user.SearchAddressActivity_bak;
import com.eltenia.happypet.entry.Location;
import com.eltenia.happypet.utils.ActivityManager;
import com.eltenia.happypet.utils.CommonUtil;
import com.eltenia.happypet.utils.SharePrefUtil;

import java.util.ArrayList;

public class SelectAddressActivity extends BaseActivity implements View.OnClickListener {

    private TextView map_select_address;
    private RelativeLayout select_address_search;
    private LinearLayout clear_search_history;
    private LinearLayout select_address_search_history;
    String[] historyList;
    /**
     * Holds the last intent built for the map picker.
     */
    private Intent intent;
    /**
     * City passed by the caller, forwarded only to the search screen.
     */
    private String mCity;

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_select_address;
    }

    @Override
    protected void initViews() {
        super.initViews();
        mCity = getIntent().getStringExtra("city");
        ActivityManager.getInstance().addActivityToStack(this);
        clear_search_history = (LinearLayout) findViewById(R.id.clear_search_history);
        select_address_search_history = (LinearLayout) findViewById(R.id.select_address_search_history);
        map_select_address = (TextView) findViewById(R.id.map_select_address);
        select_address_search = (RelativeLayout) findViewById(R.id.menu_search);
        map_select_address.setOnClickListener(this);

        // A null read means no saved history and hides the clear button. An empty list adds no
        // rows but still shows the button.
        final ArrayList<Location> locationHistoryList = (ArrayList<Location>) SharePrefUtil.getObj(getApplicationContext(), "selected_address_history");
        //if no search history
        if (locationHistoryList == null) {
            clear_search_history.setVisibility(View.GONE);
        } else {
            for (int i = 0; i < locationHistoryList.size(); i++) {
                View view = View.inflate(this, R.layout.item_select_address_search_history, null);
                TextView content = (TextView) view.findViewById(R.id.item_select_address_history_text);
                content.setText(locationHistoryList.get(i).name);
                // Final copy of the index so each row's listener returns its own entry.
                final int position = i;
                content.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Location l = locationHistoryList.get(position);
                        // A new Location is built from the saved fields, with lat and lon passed
                        // through Double.valueOf, rather than returning the stored object.
                        Location location = new Location(
                                Double.valueOf(l.lat),
                                Double.valueOf(l.lon),
                                l.province, l.city, l.area, l.address, l.name);

                        setResult(RESULT_OK, new Intent().putExtra("location", location));
                        finish();
                    }
                });
                select_address_search_history.addView(view);

            }

            clear_search_history.setVisibility(View.VISIBLE);
            clear_search_history.setOnClickListener(this);
        }
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        select_address_search.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.menu_search:
                // The search screen gets the city and the flag key "isNeedBroadCastReciver", and
                // the map picker below uses "needBroadCastReceiver"; each key must match the one
                // its target reads. overridePendingTransition(0, 0) turns off the opening
                // animation.
                Intent intent = new Intent(this, SearchAddressActivity_bak.class);
                intent.putExtra("isNeedBroadCastReciver", true);
                intent.putExtra("city", mCity);
                startActivity(intent);
                overridePendingTransition(0, 0);
                break;
            case R.id.map_select_address:
                this.intent = new Intent(mContext, ChoiceAddressActivity_bak.class);
                this.intent.putExtra("needBroadCastReceiver", true);
                startActivity(this.intent);
                break;
            case R.id.clear_search_history:
                // Views are cleared before the stored history, so the screen is empty even if the
                // storage call fails; this case then falls through into default, which only
                // breaks.
                select_address_search_history.removeAllViews();
                clear_search_history.setVisibility(View.GONE);

                CommonUtil.clearLocationHistory(getApplicationContext());
            default:
                break;
        }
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

    @Override
    protected String getTopBarTitleStrRes() {
        // Fixed top bar title.
        return "选择地理位置";
    }

}
