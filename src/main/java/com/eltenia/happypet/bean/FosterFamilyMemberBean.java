/*
 * Response holder for a member's foster space: status and msg, plus data with address, housing,
 * pet type, facilities, photos and auth info. FosterFamilyInfo is a non-static inner class, so
 * each instance is tied to an outer FosterFamilyMemberBean.
 */
package com.eltenia.happypet.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 饭团成员空间
 */

public class FosterFamilyMemberBean {

    public String status;
    public String msg;
    public FosterFamilyInfo data;


    public class FosterFamilyInfo implements Serializable {
        public String title;//空间名
        public String lng;
        public String lat;
        public String address;
        public String province;
        public String city;
        public String district;
        public String community;
        public String housetype;
        public String housearea;
        public String petage;
        public String isauth;
        public String auth_msg;
        public String description;
        public PetTypeAll pettype;
        public ArrayList<Facility> facilities;
        public ArrayList<PhotoInfo> photo;
        public AuthInfo authinfo;
    }
}
