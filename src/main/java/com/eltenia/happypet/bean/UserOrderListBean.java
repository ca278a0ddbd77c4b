/*
 * Holds a list of OrderInfo entries, null until assigned.
 */
package com.eltenia.happypet.bean;

import java.util.ArrayList;

public class UserOrderListBean extends BaseEntity {

    public ArrayList<OrderInfo> data;
}
