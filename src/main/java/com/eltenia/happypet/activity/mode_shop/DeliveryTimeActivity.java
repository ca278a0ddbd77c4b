/*
 * Lets the user pick one of three fixed delivery-time options and returns it to the caller. The
 * caller passes the current choice as "defalut_address", and the adapter shows the arrow icon only
 * on the row whose text equals it. Tapping a row puts that row's text under "time" in a RESULT_OK
 * intent and finishes, so the caller must start this screen for a result. The adapter is attached
 * in onLoadDatas, after initViews has found the ListView and read the extra.
 */
package com.eltenia.happypet.activity.mode_shop;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.BaseActivity;
import com.eltenia.happypet.utils.LogUtil;

public class DeliveryTimeActivity extends BaseActivity {
    private String defalut_address;
    /**
     * The array order is the row order, and the tapped position indexes this array directly.
     */
    private final String [] times = {"工作日和周末皆可", "仅工作日送货", "仅周末送货"};
    private ListView mListView;
    @Override
    protected int getContentViewResId() {
        return R.layout.common_listview;
    }

    @Override
    protected void initViews() {
        super.initViews();
        defalut_address = getIntent().getStringExtra("defalut_address");
        LogUtil.info("defalut_address==="+defalut_address);
        mListView = (ListView) findViewById(R.id.mListView);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent data  = new Intent();
                // The display text itself is returned, not the row index.
                data.putExtra("time",times[position]);
                setResult(RESULT_OK,data);
                DeliveryTimeActivity.this.finish();
            }
        });
    }

    @Override
    protected void onLoadDatas() {
        super.onLoadDatas();
        mListView.setAdapter(new PetKindsAdapter());
    }

    @Override
    protected int getTopBarLeftImageViewRes() {
        return R.drawable.back;
    }

    @Override
    protected View.OnClickListener getLeftViewClickListener() {
        return new View.OnClickListener() {
            public void onClick(View v) {
                DeliveryTimeActivity.this.finish();
            }
        };
    }

    @Override
    protected String getTopBarTitleStrRes() {
        return "选择送货时间";
    }

    public class PetKindsAdapter extends BaseAdapter {

        public PetKindsAdapter() {
        }

        @Override
        public int getCount() {
            return times.length;
        }

        @Override
        public Object getItem(int position) {
            // Rows read their text straight from times, so these two methods return fixed values.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are recycled, and the holder cached in the tag avoids repeating findViewById on
            // each bind.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(mContext, R.layout.item_textview_widthright, null);
                holder.tv_tag = (TextView) convertView.findViewById(R.id.tv_tag);
                holder.iv_arraw = (ImageView) convertView.findViewById(R.id.iv_arraw);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.tv_tag.setText(times[position]);
            // Visibility is set in both branches because a recycled row keeps its earlier state.
            // For example, with "仅工作日送货" passed in, only the second row shows the arrow.
            if (defalut_address.equals(times[position])) {
                holder.iv_arraw.setVisibility(View.VISIBLE);
            }else {
                holder.iv_arraw.setVisibility(View.GONE);
            }
            return convertView;
        }
    }

    public class ViewHolder {
        TextView tv_tag;
        ImageView iv_arraw;
    }
}
