/*
 * Pairs an order record with its ApplyInfo record in one Serializable value.
 */
package com.eltenia.happypet.bean;

import java.io.Serializable;

public class OrderData implements Serializable {

    public OrderInfo order_info;
    public ApplyInfo apply_info;
}
