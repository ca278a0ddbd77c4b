/*
 * Lists the goods of one order and sends the user to OrderEvaluateActivity for items not yet
 * reviewed. The goods arrive as a serializable "list" extra together with a "time" string;
 * initViews reads both before building the rows, and the time is forwarded unchanged. Each
 * GoodsInfo is inflated into a product row showing the thumbnail, name, weight as category, price
 * and a quantity whose number is tinted. Tapping a row whose is_commented is not 0 only shows a
 * toast.
 */
package com.eltenia.happypet.activity.mode_shop;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.BaseActivity;
import com.eltenia.happypet.bean.GoodsInfo;

import java.io.Serializable;
import java.util.List;

public class EvaluateActivity extends BaseActivity {
    private ImageButton back;
    private Context mContext;
    private LinearLayout ll;
    private List<GoodsInfo> info;
    private String time;

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_evaluate;
    }

    @Override
    protected void initViews() {
        super.initViews();
        info = (List<GoodsInfo>) getIntent().getSerializableExtra("list");
        time = getIntent().getStringExtra("time");
        mContext = this;
        initView();
        initData();
    }


    private void initView() {
        back = (ImageButton) findViewById(R.id.cancel);
        ll = (LinearLayout) findViewById(R.id.evaluate_content);

    }

    private void initData() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });

        // Old rows are cleared first so that a repeated call does not duplicate the items.
        ll.removeAllViews();
        for (int i = 0; i < info.size(); i++) {
            View view = View.inflate(mContext, R.layout.common_order_product_infor, null);
            ImageView icon = (ImageView) view.findViewById(R.id.order_icon);
            TextView title = (TextView) view.findViewById(R.id.order_title);
            TextView category = (TextView) view.findViewById(R.id.order_category);
            TextView num = (TextView) view.findViewById(R.id.order_num);
            TextView price = (TextView) view.findViewById(R.id.order_price);
            View line = view.findViewById(R.id.line);

            // The quantity text is set first so that changeTextColor can read it back and rebuild
            // it with a coloured span.
            num.setText("×"+info.get(i).goods_number);
            num.setText(changeTextColor(num, 1, 1, "#D95234"));
            ImageLoader.getInstance().displayImage(info.get(i).goods_thumb, icon);
            title.setText(info.get(i).goods_name);
            category.setText("分类:"+info.get(i).goods_weight);
            price.setText("￥"+info.get(i).goods_price);

            // The divider is hidden on the last row only, so the list ends without a trailing
            // line.
            if( i == info.size() - 1) {
                line.setVisibility(View.GONE);
            }

            ll.addView(view);

            // A final copy of the loop index is needed so the click listener can capture it.
            final int j = i;
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {

                    // A value of 0 means the item has not been reviewed yet; any other value
                    // blocks a second review.
                    if(info.get(j).is_commented==0) {
                        Intent intent = new Intent(EvaluateActivity.this, OrderEvaluateActivity.class);
                        intent.putExtra("object", (Serializable)info.get(j));
                        intent.putExtra("time", time);
                        startActivity(intent);
                    }else{
                        Toast.makeText(mContext, "商品已经评价过！", Toast.LENGTH_SHORT).show();
                    }
                }
            });

        }
    }

    /**
     * Copies the TextView's text and colours the range from start to start+end, so end works as a
     * length. With start 1, end 1 and the text "×3", only the "3" at index 1 is coloured; a text
     * shorter than start+end makes setSpan throw.
     */
    private SpannableStringBuilder changeTextColor(TextView tv, int start, int end, String color){
        SpannableStringBuilder builder = new SpannableStringBuilder(tv.getText().toString());
//ForegroundColorSpan 为文字前景色，BackgroundColorSpan为文字背景色
        ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.parseColor(color));
        builder.setSpan(redSpan, start, start+end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }

}
