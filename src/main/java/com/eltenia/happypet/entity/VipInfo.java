/*
 * Public status and msg fields plus a VipData holding the pay_money and user_money strings.
 */
package com.eltenia.happypet.entity;

public class VipInfo {

    public String status;
    public String msg;
    public VipData data;

    public static class VipData {
        public String pay_money;
        public String user_money;
    }
}
