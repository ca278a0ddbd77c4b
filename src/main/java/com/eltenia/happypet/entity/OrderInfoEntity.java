/*
 * Holds the details of one order as plain mutable objects. The outer entity wraps a single
 * DataEntity, which groups the userinfo, orderinfo and beautinfo records, a list of serverinfo
 * records, a share record and three status strings. No method checks, converts or copies anything.
 * Each getter returns exactly the reference or value last passed to its setter, or null (0 for the
 * one int field) if that setter was never called. Callers reach a value by chaining getters from
 * the outer object down, and must check each step for null.
 */
package com.eltenia.happypet.entity;

import com.eltenia.happypet.bean.BaseEntity;

import java.io.Serializable;
import java.util.List;

/**
 * Extends BaseEntity from the bean package, not the model package one used by PerDayEntity,
 * PostEntity and others. None of the classes here declares a serialVersionUID, so the runtime
 * derives one from each class's shape. Adding, removing or retyping a field therefore changes it,
 * and bytes written before that change can no longer be read back.
 */
public class OrderInfoEntity extends BaseEntity implements Serializable{

    /**
     * Null until setData is called, and setData(null) is accepted as well, so code calling getData
     * must check for null before reaching into the nested records.
     */
    private DataEntity data;

    public void setData(DataEntity data) {
        this.data = data;
    }

    public DataEntity getData() {
        return data;
    }

    /**
     * Payload of the order detail response. It is Serializable, as are its nested types, so the
     * outer entity can be Java-serialized with a non-null data.
     */
    public static class DataEntity implements Serializable {

        /**
         * Each nested record field starts as null, and its setter replaces it whole; old and new
         * contents are never merged.
         */
        private UserinfoEntity userinfo;

        private OrderinfoEntity orderinfo;

        private BeautinfoEntity beautinfo;

        /**
         * Stored by reference: setServerinfo keeps the caller's list and getServerinfo returns
         * that same list. Adding to or clearing it from either side changes what this object
         * holds. Java serialization writes the list along with this object, so the list instance
         * itself must be Serializable; a null list serializes without trouble.
         */
        private List<ServerinfoEntity> serverinfo;

        /**
         * ShareEntity implements Serializable, as do the other nested types here.
         */
        private ShareEntity share;
        /**
         * Kept as raw text with no parsing into numbers or flags. Callers comparing these values
         * must use equals, since == on Strings compares identity, and they must allow for null.
         */
        private String messages;
        /**
         * Independent of OrderinfoEntity.order_status. Nothing here keeps the two in step, so
         * setting one leaves the other unchanged and the two can disagree.
         */
        private String order_status;
        private String can_reorder;


        public String getMessages() {
            return messages;
        }

        public void setMessages(String messages) {
            this.messages = messages;
        }

        public String getOrder_status() {
            return order_status;
        }

        public void setOrder_status(String order_status) {
            this.order_status = order_status;
        }

        public String getCan_reorder() {
            return can_reorder;
        }

        public void setCan_reorder(String can_reorder) {
            this.can_reorder = can_reorder;
        }

        public void setUserinfo(UserinfoEntity userinfo) {
            this.userinfo = userinfo;
        }

        public void setOrderinfo(OrderinfoEntity orderinfo) {
            this.orderinfo = orderinfo;
        }

        public void setBeautinfo(BeautinfoEntity beautinfo) {
            this.beautinfo = beautinfo;
        }

        public void setServerinfo(List<ServerinfoEntity> serverinfo) {
            this.serverinfo = serverinfo;
        }

        public void setShare(ShareEntity share) {
            this.share = share;
        }

        public UserinfoEntity getUserinfo() {
            return userinfo;
        }

        public OrderinfoEntity getOrderinfo() {
            return orderinfo;
        }

        public BeautinfoEntity getBeautinfo() {
            return beautinfo;
        }

        public List<ServerinfoEntity> getServerinfo() {
            return serverinfo;
        }

        public ShareEntity getShare() {
            return share;
        }

        /**
         * Ten independent String fields. service_address is not built from province, city, area,
         * street_addr or address, nor are those split out of it. Each field is set and read on its
         * own, and any that was never set reads as null.
         */
        public static class UserinfoEntity implements Serializable {
            private String username;
            private String service_address;
            private String city;
            private String service_time;
            private String mobile;
            private String area;
            private String province;
            private String street_addr;
            private String address;
            private String user_note;

            public void setUsername(String username) {
                this.username = username;
            }

            public void setMobile(String mobile) {
                this.mobile = mobile;
            }

            public void setService_time(String service_time) {
                this.service_time = service_time;
            }

            public void setService_address(String service_address) {
                this.service_address = service_address;
            }

            public void setProvince(String province) {
                this.province = province;
            }

            public void setCity(String city) {
                this.city = city;
            }

            public void setArea(String area) {
                this.area = area;
            }

            public void setStreet_addr(String street_addr) {
                this.street_addr = street_addr;
            }

            public void setAddress(String address) {
                this.address = address;
            }

            public void setUser_note(String user_note) {
                this.user_note = user_note;
            }

            public String getUsername() {
                return username;
            }

            public String getMobile() {
                return mobile;
            }

            public String getService_time() {
                return service_time;
            }

            public String getService_address() {
                return service_address;
            }

            public String getProvince() {
                return province;
            }

            public String getCity() {
                return city;
            }

            public String getArea() {
                return area;
            }

            public String getStreet_addr() {
                return street_addr;
            }

            public String getAddress() {
                return address;
            }

            public String getUser_note() {
                return user_note;
            }
        }

        /**
         * product_amount, bonus_money, vip_card_free, order_amount, pay_money and paid_money are
         * all Strings, so no arithmetic or rounding happens here. A caller who needs to add or
         * compare them must parse them first and handle null or non-numeric text itself.
         */
        public static class OrderinfoEntity implements Serializable {
            private String order_sn;
            private String order_status;
            private String user_status;
            private String add_time;
            private String product_amount;
            private String bonus_money;
            private String vip_card_free;
            private String order_amount;
            /**
             * The only primitive field in this tree. It defaults to 0 rather than null, so a times
             * that was never set cannot be told apart from an explicit 0. PayOrderEntity keeps its
             * times as a String, so moving the value between the two classes needs a conversion.
             */
            private int times;
            private String pay_status;
            private String pay_money;
            private String comment_status;
            /**
             * Separate from pay_money: each has its own accessors, and nothing copies one into the
             * other.
             */
            private String paid_money;

            public String getPaid_money() {
                return paid_money;
            }

            public void setPaid_money(String paid_money) {
                this.paid_money = paid_money;
            }

            public void setOrder_sn(String order_sn) {
                this.order_sn = order_sn;
            }

            public void setOrder_status(String order_status) {
                this.order_status = order_status;
            }

            public void setUser_status(String user_status) {
                this.user_status = user_status;
            }

            public void setAdd_time(String add_time) {
                this.add_time = add_time;
            }

            public void setProduct_amount(String product_amount) {
                this.product_amount = product_amount;
            }

            public void setBonus_money(String bonus_money) {
                this.bonus_money = bonus_money;
            }

            public void setVip_card_free(String vip_card_free) {
                this.vip_card_free = vip_card_free;
            }

            public void setOrder_amount(String order_amount) {
                this.order_amount = order_amount;
            }

            public void setTimes(int times) {
                this.times = times;
            }

            public void setPay_status(String pay_status) {
                this.pay_status = pay_status;
            }

            public void setPay_money(String pay_money) {
                this.pay_money = pay_money;
            }

            public void setComment_status(String comment_status) {
                this.comment_status = comment_status;
            }

            public String getOrder_sn() {
                return order_sn;
            }

            public String getOrder_status() {
                return order_status;
            }

            public String getUser_status() {
                return user_status;
            }

            public String getAdd_time() {
                return add_time;
            }

            public String getProduct_amount() {
                return product_amount;
            }

            public String getBonus_money() {
                return bonus_money;
            }

            public String getVip_card_free() {
                return vip_card_free;
            }

            public String getOrder_amount() {
                return order_amount;
            }

            public int getTimes() {
                return times;
            }

            public String getPay_status() {
                return pay_status;
            }

            public String getPay_money() {
                return pay_money;
            }

            public String getComment_status() {
                return comment_status;
            }
        }

        /**
         * order_count and comment_ratio are Strings, not numbers, so any formatting, sorting or
         * numeric comparison is left to the caller; all five fields stay null until set.
         */
        public static class BeautinfoEntity implements Serializable {
            private String icon;
            private String bid;
            private String realname;
            private String order_count;
            private String comment_ratio;

            public void setIcon(String icon) {
                this.icon = icon;
            }

            public void setBid(String bid) {
                this.bid = bid;
            }

            public void setRealname(String realname) {
                this.realname = realname;
            }

            public void setOrder_count(String order_count) {
                this.order_count = order_count;
            }

            public void setComment_ratio(String comment_ratio) {
                this.comment_ratio = comment_ratio;
            }

            public String getIcon() {
                return icon;
            }

            public String getBid() {
                return bid;
            }

            public String getRealname() {
                return realname;
            }

            public String getOrder_count() {
                return order_count;
            }

            public String getComment_ratio() {
                return comment_ratio;
            }
        }

        /**
         * Describes one element of DataEntity's serverinfo list. cover and product_thumb are two
         * separate String fields, and neither falls back to the other when it is null.
         */
        public static class ServerinfoEntity implements Serializable {
            private String product_name;
            private String pet_id;
            private String product_price;
            private String pet_nickname;
            private String cover;
            private String product_thumb;

            public void setCover(String cover) {
                this.cover = cover;
            }

            public void setPet_id(String pet_id) {
                this.pet_id = pet_id;
            }

            public void setPet_nickname(String pet_nickname) {
                this.pet_nickname = pet_nickname;
            }

            public void setProduct_name(String product_name) {
                this.product_name = product_name;
            }

            public void setProduct_price(String product_price) {
                this.product_price = product_price;
            }

            public void setProduct_thumb(String product_thumb) {
                this.product_thumb = product_thumb;
            }

            public String getCover() {
                return cover;
            }

            public String getPet_id() {
                return pet_id;
            }

            public String getPet_nickname() {
                return pet_nickname;
            }

            public String getProduct_name() {
                return product_name;
            }

            public String getProduct_price() {
                return product_price;
            }

            public String getProduct_thumb() {
                return product_thumb;
            }
        }

        /**
         * Share card text and links. It is Serializable, like the other nested types.
         */
        public static class ShareEntity implements Serializable{
            /**
             * Six independent String fields stored exactly as given; no check is made that the url
             * fields hold well-formed addresses.
             */
            private String share_description;
            private String share_img_url;
            private String share_url;
            private String share_title;
            private String desc_title;
            private String desc_content;

            public String getShare_description() {
                return share_description;
            }

            public void setShare_description(String share_description) {
                this.share_description = share_description;
            }

            public String getShare_img_url() {
                return share_img_url;
            }

            public void setShare_img_url(String share_img_url) {
                this.share_img_url = share_img_url;
            }

            public String getShare_title() {
                return share_title;
            }

            public void setShare_title(String share_title) {
                this.share_title = share_title;
            }

            public String getDesc_title() {
                return desc_title;
            }

            public void setDesc_title(String desc_title) {
                this.desc_title = desc_title;
            }

            public String getDesc_content() {
                return desc_content;
            }

            public void setDesc_content(String desc_content) {
                this.desc_content = desc_content;
            }

            public String getShare_url() {
                return share_url;
            }

            public void setShare_url(String share_url) {
                this.share_url = share_url;
            }
        }
    }
}
