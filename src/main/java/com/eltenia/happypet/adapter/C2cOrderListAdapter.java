/*
 * Lists orders through the YasiteAdapter hooks: setHolder supplies an OrderViewHolder,
 * setLayoutResource picks the single item layout, setupChildViews finds its views and
 * setChildViewData binds one order to them. The type field decides whose face and name appear:
 * member shows the ordering user, and any other value shows the shop. The list and type are plain
 * fields replaced through setters.
 */
package com.eltenia.happypet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.eltenia.happypet.R;
import com.eltenia.happypet.entity.C2cOrderListEntity;
import com.eltenia.happypet.utils.Constants;
import com.eltenia.happypet.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 寄存、上门服务列表
 */
public class C2cOrderListAdapter extends YasiteAdapter {
    public C2cOrderListAdapter(Context context) {
        super(context);
    }

    List<C2cOrderListEntity.DataEntity.ListEntity> list = new ArrayList<>();

    public List<C2cOrderListEntity.DataEntity.ListEntity> getList() {
        return list;
    }

    public void setList(List<C2cOrderListEntity.DataEntity.ListEntity> list) {
        // Only the reference is replaced; nothing here refreshes the list view.
        this.list = list;
    }

    /**
     * Defaults to user; only the exact value member switches rows to the ordering user's face and
     * name, and only user can show the pending-review label.
     */
    String type = "user";

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    class OrderViewHolder extends ViewHolder {
        TextView shop_name;//商家名  或 用户名
        TextView orderStatus;
        LinearLayout pet_list_ln;//宠物列表的容器
        TextView date_tx;
        TextView order_days;//寄存几晚 或 上门时长
        CircleImageView head;
    }

    @Override
    protected void setupChildViews(View v, ViewHolder holder) {
        if (holder instanceof OrderViewHolder) {
            OrderViewHolder viewHolder = (OrderViewHolder) holder;
            viewHolder.shop_name = (TextView) v.findViewById(R.id.shop_name);
            viewHolder.orderStatus = (TextView) v.findViewById(R.id.order_status);
            viewHolder.pet_list_ln = (LinearLayout) v.findViewById(R.id.pet_list_ln);
            viewHolder.date_tx = (TextView) v.findViewById(R.id.date_tx);
            viewHolder.order_days = (TextView) v.findViewById(R.id.order_days);
            viewHolder.head = (CircleImageView) v.findViewById(R.id.head);
        }
    }

    @Override
    protected void setChildViewData(ViewHolder holder, int position, Object obj) {
        if (obj instanceof C2cOrderListEntity.DataEntity.ListEntity) {
            if (holder instanceof OrderViewHolder) {
                OrderViewHolder viewHolder = (OrderViewHolder) holder;
                C2cOrderListEntity.DataEntity.ListEntity t = (C2cOrderListEntity.DataEntity.ListEntity) obj;
                if (type.equals("member")) {
                    ImageLoader.getInstance().displayImage(t.getUserface(), viewHolder.head);
                    viewHolder.shop_name.setText(t.getUsername());
                } else {
                    viewHolder.shop_name.setText(t.getShop_title());
                    ImageLoader.getInstance().displayImage(t.getAvatar(), viewHolder.head);
                }
                // The status string is parsed as an index into Constants.orderStatus, so 3 shows
                // orderStatus[3], and a status that is not a number throws NumberFormatException.
                // Status 9 shows a fixed pending-review label instead, but only when is_comment is
                // 0 and type is user.
                if (!t.getOrder_status().equals("9")) {
                    viewHolder.orderStatus.setText(Constants.orderStatus[Integer
                            .parseInt(t.getOrder_status())]);
                } else {
                    if (t.getIs_comment().equals("0") && type.equals("user")) {
                        viewHolder.orderStatus.setText("待评价");
                    } else {
                        viewHolder.orderStatus.setText(Constants.orderStatus[Integer
                                .parseInt(t.getOrder_status())]);
                    }
                }
                viewHolder.date_tx.setText(t.getOrder_date());
                viewHolder.order_days.setText(t.getIn_service_days() + "晚");
                // Recycled rows still hold the previous order's pet icons, so these are removed
                // before one c2c_order_list_pet_item view is inflated per icon URL.
                if (viewHolder.pet_list_ln.getChildCount() > 0)
                    viewHolder.pet_list_ln.removeAllViews();
                for (String str : t.getPetIcon()) {
                    View v = LayoutInflater.from(context).inflate(R.layout.c2c_order_list_pet_item, null);
                    CircleImageView im = (CircleImageView) v.findViewById(R.id.pet_head);
                    ImageLoader.getInstance().displayImage(str, im);
                    viewHolder.pet_list_ln.addView(v);
                }
            }
        }
    }

    @Override
    protected ViewHolder setHolder() {
        return new OrderViewHolder();
    }

    @Override
    protected void setLayoutResource(int position) {
        this.layoutId = R.layout.c2c_order_list_item;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public C2cOrderListEntity.DataEntity.ListEntity getItem(int position) {
        // Positions outside list throw; getCount keeps the list view within its size.
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
