/*
 * Error response whose data holds the previously entered house and contact details.
 */
package com.eltenia.happypet.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 错误bean
 */
public class ErrorBean implements Serializable {
    /**
     * step is returned together with msg.
     */
    public String step;
    public String msg;
    public ErrorData data;

    /**
     * Non-static inner class; serializing it also writes the enclosing ErrorBean.
     */
    public class ErrorData implements Serializable {
        public String housetype;
        public String district;
        /**
         * lat and lng are strings and must be parsed before any coordinate math.
         */
        public String lat;
        /**
         * Declared among the fields, but used only through the photo list below.
         */
        public class Photo implements Serializable {
            public String id;
            public String photo;
        }
        public String description;
        public String province;
        public String mobile;
        public String lng;
        public String address;
        public String city;
        public String realname;
        public String housearea;
        public String housename;
        public String petage;

        public ArrayList<Photo> photo;
    }

}
