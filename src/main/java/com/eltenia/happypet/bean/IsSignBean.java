/*
 * Sign-in state response whose data and userinfo slots share the SignInfo shape: issign, niuniu
 * and a nested foster status.
 */
package com.eltenia.happypet.bean;

import java.io.Serializable;

/**
 * 专门用来看今天是否签到过
 */

public class IsSignBean extends BaseEntity{
    public SignInfo data;//旧的
    public SignInfo userinfo;

    public class SignInfo implements Serializable{
        public String issign;
        public String niuniu;
        public FosterInfo fosterinfo;

        /**
         * Inside SignInfo this class shadows the package's FosterInfo. Here foster is a String,
         * not an int.
         */
        public class FosterInfo implements Serializable {
            public String foster;
            public String apply_status_msg;
        }
    }
}
