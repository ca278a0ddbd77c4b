/*
 * Response bean for the user centre: data holds an order-count bean and a message-count bean,
 * reached through getData() and then their getters. Every count is text, so a caller parses it and
 * deals with null, since nothing here sets defaults. Unlike the mall list entities, none of these
 * types implements Serializable.
 */
package com.eltenia.happypet.leepetmall.entity;

import com.eltenia.happypet.model.BaseEntity;

/**
 * 个人中心信息 (User.getUcenterInfo): mall order counts by state and the unread message count.
 */
public class UserCenterInfo extends BaseEntity {

    /**
     * Null until setData runs; a chain such as getData().getOrder_info().getUnpay() can stop at
     * null at any level.
     */
    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public static class DataEntity {
        private OrderInfoEntity order_info;
        private MsgCountEntity msg_count;

        public OrderInfoEntity getOrder_info() {
            return order_info;
        }

        public void setOrder_info(OrderInfoEntity order_info) {
            this.order_info = order_info;
        }

        public MsgCountEntity getMsg_count() {
            return msg_count;
        }

        public void setMsg_count(MsgCountEntity msg_count) {
            this.msg_count = msg_count;
        }
    }

    /** Counts as text: 待付款, 待发货, 待收货, 待评价. */
    public static class OrderInfoEntity {
        /**
         * Spelled as it stands; each of the four count fields becomes a bean property of the same
         * name through its getter and setter.
         */
        private String unpay;
        private String paid;
        private String unreceiver;
        private String uncomment;

        public String getUnpay() {
            return unpay;
        }

        public void setUnpay(String unpay) {
            this.unpay = unpay;
        }

        public String getPaid() {
            return paid;
        }

        public void setPaid(String paid) {
            this.paid = paid;
        }

        public String getUnreceiver() {
            return unreceiver;
        }

        public void setUnreceiver(String unreceiver) {
            this.unreceiver = unreceiver;
        }

        public String getUncomment() {
            return uncomment;
        }

        public void setUncomment(String uncomment) {
            this.uncomment = uncomment;
        }
    }

    public static class MsgCountEntity {
        /**
         * Spelled in camelCase while the other fields here use underscores; renaming it also
         * renames the bean property msgCount.
         */
        private String msgCount;

        public String getMsgCount() {
            return msgCount;
        }

        public void setMsgCount(String msgCount) {
            this.msgCount = msgCount;
        }
    }
}
