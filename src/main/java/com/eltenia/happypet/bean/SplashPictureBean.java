/*
 * Holds a list of splash pictures plus one banner info block, and each picture carries its own
 * list of image entries. All three nested types are non-static inner classes, so each instance
 * keeps a hidden reference to the object it was created through.
 */
package com.eltenia.happypet.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class SplashPictureBean extends BaseEntity {

	private static final long serialVersionUID = 1L;

	/**
	 * Stays null until assigned. Every field in these classes is a String or a list, so values
	 * that look numeric, such as widths, heights and views, are kept as text and are not parsed
	 * here.
	 */
	public  ArrayList<SplashPicture> array; 
	public  SplashBannerInfo shaituinfo;

    /**
     * As a non-static inner class, a SplashPicture can only be created through a SplashPictureBean
     * instance, and serializing it also serializes its reference to that enclosing bean.
     */
    public class SplashPicture implements Serializable {
        private static final long serialVersionUID = 1L;
        
        public  String tid;
        public  String number;
        public  String subject;
        public  String applynumber;
        public  String coverpath;
        public  String starttimeto;
        public  String expiration;
        public  String aid;
        public  String author;
        public  String userface;
        public  String coverwidth;
        public  String coverheight;
        public  String views;
        public  String place;
        public  String actclass;

        public  ArrayList<Pics> pics;
        
        /**
         * Each Pics keeps a hidden reference to its SplashPicture, so it is serialized together
         * with that picture.
         */
        public class Pics implements Serializable {
            private static final long serialVersionUID = 1L;
            
            public  String tid;       
            public  String aid;       
            public  String url;       
            public  String width;       
            public  String height;       
        }
    }
    
    /**
     * Shares several field names with SplashPicture, such as subject, coverpath and starttimeto,
     * but the two types are unrelated, so values set on one never show on the other.
     */
    public class SplashBannerInfo implements Serializable{

		private static final long serialVersionUID = 1L;
	
		public  String uid;
		public  String username;
		public  String type;
		public  String status;
		public  String starttimefrom;
		public  String starttimeto;
		public  String actid;
		public  String subject;
		public  String coverpath;
		public  String coverwidth;
		public  String coverheight;
		public  String sharetimes;
		public  String typename;
		public  String htmlurl;
		public  String message;
		public  String tagid;
		public  String tag;
    }
}
