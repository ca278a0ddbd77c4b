package com.eltenia.happypet.entity.message;

import com.eltenia.happypet.entity.RedPacketEntity;

/**
 * EventBus message: an order changed. operate tells how (1 pay, 2 cancel, 3 confirm, 4 accept,
 * 5 commented, 6-9 closed); a comment carries the red packet it earned.
 */
public class C2cOrderMessage {
    private String orderId;
    /**
     * Kept as a string ("1" to "9"), so compare it with equals rather than as a number.
     */
    private String operate;
    /**
     * Holds the red packet a comment earned. Read it for operate "5" and allow null.
     */
    private RedPacketEntity redPacketEntity;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOperate() {
        return operate;
    }

    public void setOperate(String operate) {
        this.operate = operate;
    }

    public RedPacketEntity getRedPacketEntity() {
        return redPacketEntity;
    }

    public void setRedPacketEntity(RedPacketEntity redPacketEntity) {
        this.redPacketEntity = redPacketEntity;
    }
}
