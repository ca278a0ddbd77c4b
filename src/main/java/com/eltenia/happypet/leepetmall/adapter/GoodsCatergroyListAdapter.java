/*
 * Binds a list of category entries. Each row shows the entry's name and a ConditionGridView, whose
 * GridAdapter shows the entry's own child categories with name and picture. Tapping a grid cell
 * starts MallFilterActivity as a list page for that child's id and name. The row list starts empty
 * and setList swaps it as a whole. The nested grids use the outer LayoutInflater.
 */
package com.eltenia.happypet.leepetmall.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.eltenia.happypet.leepetmall.R;
import com.eltenia.happypet.leepetmall.activity.MallFilterActivity;
import com.eltenia.happypet.leepetmall.entity.CategoryList;
import com.eltenia.happypet.leepetmall.view.ConditionGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * Right column of the category screen: one row per second-level category, with its name and a
 * grid of its sub categories; a sub category opens the goods list of that category.
 */
public class GoodsCatergroyListAdapter extends BaseAdapter {
    Context mContext;
    LayoutInflater inflater;
    /**
     * Starts empty, so the view shows no rows before setList; replacing it with null would make
     * getCount fail.
     */
    List<CategoryList.DataBean.ListBean.ChildBean> list = new ArrayList<>();

    public GoodsCatergroyListAdapter(Context mContext) {
        this.mContext = mContext;
        inflater = LayoutInflater.from(mContext);
    }

    public List<CategoryList.DataBean.ListBean.ChildBean> getList() {
        return list;
    }

    public void setList(List<CategoryList.DataBean.ListBean.ChildBean> list) {
        // Swaps the reference only and does not notify, so the caller has to call
        // notifyDataSetChanged for the view to update.
        this.list = list;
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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.goods_catergroy_list_item, parent, false);
        }
        CategoryList.DataBean.ListBean.ChildBean item = list.get(position);
        ((TextView) convertView.findViewById(R.id.tv_catergroy_name)).setText(item.getCat_name());
        ConditionGridView gv = (ConditionGridView) convertView.findViewById(R.id.gv_catergroy);
        // A missing child list becomes an empty one, so the grid shows no cells instead of failing
        // in size(); the list is final because the click listener below reads it.
        final List<CategoryList.DataBean.ListBean.ChildBean> children = item.getChild() == null
                ? new ArrayList<CategoryList.DataBean.ListBean.ChildBean>() : item.getChild();
        // A new GridAdapter and listener are set on every bind, recycled rows included, so a
        // reused row never keeps the previous entry's cells or clicks.
        gv.setAdapter(new GridAdapter(children));
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // This position is the cell's index inside the grid and shadows the row position;
                // for example, the third cell of a row gives index 2 into that row's children.
                CategoryList.DataBean.ListBean.ChildBean child = children.get(position);
                Intent intent = new Intent(mContext, MallFilterActivity.class);
                // MallFilterActivity receives isListPage true, the child's cat_id, and the child's
                // cat_name as title.
                intent.putExtra("isListPage", true);
                intent.putExtra("cat_id", child.getCat_id());
                intent.putExtra("title", child.getCat_name());
                mContext.startActivity(intent);
            }
        });
        return convertView;
    }

    /**
     * Non-static inner class, so it can use the outer adapter's inflater.
     */
    class GridAdapter extends BaseAdapter {
        final List<CategoryList.DataBean.ListBean.ChildBean> items;

        GridAdapter(List<CategoryList.DataBean.ListBean.ChildBean> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.goods_catergroy_grid_item, parent, false);
            }
            CategoryList.DataBean.ListBean.ChildBean item = items.get(position);
            ((TextView) convertView.findViewById(R.id.tv_name)).setText(item.getCat_name());
            // Name and picture both come from the same child entry at this cell's position.
            ImageLoader.getInstance().displayImage(item.getImg_url(), (ImageView) convertView.findViewById(R.id.iv_good));
            return convertView;
        }
    }
}
