/*
 * Lets the user pick one of two sex codes and returns the choice to the activity that started this
 * screen. initViews reads the current code and the "isComePetInfo" flag from the launching intent,
 * marks the matching row with its arrow, and relabels both rows when the flag is set. initEvents
 * makes each row, when tapped, return its code under "sex" with RESULT_OK and finish, so one tap
 * both selects and closes.
 */
package com.eltenia.happypet.social.activity.pet;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltenia.happypet.social.R;
import com.eltenia.happypet.social.activity.SocialBaseActivity;

public class ModifySexActivity extends SocialBaseActivity {

    private ImageView iv_arraw_man;
    private ImageView iv_arraw_women;
    // 1 = male, 2 = female
    private int currentSex = 1;
    private TextView tv_man;
    private TextView tv_femal;
    private boolean isComePetInfo;

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_modifyusersex;
    }

    @Override
    protected void initViews() {
        super.initViews();
        iv_arraw_man = (ImageView) findViewById(R.id.iv_arraw_man);
        iv_arraw_women = (ImageView) findViewById(R.id.iv_arraw_woman);
        isComePetInfo = getIntent().getBooleanExtra("isComePetInfo", false);
        // The initializer above is overwritten here. With no "petsex" extra the code becomes 2,
        // and any value other than 1 marks the second row, so only 1 shows the first arrow.
        currentSex = getIntent().getIntExtra("petsex", 2);
        if (currentSex == 1) {
            iv_arraw_man.setVisibility(View.VISIBLE);
            iv_arraw_women.setVisibility(View.GONE);
        } else {
            iv_arraw_man.setVisibility(View.GONE);
            iv_arraw_women.setVisibility(View.VISIBLE);
        }
        tv_man = (TextView) findViewById(R.id.tv_man);
        tv_femal = (TextView) findViewById(R.id.tv_femal);
        // The row labels change only when the caller passes "isComePetInfo" as true. Otherwise the
        // texts from the layout stay.
        if (isComePetInfo){
            tv_man.setText("公");
            tv_femal.setText("母");
        }
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        findViewById(R.id.layout_man).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                // The result intent carries only this code, 1, under "sex", so the caller must
                // read that extra.
                currentSex = 1;
                iv_arraw_man.setVisibility(View.VISIBLE);
                iv_arraw_women.setVisibility(View.GONE);
                data.putExtra("sex", currentSex);
                ModifySexActivity.this.setResult(RESULT_OK, data);
                ModifySexActivity.this.finish();
            }
        });

        findViewById(R.id.layout_femal).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                // Same steps as the first row, but returning code 2.
                currentSex = 2;
                iv_arraw_man.setVisibility(View.GONE);
                iv_arraw_women.setVisibility(View.VISIBLE);
                data.putExtra("sex", currentSex);
                ModifySexActivity.this.setResult(RESULT_OK, data);
                ModifySexActivity.this.finish();
            }
        });
    }

    @Override
    protected String getTopBarTitleStrRes() {
        return "性别";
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
                // Finishing without setResult leaves the result at RESULT_CANCELED, so the caller
                // gets no "sex" extra.
                ModifySexActivity.this.finish();
            }
        };
    }
}
