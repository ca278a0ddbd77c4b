/*
 * Wraps one Data block holding TimeBean lists for four days and a ServiceDate rule.
 */
package com.eltenia.happypet.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * @ClassName: WashPetTimeBean
 * @Description: TODO(洗澡预约时间)
 */
public class WashPetTimeBean extends BaseEntity {

    public Data data;

    public class Data implements Serializable {

        /**
         * Each day's list is a separate field and null when unset, so callers must check each one
         * before use.
         */
        public ArrayList<TimeBean> Tomorrow;
        public ArrayList<TimeBean> AfterDay;
        public ArrayList<TimeBean> LargeAfterDay;
        public ArrayList<TimeBean> Today;
        public ServiceDate dateRule;

    }
}
