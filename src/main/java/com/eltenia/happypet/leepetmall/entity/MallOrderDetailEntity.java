/*
 * Holds one order as a DataBean: cancel reasons, the order's own fields, shipping contact and the
 * goods lines. Every amount, status and time is a String, so nothing here validates or computes
 * them; goods_amount, shipping_fee, bonus, used_money and order_amount are independent fields and
 * no total is derived. The getters return the stored array and lists themselves, so edits through
 * them change this order object.
 */
package com.eltenia.happypet.leepetmall.entity;

import com.eltenia.happypet.model.BaseEntity;
import java.io.Serializable;
import java.util.List;

/** 商城订单详情 */
public class MallOrderDetailEntity extends BaseEntity implements Serializable {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * None of these nested classes declares serialVersionUID, so Java computes one from each
     * class's members; adding or removing a field makes earlier serialized copies fail with
     * InvalidClassException.
     */
    public static class DataBean implements Serializable {
        /**
         * An array, not a List like goods_info; its length is fixed once set, so adding a reason
         * means building a new array and calling setCancel_reason.
         */
        private String[] cancel_reason;
        private OrderInfoBean order_info;
        private ShippingInfoBean shipping_info;
        private List<GoodsInfoBean> goods_info;

        /**
         * Returns the array reference, not a copy; writing an element through it alters this
         * DataBean.
         */
        public String[] getCancel_reason() {
            return cancel_reason;
        }

        public void setCancel_reason(String[] cancel_reason) {
            this.cancel_reason = cancel_reason;
        }

        public OrderInfoBean getOrder_info() {
            return order_info;
        }

        public void setOrder_info(OrderInfoBean order_info) {
            this.order_info = order_info;
        }

        public ShippingInfoBean getShipping_info() {
            return shipping_info;
        }

        public void setShipping_info(ShippingInfoBean shipping_info) {
            this.shipping_info = shipping_info;
        }

        public List<GoodsInfoBean> getGoods_info() {
            return goods_info;
        }

        public void setGoods_info(List<GoodsInfoBean> goods_info) {
            this.goods_info = goods_info;
        }

        public static class OrderInfoBean implements Serializable {
            private String order_id;
            private String order_sn;
            /**
             * order_status is kept as raw text next to order_status_msg, with no mapping between
             * them here, so any branch on status compares strings.
             */
            private String order_status;
            private String order_status_msg;
            private String is_comment;
            /**
             * add_time and times are Strings with no format or unit enforced here, so turning them
             * into dates is left to the caller.
             */
            private String add_time;
            private String times;
            private String pay_name;
            private String shipping_name;
            /**
             * Money fields are Strings, and adding them as-is concatenates, e.g. "10" + "5" gives
             * "105", so arithmetic needs new BigDecimal(...) or similar first, which fails on null
             * or empty text.
             */
            private String shipping_fee;
            private String goods_amount;
            private String order_amount;
            private String bonus;
            private String used_money;
            private String order_msg;

            public String getOrder_id() {
                return order_id;
            }

            public void setOrder_id(String order_id) {
                this.order_id = order_id;
            }

            public String getOrder_sn() {
                return order_sn;
            }

            public void setOrder_sn(String order_sn) {
                this.order_sn = order_sn;
            }

            public String getOrder_status() {
                return order_status;
            }

            public void setOrder_status(String order_status) {
                this.order_status = order_status;
            }

            public String getOrder_status_msg() {
                return order_status_msg;
            }

            public void setOrder_status_msg(String order_status_msg) {
                this.order_status_msg = order_status_msg;
            }

            public String getIs_comment() {
                return is_comment;
            }

            public void setIs_comment(String is_comment) {
                this.is_comment = is_comment;
            }

            public String getAdd_time() {
                return add_time;
            }

            public void setAdd_time(String add_time) {
                this.add_time = add_time;
            }

            public String getTimes() {
                return times;
            }

            public void setTimes(String times) {
                this.times = times;
            }

            public String getPay_name() {
                return pay_name;
            }

            public void setPay_name(String pay_name) {
                this.pay_name = pay_name;
            }

            public String getShipping_name() {
                return shipping_name;
            }

            public void setShipping_name(String shipping_name) {
                this.shipping_name = shipping_name;
            }

            public String getShipping_fee() {
                return shipping_fee;
            }

            public void setShipping_fee(String shipping_fee) {
                this.shipping_fee = shipping_fee;
            }

            public String getGoods_amount() {
                return goods_amount;
            }

            public void setGoods_amount(String goods_amount) {
                this.goods_amount = goods_amount;
            }

            public String getOrder_amount() {
                return order_amount;
            }

            public void setOrder_amount(String order_amount) {
                this.order_amount = order_amount;
            }

            public String getBonus() {
                return bonus;
            }

            public void setBonus(String bonus) {
                this.bonus = bonus;
            }

            public String getUsed_money() {
                return used_money;
            }

            public void setUsed_money(String used_money) {
                this.used_money = used_money;
            }

            public String getOrder_msg() {
                return order_msg;
            }

            public void setOrder_msg(String order_msg) {
                this.order_msg = order_msg;
            }
        }

        /**
         * The recipient's name, mobile and address sit in plain fields and go along with any
         * serialization of the order.
         */
        public static class ShippingInfoBean implements Serializable {
            private String name;
            private String mobile;
            private String address;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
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

        public static class GoodsInfoBean implements Serializable {
            private String goods_id;
            private String goods_name;
            private String goods_thumb;
            /**
             * goods_attr is one String per line, not a list of attribute beans as in GoodsDetail,
             * so it can only be shown or split as text.
             */
            private String goods_attr;
            /**
             * goods_number and goods_price are Strings; a line total needs both parsed before
             * multiplying, e.g. "2" and "19.90" give 2 × 19.90 = 39.80.
             */
            private String goods_number;
            private String goods_price;
            /**
             * is_group is a String beside group_info, and nothing here keeps the two consistent,
             * so group_info can be null whatever is_group holds.
             */
            private String is_group;
            private GroupInfoBean group_info;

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

            public String getGoods_thumb() {
                return goods_thumb;
            }

            public void setGoods_thumb(String goods_thumb) {
                this.goods_thumb = goods_thumb;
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

            public String getIs_group() {
                return is_group;
            }

            public void setIs_group(String is_group) {
                this.is_group = is_group;
            }

            public GroupInfoBean getGroup_info() {
                return group_info;
            }

            public void setGroup_info(GroupInfoBean group_info) {
                this.group_info = group_info;
            }

            /**
             * Carries only act_id; reading it takes two null checks, first on getGroup_info() and
             * then on the id.
             */
            public static class GroupInfoBean implements Serializable {
                private String act_id;

                public String getAct_id() {
                    return act_id;
                }

                public void setAct_id(String act_id) {
                    this.act_id = act_id;
                }
            }
        }
    }
}
