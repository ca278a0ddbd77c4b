/*
 * Serializable holder for six String fields and one int field, each with a getter and setter. The
 * Strings read null until set; the int reads 0.
 */
package com.eltenia.happypet.entity;

import java.io.Serializable;

public class UserArrEntity implements Serializable {

    private String uid;
    private String username;
    /**
     * gender and usersex are two separate fields. Nothing keeps them in step, so callers must
     * choose which one to read.
     */
    private String gender;
    private String usersex;
    private String userface;
    /**
     * An int that defaults to 0 when never set, whereas RecarrayEntity keeps its isfollow as a
     * String; code moving it between the two must convert.
     */
    private int isfollow;
    private String petbreed;

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setUsersex(String usersex) {
        this.usersex = usersex;
    }

    public void setUserface(String userface) {
        this.userface = userface;
    }

    public void setIsfollow(int isfollow) {
        this.isfollow = isfollow;
    }

    public void setPetbreed(String petbreed) {
        this.petbreed = petbreed;
    }

    public String getUid() {
        return uid;
    }

    public String getUsername() {
        return username;
    }

    public String getGender() {
        return gender;
    }

    public String getUsersex() {
        return usersex;
    }

    public String getUserface() {
        return userface;
    }

    public int getIsfollow() {
        return isfollow;
    }

    public String getPetbreed() {
        return petbreed;
    }
}
