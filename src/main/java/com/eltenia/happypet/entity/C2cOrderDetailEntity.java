/*
 * Holds one order's full detail in a nested DataEntity reached through getData. Besides its String
 * fields, DataEntity carries a ShareEntity object and two lists: petArr of PetArrEntity and
 * other_server of OtherServerEntity. Each list is set and read as a whole reference. No method
 * parses, validates or computes anything. Amounts, times and coordinates all stay Strings, so any
 * caller doing arithmetic or comparisons must convert them and handle null or malformed text
 * itself.
 */
package com.eltenia.happypet.entity;

import com.eltenia.happypet.model.BaseEntity;

import java.util.List;

/**
 * Adds only the data property to the model package's BaseEntity; it is null until setData is
 * called, so callers should check getData before reaching into it.
 */
public class C2cOrderDetailEntity extends BaseEntity {

    /**
     * Single reference to the detail payload; setData replaces it wholesale and never merges
     * fields.
     */
    private DataEntity data;

    public void setData(DataEntity data) {
        this.data = data;
    }

    public DataEntity getData() {
        return data;
    }

    /**
     * Static nested, so it can be created without an outer C2cOrderDetailEntity and holds no
     * reference to one. Each getter hands back the stored object itself, so a caller that changes
     * a returned list changes this entity too.
     */
    public static class DataEntity {

        /**
         * order_id and order_sn are two separate identifiers; nothing here links them or checks
         * one against the other.
         */
        private String order_id;
        private String order_sn;
        /**
         * uid and mid are kept as text, so comparing them needs equals rather than ==, since they
         * are String objects.
         */
        private String uid;
        private String mid;
        private String user_mobile;
        /**
         * Status is text, so branching on it means comparing strings; orderstatus_msg further down
         * is a separate field and is not derived from this one.
         */
        private String order_status;
        /**
         * Money values are Strings. Joining "10.00" and "5.50" with + gives "10.005.50", so parse
         * them to a numeric type before summing; BigDecimal avoids binary rounding.
         */
        private String order_amount;
        private String bonus_money;

        /**
         * These accessors sit ahead of the other fields' accessors but behave the same: a plain
         * read of the field, which is null until it is set.
         */
        public String getBonus_money() {
            return bonus_money;
        }

        public void setBonus_money(String bonus_money) {
            this.bonus_money = bonus_money;
        }

        /**
         * unpay_money is stored independently; the class does not compute it from order_amount,
         * money_paid or bonus_money.
         */
        private String unpay_money;
        private String is_comment;
        /**
         * Start and end times are raw strings with no parsing here, and in_service_days below is
         * its own field, not worked out from these two.
         */
        private String service_start_time;
        private String service_end_time;
        private String in_service_days;
        private String user_note;
        /**
         * avatar and userface are distinct fields, and neither falls back to the other when it is
         * null.
         */
        private String avatar;
        private String userface;
        private String username;
        private String shop_title;
        /**
         * mobile_status and shop_mobile are stored side by side, and this class does not apply
         * either one to the other.
         */
        private String mobile_status;
        private String shop_mobile;
        private String add_time;
        /**
         * money_paid, money_free, used_money and pay_money are four independent strings; the class
         * enforces no relation among them.
         */
        private String money_paid;
        private String money_free;
        private String used_money;
        /**
         * pay_type is free text here; any mapping to a payment method is done by whoever reads it.
         */
        private String pay_type;
        private String pay_time;
        private String pay_money;
        /**
         * Coordinates are Strings; convert them with Double.parseDouble or similar before use, and
         * expect a NumberFormatException on non-numeric text and a NullPointerException on null.
         */
        private String lat;
        private String lng;
        private String address;
        private String orderstatus_msg;
        private String receive_time;

        /**
         * Null unless setShare has been called, so reading its fields needs a null check first.
         */
        private ShareEntity share;

        /**
         * Both lists are null until set and may also be empty; a loop over either needs a null
         * check before iterating.
         */
        private List<PetArrEntity> petArr;

        private List<OtherServerEntity> other_server;

        public void setOrder_id(String order_id) {
            this.order_id = order_id;
        }

        public void setOrder_sn(String order_sn) {
            this.order_sn = order_sn;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public void setMid(String mid) {
            this.mid = mid;
        }

        public void setUser_mobile(String user_mobile) {
            this.user_mobile = user_mobile;
        }

        public void setOrder_status(String order_status) {
            this.order_status = order_status;
        }

        public void setOrder_amount(String order_amount) {
            this.order_amount = order_amount;
        }

        public void setUnpay_money(String unpay_money) {
            this.unpay_money = unpay_money;
        }

        public void setIs_comment(String is_comment) {
            this.is_comment = is_comment;
        }

        public void setService_start_time(String service_start_time) {
            this.service_start_time = service_start_time;
        }

        public void setService_end_time(String service_end_time) {
            this.service_end_time = service_end_time;
        }

        public void setIn_service_days(String in_service_days) {
            this.in_service_days = in_service_days;
        }

        public void setUser_note(String user_note) {
            this.user_note = user_note;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setUserface(String userface) {
            this.userface = userface;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public void setShop_title(String shop_title) {
            this.shop_title = shop_title;
        }

        public void setMobile_status(String mobile_status) {
            this.mobile_status = mobile_status;
        }

        public void setShop_mobile(String shop_mobile) {
            this.shop_mobile = shop_mobile;
        }

        public void setAdd_time(String add_time) {
            this.add_time = add_time;
        }

        public void setMoney_paid(String money_paid) {
            this.money_paid = money_paid;
        }

        public void setMoney_free(String money_free) {
            this.money_free = money_free;
        }

        public void setUsed_money(String used_money) {
            this.used_money = used_money;
        }

        public void setPay_type(String pay_type) {
            this.pay_type = pay_type;
        }

        public void setPay_time(String pay_time) {
            this.pay_time = pay_time;
        }

        public void setPay_money(String pay_money) {
            this.pay_money = pay_money;
        }

        public void setLat(String lat) {
            this.lat = lat;
        }

        public void setLng(String lng) {
            this.lng = lng;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void setOrderstatus_msg(String orderstatus_msg) {
            this.orderstatus_msg = orderstatus_msg;
        }

        public void setReceive_time(String receive_time) {
            this.receive_time = receive_time;
        }

        public void setShare(ShareEntity share) {
            this.share = share;
        }

        /**
         * Stores the caller's list reference without copying it.
         */
        public void setPetArr(List<PetArrEntity> petArr) {
            this.petArr = petArr;
        }

        /**
         * Stored as passed, like petArr; a later change to the caller's list is visible through
         * getOther_server.
         */
        public void setOther_server(List<OtherServerEntity> other_server) {
            this.other_server = other_server;
        }

        public String getOrder_id() {
            return order_id;
        }

        public String getOrder_sn() {
            return order_sn;
        }

        public String getUid() {
            return uid;
        }

        public String getMid() {
            return mid;
        }

        public String getUser_mobile() {
            return user_mobile;
        }

        public String getOrder_status() {
            return order_status;
        }

        public String getOrder_amount() {
            return order_amount;
        }

        public String getUnpay_money() {
            return unpay_money;
        }

        public String getIs_comment() {
            return is_comment;
        }

        public String getService_start_time() {
            return service_start_time;
        }

        public String getService_end_time() {
            return service_end_time;
        }

        public String getIn_service_days() {
            return in_service_days;
        }

        public String getUser_note() {
            return user_note;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getUserface() {
            return userface;
        }

        public String getUsername() {
            return username;
        }

        public String getShop_title() {
            return shop_title;
        }

        public String getMobile_status() {
            return mobile_status;
        }

        public String getShop_mobile() {
            return shop_mobile;
        }

        public String getAdd_time() {
            return add_time;
        }

        public String getMoney_paid() {
            return money_paid;
        }

        public String getMoney_free() {
            return money_free;
        }

        public String getUsed_money() {
            return used_money;
        }

        public String getPay_type() {
            return pay_type;
        }

        public String getPay_time() {
            return pay_time;
        }

        public String getPay_money() {
            return pay_money;
        }

        public String getLat() {
            return lat;
        }

        public String getLng() {
            return lng;
        }

        public String getAddress() {
            return address;
        }

        public String getOrderstatus_msg() {
            return orderstatus_msg;
        }

        public String getReceive_time() {
            return receive_time;
        }

        public ShareEntity getShare() {
            return share;
        }

        /**
         * Returns the live list; adding or removing items changes this entity's contents.
         */
        public List<PetArrEntity> getPetArr() {
            return petArr;
        }

        public List<OtherServerEntity> getOther_server() {
            return other_server;
        }

        /**
         * Seven String fields for a share card. num is a String like the rest, so treating it as a
         * number needs parsing with a fallback for null.
         */
        public static class ShareEntity {
            private String num;
            private String desc_title;
            private String desc_content;
            private String share_title;
            /**
             * share_url and share_img_url are plain strings; nothing here checks that they are
             * well formed.
             */
            private String share_url;
            private String share_img_url;
            private String share_description;

            public void setNum(String num) {
                this.num = num;
            }

            public void setDesc_title(String desc_title) {
                this.desc_title = desc_title;
            }

            public void setDesc_content(String desc_content) {
                this.desc_content = desc_content;
            }

            public void setShare_title(String share_title) {
                this.share_title = share_title;
            }

            public void setShare_url(String share_url) {
                this.share_url = share_url;
            }

            public void setShare_img_url(String share_img_url) {
                this.share_img_url = share_img_url;
            }

            public void setShare_description(String share_description) {
                this.share_description = share_description;
            }

            public String getNum() {
                return num;
            }

            public String getDesc_title() {
                return desc_title;
            }

            public String getDesc_content() {
                return desc_content;
            }

            public String getShare_title() {
                return share_title;
            }

            public String getShare_url() {
                return share_url;
            }

            public String getShare_img_url() {
                return share_img_url;
            }

            public String getShare_description() {
                return share_description;
            }
        }

        /**
         * One element of petArr. Its in_service_days repeats the order-level field of the same
         * name, and the class never compares the two.
         */
        public static class PetArrEntity {
            private String pet_id;
            private String pet_name;
            private String pet_icon;
            private String pet_breed;
            private String in_service_days;
            /**
             * price and total_price are stored side by side; total_price is not computed from
             * price and in_service_days here.
             */
            private String price;
            private String total_price;

            public void setPet_id(String pet_id) {
                this.pet_id = pet_id;
            }

            public void setPet_name(String pet_name) {
                this.pet_name = pet_name;
            }

            public void setPet_icon(String pet_icon) {
                this.pet_icon = pet_icon;
            }

            public void setPet_breed(String pet_breed) {
                this.pet_breed = pet_breed;
            }

            public void setIn_service_days(String in_service_days) {
                this.in_service_days = in_service_days;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public void setTotal_price(String total_price) {
                this.total_price = total_price;
            }

            public String getPet_id() {
                return pet_id;
            }

            public String getPet_name() {
                return pet_name;
            }

            public String getPet_icon() {
                return pet_icon;
            }

            public String getPet_breed() {
                return pet_breed;
            }

            public String getIn_service_days() {
                return in_service_days;
            }

            public String getPrice() {
                return price;
            }

            public String getTotal_price() {
                return total_price;
            }
        }

        /**
         * Mirrors PetArrEntity's price, total_price and in_service_days fields but names a service
         * instead of a pet. The two types are unrelated, so a list of one cannot be passed where
         * the other is expected.
         */
        public static class OtherServerEntity {
            private String service_name;
            private String price;
            private String total_price;
            private String in_service_days;

            public void setService_name(String service_name) {
                this.service_name = service_name;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public void setTotal_price(String total_price) {
                this.total_price = total_price;
            }

            public void setIn_service_days(String in_service_days) {
                this.in_service_days = in_service_days;
            }

            public String getService_name() {
                return service_name;
            }

            public String getPrice() {
                return price;
            }

            public String getTotal_price() {
                return total_price;
            }

            public String getIn_service_days() {
                return in_service_days;
            }
        }
    }
}
