/*
 * Loads one foster space's details and lets the user open a separate editor for its price,
 * facilities or zone. The space comes in through the "fosterSpace" extra, and onLoadDatas asks
 * getMemberInfo for it by mid and zoneid, storing the three parts of the reply in fields. Each
 * tab's click opens its editor only when the matching field is set, passing that part along with
 * fosterSpace. A receiver for the "updateSpaceInfoSuccess" broadcast reruns onLoadDatas, so later
 * taps carry fresh data.
 */
package com.eltenia.happypet.activity.mode_foster;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.BaseActivity;
import com.eltenia.happypet.bean.FosterSpaceBean.FosterSpace;
import com.eltenia.happypet.bean.MySpaceBean;
import com.eltenia.happypet.bean.MySpaceBean.SpaceInfo.Zoneinfo;
import com.eltenia.happypet.utils.IRequest;

public class EditSpaceActivity_bak extends BaseActivity implements OnClickListener {
    private TextView tab_price;
    private TextView tab_factility;
    private TextView tab_space;
    private MySpaceBean.SpaceInfo.PriceInfo priceinfo;
    private FosterSpace fosterSpace;
    private String sheshiinfo;
    private Zoneinfo zoneinfo;
    private UpdateSpaceSuccessReveiver updateSuccessReceiver;

    @Override
    protected int getContentViewResId() {
        // A missing extra leaves fosterSpace null; onLoadDatas then requests nothing and the top
        // bar shows no preview text.
        fosterSpace = (FosterSpace) this.getIntent().getSerializableExtra("fosterSpace");
        return R.layout.activity_editspace;
    }

    @Override
    protected void initViews() {
        super.initViews();
        updateSuccessReceiver = new UpdateSpaceSuccessReveiver();
        // This registration is paired with unregisterReceiver in onDestroy, which throws for a
        // receiver that was never registered, so the two must stay together.
        registerReceiver(updateSuccessReceiver, new IntentFilter("updateSpaceInfoSuccess"));
        tab_price = (TextView) this.findViewById(R.id.tab_price);
        tab_factility = (TextView) this.findViewById(R.id.tab_factility);
        tab_space = (TextView) this.findViewById(R.id.tab_space);
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        tab_price.setOnClickListener(this);
        tab_factility.setOnClickListener(this);
        tab_space.setOnClickListener(this);
    }

    @Override
    protected void onLoadDatas() {
        super.onLoadDatas();
        // With no space no request is made, so all three fields stay null and every tab tap does
        // nothing.
        if (fosterSpace != null) {
            getMoccaApi().getMemberInfo(fosterSpace.mid, fosterSpace.zoneid,
                    new IRequest<MySpaceBean>() {
                        @Override
                        public void request(MySpaceBean t) {
                            // A null reply shows the network error toast, and a reply with null
                            // data leaves the fields as they were. Otherwise each field is
                            // overwritten with whatever came, even null, so a part missing from a
                            // fresh reply disables its tab.
                            if (t != null) {
                                if (t.data != null) {
                                    priceinfo = t.data.priceinfo;
                                    sheshiinfo = t.data.sheshiinfo;
                                    zoneinfo = t.data.zoneinfo;
                                }
                            } else {
                                showToastNetError();
                            }
                        }
                    });
        }
    }

    @Override
    public void onClick(View v) {
        // A tap whose part has not arrived yet, before loading finishes or after a failed load,
        // starts nothing.
        Intent intent = new Intent();
        switch (v.getId()) {
        case R.id.tab_price:
            if (priceinfo != null) {
                intent.setClass(mContext, CreateSpaceOneStepActivity_bak.class);
                intent.putExtra("priceinfo", priceinfo);
                intent.putExtra("fosterSpace", fosterSpace);
                startActivity(intent);
            }
            break;
        case R.id.tab_factility:
            if (sheshiinfo != null) {
                intent.setClass(mContext, CreateSpacePrivateServiceActivity_bak.class);
                intent.putExtra("sheshiinfo", sheshiinfo);
                // The pet type is passed only when priceinfo came with the response, since a
                // response may hold sheshiinfo without priceinfo.
                if (priceinfo != null) {
                    intent.putExtra("chooseSpace", priceinfo.pettype);
                }
                intent.putExtra("fosterSpace", fosterSpace);
                startActivity(intent);
            }
            break;
        case R.id.tab_space:
            if (zoneinfo != null) {
                intent.setClass(mContext, CreateSpaceTwoStepActivity_bak.class);
                intent.putExtra("zoneinfo", zoneinfo);
                intent.putExtra("fosterSpace", fosterSpace);
                startActivity(intent);
            }
            break;
        default:
            break;
        }
    }

    @Override
    protected int getTopBarLeftImageViewRes() {
        return R.drawable.back;
    }

    @Override
    protected OnClickListener getLeftViewClickListener() {
        return new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        };
    }

    @Override
    protected String getTopBarTitleStrRes() {
        return "编辑空间";
    }

    @Override
    protected int getTopBarRightTextViewRes() {
        // Preview text appears only for a space whose isauth is 1; otherwise 0 is returned in
        // place of a string resource.
        return fosterSpace != null && fosterSpace.isauth == 1 ? R.string.editspace_preview : 0;
    }

    @Override
    protected OnClickListener getRightViewClickListener() {
        return new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fosterSpace != null) {
                }
            }
        };

    }

    public class UpdateSpaceSuccessReveiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Runs on every matching broadcast and replaces the fields once the new reply arrives.
            onLoadDatas();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(updateSuccessReceiver);
    }

}
