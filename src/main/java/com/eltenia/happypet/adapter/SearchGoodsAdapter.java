/*
 * Search-result goods adapter built on the YasiteAdapter hooks. It gives a SearchGoodsHolder, one
 * layout for every position, the view lookups for image, title and price, and the binding of a
 * GoodsNewEntity's thumbnail, name and shop price into them. Count, item and id all come from the
 * list field, which setList replaces.
 */
package com.eltenia.happypet.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltenia.happypet.R;
import com.eltenia.happypet.entity.GoodsNewEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索结果商品adapter
 */
public class SearchGoodsAdapter extends YasiteAdapter {
    /**
     * Starts empty, so getCount is 0 until setList supplies items.
     */
    protected List<GoodsNewEntity> list = new ArrayList<>();

    public SearchGoodsAdapter(Context context) {
        super(context);
        // Must run before any binding, because setChildViewData draws thumbnails through
        // mImageLoader.
        setImageLoader();
    }

    public List<GoodsNewEntity> getList() {
        return list;
    }

    public void setList(List<GoodsNewEntity> list) {
        // Keeps the caller's list by reference instead of copying it, and does not notify any
        // views itself.
        this.list = list;
    }

    @Override
    protected void setupChildViews(View convertView, ViewHolder holder) {
        // The checks mean a holder of any other type is left without views, and binding then does
        // nothing to it.
        if (holder instanceof SearchGoodsHolder) {
            SearchGoodsHolder tagHolder = (SearchGoodsHolder) holder;
            tagHolder.iv_img = (ImageView) convertView.findViewById(R.id.iv_img);
            tagHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            tagHolder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
        }
    }

    @Override
    protected void setChildViewData(ViewHolder holder, int position, Object obj) {
        // Items that are not GoodsNewEntity are skipped, so their rows keep any earlier content.
        if (obj instanceof GoodsNewEntity) {
            if (holder instanceof SearchGoodsHolder) {
                SearchGoodsHolder tagHolder = (SearchGoodsHolder) holder;
                GoodsNewEntity entity = (GoodsNewEntity) obj;
                mImageLoader.displayImage(checkNull(entity.getGoods_thumb()), tagHolder.iv_img);
                tagHolder.tv_title.setText(checkNull(entity.getGoods_name()));
                tagHolder.tv_price.setText(checkNull(entity.getShop_price()));
            }
        }
    }

    @Override
    protected ViewHolder setHolder() {
        return new SearchGoodsHolder();
    }

    @Override
    protected void setLayoutResource(int position) {
        // Every position uses the same layout, whatever position is passed.
        layoutId = R.layout.item_fragment_search_goods;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    class SearchGoodsHolder extends ViewHolder {
        ImageView iv_img;
        TextView tv_title;
        TextView tv_price;
    }
}
