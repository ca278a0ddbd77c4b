/*
 * Wraps the data returned after a wash order is posted: order ids, the user id and three money
 * amounts, all as strings.
 */
package com.eltenia.happypet.bean;

import java.io.Serializable;

public class WashOrderPostResultBean extends BaseEntity {

    public DataInfo data;

    public class DataInfo implements Serializable {

        public String order_id;
        public String order_sn;
        public String uid;
        public String can_use_money;
        public String order_amount;
        public String use_balance;

    }
}
