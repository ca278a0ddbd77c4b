/*
 * Lists packages, each DataBean giving an id, a name, three String prices and the goods it
 * bundles. Here data is a List rather than a single bean as in the other replies, so callers
 * iterate it and must check it for null first.
 */
package com.eltenia.happypet.leepetmall.entity;

import com.eltenia.happypet.model.BaseEntity;
import java.io.Serializable;
import java.util.List;

/** 商品套餐列表(activity.getPackageList 的回复); flag 是本地的展开状态 */
public class GoodsSuiteEntity extends BaseEntity implements Serializable {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {
        private String package_id;
        private String act_name;
        private String package_price;
        private String shop_price;
        /**
         * No arithmetic links package_price, shop_price and save_price here; each is stored and
         * returned exactly as given, so the three can disagree.
         */
        private String save_price;
        /**
         * Primitive, so each package reads false until setFlag(true); changing it on one DataBean
         * leaves the others untouched.
         */
        private boolean flag;
        private List<GoodsListBean> goods_list;

        public String getPackage_id() {
            return package_id;
        }

        public void setPackage_id(String package_id) {
            this.package_id = package_id;
        }

        public String getAct_name() {
            return act_name;
        }

        public void setAct_name(String act_name) {
            this.act_name = act_name;
        }

        public String getPackage_price() {
            return package_price;
        }

        public void setPackage_price(String package_price) {
            this.package_price = package_price;
        }

        public String getShop_price() {
            return shop_price;
        }

        public void setShop_price(String shop_price) {
            this.shop_price = shop_price;
        }

        public String getSave_price() {
            return save_price;
        }

        public void setSave_price(String save_price) {
            this.save_price = save_price;
        }

        public boolean isFlag() {
            return flag;
        }

        public void setFlag(boolean flag) {
            this.flag = flag;
        }

        public List<GoodsListBean> getGoods_list() {
            return goods_list;
        }

        public void setGoods_list(List<GoodsListBean> goods_list) {
            this.goods_list = goods_list;
        }

        /**
         * This nested GoodsListBean shadows the top-level GoodsListBean of the same package, so
         * inside DataBean the bare name means this three-field class, and code needing the other
         * must use its full name.
         */
        public static class GoodsListBean implements Serializable {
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
