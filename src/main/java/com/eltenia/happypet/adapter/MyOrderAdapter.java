/*
 * Binds each MyOrder to a row with order number, amount, order time, coloured status text and
 * goods thumbnails, and opens an order detail screen on tap. Pages come from
 * FosterOrderFragment_bak.getData, keyed by the adapter's flag. getView keeps views in a
 * ViewHolder and rebuilds the goods container on every bind. An order with exactly one item gets
 * an inflated view with name and attribute; any other count gets up to three thumbnails. The click
 * handler records the tapped position in clickChild, passes the status TextView to an optional
 * LoadTextViewStates listener, then sends order id, comment state, times and status in the intent.
 */
package com.eltenia.happypet.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.mode_foster_user.FosterOrderFragment_bak;
import com.eltenia.happypet.activity.mode_foster_user.MyOrderDetailActivity_bak;
import com.eltenia.happypet.bean.MyOrder;
import com.eltenia.happypet.bean.ShoppingCartInfo;
import com.eltenia.happypet.utils.CommonParameter;
import com.eltenia.happypet.utils.CommonUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * My order adapter.
 */
public class MyOrderAdapter extends XinDaoBaseAdapter<MyOrder> {

    /**
     * Passed unchanged to every page request so the loader can tell which order list to fetch.
     */
    private final String flag;

    private final Context mContext;

    /**
     * Index of the last tapped row. It is -1 until a row is clicked; the click handler sets it
     * before opening the detail screen.
     */
    private int clickChild = -1;

    private LoadTextViewStates loadTextViewStates;

    public void setOnOrderStateClickListener(LoadTextViewStates loadTextViewStates) {
        this.loadTextViewStates = loadTextViewStates;
    }

    public MyOrderAdapter(Context context, List<MyOrder> iniData, int pageSize, int res, int loadingRes, String flag) {
        super(context, iniData, pageSize, res, loadingRes);
        this.flag = flag;
        mContext = context;
    }

    public int getClickChild() {
        return clickChild;
    }

    public void setClickChild(int clickChild) {
        this.clickChild = clickChild;
    }

    @Override
    public void nextPage(int start, int size, ILoadNextPageData<MyOrder> iLoadNextPageData) {
        // The base nextPage is not called. Loading is handed entirely to
        // FosterOrderFragment_bak.getData, which receives the callback to deliver the page.
        FosterOrderFragment_bak.getData(mContext, flag, start, size, iLoadNextPageData);
    }

    /**
     * 初始化视图
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent, final MyOrder myOrder) {
        ViewHolder holder = (ViewHolder) convertView.getTag();
        if (holder == null) {
            holder = new ViewHolder();
            holder.id = (TextView) convertView.findViewById(R.id.order_id);
            holder.price = (TextView) convertView.findViewById(R.id.order_price);
            holder.time = (TextView) convertView.findViewById(R.id.order_time);
            holder.goodsContainer = (LinearLayout) convertView.findViewById(R.id.hsv);
            holder.rl_dd = convertView.findViewById(R.id.rl_dd);
            holder.state = (TextView) convertView.findViewById(R.id.order_state);
            holder.tv_total_num = (TextView) convertView.findViewById(R.id.tv_total_num);
            convertView.setTag(holder);
        }
        // The plain text is set first because changeTextColor builds its span from the TextView's
        // current text. Index 5 skips "订单号: " (five characters), so only the order number is
        // coloured.
        holder.id.setText("订单号: " + myOrder.order_info.order_sn);
        holder.id.setText(changeTextColor(holder.id, 5, myOrder.order_info.order_sn.length(), "#666666"));
        // order_amount is parsed as a float; a non-numeric string throws NumberFormatException.
        holder.price.setText("¥ " + CommonUtil.transitionToFloat((Float.parseFloat(myOrder.order_info.order_amount))));
        holder.time.setText("下单时间: " + myOrder.order_info.add_time);
        // Index 6 skips "下单时间: " (six characters), so the span covers exactly the add_time string.
        holder.time.setText(changeTextColor(holder.time, 6, myOrder.order_info.add_time.length(), "#666666"));
        // Each status label starts with "订单状态: " (six characters), so the span starts at 6 and
        // covers the three-character status word. Status 7 covers four characters for "申请退款".
        // Codes outside 1 to 7 set no text.
        switch (myOrder.order_info.type_status) {
            case 1:
                holder.state.setText("订单状态: 待付款");
                holder.state.setText(changeTextColor(holder.state, 6, 3, "#ffb500"));
                break;
            case 2:
                holder.state.setText("订单状态: 待发货");
                holder.state.setText(changeTextColor(holder.state, 6, 3, "#ffb500"));
                break;
            case 3:
                holder.state.setText("订单状态: 待收货");
                holder.state.setText(changeTextColor(holder.state, 6, 3, "#ffb500"));
                break;
            case 4:
                holder.state.setText("订单状态: 已完成");
                holder.state.setText(changeTextColor(holder.state, 6, 3, "#ffb500"));
                break;
            case 5:
                holder.state.setText("订单状态: 已取消");
                holder.state.setText(changeTextColor(holder.state, 6, 3, "#ffb500"));
                break;
            case 6:
                holder.state.setText("订单状态: 已退款");
                holder.state.setText(changeTextColor(holder.state, 6, 3, "#ffb500"));
                break;
            case 7:
                holder.state.setText("订单状态: 申请退款");
                holder.state.setText(changeTextColor(holder.state, 6, 4, "#ffb500"));
                break;
        }

        LinearLayout.LayoutParams lp;
        ImageView iv;
        // Recycled rows already hold views from the previous order, so the container is emptied
        // before new ones are added.
        holder.goodsContainer.removeAllViews();
        // The total shows every good, even though at most three thumbnails are drawn.
        holder.tv_total_num.setText("共" + myOrder.goods_info.size() + "件");
        // Any count other than one uses the thumbnail loop. An empty list adds nothing, and the i
        // == 3 break caps the row at three images, e.g. five goods show three thumbnails and
        // "共5件".
        if (myOrder.goods_info.size() != 1) {
            for (int i = 0; i < myOrder.goods_info.size(); i++) {
                if (i == 3) {
                    break;
                }
                iv = new ImageView(mContext);
                iv.setPadding(1, 1, 1, 1);
                iv.setBackgroundColor(Color.parseColor("#D1D0D4"));
                ImageLoader.getInstance().displayImage(myOrder.goods_info.get(i).goods_thumb, iv);
                if (CommonParameter.sScreenWidth != 0) {
                    // Square side = (screen width − 108dp − 105px) / 3. For example, on a 1080px
                    // screen at density 3, (1080 − 324 − 105) / 3 = 217px. When sScreenWidth is 0,
                    // 120px is used instead.
                    int hgt = (CommonParameter.sScreenWidth - CommonUtil.dip2px(mContext, 108) - 105) / 3;
                    lp = new LinearLayout.LayoutParams(hgt, hgt);
                } else {
                    lp = new LinearLayout.LayoutParams(120, 120);
                }
                lp.leftMargin = 25;
                lp.bottomMargin = 25;
                lp.topMargin = 25;
                iv.setLayoutParams(lp);
                holder.goodsContainer.addView(iv);
            }
        }else {
            // For exactly one good, the item_myorder view is inflated without a parent to show its
            // name and attribute. It uses the same square image size as the thumbnails.
            View lay = LayoutInflater.from(mContext).inflate(R.layout.item_myorder, null);
            ImageView imageView = (ImageView) lay.findViewById(R.id.imageView1);
            TextView tv1 = (TextView) lay.findViewById(R.id.tv_good_name);
            TextView tv2 = (TextView) lay.findViewById(R.id.tv_good_color);
            tv1.setText(myOrder.goods_info.get(0).goods_name);
            tv2.setText(myOrder.goods_info.get(0).goods_attr);
            RelativeLayout.LayoutParams lp1;
            if (CommonParameter.sScreenWidth != 0) {
                int hgt = (CommonParameter.sScreenWidth - CommonUtil.dip2px(mContext, 108) - 105) / 3;
                lp1 = new RelativeLayout.LayoutParams(hgt, hgt);
            } else {
                lp1 = new RelativeLayout.LayoutParams(120, 120);
            }
            imageView.setLayoutParams(lp1);
            ImageLoader.getInstance().displayImage(myOrder.goods_info.get(0).goods_thumb,imageView);
            holder.goodsContainer.addView(lay);
        }

        // A final copy of the holder so the anonymous listener can pass this row's status view.
        final ViewHolder mHolder = holder;
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (loadTextViewStates != null) {
                    loadTextViewStates.onOrderStateClickListener(mHolder.state);
                }
                Intent intent = new Intent(mContext, MyOrderDetailActivity_bak.class);
                // clickChild is set before the activity starts, so code reacting to the tap can
                // read which row was opened.
                setClickChild(position);//设置项的索引
                // FLAG_ACTIVITY_NEW_TASK lets startActivity work when mContext is not an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("orderID", myOrder.order_info.order_id);
                // is_commented is sent as 0 if any good has is_commented == 0, otherwise 1. An
                // empty goods list also gives 1.
                int uncommented = 0;
                for (ShoppingCartInfo goods : myOrder.goods_info) {
                    if (goods.is_commented == 0) {
                        ++uncommented;
                    }
                }
                intent.putExtra("is_commented", uncommented > 0 ? 0 : 1);
                intent.putExtra("time", myOrder.order_info.add_time);
                // end_time is parsed as yyyy-MM-dd HH:mm:ss. Any parse failure, including a null
                // string, falls back to the current time, so endtime is always a millisecond
                // value.
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String str = myOrder.order_info.end_time;
                System.out.println(str);
                Date endTime;
                try {
                    endTime = df.parse(str);
                } catch (Exception e) {
                    endTime = new Date();
                    e.printStackTrace();
                }
                intent.putExtra("endtime", endTime.getTime());
                // The status code is sent as a string, e.g. type_status 3 becomes "3".
                intent.putExtra("flag", myOrder.order_info.type_status + "");
                mContext.startActivity(intent);
            }
        });
        return convertView;

    }

    /**
     * Copies the TextView's current text and colours characters where to where + len, end
     * exclusive. For example, where 6 and len 3 colours indexes 6 to 8. A range beyond the text
     * length makes setSpan throw.
     */
    private SpannableStringBuilder changeTextColor(TextView tv, int where, int len, String color) {
        SpannableStringBuilder builder = new SpannableStringBuilder(tv.getText().toString());
        ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.parseColor(color));
        builder.setSpan(redSpan, where, where + len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }

    private static class ViewHolder {
        TextView price;
        TextView time;
        TextView id;
        TextView state;
        LinearLayout goodsContainer;
        View rl_dd;
        TextView tv_total_num;
    }

    /**
     * Receives the tapped row's status TextView just before the detail screen is started.
     */
    public interface LoadTextViewStates {
        public void onOrderStateClickListener(TextView tv);
    }
}
