/*
 * Bean types for the mall home page response, grouped under DataBean: ActivityZcBean holds a
 * special event with its own goods_list of GoodsListBean, ActivityXsqgBean nests GoodsInfoBean for
 * the sale goods, and SingleGoodsBean describes one standalone goods. All of them are static
 * nested classes, so each can be created and filled without an outer instance, e.g. new
 * legouIndex.DataBean.ActivityZcBean(). Every value is held as text, and each nested type
 * implements Serializable.
 */
package com.eltenia.happypet.leepetmall.entity;

import com.eltenia.happypet.model.BaseEntity;

import java.io.Serializable;
import java.util.List;

/**
 * 乐购首页 (Default.legouIndex): the mall's special events (专场) with their goods, the
 * limited-time sale (限时抢购) goods and single goods. Only the parts the mall adapters show.
 */
public class legouIndex extends BaseEntity {

    /**
     * A static container for the nested bean types; it declares no fields of its own.
     */
    public static class DataBean implements Serializable {

        /** A special event: its banner, title and goods. */
        public static class ActivityZcBean implements Serializable {
            private String aid;
            private String title;
            private String act_image;
            /**
             * Stored and returned as the same List object, so changes through the getter reach
             * this bean; null until set.
             */
            private List<GoodsListBean> goods_list;

            public String getAid() { return aid; }
            public void setAid(String aid) { this.aid = aid; }
            public String getTitle() { return title; }
            public void setTitle(String title) { this.title = title; }
            public String getAct_image() { return act_image; }
            public void setAct_image(String act_image) { this.act_image = act_image; }
            public List<GoodsListBean> getGoods_list() { return goods_list; }
            public void setGoods_list(List<GoodsListBean> goods_list) { this.goods_list = goods_list; }

            public static class GoodsListBean implements Serializable {
                /**
                 * Each goods in an event's list carries its id, name, image and both price texts.
                 */
                private String goods_id;
                private String goods_name;
                private String goods_img;
                private String shop_price;
                /**
                 * shop_price and price are two separate texts; nothing here compares them or picks
                 * one.
                 */
                private String price;

                public String getGoods_id() { return goods_id; }
                public void setGoods_id(String goods_id) { this.goods_id = goods_id; }
                public String getGoods_name() { return goods_name; }
                public void setGoods_name(String goods_name) { this.goods_name = goods_name; }
                public String getGoods_img() { return goods_img; }
                public void setGoods_img(String goods_img) { this.goods_img = goods_img; }
                public String getShop_price() { return shop_price; }
                public void setShop_price(String shop_price) { this.shop_price = shop_price; }
                public String getPrice() { return price; }
                public void setPrice(String price) { this.price = price; }
            }
        }

        /** The limited-time sale. */
        public static class ActivityXsqgBean implements Serializable {

            /** A sale goods; number is how many are left. */
            public static class GoodsInfoBean implements Serializable {
                private String goods_id;
                private String goods_img;
                private String shop_price;
                private String price;
                /**
                 * Held as text like the prices; parse it before comparing counts, since as text
                 * "10" sorts before "9".
                 */
                private String number;

                public String getGoods_id() { return goods_id; }
                public void setGoods_id(String goods_id) { this.goods_id = goods_id; }
                public String getGoods_img() { return goods_img; }
                public void setGoods_img(String goods_img) { this.goods_img = goods_img; }
                public String getShop_price() { return shop_price; }
                public void setShop_price(String shop_price) { this.shop_price = shop_price; }
                public String getPrice() { return price; }
                public void setPrice(String price) { this.price = price; }
                public String getNumber() { return number; }
                public void setNumber(String number) { this.number = number; }
            }
        }

        /**
         * A standalone goods entry: unlike the other goods beans it has no goods_id field and
         * names its image app_img instead of goods_img.
         */
        public static class SingleGoodsBean implements Serializable {
            private String goods_name;
            private String app_img;
            private String shop_price;
            private String price;

            public String getGoods_name() { return goods_name; }
            public void setGoods_name(String goods_name) { this.goods_name = goods_name; }
            public String getApp_img() { return app_img; }
            public void setApp_img(String app_img) { this.app_img = app_img; }
            public String getShop_price() { return shop_price; }
            public void setShop_price(String shop_price) { this.shop_price = shop_price; }
            public String getPrice() { return price; }
            public void setPrice(String price) { this.price = price; }
        }
    }
}
