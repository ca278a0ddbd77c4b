/*
 * Presents a list of options, each a TempOrderEntity.TempData, as rows whose tick mark and text
 * colour follow the item's isSelected string. Tapping a row changes isSelected in the list itself
 * and calls notifyDataSetChanged so the row redraws. getList returns the stored list, or a fresh
 * empty list when none is set, and resetData clears the flags through it. setHolder supplies
 * FosterSelectHolder, the type the instanceof checks in setupChildViews and setChildViewData
 * require.
 */
package com.eltenia.happypet.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltenia.happypet.R;
import com.eltenia.happypet.social.adapter.YasiteAdapterView;
import com.eltenia.happypet.entity.TempOrderEntity;

import java.util.ArrayList;
import java.util.List;

public class FosterHomeComplainAdapter extends YasiteAdapterView {

    private OnClickSelectItemListence onClickSelectItemListence;//点击事件
    private List<TempOrderEntity.TempData> selectEntity;

    public FosterHomeComplainAdapter(Context context) {
        super(context);
    }

    public FosterHomeComplainAdapter(Context context, OnClickSelectItemListence listence) {
        super(context);
        this.onClickSelectItemListence = listence;
    }

    /**
     * The list is kept, not copied, so selection changes made here show in the caller's list.
     */
    public void setList(List<TempOrderEntity.TempData> entity) {
        this.selectEntity = entity;
    }

    public List<TempOrderEntity.TempData> getList() {
        if (selectEntity == null) {
            return new ArrayList<>();
        }
        return selectEntity;
    }

    @Override
    protected void setupChildViews(View v, ViewHolder v_holder) {
        // Views are looked up only for the holder type this adapter creates; other holders are
        // left alone.
        if (v_holder instanceof FosterSelectHolder) {
            FosterSelectHolder holder = (FosterSelectHolder) v_holder;
            holder.iv_img_ok = (ImageView) v.findViewById(R.id.iv_img_ok);
            holder.tv_choice_name = (TextView) v.findViewById(R.id.tv_choice_name);
        }
    }

    @Override
    protected void setChildViewData(ViewHolder v_holder, View v, final int position, Object res) {
        if (v_holder instanceof FosterSelectHolder && res instanceof TempOrderEntity.TempData) {
            final FosterSelectHolder holder = (FosterSelectHolder) v_holder;
            final TempOrderEntity.TempData entity = (TempOrderEntity.TempData) res;
            // Hidden first so a recycled row shows the tick only when this item is selected.
            holder.iv_img_ok.setVisibility(View.GONE);

            if ("1".equals(checkNull(entity.isSelected))) {
                holder.iv_img_ok.setVisibility(View.VISIBLE);
            }

            holder.tv_choice_name.setText(checkNull(entity.itemname));

            // Selected items use main_color for their text, all others gray_7272.
            if ("1".equals(checkNull(entity.isSelected))) {
                holder.tv_choice_name.setTextColor(context.getResources().getColor(R.color.main_color));
            } else {
                holder.tv_choice_name.setTextColor(context.getResources().getColor(R.color.gray_7272));
            }

            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // "1" turns into "0"; any other value, null included, turns into "1". The item
                    // is read again by position at tap time, not through the captured entity.
                    if ("1".equals(getList().get(position).isSelected)) {
                        getList().get(position).isSelected = "0";
                    } else {
                        getList().get(position).isSelected = "1";
                    }
                    notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Only the flags change; the rows redraw once notifyDataSetChanged is next called.
     */
    public void resetData() {
        for (int i = 0; i < getList().size(); i++) {
            getList().get(i).isSelected = "0";
        }
    }

    @Override
    protected ViewHolder setHolder() {
        return new FosterSelectHolder();
    }

    @Override
    protected void setLayoutResource(int position) {
        // Every position uses the same row layout.
        layoutId = R.layout.item_foster_home_choice;
    }

    @Override
    public int getCount() {
        return selectEntity.size();
    }

    @Override
    public Object getItem(int i) {
        return selectEntity.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is simply the position.
        return i;
    }

    class FosterSelectHolder extends ViewHolder {
        ImageView iv_img_ok;
        TextView tv_choice_name;
    }

    public interface OnClickSelectItemListence {
        void clickNearbyItem(TempOrderEntity.TempData entity);
        void clickConfirm(List<TempOrderEntity.TempData> list);
    }

    public void checkIsSelected() {

    }
}
