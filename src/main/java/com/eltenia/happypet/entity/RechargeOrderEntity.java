/*
 * Holds status, msg and one RechargeOrderInfo as public fields, with no accessors.
 */
package com.eltenia.happypet.entity;

import java.io.Serializable;

public class RechargeOrderEntity implements Serializable{
    public String status;
    public String msg;
    public RechargeOrderInfo data;


    /**
     * A non-static inner class, so each instance keeps a hidden reference to an enclosing
     * RechargeOrderEntity, and serializing it writes that enclosing object too.
     */
    public class RechargeOrderInfo implements Serializable {
        public String retcode;
        public String retmsg;
        public String partnerId;
        public String prepayid;
        public String noncestr;
        public String packageValue;
        public String timestamp;
        public String sign;
    }

}
