/*
 * Binds foster orders to list rows: title, start time, end time with the day count, pet photo,
 * breed, a one-line pet summary and the order amount. The numeric order_status picks the status
 * label and whether the star rating shows. It also picks which screen a tap opens:
 * FosterIsPaiSong1Activity_bak for status 0 and FosterFaimlyOrderDetailActivity_bak otherwise.
 * Both screens receive the order id, rec_id and the same origin code.
 */
package com.eltenia.happypet.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.mode_foster_user.FosterFaimlyOrderDetailActivity_bak;
import com.eltenia.happypet.activity.mode_foster_user.FosterIsPaiSong1Activity_bak;
import com.eltenia.happypet.bean.OrderInfo;
import com.eltenia.happypet.utils.Constants;
import com.eltenia.happypet.utils.DateUtils;

import java.util.List;

public class FaimlyOrderListAdapter extends XinDaoBaseAdapter<OrderInfo> {

    public FaimlyOrderListAdapter(Context context, List<OrderInfo> iniData, int pageSize, int res, int loadingRes) {
        super(context, iniData, pageSize, res, loadingRes);
    }

    @Override
    public View getView(final int position, final View convertView, ViewGroup parent, OrderInfo item) {
        // Expects an inflated convertView; the holder is built once per row view and stored as its
        // tag.
        ViewHolder holder = (ViewHolder) convertView.getTag();
        if (holder==null){
            holder = new ViewHolder();
            holder.tv_petinfo = (TextView) convertView.findViewById(R.id.tv_petinfo);
            holder.tv_startTime = (TextView) convertView.findViewById(R.id.tv_startTime);
            holder.tv_endTime = (TextView) convertView.findViewById(R.id.tv_endTime);
            holder.tv_fosterPrice = (TextView) convertView.findViewById(R.id.tv_fosterPrice);
            holder.tv_location = (TextView) convertView.findViewById(R.id.tv_location);
            holder.tv_distance = (TextView) convertView.findViewById(R.id.tv_distance);
            holder.iv_petIcon = (ImageView)convertView.findViewById(R.id.iv_petIcon);
            holder.rb_star = (RatingBar)convertView.findViewById(R.id.rb_star);
            holder.tv_petKind = (TextView)convertView.findViewById(R.id.tv_petKind);
            holder.tv_petSign = (TextView)convertView.findViewById(R.id.tv_petSign);
            holder.commentState = (TextView)convertView.findViewById(R.id.commentState);
            convertView.setTag(holder);
        }

        holder.tv_petinfo.setText(item.title);
        holder.tv_startTime.setText(item.starttime);
        // Appends the day count to the end time: foster_days 3 gives endtime + " (共3天)".
        holder.tv_endTime.setText(item.endtime+" (共"+item.foster_days+"天)");
        ImageLoader.getInstance().displayImage(item.cover, holder.iv_petIcon);
        holder.tv_petKind.setText(item.breed);
        // The summary joins the age text from DateUtils.getPetAge with gender, pet type and, when
        // immunized, "已免疫": petgender 2, pettype "猫" and is_mian 1 give the age text + " 女宝 猫
        // 已免疫".
        StringBuilder sb = new StringBuilder();
        sb.append(DateUtils.getPetAge(item.age,"yyyy-MM-dd"));

        // Only petgender 1 gives " 男宝"; every other value, 0 included, gives " 女宝".
        if (item.petgender == 1) {
            sb.append(" 男宝");
        } else {
            sb.append(" 女宝");
        }

        sb.append(" "+item.pettype);
        if (item.is_mian == 1) {
            sb.append(" 已免疫");
        }
        // tv_petSign is looked up in the holder setup.
        holder.tv_petSign.setText(sb.toString());
        holder.tv_fosterPrice.setText("￥"+item.order_amount);

        // Stays -1 when order_status is null or not an integer. -1 matches no case, so the row
        // shows no label and opens the detail screen.
        int status = -1;
        try {
            status = Integer.parseInt(item.order_status);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Built anew on each bind and captured by the click listener, so a tap opens the target
        // for the order last bound to this row.
        final Intent intent = new Intent();
        // Label and stars are cleared first, because a recycled row may still show an earlier
        // order's state.
        holder.commentState.setText("");
        holder.rb_star.setVisibility(View.GONE);
        // Default target; only status 0 swaps the class, and the extras set here are kept.
        intent.setClass(mContext, FosterFaimlyOrderDetailActivity_bak.class);
        intent.putExtra(Constants.PARAM_COMEFROM, 31);
        intent.putExtra(Constants.PARAM_ORDERID, item.order_id);
        intent.putExtra(Constants.PARAM_RECID, item.rec_id);
        intent.putExtra(Constants.PARAM_MID, "");
        // Status 3 and any code not listed keep the blank label and the detail screen, the same as
        // a failed parse.
        switch (status) {
            case 0: {
                holder.commentState.setText("待抢单");
                intent.setClass(mContext, FosterIsPaiSong1Activity_bak.class);
            }
                break;
            case 1:
                holder.commentState.setText("待支付");
                intent.putExtra(Constants.PARAM_ORDERID, item.order_id);
                break;
            case 2:
                holder.commentState.setText("待寄养");
                break;
            case 4:
                holder.commentState.setText("待评价");
                break;
            case 5:
                // A missing or non-numeric comment_score leaves 0 stars.
                Float score = 0f;
                try {
                    score = Float.valueOf(item.comment_score);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                holder.rb_star.setRating(score);
                // rb_star is hidden before the switch, so only status 5 shows it.
                holder.rb_star.setVisibility(View.VISIBLE);
                holder.commentState.setText("已评价");
                break;
            case 6:
                holder.commentState.setText("已取消");
                break;
            case 7:
                holder.commentState.setText("退款中");
                break;
            case 8:
                holder.commentState.setText("已退款");
                break;
        }
        // Replaced on each bind, so it always starts this row's intent.
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mContext.startActivity(intent);
            }
        });

        return convertView;
    }

    /**
     * Views of one order row, cached on the row view's tag.
     */
    class ViewHolder{
        TextView tv_petinfo;
        TextView tv_startTime;
        TextView tv_endTime;
        TextView tv_fosterPrice;
        TextView tv_location;
        TextView tv_distance;
        ImageView iv_petIcon;
        RatingBar rb_star;
        TextView tv_petKind;
        TextView tv_petSign;
        TextView commentState;
    }

}
