/*
 * Shows one attribute's values as selectable tags and tracks a single chosen value. setmList
 * adopts a list and selects its first flagged value through setCheckedItem, which clears every
 * flag, sets the new one and records it in checkedItem. getView then styles each tag from its
 * flag. A selection change does not refresh the view by itself, so callers must call
 * notifyDataSetChanged after setCheckedItem returns true.
 */
package com.eltenia.happypet.leepetmall.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eltenia.happypet.leepetmall.R;
import com.eltenia.happypet.leepetmall.entity.GoodsDetail;
import com.eltenia.happypet.utillibrary.BaseUtils;

import java.util.ArrayList;
import java.util.List;

public class GoodsAttrsAdapter extends BaseAdapter {
    private Context mContext;
    private List<GoodsDetail.DataBean.AttrInfoBean.AttrValueBean> mList = new ArrayList<>();
    /**
     * Last value chosen. It survives setmList and stays unchanged when the new list has no flagged
     * value.
     */
    GoodsDetail.DataBean.AttrInfoBean.AttrValueBean checkedItem;

    public List<GoodsDetail.DataBean.AttrInfoBean.AttrValueBean> getmList() {
        return mList;
    }

    public void setmList(List<GoodsDetail.DataBean.AttrInfoBean.AttrValueBean> mList) {
        this.mList = mList;
        // Only the first flagged value is selected. setCheckedItem then clears the flags of any
        // others, unless its goods_attr_id matches the current checkedItem, in which case the new
        // list's flags are left as they are.
        for (GoodsDetail.DataBean.AttrInfoBean.AttrValueBean item : mList) {
            if (item.isChecked()) {
                setCheckedItem(item);
                break;
            }
        }
    }

    public GoodsAttrsAdapter(Context context) {
        super();
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public GoodsDetail.DataBean.AttrInfoBean.AttrValueBean getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    public GoodsDetail.DataBean.AttrInfoBean.AttrValueBean getCheckedItem() {
        return checkedItem;
    }

    public boolean setCheckedItem(GoodsDetail.DataBean.AttrInfoBean.AttrValueBean checkedItemCur) {
        boolean resu = false;
        //之前选中的项和选中的项不是同一个了
        if (checkedItem == null||!TextUtils.equals(checkedItem.getGoods_attr_id(),checkedItemCur.getGoods_attr_id())) {
            for (GoodsDetail.DataBean.AttrInfoBean.AttrValueBean item : mList) {
                item.setIsChecked(false);
            }
            checkedItemCur.setIsChecked(true);
            checkedItem = checkedItemCur;
            resu = true;
        }

        return resu;

    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder = null;

        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.search_tagview, null);

            holder.tagBtn = (TextView) view.findViewById(R.id.tag_btn);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Checked tags get the highlighted background and text colour. Each branch sets both, so a
        // recycled view never keeps the other state's style.
        if (mList.get(position).isChecked()) {

            holder.tagBtn.setBackgroundResource(R.drawable.search_btn_cvorner_light);
            holder.tagBtn.setTextColor(mContext.getResources().getColor(
                    R.color.search_btn_line_light));
        } else {
            holder.tagBtn.setBackgroundResource(R.drawable.mall_search_btn_corner);
            holder.tagBtn.setTextColor(mContext.getResources().getColor(
                    R.color.mall_search_tx_font));
        }
        // Height is forced to 25 dp through BaseUtils.dip2px on every bind. Existing params are
        // edited in place; the width is set to wrap the text only when the view had no params.
        ViewGroup.LayoutParams layoutParams = holder.tagBtn.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, BaseUtils.dip2px(mContext, 25));
            holder.tagBtn.setLayoutParams(layoutParams);
        } else {
            layoutParams.height = BaseUtils.dip2px(mContext, 25);
        }
        holder.tagBtn.setText(mList.get(position).getAttr_value());
        return view;
    }

    static class ViewHolder {
        TextView tagBtn;
    }
}
