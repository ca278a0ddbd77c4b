/*
 * First of three steps for creating or editing a pet space. The user ticks checkboxes for three
 * dog sizes and for cats by tapping their rows. Once at least one is ticked, the next button gets
 * its listener. Pressing next joins the ticked codes with commas into the server field of an
 * ApplyToFosterFamilyBean, which is prefilled with the current user's uid, mobile, gender and
 * name. The bean is passed in a Bundle to CreateSpaceTwoStepActivity. A "priceinfo" extra switches
 * to edit mode, which hides the convention and header and relabels the button. A receiver closes
 * this step when the success broadcast arrives.
 */
package com.eltenia.happypet.activity.mode_foster;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.BaseActivity;
import com.eltenia.happypet.activity.mode_main.ProgressBarWebViewActivity;
import com.eltenia.happypet.bean.ApplyToFosterFamilyBean;
import com.eltenia.happypet.bean.MySpaceBean;
import com.eltenia.happypet.utils.CommonParameter;

public class CreateSpaceOneStepActivity extends BaseActivity implements
        View.OnClickListener {
    private View layout_convention, layout_big, layout_middle, layout_small, layout_cat,layout_createspace_header;
    private TextView tv_Convention;
    private CreateSpaceSuccessReceiver createSpaceSuccessReceiver;
    private CheckBox iv_big, iv_middle, iv_small, iv_cat;
    private Button btn_next;
    // 选择的宠物类别
    private String chooseType;
    /**
     * Carries the applicant's data into the next step; it is created in initViews before any of
     * its fields are set.
     */
    private ApplyToFosterFamilyBean fosterFamilyBean;
    /**
     * Null when creating a new space; non-null means an existing space is being edited.
     */
    private MySpaceBean.SpaceInfo.PriceInfo priceinfo;

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_createspaceone;
    }

    @Override
    protected void initViews() {
        super.initViews();
        fosterFamilyBean = new ApplyToFosterFamilyBean();
        createSpaceSuccessReceiver = new CreateSpaceSuccessReceiver();
        // Paired with unregisterReceiver in onDestroy. The broadcast lets a later step close this
        // one once the space is saved, since this screen stays on the back stack.
        registerReceiver(createSpaceSuccessReceiver, new IntentFilter("createAndUpdateSpaceInfoSuccess"));
        priceinfo = (MySpaceBean.SpaceInfo.PriceInfo) getIntent().getSerializableExtra("priceinfo");
        layout_convention = findViewById(R.id.layout_convention);
        tv_Convention = (TextView) findViewById(R.id.tv_Convention);
        tv_Convention.setText(Html.fromHtml(getResources().getString(R.string.createspace_convention)));
        layout_big = findViewById(R.id.layout_big);
        layout_middle = findViewById(R.id.layout_middle);
        layout_small = findViewById(R.id.layout_small);
        layout_cat = findViewById(R.id.layout_cat);
        iv_big = (CheckBox) findViewById(R.id.iv_big);
        iv_middle = (CheckBox) findViewById(R.id.iv_middle);
        iv_small = (CheckBox) findViewById(R.id.iv_small);
        iv_cat = (CheckBox) findViewById(R.id.iv_cat);
        btn_next = (Button) findViewById(R.id.btn_next);
        layout_createspace_header = findViewById(R.id.layout_createspace_header);
        //价格不为null是修改空间
        if (priceinfo != null) {
            layout_convention.setVisibility(View.GONE);
            layout_createspace_header.setVisibility(View.GONE);
            btn_next.setText("提交");
            if (priceinfo.price != null) {
                for (MySpaceBean.SpaceInfo.PriceInfo.Price price : priceinfo.price) {
                }
            }
        } else {
            // The analytics event is sent only in create mode.
            MobclickAgent.onEvent(mContext, "applycarefamly1");
        }
        // The user fields come from the app-wide user state, so a user must already be loaded when
        // this screen opens.
        fosterFamilyBean.setMid(CommonParameter.UserState.getUserUid());
        fosterFamilyBean.setMobile(checkNull(CommonParameter.UserState.getUser().mobilehidden));
        fosterFamilyBean.setSex(CommonParameter.UserState.getUser().gender);
        fosterFamilyBean.setRealname(CommonParameter.UserState.getUser().name);
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        // btn_next is not wired here; it gets its listener only in checkButtonClickable, so it
        // does nothing until a row has been ticked.
        tv_Convention.setOnClickListener(this);
        layout_big.setOnClickListener(this);
        layout_middle.setOnClickListener(this);
        layout_small.setOnClickListener(this);
        layout_cat.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_Convention:
                Intent conventionIntent = new Intent(getApplicationContext(), ProgressBarWebViewActivity.class);
                conventionIntent.putExtra("key_top_bar_title", "乐宠家庭寄养公约");
                conventionIntent.putExtra("key_video_url", "http://www.petsite.example/source/plugin/leepet_thread/template/wbq_mianze.htm");
                startActivity(conventionIntent);
                break;
            // Tapping a row toggles its checkbox. chooseType records only the type of the row
            // ticked most recently and is not cleared on untick; selectType, not chooseType,
            // decides what is sent.
            case R.id.layout_big:
                if (iv_big.isChecked()) {
                    iv_big.setChecked(false);
                } else {
                    iv_big.setChecked(true);
                    chooseType = "DOG";
                }
                checkButtonClickable();
                break;
            case R.id.layout_middle:
                if (iv_middle.isChecked()) {
                    iv_middle.setChecked(false);
                } else {
                    iv_middle.setChecked(true);
                    chooseType = "DOG";
                }
                checkButtonClickable();
                break;
            case R.id.layout_small:
                if (iv_small.isChecked()) {
                    iv_small.setChecked(false);
                } else {
                    iv_small.setChecked(true);
                    chooseType = "DOG";
                }
                checkButtonClickable();
                break;
            case R.id.layout_cat:
                if (iv_cat.isChecked()) {
                    iv_cat.setChecked(false);
                } else {
                    iv_cat.setChecked(true);
                    chooseType = "CAT";
                }
                checkButtonClickable();
                break;
            case R.id.btn_next:
                createSpaceInfoToSteptwo(selectType());
                break;
            default:
                break;
        }
    }

    /**
     * When nothing is ticked, the button turns gray and unclickable. Otherwise setOnClickListener
     * makes it clickable again and the normal background is restored.
     */
    private void checkButtonClickable() {
        if (!iv_middle.isChecked() && !iv_small.isChecked() && !iv_big.isChecked() && !iv_cat.isChecked()) {
            btn_next.setClickable(false);
            btn_next.setBackgroundResource(R.drawable.bg_round_gray);
        } else {
            btn_next.setOnClickListener(this);
            btn_next.setBackgroundResource(R.drawable.login_button_selector);
        }
    }

    /**
     * Each ticked code is prepended with a comma, and the leading comma is then dropped. Example:
     * big and cat ticked gives ",DG,CAT", which becomes "DG,CAT". With nothing ticked the result
     * stays empty.
     */
    private String selectType() {
        String type = "";
        if (iv_big.isChecked()) {
            type = ",DG";
        }
        if (iv_middle.isChecked()) {
            type += ",ZG";
        }
        if (iv_small.isChecked()) {
            type += ",XG";
        }
        if (iv_cat.isChecked()) {
            type += ",CAT";
        }
        if (type != null && type.length() > 0) {
            type = type.substring(1, type.length());
        }
        return type;
    }

    /**
     * The bean is wrapped in a Bundle under "key_applyfamily", and that Bundle is placed under
     * "key_bundle"; the next step has to read both keys.
     */
    private void createSpaceInfoToSteptwo(String types) {
        Intent intent = new Intent(mContext, CreateSpaceTwoStepActivity.class);
        Bundle bundle = new Bundle();
        //type 宠物大小
        this.fosterFamilyBean.setServer(types);
        bundle.putSerializable("key_applyfamily", this.fosterFamilyBean);
        intent.putExtra("key_bundle", bundle);
        startActivity(intent);
    }

    @Override
    protected int getTopBarLeftImageViewRes() {
        return R.drawable.top_bar_back_new;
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
        return "第一步(共三步)";
    }

    public class CreateSpaceSuccessReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!isFinishing()) {
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the receiver registered in initViews after the base class has cleaned up.
        unregisterReceiver(createSpaceSuccessReceiver);
    }
}
