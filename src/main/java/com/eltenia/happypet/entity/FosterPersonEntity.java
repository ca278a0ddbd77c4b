/*
 * Holds summary figures for FosterHomePersonOrder.DataInfo: three order counts, a month income and
 * a shop status, each kept as a String with plain getters and setters.
 */
package com.eltenia.happypet.entity;

public class FosterPersonEntity {
    /**
     * shop_status:营业状态1为营业中、2为未营业
     * month_income:预计本月收入
     * to_be_confirmed:待确认订单 to_be_started:即将开始 to_be_paid:待支付
     */

    private String to_be_confirmed;

    /**
     * The counts are text, so a combined badge needs parsing: "2", "1" and "0" sum to 3 only after
     * Integer.parseInt on each, and a null count would throw.
     */
    private String to_be_started;

    private String to_be_paid;

    private String month_income;

    /**
     * A String code, so compare it with equals, not ==.
     */
    private String shop_status;

    public void setTo_be_confirmed(String to_be_confirmed) {
        this.to_be_confirmed = to_be_confirmed;
    }

    public void setTo_be_started(String to_be_started) {
        this.to_be_started = to_be_started;
    }

    public void setTo_be_paid(String to_be_paid) {
        this.to_be_paid = to_be_paid;
    }

    public void setMonth_income(String month_income) {
        this.month_income = month_income;
    }

    public void setShop_status(String shop_status) {
        this.shop_status = shop_status;
    }

    public String getTo_be_confirmed() {
        return to_be_confirmed;
    }

    public String getTo_be_started() {
        return to_be_started;
    }

    public String getTo_be_paid() {
        return to_be_paid;
    }

    public String getMonth_income() {
        return month_income;
    }

    public String getShop_status() {
        return shop_status;
    }

}
