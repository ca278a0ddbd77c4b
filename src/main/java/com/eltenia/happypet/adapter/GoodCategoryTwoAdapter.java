/*
 * Binds GoodsOne.Cat rows for XinDaoBaseAdapter, which hands getView a ready row view together
 * with its item. The child views are looked up once per view and cached in the view's tag. Each
 * bind sets the row's tap to start MyShopGoodsListActivity with the category's cat_id and
 * cat_name.
 */
package com.eltenia.happypet.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.mode_shop.MyShopGoodsListActivity;
import com.eltenia.happypet.bean.GoodsOne;

import java.util.List;

/**
 * 商城二级分类列表: 每行显示分类图片和名称, 点击打开该分类的商品列表。
 * mHasLeft 为 true 时行左边留出一级分类栏的位置(行首的 line_left 分隔线显示)。
 */
public class GoodCategoryTwoAdapter extends XinDaoBaseAdapter<GoodsOne.Cat> {

    /**
     * Read on every bind, so a change shows once the list redraws.
     */
    public boolean mHasLeft = true;

    public GoodCategoryTwoAdapter(Context context, List<GoodsOne.Cat> iniData, int pageSize, int res, int loadingRes) {
        super(context, iniData, pageSize, res, loadingRes);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent, final GoodsOne.Cat cat) {
        ViewHolder holder = (ViewHolder) convertView.getTag();
        // A null tag means the view has not been bound before, so its children are looked up and
        // cached here.
        if (holder == null) {
            holder = new ViewHolder();
            holder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.line_left = convertView.findViewById(R.id.line_left);
            convertView.setTag(holder);
        }
        holder.line_left.setVisibility(mHasLeft ? View.VISIBLE : View.GONE);
        // An empty url skips loading, so the ImageView keeps whatever picture it already had.
        if (!TextUtils.isEmpty(cat.img_url)) {
            ImageLoader.getInstance().displayImage(cat.img_url, holder.iv_icon);
        }
        holder.tv_title.setText(cat.cat_name);
        // Set on every bind so a recycled row opens the category of its current item.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, MyShopGoodsListActivity.class);
                intent.putExtra("cat_id", cat.cat_id);
                intent.putExtra("cat_name", cat.cat_name);
                mContext.startActivity(intent);
            }
        });
        return convertView;
    }

    class ViewHolder {
        ImageView iv_icon;
        TextView tv_title;
        View line_left;
    }
}
