/*
 * Shows a list of pet kinds to pick from, and tapping a row opens PetBreedActivity with that row's
 * kind code in the "pet_kinds" extra. onLoadDatas builds the zhongleis array from the "isFoster"
 * and "isWash" extras, then attaches PetKindsAdapter, which reads that array. It also uses the
 * tv_explain and mListView views that initViews finds. An "action_selectpetbreed" broadcast closes
 * the screen; its receiver is registered in initViews and unregistered in onDestroy.
 */
package com.eltenia.happypet.activity.mode_personal;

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

import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.BaseActivity;

//品种选择，分：汪星人，喵星人，小宠星人，水族星人
public class PetKindsActivity extends BaseActivity {
    private ListView mListView;
    /**
     * Kind labels shown as rows; PetKindsAdapter takes its row count from this array's length.
     */
    private String[] zhongleis;
    private SelectPetBreedReceiver selectPetBreedReceiver;
    private Boolean isFoster;
    private TextView tv_explain;
    private Boolean isWash;

    @Override
    protected int getContentViewResId() {
        return R.layout.common_listview;
    }

    @Override
    protected void initViews() {
        super.initViews();

        selectPetBreedReceiver = new SelectPetBreedReceiver();
        tv_explain = (TextView) findViewById(R.id.tv_explain);

        // Lets another screen close this one by sending the "action_selectpetbreed" broadcast.
        registerReceiver(selectPetBreedReceiver, new IntentFilter("action_selectpetbreed"));

        mListView = (ListView) findViewById(R.id.mListView);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //点击后跳转到对应列表
                Intent intent = new Intent(mContext, PetBreedActivity.class);
                // Kind codes start at 1, so the first row (position 0) sends "1"; in the wash list
                // only "1" and "2" can be sent.
                intent.putExtra("pet_kinds", String.valueOf(position + 1));
                startActivity(intent);
            }
        });
    }

    public class PetKindsAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return zhongleis.length;
        }

        @Override
        public Object getItem(int position) {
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

    @Override
    protected void onLoadDatas() {
        super.onLoadDatas();
        isFoster = getIntent().getBooleanExtra("isFoster",false);
        isWash = getIntent().getBooleanExtra("isWash",false);
        // If both flags are true, foster wins. Foster and the default case show all four kinds,
        // but only foster shows the explanation text; wash shows just the first two kinds.
        if (isFoster){
            tv_explain.setVisibility(View.VISIBLE);
            zhongleis = new String[]{"汪星人","喵星人","小宠星人","水族星人"};
        }else if (isWash){
            tv_explain.setVisibility(View.GONE);
            zhongleis = new String[]{"汪星人", "喵星人"};
        }else {
            tv_explain.setVisibility(View.GONE);
            zhongleis = new String[]{"汪星人", "喵星人", "小宠星人", "水族星人"};
        }

        // Attached only after zhongleis is set, because getCount reads its length.
        mListView.setAdapter(new PetKindsAdapter());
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
        return "品种选择";
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in initViews, so the receiver is released with this
        // screen.
        unregisterReceiver(selectPetBreedReceiver);
    }

    public class SelectPetBreedReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The isFinishing check skips calling finish again when the screen is already closing.
            if (!isFinishing())
                finish();
        }
    }
}
