/*
 * Consumption detail response that declares its own status and msg instead of extending
 * BaseEntity.
 */
package com.eltenia.happypet.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class ConsumeDetailBean implements Serializable {
    public String status;
    public String msg;
    /**
     * data is the list itself, with no wrapping object.
     */
    public ArrayList<ConsumeInfo> data;

    /**
     * Non-static inner class; serializing it also writes the enclosing bean. Balances, amounts and
     * vouchers are strings and must be parsed before any arithmetic.
     */
    public class ConsumeInfo implements Serializable {
        public String id;
        public String user_balance;
        public String cost_service;
        public String cost_type;
        public String account;
        public String uid;
        public String cost_money;
        public String addtime;
        public String cost_vouchers;
        public String note;
    }
}
