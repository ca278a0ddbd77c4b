/*
 * Lets the user edit a service address made of a picked address line and editable detail text.
 * When "from" is "order", editing starts from the Location passed in the intent, and the edited
 * copy goes back under "locate". Otherwise it starts from AddressModel.getCacheAddress(), and
 * confirm passes the edit to changeLocate with no extras in the result. location_loc is the
 * working copy from getNewLocate. Both child screens, SearchAddressActivity_bak under REQUEST_CODE
 * and CommonAddressActivity under COMMONADDRESS, replace it through their "location" result, and
 * the order's "bid" is forwarded to each.
 */
package com.eltenia.happypet.activity.mode_shower;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.BaseActivity;
import com.eltenia.happypet.activity.mode_foster_user.SearchAddressActivity_bak;
import com.eltenia.happypet.entry.Location;
import com.eltenia.happypet.model.AddressModel;
import com.eltenia.happypet.utils.Constants;
import com.eltenia.happypet.utils.XDUtils;

/**
 * 服务地址
 */
public class ServerChoiceAddressActivity extends BaseActivity {

    public static final String TAG = "serverchoiceAddress";
    public static final int REQUEST_CODE = 0x1111;

    /**
     * Tells a reply from CommonAddressActivity apart from one from the search screen in
     * onActivityResult.
     */
    public static final int COMMONADDRESS = 256;//常用地址

    private TextView tv_address;
    private TextView tv_choice_address;//从常用地址选择
    private EditText et_detail_address;// 具体地址

    private Location location;  //下单时由上个界面传入，否则为缓存的地址
    AddressModel addressModel;
    /**
     * Replaced in initViews by getNewLocate's result, which can be null and then blocks confirm.
     */
    Location location_loc = new Location();  //当前编辑的地址
    String from = "";

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_server_address_new;
    }

    @Override
    protected String getTopBarTitleStrRes() {
        return "服务地址";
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
    protected int getTopBarRightTextViewRes() {
        return R.string.confirm;
    }

    @Override
    protected View.OnClickListener getRightViewClickListener() {
        return new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // location_loc is null when getNewLocate returned null or a child result came back
                // without a "location" extra.
                if (location_loc == null) {
                    XDUtils.showFailToast(mContext, "地址获取错误，请重新定位");
                    return;
                }
                // The detail text is copied into the working copy before either branch, so both
                // results include it.
                location_loc.address = et_detail_address.getText().toString();
                Intent intent = new Intent();
                if (from.equals("order")) {
                    intent.putExtra("locate", location_loc);
                } else {
                    // Outside an order the edit goes through changeLocate, and the caller gets an
                    // intent with no extras.
                    location = addressModel.changeLocate(location, location_loc);
                }

                setResult(RESULT_OK, intent);
                finish();
            }
        };
    }

    @Override
    protected void initViews() {
        super.initViews();
        addressModel = new AddressModel();
        from = checkNull(getIntent().getStringExtra("from"));
        if (from.equals("order")) {
            location = (Location) getIntent().getSerializableExtra("location");
        } else {
            location = addressModel.getCacheAddress();
        }
        location_loc = addressModel.getNewLocate(location);
        tv_address = (TextView) findViewById(R.id.tv_address);
        et_detail_address = (EditText) findViewById(R.id.et_detail_address);
        tv_choice_address = (TextView) findViewById(R.id.tv_choice_address);
        if (location_loc != null) {
            if (!TextUtils.isEmpty(location_loc.addr)) {
                tv_address.setText(location_loc.addr);
            }
            if (!TextUtils.isEmpty(location_loc.address)) {
                et_detail_address.setText(location_loc.address);
            }
        } else {
            XDUtils.showFailToast(mContext, "地址获取错误，请重新定位");
        }
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        tv_address.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ServerChoiceAddressActivity.this, SearchAddressActivity_bak.class);
                intent.putExtra("city", Constants.serviceCity);
                if (from.equals("order")) {
                    intent.putExtra("from", "order");
                    intent.putExtra("bid", getIntent().getStringExtra("bid"));
                }
                startActivityForResult(intent, REQUEST_CODE);
            }
        });

        //从常用地址中选取
        tv_choice_address.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent it = new Intent(mContext, CommonAddressActivity.class);
                // Both branches pass the current addrid; an order also forwards "from" and "bid"
                // so the common address screen runs its range check.
                if (from.equals("order")) {
                    it.putExtra("from", "order");
                    it.putExtra("bid", getIntent().getStringExtra("bid"));
                    it.putExtra("addrid", location.addrid);
                } else {
                    it.putExtra("addrid", location.addrid);
                }
                startActivityForResult(it, COMMONADDRESS);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A returned "location" replaces the working copy whatever the request code, and without
        // data the previous copy is kept. Both known request codes then show the same two fields.
        if (resultCode == RESULT_OK) {
            if (data != null) {
                location_loc = (Location) data.getSerializableExtra("location");
            }
            if (requestCode == REQUEST_CODE) {
                tv_address.setText(location_loc.addr);
                et_detail_address.setText(location_loc.address);
            } else if (requestCode == COMMONADDRESS) {
                tv_address.setText(location_loc.addr);
                et_detail_address.setText(location_loc.address);
            }
        }
    }
}
