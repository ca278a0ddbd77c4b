/*
 * Wraps one PayData that exposes identifiers, money amounts, a bonus count and retcode/retmsg as
 * public String fields with no accessors.
 */
package com.eltenia.happypet.entity;

import com.eltenia.happypet.model.BaseEntity;

public class FosterHomePayEntity extends BaseEntity {
    public class PayData {
        public String used_money;
        public String bonus_num;

        public String order_sn;
        public String order_amount;

        public String pay_sn;

        public String need_pay_money;
        public String retcode;
        public String retmsg;
    }

    public PayData data;
}
