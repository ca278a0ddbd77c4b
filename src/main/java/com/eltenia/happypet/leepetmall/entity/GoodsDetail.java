/*
 * Describes one goods item as a single DataBean: id, name, two prices, main image and collected
 * flag, plus nested holders for sharing, an activity title, the image gallery, activities,
 * selectable attributes, priced products, a comment summary and linked goods. All values are
 * Strings or lists of small Serializable holders, and none of the classes compute anything.
 * Attribute values in attr_info carry an isChecked flag that changes only through setIsChecked. No
 * method links product_info entries to attr_info values, so any matching between them is left to
 * callers.
 */
package com.eltenia.happypet.leepetmall.entity;

import com.eltenia.happypet.model.BaseEntity;
import java.io.Serializable;
import java.util.List;

/** 商品详情(Goods.getGoodsDetail / Goods.getGoodsInfoByAttrId 的回复) */
public class GoodsDetail extends BaseEntity implements Serializable {
    /**
     * data is null until setData runs, so callers reaching into getData() need a null check first.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * None of these nested classes declares serialVersionUID, so Java derives one from each
     * class's members; adding or removing a field makes earlier serialized copies fail to
     * deserialize with InvalidClassException.
     */
    public static class DataBean implements Serializable {
        private String goods_id;
        private String goods_name;
        /**
         * shop_price and price are two separate String prices with no rule between them here;
         * neither is parsed, so null or non-numeric text passes through unchanged.
         */
        private String shop_price;
        private String price;
        private String app_img;
        /**
         * A String rather than a boolean, so testing it means comparing text, and calling equals
         * on it while it is null throws NullPointerException.
         */
        private String is_collected;
        /**
         * share_info and act_title_info are single objects that stay null when not set, just as
         * the list fields below stay null rather than empty.
         */
        private ShareInfoBean share_info;
        private ActTitleInfoBean act_title_info;
        private List<GoodsGalleryBean> goods_gallery;
        private List<ActivityInfoBean> activity_info;
        private List<AttrInfoBean> attr_info;
        private List<ProductInfoBean> product_info;
        private CommentListBean comment_list;
        private List<GoodsLinkBean> goods_link;

        public String getGoods_id() {
            return goods_id;
        }

        public void setGoods_id(String goods_id) {
            this.goods_id = goods_id;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public void setGoods_name(String goods_name) {
            this.goods_name = goods_name;
        }

        public String getShop_price() {
            return shop_price;
        }

        public void setShop_price(String shop_price) {
            this.shop_price = shop_price;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getApp_img() {
            return app_img;
        }

        public void setApp_img(String app_img) {
            this.app_img = app_img;
        }

        public String getIs_collected() {
            return is_collected;
        }

        public void setIs_collected(String is_collected) {
            this.is_collected = is_collected;
        }

        public ShareInfoBean getShare_info() {
            return share_info;
        }

        public void setShare_info(ShareInfoBean share_info) {
            this.share_info = share_info;
        }

        public ActTitleInfoBean getAct_title_info() {
            return act_title_info;
        }

        public void setAct_title_info(ActTitleInfoBean act_title_info) {
            this.act_title_info = act_title_info;
        }

        public List<GoodsGalleryBean> getGoods_gallery() {
            return goods_gallery;
        }

        public void setGoods_gallery(List<GoodsGalleryBean> goods_gallery) {
            this.goods_gallery = goods_gallery;
        }

        public List<ActivityInfoBean> getActivity_info() {
            return activity_info;
        }

        public void setActivity_info(List<ActivityInfoBean> activity_info) {
            this.activity_info = activity_info;
        }

        public List<AttrInfoBean> getAttr_info() {
            return attr_info;
        }

        public void setAttr_info(List<AttrInfoBean> attr_info) {
            this.attr_info = attr_info;
        }

        public List<ProductInfoBean> getProduct_info() {
            return product_info;
        }

        public void setProduct_info(List<ProductInfoBean> product_info) {
            this.product_info = product_info;
        }

        public CommentListBean getComment_list() {
            return comment_list;
        }

        public void setComment_list(CommentListBean comment_list) {
            this.comment_list = comment_list;
        }

        public List<GoodsLinkBean> getGoods_link() {
            return goods_link;
        }

        public void setGoods_link(List<GoodsLinkBean> goods_link) {
            this.goods_link = goods_link;
        }

        public static class ShareInfoBean implements Serializable {
            private String share_url;
            private String share_icon;

            public String getShare_url() {
                return share_url;
            }

            public void setShare_url(String share_url) {
                this.share_url = share_url;
            }

            public String getShare_icon() {
                return share_icon;
            }

            public void setShare_icon(String share_icon) {
                this.share_icon = share_icon;
            }
        }

        public static class ActTitleInfoBean implements Serializable {
            private String type;
            private String title;
            /**
             * time_yet is kept as a raw String with no unit or format enforced here, so whoever
             * displays it must know how to read the value.
             */
            private String time_yet;

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getTime_yet() {
                return time_yet;
            }

            public void setTime_yet(String time_yet) {
                this.time_yet = time_yet;
            }
        }

        public static class GoodsGalleryBean implements Serializable {
            private String img_url;

            public String getImg_url() {
                return img_url;
            }

            public void setImg_url(String img_url) {
                this.img_url = img_url;
            }
        }

        /**
         * One selectable attribute, attr_name with its values; getAttr_value returns the stored
         * list, so toggling isChecked on an element taken from it changes this bean directly.
         */
        public static class AttrInfoBean implements Serializable {
            private String attr_name;
            private List<AttrValueBean> attr_value;

            public String getAttr_name() {
                return attr_name;
            }

            public void setAttr_name(String attr_name) {
                this.attr_name = attr_name;
            }

            public List<AttrValueBean> getAttr_value() {
                return attr_value;
            }

            public void setAttr_value(List<AttrValueBean> attr_value) {
                this.attr_value = attr_value;
            }

            public static class AttrValueBean implements Serializable {
                /**
                 * Setting isChecked on one value does not clear the others in the same attribute,
                 * so keeping a single checked value per attribute is up to the caller.
                 */
                private String goods_attr_id;
                private String attr_value;
                /**
                 * Primitive boolean, false by default, so each value starts unchecked until
                 * setIsChecked(true) is called.
                 */
                private boolean isChecked;

                public String getGoods_attr_id() {
                    return goods_attr_id;
                }

                public void setGoods_attr_id(String goods_attr_id) {
                    this.goods_attr_id = goods_attr_id;
                }

                public String getAttr_value() {
                    return attr_value;
                }

                public void setAttr_value(String attr_value) {
                    this.attr_value = attr_value;
                }

                public boolean isChecked() {
                    return isChecked;
                }

                public void setIsChecked(boolean isChecked) {
                    this.isChecked = isChecked;
                }
            }
        }

        public static class ProductInfoBean implements Serializable {
            private String product_id;
            /**
             * A single String even though the name is plural; code that needs individual ids has
             * to split it itself.
             */
            private String goods_attr_ids;
            private String product_price;
            /**
             * product_number is a String, so numeric checks need parsing: "5" parses to 5, while
             * null or "" makes Integer.parseInt throw NumberFormatException.
             */
            private String product_number;

            public String getProduct_id() {
                return product_id;
            }

            public void setProduct_id(String product_id) {
                this.product_id = product_id;
            }

            public String getGoods_attr_ids() {
                return goods_attr_ids;
            }

            public void setGoods_attr_ids(String goods_attr_ids) {
                this.goods_attr_ids = goods_attr_ids;
            }

            public String getProduct_price() {
                return product_price;
            }

            public void setProduct_price(String product_price) {
                this.product_price = product_price;
            }

            public String getProduct_number() {
                return product_number;
            }

            public void setProduct_number(String product_number) {
                this.product_number = product_number;
            }
        }

        public static class CommentListBean implements Serializable {
            private String total;
            /**
             * comment_percent is a String, not a number, and comment_info may hold fewer entries
             * than total, since nothing here ties the two.
             */
            private String comment_percent;
            private List<CommentInfoBean> comment_info;

            public String getTotal() {
                return total;
            }

            public void setTotal(String total) {
                this.total = total;
            }

            public String getComment_percent() {
                return comment_percent;
            }

            public void setComment_percent(String comment_percent) {
                this.comment_percent = comment_percent;
            }

            public List<CommentInfoBean> getComment_info() {
                return comment_info;
            }

            public void setComment_info(List<CommentInfoBean> comment_info) {
                this.comment_info = comment_info;
            }
        }

        /**
         * Narrower than the top-level GoodsListBean: only id, name and image, with no prices or
         * activities.
         */
        public static class GoodsLinkBean implements Serializable {
            private String goods_id;
            private String goods_name;
            private String app_img;

            public String getGoods_id() {
                return goods_id;
            }

            public void setGoods_id(String goods_id) {
                this.goods_id = goods_id;
            }

            public String getGoods_name() {
                return goods_name;
            }

            public void setGoods_name(String goods_name) {
                this.goods_name = goods_name;
            }

            public String getApp_img() {
                return app_img;
            }

            public void setApp_img(String app_img) {
                this.app_img = app_img;
            }
        }
    }
}
