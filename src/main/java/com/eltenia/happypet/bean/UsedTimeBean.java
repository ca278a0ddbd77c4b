/*
 * Wraps one UsedTime block holding two independent string lists, ZM and TY.
 */
package com.eltenia.happypet.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class UsedTimeBean extends BaseEntity {

    public UsedTime data;

    public class UsedTime implements Serializable {

        public ArrayList<String> ZM;
        public ArrayList<String> TY;
    }
}
