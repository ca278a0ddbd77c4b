/*
 * Form for creating a service address from a contact name, an 11-digit phone number, a picked map
 * location and detail text. A NewServerAddressBean passed as the "location" extra pre-fills the
 * form, and without one it starts empty. Tapping the address row opens SearchAddressActivity_bak,
 * and the Location it returns is kept in location. Confirm runs checkSubmit, which validates the
 * fields and writes them into the bean and the shared Constants coordinates. check() then asks the
 * server whether the point is served, and the bean is returned with RESULT_OK only when both the
 * outer and the inner status are "1".
 */
package com.eltenia.happypet.activity.mode_shower;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.BaseActivity;
import com.eltenia.happypet.activity.mode_foster_user.SearchAddressActivity_bak;
import com.eltenia.happypet.bean.CheckAddressIsServiceBean;
import com.eltenia.happypet.bean.NewServerAddressBean;
import com.eltenia.happypet.entry.Location;
import com.eltenia.happypet.utils.Constants;
import com.eltenia.happypet.utils.IRequest;

import java.io.Serializable;
import java.util.regex.Pattern;

public class NewServerAddressActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Identifies the search screen's reply in onActivityResult.
     */
    public static final int REQUEST_CODE = 0x1111;
    private RelativeLayout rl_address;
    private TextView tv_address;
    private EditText et_people, et_phonenumber, et_detail;

    /**
     * The bean handed back to the caller; it is either taken from the intent or newly created.
     */
    private NewServerAddressBean newServerAddr;
    /**
     * Location picked on this screen; it stays null until the search screen returns a result, and
     * checkSubmit then keeps the bean's own location.
     */
    private Location location;

    @Override protected int getContentViewResId() {
        return R.layout.activity_new_server_address;
    }

    @Override protected String getTopBarTitleStrRes() {
        return "新建服务地址";
    }

    @Override protected int getTopBarLeftImageViewRes() {
        return R.drawable.back;
    }

    @Override protected View.OnClickListener getLeftViewClickListener() {
        return new View.OnClickListener() {

            @Override public void onClick(View v) {
                finish();
            }
        };
    }

    @Override protected int getTopBarRightTextViewRes() {
        return R.string.confirm;
    }

    @Override protected View.OnClickListener getRightViewClickListener() {
        return new View.OnClickListener() {

            @Override public void onClick(View v) {
                if (checkSubmit()) {
                    check();
                }
            }
        };
    }

    @Override protected void initViews() {
        // When present, the extra must be a NewServerAddressBean with a non-null location, since
        // its location name is read for display.
        Serializable serializable = getIntent().getSerializableExtra("location");
        rl_address = (RelativeLayout) findViewById(R.id.rl_address);
        tv_address = (TextView) findViewById(R.id.tv_address);
        et_people = (EditText) findViewById(R.id.et_people);
        et_phonenumber = (EditText) findViewById(R.id.et_phonenumber);
        et_detail = (EditText) findViewById(R.id.et_detail);

        if (serializable != null) {
            this.newServerAddr = ((NewServerAddressBean) serializable);
            et_people.setText(newServerAddr.orderPeople);
            et_phonenumber.setText(newServerAddr.phoneNum);
            et_detail.setText(newServerAddr.addrDetail);
            tv_address.setText(newServerAddr.location.name);
        } else {
            this.newServerAddr = new NewServerAddressBean();
        }
    }

    @Override protected void initEvents() {
        rl_address.setOnClickListener(this);
    }

    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_address:
                Intent intent = new Intent(this, SearchAddressActivity_bak.class);
                intent.putExtra("city", Constants.serviceCity);
                startActivityForResult(intent, REQUEST_CODE);
                // Passing 0 for both animations opens the search screen with no transition.
                overridePendingTransition(0, 0);
                break;
        }
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
            // On RESULT_OK the reply is expected to carry a Location under "location", and its
            // name replaces the address text.
            location = ((Location) data.getSerializableExtra("location"));
            tv_address.setText(location.name);
        }
    }

    private boolean checkSubmit() {
        boolean result = false;

        // The checks run in order and stop at the first failure, each showing its own toast, so
        // only one message appears per confirm.
        if (TextUtils.isEmpty(et_people.getText().toString().trim())) {
            showToast("预约人不可以为空！");
        } else if (TextUtils.isEmpty(et_phonenumber.getText().toString().trim())) {
            showToast("手机号码不可以为空！");
        } else if (!Pattern.matches("^[\\d]{11}", et_phonenumber.getText().toString().trim())) {
            showToast("请输入正确的手机号！");
        } else if (TextUtils.isEmpty(tv_address.getText().toString()) || tv_address.getText().toString().equals("请选择地址")) {
            showToast("请选择地址！");
        } else if (TextUtils.isEmpty(et_detail.getText().toString().trim())) {
            showToast("详细地址不可以为空！");
        } else {
            // Validation used trimmed text, but the stored name and phone keep the raw field text.
            newServerAddr.orderPeople = et_people.getText().toString();
            newServerAddr.phoneNum = et_phonenumber.getText().toString();
            newServerAddr.location = (location == null ? newServerAddr.location : location);
            newServerAddr.addrDetail = et_detail.getText().toString();

            // The shared coordinates are updated before the server check runs, so they hold this
            // location even if the check later rejects it.
            Constants.WASH_PET_CHOICE_ADDRESS_LAT = newServerAddr.location.lat;
            Constants.WASH_PET_CHOICE_ADDRESS_LON = newServerAddr.location.lon;

            result = true;
        }
        return result;
    }

    /**
     * 接口，查询当前地址是否属于服务范围内
     */
    private void check() {
        // The coordinates are sent as strings built by concatenation; the callback decides whether
        // the screen closes.
        getMoccaApi().checkAddressIsService("" + newServerAddr.location.lat, "" + newServerAddr.location.lon, new IRequest<CheckAddressIsServiceBean>() {

            @Override public void request(CheckAddressIsServiceBean t) {
                if (t != null) {
                    // The outer status "1" marks a successful request and the inner data status
                    // "1" marks a served address. Either failing shows the server msg, or a
                    // default message when msg is empty. A null reply shows the network error
                    // toast.
                    if ("1".equals(t.getStatus())) {
                        if (t.getData().getStatus().equals("1")) {
                            Intent intent = new Intent();
                            intent.putExtra("location", newServerAddr);
                            setResult(RESULT_OK, intent);
                            finish();
                        } else {
                            showFailToast(TextUtils.isEmpty(t.getMsg()) ? "您选择的地址暂时未开通上门洗澡服务，敬请期待。" : t.getMsg());
                        }
                    } else {
                        showFailToast(TextUtils.isEmpty(t.getMsg()) ? "您选择的地址暂时未开通上门洗澡服务，敬请期待。" : t.getMsg());
                    }
                } else {
                    showToastNetError();
                }
            }
        });
    }
}
