/*
 * Holds one time slot's status fields as strings, with no parsing or validation.
 */
package com.eltenia.happypet.bean;

import java.io.Serializable;

public class TimeStatus implements Serializable {
    public String status;
    public String disable;
    public String sid;
    public String starttime;
    public String endtime;
    public String date_value;
}
