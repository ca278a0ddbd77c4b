/*
 * Shows the shop categories for cats or dogs as a three-column grid and opens a goods list for the
 * tapped category. initViews reads "isCat" from the intent, and that flag picks both the title and
 * the argument of the getShopCat request made from onLoadDatas. The callback reports failure on a
 * null result and an empty state on an empty list, and otherwise binds CategoryAdapter. In each of
 * these cases it ends the grid's refresh state. A search button opens MallFilterActivity.
 */
package com.eltenia.happypet.activity.mode_shop;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.BaseActivity;
import com.eltenia.happypet.bean.GoodCategoryListEntity;
import com.eltenia.happypet.leepetmall.activity.MallFilterActivity;
import com.eltenia.happypet.utils.CommonParameter;
import com.eltenia.happypet.utils.IRequest;

import java.util.List;

/**
 * 商店分类列表
 */
public class MyShopCategoryListActivity extends BaseActivity {

    private PullToRefreshGridView pullToRefreshGridView;
    private CategoryAdapter adapter;
    /**
     * Set to this activity in initViews; getView and the search click read it, so both depend on
     * initViews having run.
     */
    private Activity mContext;
    /**
     * Defaults to true when the extra is missing, so the cat section is shown by default.
     */
    private boolean isCat;//猫狗
    private View menu_search;

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_my_category_list;
    }

    @Override
    protected void initViews() {
        super.initViews();
        isCat = getIntent().getBooleanExtra("isCat",true);
        mContext = this;
        pullToRefreshGridView = (PullToRefreshGridView) findViewById(R.id.listview);
        pullToRefreshGridView.setMode(PullToRefreshBase.Mode.DISABLED);
        menu_search = findViewById(R.id.menu_search);
        menu_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext,MallFilterActivity.class));
            }
        });
    }

    @Override
    protected void initEvents() {
    }

    @Override
    protected void onLoadDatas() {
        super.onLoadDatas();
        getData();
    }

    private void getData() {
        getMoccaApi().getShopCat(isCat,new IRequest<GoodCategoryListEntity>() {
            @Override
            public void request(GoodCategoryListEntity t) {
                if (t != null) {
                    onDataArrived(true);
                    // A non-null result counts as arrived before the empty check, so an empty list
                    // gives onDataArrived(true) followed by onDataArrivedEmpty.
                    if (t.data.size() == 0) {
                        onDataArrivedEmpty();
                    } else {
                        adapter = new CategoryAdapter(t.data);
                        pullToRefreshGridView.setAdapter(adapter);
                    }
                } else {
                    onDataArrived(false);
                }
                // Runs on every outcome, failure included, so the widget's refresh state is closed
                // either way.
                pullToRefreshGridView.onRefreshComplete();
            }
        });
    }

    @Override
    protected View.OnClickListener getLeftViewClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        };
    }

    @Override
    protected int getTopBarLeftImageViewRes() {
        return R.drawable.back;
    }

    @Override
    protected String getTopBarTitleStrRes() {
        return isCat?"猫猫购物专区":"狗狗购物专区";
    }

    private class CategoryAdapter extends BaseAdapter {
        private final List<GoodCategoryListEntity.CategoryEntity> lst;

        public CategoryAdapter(List<GoodCategoryListEntity.CategoryEntity> lst) {
            this.lst = lst;
        }

        @Override
        public int getCount() {
            return lst.size();
        }

        public List<GoodCategoryListEntity.CategoryEntity> getItems() {
            return lst != null ? lst : null;
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself rather than the category entity; the click handler reads
            // lst directly instead.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(MyShopCategoryListActivity.this, R.layout.item_category, null);
                holder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
                holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
                holder.line_left = convertView.findViewById(R.id.line_left);
                holder.line_right = convertView.findViewById(R.id.line_right);
                holder.show = convertView.findViewById(R.id.show);
                holder.show2 = convertView.findViewById(R.id.show2);
                // The icon is sized only when a row view is first inflated, and recycled rows keep
                // that size. A zero screen width leaves the layout's own size.
                if (CommonParameter.sScreenWidth != 0) {
                    RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams) holder.iv_icon.getLayoutParams();
                    // The side is a third of the screen width minus the dimension in pixels. On a
                    // 1080-pixel-wide screen where dimen_20dip resolves to 60 px, the icon becomes
                    // 300 by 300.
                    int height = (int) ((CommonParameter.sScreenWidth / 3 - mContext.getResources().getDimension(R.dimen.dimen_20dip)));
                    lp2.height = height;
                    lp2.width = height;
                    holder.iv_icon.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    holder.iv_icon.setLayoutParams(lp2);
                }
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            String imagePath = lst.get(position).img_url;
            // An empty or null url skips the image load.
            if (!TextUtils.isEmpty(imagePath)) {
                ImageLoader.getInstance().displayImage(imagePath, holder.iv_icon);
            }
            holder.tv_title.setText(lst.get(position).cat_name);

            // 处理横线及header
            holder.line_right.setVisibility(View.VISIBLE);
            // The right line is made visible first because a recycled view may come from a
            // third-column row that hid it. position % 3 then gives the column: 0 shows show, 1
            // shows neither, and 2 shows show2 and hides the right line. For example, position 5
            // gives 5 % 3 = 2, the third column.
            if (position % 3 == 0) {
                holder.show.setVisibility(View.VISIBLE);
                holder.show2.setVisibility(View.GONE);
            }else if (position % 3 == 1){
                holder.show.setVisibility(View.GONE);
                holder.show2.setVisibility(View.GONE);
            }else {
                holder.show.setVisibility(View.GONE);
                holder.show2.setVisibility(View.VISIBLE);
                holder.line_right.setVisibility(View.INVISIBLE);
            }
            // A new listener is set on every bind, so the captured position matches the row now
            // shown. The goods list receives that category's cat_id and cat_name.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(MyShopCategoryListActivity.this, MyShopGoodsListActivity.class);
                    intent.putExtra("cat_id",lst.get(position).cat_id);
                    intent.putExtra("cat_name",lst.get(position).cat_name);
                    startActivity(intent);
                }
            });
            return convertView;
        }

        class ViewHolder {
            ImageView iv_icon;
            TextView tv_title;
            View line_left, line_right,show,show2;
        }
    }
}
