/*
 * Holds one saved address as plain fields with getters and setters. Every location part is kept as
 * text, the coordinates included, beside one boolean for the screen's selection.
 */
package com.eltenia.happypet.entity;

import java.io.Serializable;

/**
 * One saved address of the user's address list (AddressEntity.data); flag marks the row picked on
 * the screen and is not sent by the server.
 */
public class AddDataEntity implements Serializable {
    private String addrid;
    private String province;
    private String city;
    private String area;
    /**
     * street_addr and address are separate values; the bean does not build one from the other, so
     * each must be set on its own.
     */
    private String street_addr;
    private String address;
    /**
     * lat and lng are strings, so any distance or map use needs a number conversion first.
     */
    private String lat;
    private String lng;
    /**
     * flag starts false in every new instance, so no row counts as picked until setFlag(true) is
     * called. It is a plain non-transient field, so serializing the entity carries the pick along
     * with it.
     */
    private boolean flag;

    public String getAddrid() {
        return addrid;
    }

    public void setAddrid(String addrid) {
        this.addrid = addrid;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getStreet_addr() {
        return street_addr;
    }

    public void setStreet_addr(String street_addr) {
        this.street_addr = street_addr;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }
}
