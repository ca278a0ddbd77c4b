/*
 * Holds one DataEntity of twelve String fields inside a BaseEntity from the bean package. Every
 * value, including times, free, vip_status and need_recharge, is stored as text exactly as set,
 * with no parsing and no defaults. Callers therefore parse numbers and compare flag values as
 * strings themselves, allowing for null on any field never set.
 */
package com.eltenia.happypet.entity;

import com.eltenia.happypet.bean.BaseEntity;

import java.io.Serializable;

public class PayOrderEntity extends BaseEntity implements Serializable{

    /**
     * Null until setData is called; a null passed to setData is stored as is.
     */
    private DataEntity data;

    public void setData(DataEntity data) {
        this.data = data;
    }

    public DataEntity getData() {
        return data;
    }

    /**
     * times here is a String, while OrderinfoEntity keeps it as an int, so the same value has
     * different types in the two classes. Code that moves it between them must parse it or call
     * String.valueOf.
     */
    public static class DataEntity {
        /**
         * paid_money and pay_money are separate fields. Nothing here derives either one from the
         * other, or from product_amount, bonus_money, vip_card_money or used_money.
         */
        private String paid_money;
        private String order_sn;
        private String pay_sn;
        private String product_amount;
        private String bonus_money;
        private String vip_card_money;
        private String pay_money;
        private String used_money;
        private String free;
        private String times;
        private String vip_status;
        private String need_recharge;

        public String getPaid_money() {
            return paid_money;
        }

        public void setPaid_money(String paid_money) {
            this.paid_money = paid_money;
        }

        public String getFree() {
            return free;
        }

        public void setFree(String free) {
            this.free = free;
        }

        public void setOrder_sn(String order_sn) {
            this.order_sn = order_sn;
        }

        public void setPay_sn(String pay_sn) {
            this.pay_sn = pay_sn;
        }

        public void setProduct_amount(String product_amount) {
            this.product_amount = product_amount;
        }

        public void setBonus_money(String bonus_money) {
            this.bonus_money = bonus_money;
        }

        public void setVip_card_money(String vip_card_money) {
            this.vip_card_money = vip_card_money;
        }

        public void setUsed_money(String used_money) {
            this.used_money = used_money;
        }

        public void setPay_money(String pay_money) {
            this.pay_money = pay_money;
        }

        public void setTimes(String times) {
            this.times = times;
        }

        public void setVip_status(String vip_status) {
            this.vip_status = vip_status;
        }

        public void setNeed_recharge(String need_recharge) {
            this.need_recharge = need_recharge;
        }

        public String getOrder_sn() {
            return order_sn;
        }

        public String getPay_sn() {
            return pay_sn;
        }

        public String getProduct_amount() {
            return product_amount;
        }

        public String getBonus_money() {
            return bonus_money;
        }

        public String getVip_card_money() {
            return vip_card_money;
        }

        public String getUsed_money() {
            return used_money;
        }

        public String getPay_money() {
            return pay_money;
        }

        public String getTimes() {
            return times;
        }

        public String getVip_status() {
            return vip_status;
        }

        public String getNeed_recharge() {
            return need_recharge;
        }
    }
}
