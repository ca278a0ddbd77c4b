/*
 * Lets the user pick a service location and type a detailed address, then hands both back to the
 * calling screen. A Location passed in under "location" fills the label and the detail field.
 * Tapping the chooser opens one of two picker screens with request code 22, and onActivityResult
 * replaces mLocation with the picked one. The confirm button checks that a location with
 * coordinates exists and that the detail text is non-empty, stores the text in mLocation.address
 * and returns the result.
 */
package com.eltenia.happypet.activity.mode_foster;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.BaseActivity;
import com.eltenia.happypet.activity.mode_foster_user.ChoiceAddressActivity;
import com.eltenia.happypet.activity.mode_foster_user.WashPetChoiceAddressActivity;
import com.eltenia.happypet.activity.mode_foster_user.WashPetHomeActivity;
import com.eltenia.happypet.entry.Location;

public class SpaceServerAddressActivity extends BaseActivity implements View.OnClickListener {
    private String type = "";
    private Location mLocation;
    private RelativeLayout mToSearchActivityBtn;
    private TextView mAddressText;
    private String mFromAddress;
    private String name;
    private String area;
    private String city;
    private String province;
    private String address;
    private String street_addr;
    private final String lat = "";
    private final String lng = "";
    /**
     * Starts at 0 and becomes 1 once the chooser is tapped; it is returned unchanged under
     * "addressState" on confirm.
     */
    private int addressState = 0;
    private EditText mEditText;
    private String addressOld;

    @Override
    protected int getContentViewResId() {
        return R.layout.space_server_address;
    }

    @Override
    protected void initViews() {
        super.initViews();
        mFromAddress = getIntent().getStringExtra("name");
        type = getIntent().getStringExtra("type");
        mLocation = (Location) getIntent().getSerializableExtra("location");
        mToSearchActivityBtn = (RelativeLayout) findViewById(R.id.choice_address);
        mEditText = (EditText) findViewById(R.id.details_address);
        mAddressText = (TextView) findViewById(R.id.address_text);
        addressOld = mAddressText.getText().toString().trim();
        // Only non-empty fields are copied, so a Location with an empty name leaves the layout's
        // own label text in place.
        if (mLocation != null) {
            if(!TextUtils.isEmpty(mLocation.name)){
                mAddressText.setText(mLocation.name);
            }
            if(!TextUtils.isEmpty(mLocation.address)){
                mEditText.setText(mLocation.address);
            }
        }
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        mToSearchActivityBtn.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 22 matches the request started in onClick; a cancelled picker or null data leaves
        // the current location untouched.
        if (requestCode == 22 && resultCode == RESULT_OK && data != null) {
            mLocation = (Location) data.getSerializableExtra("location");
            // mLocation is replaced even when the picker returned no location or an empty name, so
            // a later confirm on a null location falls through to the "choose an address" toast.
            if(mLocation != null && !TextUtils.isEmpty(mLocation.name)) {
                mAddressText.setText(mLocation.name);
            } else {
                mAddressText.setText("位置获取失败");
            }
        }
    }

    @Override
    protected String getTopBarTitleStrRes() {
        return "服务地址";
    }

    @Override
    protected int getTopBarLeftImageViewRes() {
        return R.drawable.top_bar_back_new;
    }

    @Override
    protected int getTopBarRightTextViewRes() {
        return R.string.confirm_sure;
    }

    @Override
    protected View.OnClickListener getRightViewClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String address = mEditText.getText().toString().trim();
                // A location counts as chosen only when both lat and lon are non-zero; e.g. lat
                // 31.2 with lon 0 is rejected. The location is checked before the detail text.
                if (mLocation != null && mLocation.lat != 0 && mLocation.lon != 0) {
                    if (address.length() == 0) {
                        showToast("请填写详细地址");
                    } else {
                        if (mLocation != null) {
                            mLocation.address = address;
                        }
                        // The detail text is returned twice: inside the Location object and as the
                        // separate "detailsaddress" extra.
                        Intent data = new Intent();
                        data.putExtra("location", mLocation);
                        data.putExtra("addressState", addressState);
                        data.putExtra("name", mLocation.name);
                        data.putExtra("detailsaddress", mLocation.address);
                        setResult(RESULT_OK, data);
                        hideKeyBoard();
                        finish();
                    }
                } else {
                    showToast("请选择地址");
                }
            }
        };
    }

    @Override
    protected View.OnClickListener getLeftViewClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyBoard();
                finish();
            }
        };
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.choice_address:
                addressState = 1;
                // The type extra is compared with the simple class name string, so
                // "WashPetHomeActivity" opens WashPetChoiceAddressActivity; any other value,
                // including null, opens ChoiceAddressActivity.
                boolean result = WashPetHomeActivity.class.getSimpleName().equals(type);
                Intent intent = new Intent(mContext, result ? WashPetChoiceAddressActivity.class : ChoiceAddressActivity.class);
                intent.putExtra("back", true);
                startActivityForResult(intent, 22);
                break;
            default:
                break;
        }
    }
}
