/*
 * Lets the user pick a service address and add a detailed address line, then returns the result to
 * the calling screen. It starts from the "location" Intent extra and shows that location's name
 * and detailed address. Tapping the choice area opens one of two address pickers, chosen by the
 * "type" extra, with request code 22. The picker's returned Location replaces the current one.
 * Confirming checks that the location has coordinates and that the detail text is filled in. It
 * then writes the detail text into the Location and returns it with addressState, the name and the
 * detailed address.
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
import com.eltenia.happypet.activity.mode_foster_user.ChoiceAddressActivity_bak;
import com.eltenia.happypet.activity.mode_foster_user.WashPetChoiceAddressActivity_bak;
import com.eltenia.happypet.activity.mode_foster_user.WashPetHomeActivity_bak;
import com.eltenia.happypet.entry.Location;

/**
 * 修改服务地址
 */
public class SpaceServerAddressActivity_bak extends BaseActivity implements View.OnClickListener {

    private RelativeLayout mToSearchActivityBtn;
    private EditText mEditText;

    private TextView mAddressText;
    private String address;
    private String province;
    private String city;
    private String area;
    private String street_addr;

    private final String lat = "";
    private final String lng = "";
    private String name;

    private String mFromAddress;

    private String addressOld;
    /**
     * Set to 1 in onClick just before a picker is launched, so it stays 1 even if the user backs
     * out of the picker.
     */
    private int addressState = 0;//0:地址没更变过，1:地址更变过
    private Location location;

    /**
     * 类型，决定跳转到哪个选择地址页面
     * */
    private String type = "";


    @Override
    protected int getContentViewResId() {
        return R.layout.space_server_address;
    }


    @Override
    protected void initViews() {
        super.initViews();
        mFromAddress = getIntent().getStringExtra("name");
        type =  getIntent().getStringExtra("type");
        // May be null when the caller passes no location; the views then keep their layout text.
        location = (Location) getIntent().getSerializableExtra("location");

        mToSearchActivityBtn = (RelativeLayout) findViewById(R.id.choice_address);
        mEditText = (EditText) findViewById(R.id.details_address);

        mAddressText = (TextView) findViewById(R.id.address_text);
        addressOld = mAddressText.getText().toString().trim();

        if(location != null){
            if(!TextUtils.isEmpty(location.name)){
                mAddressText.setText(location.name);
            }

            if(!TextUtils.isEmpty(location.address)) {
                mEditText.setText(location.address);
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
        // 22 matches the request code used in onClick; cancelled or other results leave the
        // current location untouched.
        if(requestCode == 22 && resultCode == RESULT_OK){
            if(data !=null){
                // The field is overwritten even when the extra is missing, so a failed pick clears
                // the earlier choice and confirming then asks the user to choose an address again.
                location = (Location) data.getSerializableExtra("location");
                if(location != null && !TextUtils.isEmpty(location.name)){
                    mAddressText.setText(location.name);
                }else{
                    mAddressText.setText("位置获取失败");
                }
            }
        }
    }

    @Override
    protected int getTopBarLeftImageViewRes() {
        return R.drawable.back;
    }

    @Override
    protected String getTopBarTitleStrRes() {
        return "服务地址";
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
                // This local shadows the address field; only the trimmed edit-text value is used
                // here.
                String address = mEditText.getText().toString().trim();

                // A location counts as chosen only when both coordinates are non-zero, so one with
                // lat 0 is rejected with the "choose an address" toast even if it has a name.
                if(location != null && location.lat != 0 &&location.lon != 0){
                    if(address.length() == 0){
                        showToast("请填写详细地址");
                    }else{
                        if(location != null){
                            location.address = address;
                        }
                        Intent data = new Intent();
                        data.putExtra("location", location);
                        data.putExtra("addressState", addressState);
                        data.putExtra("name", location.name);
                        // Sent after the detail text was copied into the location, so it equals
                        // the trimmed edit-text value.
                        data.putExtra("detailsaddress", location.address);
                        setResult(RESULT_OK, data);
                        hideKeyBoard();
                        finish();
                    }
                }else {
                    showToast("请选择地址");
                }


            }
        };
    }

    /**
     * 获取左边返回按钮点击事件的监听者
     */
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
        switch (v.getId()){
            case R.id.choice_address:  //跳转到去选择地址Activity
                addressState = 1;
                // A null or different type fails equals and falls back to the general picker; only
                // a type equal to WashPetHomeActivity_bak's simple class name selects the wash-pet
                // picker.
                Intent intent = new Intent(mContext, WashPetHomeActivity_bak.class.getSimpleName().equals(type)?
                        WashPetChoiceAddressActivity_bak.class : ChoiceAddressActivity_bak.class);
                intent.putExtra("back", true);
                startActivityForResult(intent, 22);
                break;
        }
    }

}
