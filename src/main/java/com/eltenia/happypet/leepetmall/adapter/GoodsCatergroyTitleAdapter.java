/*
 * Lists category titles with one highlighted entry and reports selection changes to an optional
 * listener. setList must run before the adapter is used, since list stays null until then, and it
 * flags the first entry as checked. setCheckItem moves the check to a tapped entry, refreshes the
 * list, and calls onTitleClick only when that entry was not already checked. getView paints each
 * row from that flag, using colours resolved once in the constructor.
 */
package com.eltenia.happypet.leepetmall.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eltenia.happypet.leepetmall.R;
import com.eltenia.happypet.leepetmall.entity.CategoryList;

import java.util.List;

public class GoodsCatergroyTitleAdapter extends BaseAdapter {
    Context mContext;
    LayoutInflater inflater;
    /**
     * Raw list. Every element is cast to CategoryList.DataBean.ListBean, so an element of any
     * other type fails with ClassCastException.
     */
    List list;

    public List getList() {
        return list;
    }

    public void setList(List list) {
        this.list = list;
        // Only the first entry is flagged here; flags already set on other entries are not
        // cleared.
        if (list.size() > 0) {
            ((CategoryList.DataBean.ListBean) list.get(0)).setIsChecked(true);
        }
    }

    int normalColor;
    int checkedColor;
    int titleColorNormal;
    int titleColorChecked;
    int mall_line;

    public GoodsCatergroyTitleAdapter(Context mContext) {
        super();
        this.mContext = mContext;
        inflater = (LayoutInflater) mContext.getSystemService(mContext.LAYOUT_INFLATER_SERVICE);
        // Colours are looked up once here, so getView does not query resources for each row.
        normalColor = mContext.getResources().getColor(R.color.white);
        checkedColor = mContext.getResources().getColor(R.color.mall_good_catergroy_bg_checked);
        titleColorNormal = mContext.getResources().getColor(R.color.mall_search_tx_font);
        titleColorChecked = mContext.getResources().getColor(R.color.search_btn_line_light);
        mall_line = mContext.getResources().getColor(R.color.mall_line);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    OnTitleClickListener titleClickListener;

    /**
     * Example: with A checked, tapping B clears A, checks B and calls onTitleClick(B). Tapping A
     * again while it is checked sets isReclicked and skips the callback, though the list is still
     * refreshed.
     */
    public void setCheckItem(CategoryList.DataBean.ListBean itemChecked) {
        boolean isReclicked = false;
        for (Object item : list) {
            CategoryList.DataBean.ListBean currentItem = (CategoryList.DataBean.ListBean) item;
            if (currentItem.isChecked()) {
                // This is an identity comparison, so an equal but different object is treated as a
                // new selection.
                if (itemChecked == currentItem) {
                    isReclicked = true;
                }
            }
            currentItem.setIsChecked(false);
        }
        itemChecked.setIsChecked(true);
        notifyDataSetChanged();
        if (titleClickListener != null && !isReclicked) {
            titleClickListener.onTitleClick(itemChecked);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CategoryList.DataBean.ListBean item = ((CategoryList.DataBean.ListBean) getItem(position));
        Holder holder = null;
        if (convertView == null) {
            holder = new Holder();
            convertView = inflater.inflate(R.layout.goods_catergroy_title_item, null);
            holder.tv_type_name = (TextView) convertView.findViewById(R.id.tv_type_name);
            holder.view_line_right = convertView.findViewById(R.id.view_line_right);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        holder.tv_type_name.setText(item.getCat_name());
        // The checked row paints its right divider in the row colour so the divider blends into
        // the row; other rows show the mall_line colour.
        if (item.isChecked()) {
            holder.tv_type_name.setTextColor(titleColorChecked);
            holder.view_line_right.setBackgroundColor(checkedColor);
            convertView.setBackgroundColor(checkedColor);
        } else {
            holder.tv_type_name.setTextColor(titleColorNormal);
            holder.view_line_right.setBackgroundColor(mall_line);
            convertView.setBackgroundColor(normalColor);
        }
        return convertView;
    }

    class Holder {
        TextView tv_type_name;
        View view_line_right;
    }

    public OnTitleClickListener getTitleClickListener() {
        return titleClickListener;
    }

    public void setTitleClickListener(OnTitleClickListener titleClickListener) {
        this.titleClickListener = titleClickListener;
    }

    public interface OnTitleClickListener {
        void onTitleClick(CategoryList.DataBean.ListBean item);
    }
}
