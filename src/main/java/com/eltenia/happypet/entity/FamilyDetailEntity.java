/*
 * Holds the data for a family detail page. getData returns a DataEntity with profile strings, a
 * HomeVerifyEntity, two service lists, photo lists, pet_info of Pet and a ShareInfo. The two
 * service lists, server and other_server, share the FamilyServiceEntity type. Every value stays
 * exactly as supplied, with no parsing, defaults or copies, so the lists and nested objects stay
 * null until their setters run.
 */
package com.eltenia.happypet.entity;

import com.eltenia.happypet.model.BaseEntity;
import com.eltenia.happypet.social.entity.ShareInfo;
import com.eltenia.happypet.usercenter.bean.Pet;

import java.util.ArrayList;
import java.util.List;

/**
 * 家庭详情页
 *
 */

public class FamilyDetailEntity extends BaseEntity {

    /**
     * The outer holder is declared before the nested class, but its accessors sit at the bottom of
     * the file.
     */
    private DataEntity data;

    public static class DataEntity {

        private String address;
        private String avatar;
        /**
         * comment_avg and comment_count are Strings. A rating such as "4.5" needs Float.parseFloat
         * or similar, which throws on empty or non-numeric text.
         */
        private String comment_avg;
        private String comment_count;
        /**
         * distance is stored as given; no method computes it from lat and lng.
         */
        private String distance;
        private String foster_number;
        private HomeVerifyEntity home_verify;
        private String lat;
        private String lng;
        private String mobile;
        private String personal_introduce;
        private String pet_number;
        /**
         * shop_status and shop_status_tag are separate strings, and neither is derived from the
         * other here.
         */
        private String shop_status;
        private String shop_status_tag;
        private String shop_title;
        /**
         * is_collection is text, so a flag check compares strings and is not a boolean test.
         */
        private String is_collection;
        private String mid;
        private String mobile_status;
        private String username;

        /**
         * Both lists hold FamilyServiceEntity, so one renderer can handle either. They are kept
         * apart and never merged here.
         */
        private List<FamilyServiceEntity> other_server;
        private List<FamilyServiceEntity> server;
        /**
         * Declared as ArrayList, not List, so setTitle_photo rejects other List kinds, for example
         * the result of Arrays.asList. HomeVerifyEntity.photo has the same restriction.
         */
        private ArrayList<String> title_photo;
        private List<VerifyTypeEntity> verify_type;

        /**
         * Pet comes from the usercenter bean package; this class only stores the list.
         */
        private List<Pet> pet_info;
        /**
         * share is public, so it can be read or written directly as well as through getShareInfo
         * and setShareInfo. Under the JavaBeans naming convention those accessors form a property
         * named shareInfo, not share.
         */
        public ShareInfo share;

        public String getMobile_status() {
            return mobile_status;
        }

        public void setMobile_status(String mobile_status) {
            this.mobile_status = mobile_status;
        }

        public String getIs_collection() {
            return is_collection;
        }

        public void setIs_collection(String is_collection) {
            this.is_collection = is_collection;
        }

        public String getMid() {
            return mid;
        }

        public void setMid(String mid) {
            this.mid = mid;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        /**
         * Reads the same public field, so direct access and this getter always see the same
         * object.
         */
        public ShareInfo getShareInfo() {
            return share;
        }

        public void setShareInfo(ShareInfo share) {
            this.share = share;
        }

        public List<Pet> getPet_info() {
            return pet_info;
        }

        public void setPet_info(List<Pet> pet_info) {
            this.pet_info = pet_info;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setComment_avg(String comment_avg) {
            this.comment_avg = comment_avg;
        }

        public void setComment_count(String comment_count) {
            this.comment_count = comment_count;
        }

        public void setDistance(String distance) {
            this.distance = distance;
        }

        public void setFoster_number(String foster_number) {
            this.foster_number = foster_number;
        }

        public void setHome_verify(HomeVerifyEntity home_verify) {
            this.home_verify = home_verify;
        }

        public void setLat(String lat) {
            this.lat = lat;
        }

        public void setLng(String lng) {
            this.lng = lng;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public void setPersonal_introduce(String personal_introduce) {
            this.personal_introduce = personal_introduce;
        }

        public void setPet_number(String pet_number) {
            this.pet_number = pet_number;
        }

        public void setShop_status(String shop_status) {
            this.shop_status = shop_status;
        }

        public void setShop_status_tag(String shop_status_tag) {
            this.shop_status_tag = shop_status_tag;
        }

        public void setShop_title(String shop_title) {
            this.shop_title = shop_title;
        }

        public void setOther_server(List<FamilyServiceEntity> other_server) {
            this.other_server = other_server;
        }

        public void setServer(List<FamilyServiceEntity> server) {
            this.server = server;
        }

        /**
         * Accepts only an ArrayList, and the reference is kept as passed.
         */
        public void setTitle_photo(ArrayList<String> title_photo) {
            this.title_photo = title_photo;
        }

        public void setVerify_type(List<VerifyTypeEntity> verify_type) {
            this.verify_type = verify_type;
        }

        public String getAddress() {
            return address;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getComment_avg() {
            return comment_avg;
        }

        public String getComment_count() {
            return comment_count;
        }

        public String getDistance() {
            return distance;
        }

        public String getFoster_number() {
            return foster_number;
        }

        public HomeVerifyEntity getHome_verify() {
            return home_verify;
        }

        public String getLat() {
            return lat;
        }

        public String getLng() {
            return lng;
        }

        public String getMobile() {
            return mobile;
        }

        public String getPersonal_introduce() {
            return personal_introduce;
        }

        public String getPet_number() {
            return pet_number;
        }

        public String getShop_status() {
            return shop_status;
        }

        public String getShop_status_tag() {
            return shop_status_tag;
        }

        public String getShop_title() {
            return shop_title;
        }

        public List<FamilyServiceEntity> getOther_server() {
            return other_server;
        }

        public List<FamilyServiceEntity> getServer() {
            return server;
        }

        public ArrayList<String> getTitle_photo() {
            return title_photo;
        }

        public List<VerifyTypeEntity> getVerify_type() {
            return verify_type;
        }

        /**
         * A title plus a list of photo strings; both are null until set, and the list is returned
         * without a copy.
         */
        public static class HomeVerifyEntity {

            private String title;
            private ArrayList<String> photo;

            public void setTitle(String title) {
                this.title = title;
            }

            public void setPhoto(ArrayList<String> photo) {
                this.photo = photo;
            }

            public String getTitle() {
                return title;
            }

            public ArrayList<String> getPhoto() {
                return photo;
            }
        }

        /**
         * One verification badge, made of an icon string and a name string; verify_type may hold
         * any number of these, including none.
         */
        public static class VerifyTypeEntity {

            private String icon;
            private String name;

            public void setIcon(String icon) {
                this.icon = icon;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getIcon() {
                return icon;
            }

            public String getName() {
                return name;
            }
        }
    }

    /**
     * Replaces the whole DataEntity; nothing else in the class reads data.
     */
    public void setData(DataEntity data) {
        this.data = data;
    }

    public DataEntity getData() {
        return data;
    }
}
