/*
 * Supplies a product page as a single list row chosen by tab index. Tab 0 shows the HTML
 * description in a WebView above a nested list of up to three comments. Tab 1 shows the weight and
 * the first attribute group's values. A fresh view is inflated on every getView call, so
 * convertView is not reused. RecommendAdapter binds recommended products to thumbnail, price and
 * name rows, and loadHtml holds WebView display settings.
 */
package com.eltenia.happypet.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.eltenia.happypet.R;
import com.eltenia.happypet.bean.CommentInfos;
import com.eltenia.happypet.bean.GoodsAttr;
import com.eltenia.happypet.bean.GoodsInfos;
import com.eltenia.happypet.bean.MoreProduct;
import com.eltenia.happypet.bean.Product;

import java.util.ArrayList;
import java.util.List;

public class ProductDetailAdapter extends BaseAdapter {
    GoodsInfos.GoodsInfo mProductEntity;
    CommentInfos mCommentInfos;
    Activity mContext;
    Product mProductInfos;
    /**
     * 0 selects the description-and-comments page and 1 the specification page.
     */
    int mTabIndex = 0;

    public ProductDetailAdapter(int tabIndex, Activity context, GoodsInfos.GoodsInfo entity, Product productInfos, CommentInfos commentInfos) {
        mContext = context;
        mProductEntity = entity;
        mProductInfos = productInfos;
        mTabIndex = tabIndex;
        mCommentInfos = commentInfos;
    }

    @Override
    public int getCount() {
        // The whole page is one row; getItem and getItemId carry no data.
        return 1;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        if (mTabIndex == 0) {
            view = View.inflate(mContext, R.layout.fragment_shop_detail, null);
            WebView webview = (WebView) view.findViewById(R.id.product_info);
            webview.getSettings().setDefaultTextEncodingName("UTF-8");
            List<CommentInfos.Info.CommentInfo> commentInfos = new ArrayList<CommentInfos.Info.CommentInfo>();
            TextView look_more_comment = ((TextView) view.findViewById(R.id.look_more_comment));
            // If data or info is missing, the count label is hidden and the nested list stays
            // empty. With 5 comments, subList(0, 3) keeps the first three as a view on the
            // original list, and the label reads 查看全部5条评价 with the full count.
            if (mCommentInfos.data != null && mCommentInfos.data.info != null) {
                if (mCommentInfos.data.info.size() < 3) {
                    commentInfos.addAll(mCommentInfos.data.info);
                } else {
                    commentInfos = mCommentInfos.data.info.subList(0, 3);
                }
                look_more_comment.setText(String.format("查看全部%s条评价", mCommentInfos.data.info.size()));
            } else {
                look_more_comment.setVisibility(View.GONE);
            }
            ListView listView = ((ListView) view.findViewById(R.id.comment_listview));

            // The nested adapter gets the goods id, the trimmed comment list, and the row and
            // loading layouts.
            listView.setAdapter(new ProductDetailCommentAdapter(mProductEntity.goods_id,
                    mContext,
                    commentInfos,
                    20,
                    R.layout.list_item_product_comment,
                    R.layout.item_loading));

            if (!TextUtils.isEmpty(mProductEntity.goods_desc)) {
                // Loading with a base URL passes the markup as is and decodes non-ASCII HTML as
                // UTF-8; the default encoding set above covers the same case.
                webview.loadDataWithBaseURL(null, mProductEntity.goods_desc, "text/html", "UTF-8", null);
            }
            look_more_comment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
        } else if (mTabIndex == 1) {
            view = View.inflate(mContext, R.layout.layout_product_standard, null);
            if (mProductInfos != null) {
                ((TextView) view.findViewById(R.id.standard)).setText(String.format("%sKG", mProductInfos.goods_weight));
                // Only the first attribute group is shown, each value followed by a space: red and
                // blue give "red blue ".
                if (mProductInfos.goods_attr.size() > 0) {
                    StringBuffer sb = new StringBuffer();
                    List<GoodsAttr.AttrValue> attrValues = mProductInfos.goods_attr.get(0).attr_value;
                    for (int i = 0; i < attrValues.size(); i++) {
                        sb.append(attrValues.get(i).attr_value + " ");
                    }
                    ((TextView) view.findViewById(R.id.general_attribute)).setText(sb.toString());
                }
            }
        }
        return view;
    }

    class CommentAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return 0;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return null;
        }

    }

    /**
     * Binds recommended products to rows of thumbnail, price and name; item ids are the positions.
     */
    class RecommendAdapter extends BaseAdapter {

        List<MoreProduct> list;

        public RecommendAdapter(List<MoreProduct> list) {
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
            View view = convertView;
            ViewHolder hoder = null;
            // A new row gets its views inflated and a holder cached in its tag; a recycled row
            // reuses that holder.
            if (view == null) {
                hoder = new ViewHolder();
                view = View.inflate(mContext, R.layout.item_product_recommend, null);
                hoder.icon = ((ImageView) view.findViewById(R.id.icon));
                hoder.price = ((TextView) view.findViewById(R.id.price));
                hoder.title = ((TextView) view.findViewById(R.id.title));
                view.setTag(hoder);
            } else {
                hoder = (ViewHolder) view.getTag();
            }
            MoreProduct info = list.get(position);
            ImageLoader.getInstance().displayImage(info.goods_thumb, hoder.icon);
            hoder.price.setText(info.shop_price);
            hoder.title.setText(info.goods_name);
            return view;
        }

        class ViewHolder {
            ImageView icon;
            TextView title, price;
        }
    }

    /**
     * NewApi lint is suppressed for setDisplayZoomControls, added in API 11. JavaScript is
     * enabled, and zoom support is on while the built-in and on-screen zoom controls are off. Wide
     * viewport with overview mode fits the page to the screen width.
     */
    @SuppressLint("NewApi")
    private void loadHtml(WebView webView) {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        webView.getSettings().setSupportZoom(true); // 支持缩放
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setDisplayZoomControls(false);
    }

}
