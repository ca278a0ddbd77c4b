/*
 * Order list response nested as data → response list → item → location.
 */
package com.eltenia.happypet.bean;

import java.io.Serializable;
import java.util.List;

public class FanLiOrderListEntity implements Serializable {

    public String status;
    public String msg;

    /**
     * Non-static inner class; serializing it also writes the enclosing entity, and FanLiOrder and
     * Location nest one level further each.
     */
    public class OrderList implements Serializable {
        public List<FanLiOrder> response;
        public class FanLiOrder implements Serializable {
            /**
             * Prices, rates, counts and every time field are strings and must be parsed before
             * they are compared or summed.
             */
            public String price;
            public String istk;
            /**
             * Location holds only city and state.
             */
            public class Location implements Serializable {
                public String city;
                public String state;
            }
            public Location location;
            public String price_start_time;
            public String mall;
            public String cid;
            public String ju_item;
            public String shop_name;
            public String title;
            public String price_end_time;
            public String pic_url;
            public String price_wap_start_time;
            public String open_auction_iid;
            public String reserve_price;
            public String nick;
            public String num;
            public String promoted_service;
            public String price_wap_end_time;
            public String open_id;
            public String price_wap;
            public String tk_rate;
        }
        /**
         * total sits next to the response list and is not computed from its size.
         */
        public String total;
    }
    public OrderList data;
}
