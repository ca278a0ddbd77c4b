/*
 * Response for one foster order, extending BaseEntity. data groups the service details, the pet,
 * the user and a comment.
 */
package com.eltenia.happypet.bean;

import com.eltenia.happypet.usercenter.bean.Pet;

import java.io.Serializable;

/**
 * 寄养订单详情
 */
public class FosterOrderDetailBean extends BaseEntity{


        public FosterOrderDetail data;
        public class FosterOrderDetail implements Serializable {
            public ServerInfo serverinfo;
            public Pet petinfo;
            public MyMemberInfo userinfo;
            /**
             * This type resolves to the nested Comment below, not the package's Comment class.
             */
            public Comment comment;

            /**
             * Inside FosterOrderDetail this class shadows the package's Comment, so the field
             * above has this four-string shape.
             */
            public class Comment implements Serializable {
                public String msg;
                public String score;
                public String mid;
                public String comment;
            }
            public class ServerInfo implements  Serializable {

                public String address;
                public String order_id;
                public String order_status;
                public String lat;
                public String lng;
                public String order_description;
                public String foster_days;
                public String hotline;
                public String order_sn;
                public String community;
                public String content;
                public String juli;
                public String start;
                public String end;
                /**
                 * The amount is a double while most values stay strings. The four long fields
                 * below hold numbers whose units this class does not fix.
                 */
                public double order_amount;
                public long times;
                public long endtime;
                public long alltime;
                public long starttime;
                public String isFalse;
            }


        }

}
