/*
 * Wraps one inner block of two string values, both null until assigned.
 */
package com.eltenia.happypet.bean;

public class UserCenterInfo extends BaseEntity {

    public WashUserCenterInfo data;

    public class WashUserCenterInfo {

        public String user_bonus_num;
        public String user_money;
    }
}
