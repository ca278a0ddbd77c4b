/*
 * Holds a result, a message and a list of walk entries, each with location strings and a nested
 * user summary.
 */
package com.eltenia.happypet.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class WalkDogListBean implements Serializable {

    public  String result;
    public  String msg;
    public  ArrayList<WalkDogInfo> walkDogList;

    public class WalkDogInfo implements Serializable {

        public  String id;
        public  String uid;
        public  String username;
        public  String addtime;
        /**
         * lng, lat and distance are strings, and no parsing or range check happens here.
         */
        public  String lng;
        public  String lat;
        public  String lasttime;
        public  String distance;
        
        public  UserInfo userinfo;

    	/**
    	 * This inner UserInfo is a different class from com.eltenia.happypet.bean.UserInfo in the
    	 * same package; inside WalkDogInfo the name refers to this one.
    	 */
    	public class UserInfo implements Serializable {

            public  String username;
            public  String userface;
            public  String gender;
    	
    	}
    }
}
