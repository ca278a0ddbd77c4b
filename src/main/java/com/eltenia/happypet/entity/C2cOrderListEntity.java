/*
 * Holds one page of order summaries. getData yields a DataEntity whose total is a String and whose
 * list holds one ListEntity per order row. Each row carries identifiers, names, status and a list
 * of pet icon strings. Nothing is computed or checked; values are read back exactly as they were
 * set.
 */
package com.eltenia.happypet.entity;

import com.eltenia.happypet.model.BaseEntity;

import java.util.List;

/**
 * Same wrapper shape as the order-detail entity: one data reference that is null until setData
 * runs.
 */
public class C2cOrderListEntity extends BaseEntity {

    private DataEntity data;

    public void setData(DataEntity data) {
        this.data = data;
    }

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {

        /**
         * total is independent of list, and nothing here checks it against list.size(). Because it
         * is a String it must be parsed before any paging maths; for example,
         * Integer.parseInt("12") gives 12.
         */
        private String total;

        /**
         * May be null or empty; the getter returns the same list object that was set.
         */
        private List<ListEntity> list;

        public void setTotal(String total) {
            this.total = total;
        }

        public void setList(List<ListEntity> list) {
            this.list = list;
        }

        public String getTotal() {
            return total;
        }

        public List<ListEntity> getList() {
            return list;
        }

        /**
         * A summary row with fewer fields than the detail DataEntity. It is a separate type, so a
         * row cannot be used where detail data is expected unless its fields are copied across.
         */
        public static class ListEntity {
            private String order_id;
            private String order_sn;
            /**
             * order_date exists only on the summary row; the detail type has add_time and pay_time
             * instead, and nothing maps one to the other.
             */
            private String order_date;
            private String in_service_days;
            private String is_comment;
            private String uid;
            private String mid;
            private String userface;
            private String avatar;
            /**
             * Kept as text, so a status check here compares strings, the same as on the detail
             * type.
             */
            private String order_status;
            private String username;
            private String shop_title;
            /**
             * Icon strings for one order; null until setPetIcon runs, and the reference is stored
             * without copying.
             */
            private List<String> petIcon;

            public void setOrder_id(String order_id) {
                this.order_id = order_id;
            }

            public void setOrder_sn(String order_sn) {
                this.order_sn = order_sn;
            }

            public void setOrder_date(String order_date) {
                this.order_date = order_date;
            }

            public void setIn_service_days(String in_service_days) {
                this.in_service_days = in_service_days;
            }

            public void setIs_comment(String is_comment) {
                this.is_comment = is_comment;
            }

            public void setUid(String uid) {
                this.uid = uid;
            }

            public void setMid(String mid) {
                this.mid = mid;
            }

            public void setUserface(String userface) {
                this.userface = userface;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public void setOrder_status(String order_status) {
                this.order_status = order_status;
            }

            public void setUsername(String username) {
                this.username = username;
            }

            public void setShop_title(String shop_title) {
                this.shop_title = shop_title;
            }

            public void setPetIcon(List<String> petIcon) {
                this.petIcon = petIcon;
            }

            public String getOrder_id() {
                return order_id;
            }

            public String getOrder_sn() {
                return order_sn;
            }

            public String getOrder_date() {
                return order_date;
            }

            public String getIn_service_days() {
                return in_service_days;
            }

            public String getIs_comment() {
                return is_comment;
            }

            public String getUid() {
                return uid;
            }

            public String getMid() {
                return mid;
            }

            public String getUserface() {
                return userface;
            }

            public String getAvatar() {
                return avatar;
            }

            public String getOrder_status() {
                return order_status;
            }

            public String getUsername() {
                return username;
            }

            public String getShop_title() {
                return shop_title;
            }

            public List<String> getPetIcon() {
                return petIcon;
            }
        }
    }
}
