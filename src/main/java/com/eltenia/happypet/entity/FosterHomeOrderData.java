/*
 * Wraps one OrderData whose retcode, retmsg and pay_money are public String fields with no
 * accessors.
 */
package com.eltenia.happypet.entity;

import com.eltenia.happypet.model.BaseEntity;

public class FosterHomeOrderData extends BaseEntity {
    public class OrderData {
        public String retcode;

        public String pay_money;
        public String retmsg;
    }

    public OrderData data;
}
