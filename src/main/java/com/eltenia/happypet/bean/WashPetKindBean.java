/*
 * Holds one pet kind's name, price, type code, icon, note and price id, with accessors for only
 * three of them.
 */
package com.eltenia.happypet.bean;

/**
 * @ClassName: WashPetKindBean
 * @Description: TODO(洗澡宠物种类)
 */
public class WashPetKindBean {
    public String petname;//宠物类型名字
    public String price;//洗澡价格
    public String pettype;// 收取类型：1.猫 2.狗 3.其它
    public String pet_one_icon;// 选择预约品种第一级
    public String ps;// 说明
    /**
     * ps, pet_one_icon and price_id have no accessors and are reached only as public fields.
     */
    public String price_id;


    public String getPettype() {
        return pettype;
    }

    /**
     * These accessors read and write the same public fields, so direct field access and the
     * accessors are interchangeable.
     */
    public void setPettype(String pettype) {
        this.pettype = pettype;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPetname() {
        return petname;
    }

    public void setPetname(String petname) {
        this.petname = petname;
    }

}
