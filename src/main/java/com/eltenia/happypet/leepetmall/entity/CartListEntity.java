/*
 * Mirrors a cart reply as a tree. data holds the groups plus one shared price block. Each group
 * pairs one CartActivityBean with its CartListBean lines, and each line may carry GivingGoodsBean
 * gifts. All money and counts are strings, and nothing here parses them. Both bean levels add a
 * boolean editChecked, which defaults to false, so unless a reply sets it, a freshly parsed reply
 * starts with nothing chosen in edit mode.
 */
package com.eltenia.happypet.leepetmall.entity;

import com.eltenia.happypet.model.BaseEntity;

import java.io.Serializable;
import java.util.List;

/**
 * 购物车列表 (Cart.getCartList and the replies of updateCart, countCheckedPrice, deleteCart, the
 * favourite move): the cart's goods grouped by activity, and the price of the checked lines.
 */
public class CartListEntity extends BaseEntity {
    /**
     * Null when the reply has no data; the getter does not guard, so callers check it before
     * reading list or price_info.
     */
    private DataBean data;

    public DataBean getData() { return data; }
    public void setData(DataBean data) { this.data = data; }

    /**
     * Serializable, like every nested bean, so the whole data block can be put into an Intent or
     * Bundle.
     */
    public static class DataBean implements Serializable {
        /**
         * Groups in the order the reply gives them; null when absent.
         */
        private List<ListBean> list;
        /**
         * Typed as CartInfoPriceEntity.DataBean, so the cart reply and that entity share one price
         * class with total and sale_desc.
         */
        private CartInfoPriceEntity.DataBean price_info;

        public List<ListBean> getList() { return list; }
        public void setList(List<ListBean> list) { this.list = list; }
        public CartInfoPriceEntity.DataBean getPrice_info() { return price_info; }
        public void setPrice_info(CartInfoPriceEntity.DataBean price_info) { this.price_info = price_info; }

        /** One group of the cart: its activity (or package) and its lines. */
        public static class ListBean implements Serializable {
            private CartActivityBean cart_activity;
            /**
             * Lines of this group; the group's own is_check, goods_number and goods_price sit on
             * cart_activity, apart from each line's values.
             */
            private List<CartListBean> cart_list;

            public CartActivityBean getCart_activity() { return cart_activity; }
            public void setCart_activity(CartActivityBean cart_activity) { this.cart_activity = cart_activity; }
            public List<CartListBean> getCart_list() { return cart_list; }
            public void setCart_list(List<CartListBean> cart_list) { this.cart_list = cart_list; }

            /** act_type "Goods" (no activity, aid "0"), "GoodsActivity" or "GoodsPackage". */
            public static class CartActivityBean implements Serializable {
                private String aid;
                private String act_type;
                /**
                 * Tag and description text of the group's activity, as received.
                 */
                private String tag;
                private String description;
                /**
                 * Group-level price and count stay strings, for example "59.90" and "2"; any sum
                 * or comparison has to parse them first.
                 */
                private String goods_price;
                private String goods_number;
                /**
                 * Check state as the reply sends it, a string, kept apart from editChecked so
                 * edit-mode choices do not overwrite it.
                 */
                private String is_check;
                /** Chosen in edit mode (local only, not sent). */
                private boolean editChecked;

                public String getAid() { return aid; }
                public void setAid(String aid) { this.aid = aid; }
                public String getAct_type() { return act_type; }
                public void setAct_type(String act_type) { this.act_type = act_type; }
                public String getTag() { return tag; }
                public void setTag(String tag) { this.tag = tag; }
                public String getDescription() { return description; }
                public void setDescription(String description) { this.description = description; }
                public String getGoods_price() { return goods_price; }
                public void setGoods_price(String goods_price) { this.goods_price = goods_price; }
                public String getGoods_number() { return goods_number; }
                public void setGoods_number(String goods_number) { this.goods_number = goods_number; }
                public String getIs_check() { return is_check; }
                public void setIs_check(String is_check) { this.is_check = is_check; }
                public boolean isEditChecked() { return editChecked; }
                public void setEditChecked(boolean editChecked) { this.editChecked = editChecked; }
            }

            /** One cart line (rec_id), with the gifts that come with it. */
            public static class CartListBean implements Serializable {
                private String rec_id;
                private String goods_id;
                private String goods_name;
                private String goods_thumb;
                private String goods_attr;
                /**
                 * Quantity and unit price of the line, strings like the group-level values.
                 */
                private String goods_number;
                private String goods_price;
                /**
                 * The line's own check state as a string, separate from the group's is_check and
                 * from editChecked.
                 */
                private String is_check;
                private String quota_message;
                /**
                 * Null when the reply has no gifts for the line; callers check before iterating.
                 */
                private List<GivingGoodsBean> giving_goods;
                /** Chosen in edit mode (local only, not sent). */
                private boolean editChecked;

                public String getRec_id() { return rec_id; }
                public void setRec_id(String rec_id) { this.rec_id = rec_id; }
                public String getGoods_id() { return goods_id; }
                public void setGoods_id(String goods_id) { this.goods_id = goods_id; }
                public String getGoods_name() { return goods_name; }
                public void setGoods_name(String goods_name) { this.goods_name = goods_name; }
                public String getGoods_thumb() { return goods_thumb; }
                public void setGoods_thumb(String goods_thumb) { this.goods_thumb = goods_thumb; }
                public String getGoods_attr() { return goods_attr; }
                public void setGoods_attr(String goods_attr) { this.goods_attr = goods_attr; }
                public String getGoods_number() { return goods_number; }
                public void setGoods_number(String goods_number) { this.goods_number = goods_number; }
                public String getGoods_price() { return goods_price; }
                public void setGoods_price(String goods_price) { this.goods_price = goods_price; }
                public String getIs_check() { return is_check; }
                public void setIs_check(String is_check) { this.is_check = is_check; }
                public String getQuota_message() { return quota_message; }
                public void setQuota_message(String quota_message) { this.quota_message = quota_message; }
                public List<GivingGoodsBean> getGiving_goods() { return giving_goods; }
                public void setGiving_goods(List<GivingGoodsBean> giving_goods) { this.giving_goods = giving_goods; }
                public boolean isEditChecked() { return editChecked; }
                public void setEditChecked(boolean editChecked) { this.editChecked = editChecked; }

                /** A gift given with the line. */
                public static class GivingGoodsBean implements Serializable {
                    /**
                     * Gifts carry goods fields only, with no rec_id, is_check or editChecked, so
                     * they cannot be checked or chosen on their own.
                     */
                    private String goods_id;
                    private String goods_name;
                    private String goods_thumb;
                    private String goods_attr;
                    private String goods_number;
                    private String goods_price;

                    public String getGoods_id() { return goods_id; }
                    public void setGoods_id(String goods_id) { this.goods_id = goods_id; }
                    public String getGoods_name() { return goods_name; }
                    public void setGoods_name(String goods_name) { this.goods_name = goods_name; }
                    public String getGoods_thumb() { return goods_thumb; }
                    public void setGoods_thumb(String goods_thumb) { this.goods_thumb = goods_thumb; }
                    public String getGoods_attr() { return goods_attr; }
                    public void setGoods_attr(String goods_attr) { this.goods_attr = goods_attr; }
                    public String getGoods_number() { return goods_number; }
                    public void setGoods_number(String goods_number) { this.goods_number = goods_number; }
                    public String getGoods_price() { return goods_price; }
                    public void setGoods_price(String goods_price) { this.goods_price = goods_price; }
                }
            }
        }
    }
}
