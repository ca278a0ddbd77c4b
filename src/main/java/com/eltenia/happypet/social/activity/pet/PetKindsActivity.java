/*
 * First step of breed picking: lists pet kinds and opens PetBreedActivitySocial with the tapped
 * row's kind code. A receiver registered in initViews for "action_selectpetbreed" finishes this
 * screen when the breed screen broadcasts a pick, so both screens close together. The receiver is
 * unregistered in onDestroy. onLoadDatas offers two or four kinds depending on the "isFoster" and
 * "isWash" extras, and only foster mode shows the explanation text.
 */
package com.eltenia.happypet.social.activity.pet;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.eltenia.happypet.social.R;
import com.eltenia.happypet.social.activity.SocialBaseActivity;

public class PetKindsActivity extends SocialBaseActivity {
    /**
     * Row labels. Row i sends kind code i+1, so the order must match the codes
     * PetBreedActivitySocial expects: 1 and 2 are grouped lists, 3 and 4 are flat lists.
     */
    private String[] zhongleis;
    private Boolean isFoster;
    private TextView tv_explain;
    private ListView mListView;
    /**
     * 是否是洗护商户
     */
    private Boolean isWash;
    private SelectPetBreedReceiver selectPetBreedReceiver;

    @Override
    protected int getContentViewResId() {
        return R.layout.common_listview;
    }

    @Override
    protected void initViews() {
        super.initViews();
        selectPetBreedReceiver = new SelectPetBreedReceiver();
        tv_explain = (TextView) findViewById(R.id.tv_explain);
        registerReceiver(selectPetBreedReceiver, new IntentFilter("action_selectpetbreed"));
        mListView = (ListView) findViewById(R.id.mListView);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Intent mIntent = new Intent(mContext, PetBreedActivitySocial.class);
                // The kind code is the position plus one, as a string. Row 0 sends "1" and row 3
                // sends "4"; in the two-kind modes only "1" and "2" can be sent.
                mIntent.putExtra("pet_kinds", (position + 1) + "");
                startActivity(mIntent);
            }
        });
    }

    @Override
    protected void onLoadDatas() {
        super.onLoadDatas();
        // isFoster is tested first, so when both extras are true the foster branch wins and the
        // explanation shows.
        isFoster = getIntent().getBooleanExtra("isFoster", false);
        isWash = getIntent().getBooleanExtra("isWash", false);
        if (isFoster) {
            tv_explain.setVisibility(View.VISIBLE);
            zhongleis = new String[]{"汪星人", "喵星人"};
        } else if (isWash) {
            tv_explain.setVisibility(View.GONE);
            zhongleis = new String[]{"汪星人", "喵星人"};
        } else {
            tv_explain.setVisibility(View.GONE);
            zhongleis = new String[]{"汪星人", "喵星人", "小宠星人", "水族星人"};
        }
        // The adapter is set only after zhongleis is assigned, because getCount reads its length.
        mListView.setAdapter(new PetKindsAdapter());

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
                PetKindsActivity.this.finish();
            }
        };
    }

    @Override
    protected String getTopBarTitleStrRes() {
        return "品种选择";
    }

    /**
     * Reads zhongleis whenever a row is drawn. getItem returns null and getItemId returns 0, so
     * the click handler relies on position alone.
     */
    public class PetKindsAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return zhongleis.length;
        }

        @Override
        public Object getItem(int arg0) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView textView = (TextView) View.inflate(mContext, R.layout.item_textview, null);
            textView.setText(zhongleis[position]);
            return textView;
        }
    }

    public class SelectPetBreedReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The broadcast's extras are ignored. The check skips calling finish when the activity
            // is already closing.
            if (!isFinishing()) {
                PetKindsActivity.this.finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in initViews. Without it the receiver would stay registered
        // past this activity's life.
        unregisterReceiver(selectPetBreedReceiver);
    }
}
