/*
 * Carries the order confirmation made before an order is placed: a DataBean with the amount to
 * pay, the service name and pay_sn, all kept as Strings and read back unchanged.
 */
package com.eltenia.happypet.entity;

import com.eltenia.happypet.model.BaseEntity;

/**
 * 下单之前，确认订单
 */
public class CheckOrder extends BaseEntity {


    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * need_pay_money is text, so parse it before comparing or adding. As strings, "9.5" sorts
         * after "10.0" because '9' comes after '1'.
         */
        private String need_pay_money;
        private String service_name;
        /**
         * pay_sn is held as given; nothing here generates or checks it.
         */
        private String pay_sn;

        public String getNeed_pay_money() {
            return need_pay_money;
        }

        public void setNeed_pay_money(String need_pay_money) {
            this.need_pay_money = need_pay_money;
        }

        public String getService_name() {
            return service_name;
        }

        public void setService_name(String service_name) {
            this.service_name = service_name;
        }

        public String getPay_sn() {
            return pay_sn;
        }

        public void setPay_sn(String pay_sn) {
            this.pay_sn = pay_sn;
        }
    }

}
