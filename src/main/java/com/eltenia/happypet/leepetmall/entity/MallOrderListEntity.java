/*
 * Response bean for the mall order list, three levels deep: getData() gives the order totals and
 * cancel reasons plus order_list, each order in that list carries its own order_goods list, and
 * each goods line describes one product. Everything is filled through the setters and read back
 * through the getters, and every value, amounts and counts included, is held as text. Every nested
 * type implements Serializable, so the data tree can be written by Java serialization; adding a
 * field whose type doesn't would make writing throw NotSerializableException.
 */
package com.eltenia.happypet.leepetmall.entity;

import com.eltenia.happypet.model.BaseEntity;
import java.io.Serializable;
import java.util.List;

/** 商城订单列表 */
public class MallOrderListEntity extends BaseEntity implements Serializable {
    /**
     * Null until setData runs, so a caller walking getData().getOrder_list() has to check each
     * step for null.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {
        /**
         * The only array in these beans, where the others are Lists; the getter and setter hand
         * over the same array object, so editing the returned array changes the bean's contents.
         */
        private String[] cancel_reason;
        /**
         * The four total_* values are text; using one as a number means parsing it, and the caller
         * handles null or non-numeric text, e.g. Integer.parseInt throws NumberFormatException on
         * either.
         */
        private String total_wait_pay;
        private String total_wait_shipping;
        private String total_wait_getting;
        private String total_wait_comment;
        /**
         * Stored as given: the getter returns the same List, so adding or removing orders through
         * it changes this bean, and null stays null rather than becoming an empty list.
         */
        private List<OrderListBean> order_list;

        public String[] getCancel_reason() {
            return cancel_reason;
        }

        public void setCancel_reason(String[] cancel_reason) {
            this.cancel_reason = cancel_reason;
        }

        public String getTotal_wait_pay() {
            return total_wait_pay;
        }

        public void setTotal_wait_pay(String total_wait_pay) {
            this.total_wait_pay = total_wait_pay;
        }

        public String getTotal_wait_shipping() {
            return total_wait_shipping;
        }

        public void setTotal_wait_shipping(String total_wait_shipping) {
            this.total_wait_shipping = total_wait_shipping;
        }

        public String getTotal_wait_getting() {
            return total_wait_getting;
        }

        public void setTotal_wait_getting(String total_wait_getting) {
            this.total_wait_getting = total_wait_getting;
        }

        public String getTotal_wait_comment() {
            return total_wait_comment;
        }

        public void setTotal_wait_comment(String total_wait_comment) {
            this.total_wait_comment = total_wait_comment;
        }

        public List<OrderListBean> getOrder_list() {
            return order_list;
        }

        public void setOrder_list(List<OrderListBean> order_list) {
            this.order_list = order_list;
        }

        public static class OrderListBean implements Serializable {
            private String order_id;
            private String order_sn;
            /**
             * order_status and show_nav_status are separate fields; nothing here derives one from
             * the other, so each is set and read on its own.
             */
            private String order_status;
            private String show_nav_status;
            /**
             * Keeps whatever text was set, with no rounding or format check.
             */
            private String order_amount;
            /**
             * An order-level count, separate from OrderGoodsBean.goods_number; nothing here keeps
             * it equal to the sum over order_goods.
             */
            private String goods_number;
            /**
             * A flag held as text, not a boolean, so it is compared as a string.
             */
            private String is_comment;
            private List<OrderGoodsBean> order_goods;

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

            public String getShow_nav_status() {
                return show_nav_status;
            }

            public void setShow_nav_status(String show_nav_status) {
                this.show_nav_status = show_nav_status;
            }

            public String getOrder_amount() {
                return order_amount;
            }

            public void setOrder_amount(String order_amount) {
                this.order_amount = order_amount;
            }

            public String getGoods_number() {
                return goods_number;
            }

            public void setGoods_number(String goods_number) {
                this.goods_number = goods_number;
            }

            public String getIs_comment() {
                return is_comment;
            }

            public void setIs_comment(String is_comment) {
                this.is_comment = is_comment;
            }

            public List<OrderGoodsBean> getOrder_goods() {
                return order_goods;
            }

            public void setOrder_goods(List<OrderGoodsBean> order_goods) {
                this.order_goods = order_goods;
            }

            /**
             * One goods line inside an order; it has its own goods_number, independent of the
             * order's.
             */
            public static class OrderGoodsBean implements Serializable {
                private String goods_id;
                private String goods_name;
                private String goods_number;
                private String goods_attr;
                /**
                 * Image reference kept as text exactly as set; this bean builds no URL from it.
                 */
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

                public String getGoods_number() {
                    return goods_number;
                }

                public void setGoods_number(String goods_number) {
                    this.goods_number = goods_number;
                }

                public String getGoods_attr() {
                    return goods_attr;
                }

                public void setGoods_attr(String goods_attr) {
                    this.goods_attr = goods_attr;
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
}
