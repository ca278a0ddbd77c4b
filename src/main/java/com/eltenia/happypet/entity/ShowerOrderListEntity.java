/*
 * Mirrors the wash-order list answer in three levels. data holds list, each list entry is one
 * order, and each order holds product, whose rows pair a pet with a booked product. Only getters
 * and setters exist, and nothing is validated or converted. Every amount, time, flag and status
 * therefore reaches callers as the server's text, and they must compare or parse it themselves.
 * Any level may be null when the answer omits it, so callers walking from data down to product
 * need a null check at each step.
 */
package com.eltenia.happypet.entity;

import com.eltenia.happypet.model.BaseEntity;
import java.io.Serializable;
import java.util.List;

/**
 * 上门洗澡订单列表 (o2o orderList2_0): one page of the user's wash orders, each with its beautician and the
 * products booked per pet. Statuses are text: order_status 0-6, pay_status "1" = a difference to pay.
 */
public class ShowerOrderListEntity extends BaseEntity {
    /**
     * Wrapper for the data object, whose only content is the page of orders in list.
     */
    public static class DataEntity implements Serializable {
        /**
         * One order: its ids, status flags, money figures, service time, person and address
         * fields, and the products booked under it.
         */
        public static class ListEntity implements Serializable {
            /**
             * One booked product tied to a pet by pet_id and pet_nickname; grouping rows by pet,
             * if needed, is left to the caller.
             */
            public static class ProductEntity implements Serializable {
                private String pet_id;
                private String pet_nickname;
                private String product_name;
                private String product_thumb;
                /**
                 * Kept as text, so it must be parsed before any sum or comparison; as strings,
                 * "100.00" sorts before "59.00" because '1' is less than '5'.
                 */
                private String product_price;

                public String getPet_id() {
                    return pet_id;
                }

                public void setPet_id(String pet_id) {
                    this.pet_id = pet_id;
                }

                public String getPet_nickname() {
                    return pet_nickname;
                }

                public void setPet_nickname(String pet_nickname) {
                    this.pet_nickname = pet_nickname;
                }

                public String getProduct_name() {
                    return product_name;
                }

                public void setProduct_name(String product_name) {
                    this.product_name = product_name;
                }

                public String getProduct_thumb() {
                    return product_thumb;
                }

                public void setProduct_thumb(String product_thumb) {
                    this.product_thumb = product_thumb;
                }

                public String getProduct_price() {
                    return product_price;
                }

                public void setProduct_price(String product_price) {
                    this.product_price = product_price;
                }
            }

            private String order_id;
            /**
             * Compare status values with equals, for example "3".equals(getOrder_status()),
             * because == on two String objects tests identity, not content.
             */
            private String order_status;
            private String pay_status;
            /**
             * user_status, comment_status and can_reorder are flags sent as text; the class gives
             * them no default, so an absent flag is null rather than "0".
             */
            private String user_status;
            private String comment_status;
            private String can_reorder;
            /**
             * The three money fields are independent strings, and the class neither derives one
             * from another nor checks that they agree.
             */
            private String product_amount;
            private String money_paid;
            private String pay_money;
            /**
             * Stored exactly as sent; no date format is imposed or parsed here.
             */
            private String service_start_time;
            private String icon;
            private String realname;
            private String username;
            private String mobile;
            /**
             * street_addr and address arrive as separate fields, and nothing here joins them.
             */
            private String street_addr;
            private String address;
            /**
             * May be null or empty for an order, so code iterating over the products must check
             * first.
             */
            private List<ProductEntity> product;

            public String getOrder_id() {
                return order_id;
            }

            public void setOrder_id(String order_id) {
                this.order_id = order_id;
            }

            public String getOrder_status() {
                return order_status;
            }

            public void setOrder_status(String order_status) {
                this.order_status = order_status;
            }

            public String getPay_status() {
                return pay_status;
            }

            public void setPay_status(String pay_status) {
                this.pay_status = pay_status;
            }

            public String getUser_status() {
                return user_status;
            }

            public void setUser_status(String user_status) {
                this.user_status = user_status;
            }

            public String getComment_status() {
                return comment_status;
            }

            public void setComment_status(String comment_status) {
                this.comment_status = comment_status;
            }

            public String getCan_reorder() {
                return can_reorder;
            }

            public void setCan_reorder(String can_reorder) {
                this.can_reorder = can_reorder;
            }

            public String getProduct_amount() {
                return product_amount;
            }

            public void setProduct_amount(String product_amount) {
                this.product_amount = product_amount;
            }

            public String getMoney_paid() {
                return money_paid;
            }

            public void setMoney_paid(String money_paid) {
                this.money_paid = money_paid;
            }

            public String getPay_money() {
                return pay_money;
            }

            public void setPay_money(String pay_money) {
                this.pay_money = pay_money;
            }

            public String getService_start_time() {
                return service_start_time;
            }

            public void setService_start_time(String service_start_time) {
                this.service_start_time = service_start_time;
            }

            public String getIcon() {
                return icon;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }

            public String getRealname() {
                return realname;
            }

            public void setRealname(String realname) {
                this.realname = realname;
            }

            public String getUsername() {
                return username;
            }

            public void setUsername(String username) {
                this.username = username;
            }

            public String getMobile() {
                return mobile;
            }

            public void setMobile(String mobile) {
                this.mobile = mobile;
            }

            public String getStreet_addr() {
                return street_addr;
            }

            public void setStreet_addr(String street_addr) {
                this.street_addr = street_addr;
            }

            public String getAddress() {
                return address;
            }

            public void setAddress(String address) {
                this.address = address;
            }

            public List<ProductEntity> getProduct() {
                return product;
            }

            public void setProduct(List<ProductEntity> product) {
                this.product = product;
            }
        }

        /**
         * One page of orders only; an empty or null list is how a page with no orders shows up
         * here.
         */
        private List<ListEntity> list;

        public List<ListEntity> getList() {
            return list;
        }

        public void setList(List<ListEntity> list) {
            this.list = list;
        }
    }

    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }
}
