/*
 * Holds a foster shop's profile: contact fields, title, avatar, address, header photos, a photo
 * list, verification badges and the offered services. It has no behaviour beyond getters and
 * setters, and FosterHomeSetting wraps one instance as its data. Lists are stored by reference,
 * and every field is null until set.
 */
package com.eltenia.happypet.entity;

import java.util.ArrayList;
import java.util.List;

public class FosterHomeData {


    /**
     * mobile_status：联系方式状态1：立即联系，2：需提前预约
     */
    private String mobile_status;

    /**
     * personal_introduce :个人简介
     */
    private String personal_introduce;

    /**
     * mobile : 手机号
     */
    private String mobile;

    private String avatar; //头像

    private String shop_title; //寄养店 名称


    /**
     * Typed as ArrayList, not List, so setTitle_photo accepts only ArrayList instances.
     */
    private ArrayList<String> title_photo;  //头部展示图片数组

    private String street_addr; //地址

    /**
     * Uses the same FosterHomeSettingServer element type as FosterHomeSaveEntity.server, so a list
     * read here can be assigned to a save object without conversion.
     */
    private List<FosterHomeSettingServer> server;

    private ArrayList<Verify> verify_type;

    public ArrayList<Verify> getVerify_type() {
        return verify_type;
    }

    public void setVerify_type(ArrayList<Verify> verify_type) {
        this.verify_type = verify_type;
    }

    public ArrayList<PhotoEntity> getImg_list() {
        return img_list;
    }

    public void setImg_list(ArrayList<PhotoEntity> img_list) {
        this.img_list = img_list;
    }

    /**
     * Like title_photo and verify_type, typed as ArrayList, so its setter rejects other List
     * implementations at compile time.
     */
    private ArrayList<PhotoEntity> img_list;

    public List<FosterHomeSettingServer> getServer() {
        return server;
    }

    public void setServer(List<FosterHomeSettingServer> server) {
        this.server = server;
    }



    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setShop_title(String shop_title) {
        this.shop_title = shop_title;
    }


    public void setStreet_addr(String street_addr) {
        this.street_addr = street_addr;
    }


    public void setPersonal_introduce(String personal_introduce) {
        this.personal_introduce = personal_introduce;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setMobile_status(String mobile_status) {
        this.mobile_status = mobile_status;
    }

    public void setTitle_photo(ArrayList<String> title_photo) {
        this.title_photo = title_photo;
    }

    public String getAvatar() {
        return avatar;
    }


    public String getShop_title() {
        return shop_title;
    }


    public String getStreet_addr() {
        return street_addr;
    }


    public String getPersonal_introduce() {
        return personal_introduce;
    }

    public String getMobile() {
        return mobile;
    }

    public String getMobile_status() {
        return mobile_status;
    }

    public ArrayList<String> getTitle_photo() {
        return title_photo;
    }

    /**
     * A non-static inner class, so code can only construct it through an enclosing instance
     * (data.new Verify()). Its fields are public as well as exposed by getters, and both routes
     * read the same value.
     */
    public class Verify {
        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String name;
        public String icon;
    }
}
