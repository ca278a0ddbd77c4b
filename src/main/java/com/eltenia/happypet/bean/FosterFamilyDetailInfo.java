/*
 * Foster family detail response.
 */
package com.eltenia.happypet.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FosterFamilyDetailInfo implements Serializable {
    public String status;
    public String msg;
    public MyFosterDetailTemporaryEntity data;

    /**
     * Non-static nested classes up to three levels deep; serializing any of them also writes each
     * enclosing object.
     */
    public class MyFosterDetailTemporaryEntity implements Serializable {
        public Info info;

        public class Info implements Serializable {
            public String city;
            public String description;
            public String sm_auth;
            public String id_auth;
            public String mid;
            /**
             * Each entry carries only an itemname.
             */
            public List<SheShi> sheshi;
            public String housearea;
            public String mobile_auth;
            public String petage;
            public String photo;
            public class SheShi implements Serializable{
                public String itemname;
            }
            public String bonus;
            public String realname;
            public String sex;
            public String district;
            /**
             * Starts as "0.00", so it keeps that text until something assigns the field.
             */
            public String money = "0.00";
            public String housetype;
        }

        public class Price implements Serializable {
            public String name;
            public String price;
        }

        public class Comment implements Serializable {
            public String zoneid;
            public String score;
            public String comment;
            public String commentid;
            public String count;
            public String createtime;
            public String photo;
            public String uname;
            public String uid;
        }

        public class DateInfo implements Serializable {
            public String date;
            public String status;
        }

        /**
         * Holds one Comment object, while photo, price and date are lists.
         */
        public Comment comment;
        public ArrayList<String> photo;
        public ArrayList<Price> price;
        /**
         * Each DateInfo pairs a date string with its status.
         */
        public ArrayList<DateInfo> date;

    }

}
