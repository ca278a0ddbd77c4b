/*
 * Data for the order page: one DataBean with the goods being settled, the delivery address, coupon
 * details and the money lines. Money, counts and ids are all strings, and nothing here computes or
 * checks how the amounts relate. GoodsInfoBean serves both for bought goods and, through
 * giving_goods, for the gifts attached to them, so one type describes both levels. Every nested
 * class is Serializable, so the page data can be passed in an Intent or Bundle.
 */
package com.eltenia.happypet.leepetmall.entity;

import com.eltenia.happypet.model.BaseEntity;
import java.io.Serializable;
import java.util.List;

/** 下单页信息(结算的商品、地址、优惠券和金额) */
public class CreateOrderPageInfo extends BaseEntity implements Serializable {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {
        /**
         * One rec_id for the whole page rather than one per goods entry, kept as the string the
         * reply gives.
         */
        private String rec_id;
        /**
         * The four amounts stay strings, for example "120.00"; this class does no arithmetic on
         * them.
         */
        private String goods_amount;
        private String shipping_fee;
        private String used_money;
        private String need_pay_money;
        /**
         * Coupon id and description text as received; null when the reply leaves them out.
         */
        private String bonus_id;
        private String bonus_info;
        /**
         * Count of usable coupons as a string, for example "0" or "3"; parse it before comparing.
         */
        private String can_use_bonus_num;
        /**
         * Same field name as in CartInfoPriceEntity.DataBean, but this value belongs to the order
         * page reply.
         */
        private String sale_desc;
        /**
         * Null when the reply has no address; callers check before reading consignee or address.
         */
        private UserAddressBean user_address;
        /**
         * Goods being settled, in reply order; null when absent.
         */
        private List<GoodsInfoBean> goods_info;

        public String getRec_id() {
            return rec_id;
        }

        public void setRec_id(String rec_id) {
            this.rec_id = rec_id;
        }

        public String getGoods_amount() {
            return goods_amount;
        }

        public void setGoods_amount(String goods_amount) {
            this.goods_amount = goods_amount;
        }

        public String getShipping_fee() {
            return shipping_fee;
        }

        public void setShipping_fee(String shipping_fee) {
            this.shipping_fee = shipping_fee;
        }

        public String getUsed_money() {
            return used_money;
        }

        public void setUsed_money(String used_money) {
            this.used_money = used_money;
        }

        public String getNeed_pay_money() {
            return need_pay_money;
        }

        public void setNeed_pay_money(String need_pay_money) {
            this.need_pay_money = need_pay_money;
        }

        public String getBonus_id() {
            return bonus_id;
        }

        public void setBonus_id(String bonus_id) {
            this.bonus_id = bonus_id;
        }

        public String getBonus_info() {
            return bonus_info;
        }

        public void setBonus_info(String bonus_info) {
            this.bonus_info = bonus_info;
        }

        public String getCan_use_bonus_num() {
            return can_use_bonus_num;
        }

        public void setCan_use_bonus_num(String can_use_bonus_num) {
            this.can_use_bonus_num = can_use_bonus_num;
        }

        public String getSale_desc() {
            return sale_desc;
        }

        public void setSale_desc(String sale_desc) {
            this.sale_desc = sale_desc;
        }

        public UserAddressBean getUser_address() {
            return user_address;
        }

        public void setUser_address(UserAddressBean user_address) {
            this.user_address = user_address;
        }

        public List<GoodsInfoBean> getGoods_info() {
            return goods_info;
        }

        public void setGoods_info(List<GoodsInfoBean> goods_info) {
            this.goods_info = goods_info;
        }

        /**
         * Address id plus consignee, mobile and address text, all strings as received.
         */
        public static class UserAddressBean implements Serializable {
            private String address_id;
            private String consignee;
            private String mobile;
            private String address;

            public String getAddress_id() {
                return address_id;
            }

            public void setAddress_id(String address_id) {
                this.address_id = address_id;
            }

            public String getConsignee() {
                return consignee;
            }

            public void setConsignee(String consignee) {
                this.consignee = consignee;
            }

            public String getMobile() {
                return mobile;
            }

            public void setMobile(String mobile) {
                this.mobile = mobile;
            }

            public String getAddress() {
                return address;
            }

            public void setAddress(String address) {
                this.address = address;
            }
        }

        /**
         * One type for bought goods and their gifts; an entry's gifts sit in its giving_goods.
         */
        public static class GoodsInfoBean implements Serializable {
            private String goods_id;
            private String goods_name;
            /**
             * The picture field is app_img here, where cart lines use goods_thumb.
             */
            private String app_img;
            private String goods_attr;
            /**
             * Quantity and price as strings, to be parsed before any arithmetic.
             */
            private String goods_number;
            private String goods_price;
            /**
             * Defaults to false for each parsed entry unless the reply sets it; unlike the other
             * fields it is a boolean, with setter setIsZengpin.
             */
            private boolean isZengpin;
            /**
             * Null when the entry has no gifts; since it is the same type, a gift can itself hold
             * giving_goods.
             */
            private List<GoodsInfoBean> giving_goods;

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

            public String getGoods_attr() {
                return goods_attr;
            }

            public void setGoods_attr(String goods_attr) {
                this.goods_attr = goods_attr;
            }

            public String getGoods_number() {
                return goods_number;
            }

            public void setGoods_number(String goods_number) {
                this.goods_number = goods_number;
            }

            public String getGoods_price() {
                return goods_price;
            }

            public void setGoods_price(String goods_price) {
                this.goods_price = goods_price;
            }

            public boolean isZengpin() {
                return isZengpin;
            }

            public void setIsZengpin(boolean isZengpin) {
                this.isZengpin = isZengpin;
            }

            public List<GoodsInfoBean> getGiving_goods() {
                return giving_goods;
            }

            public void setGiving_goods(List<GoodsInfoBean> giving_goods) {
                this.giving_goods = giving_goods;
            }
        }
    }
}
