/*
 * Wraps one Data block holding two long values and a MyMemberInfo list.
 */
package com.eltenia.happypet.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * @ClassName: StriveOrderListBean
 */
public class StriveOrderListBean extends BaseEntity{
	
	public Data data;

    public class Data implements Serializable {
      
        /**
         * Both longs read 0 when unset; the list reads null.
         */
        public long times;
        public long alltime;
        public ArrayList<MyMemberInfo> list;
    }
}
