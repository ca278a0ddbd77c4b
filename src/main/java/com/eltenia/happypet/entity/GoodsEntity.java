/*
 * Holds one service product: ids, names, prices, a description, nested InfoEntity, IntroduceEntity
 * and ShareEntity objects, and two PhotoEntity lists. It implements Serializable, so Java
 * serialization writes it together with every nested field.
 */
package com.eltenia.happypet.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Serialization writes info, introduce, share and both photo lists too, so each of those runtime
 * types must be Serializable or writeObject throws NotSerializableException. No serialVersionUID
 * is declared, so one is derived from the class shape, and adding or removing fields changes it.
 */
public class GoodsEntity implements Serializable {

    private String service_product_id;
    /**
     * The only camelCase field; its accessors are getPetId and setPetId.
     */
    private String petId;
    /**
     * product_price and price are separate fields; setting one leaves the other untouched.
     */
    private String product_price;
    private String product_name;
    private String product_description;
    private String price;
    private InfoEntity info;
    private IntroduceEntity introduce;
    /**
     * server and pets are held as single Strings, not lists.
     */
    private String server;
    private String pets;
    private String server_layout;
    private String product_type;
    private ShareEntity share;
    /**
     * Both photo lists store the caller's reference without copying.
     */
    private List<PhotoEntity> server_line;
    private List<PhotoEntity> photo;

    public InfoEntity getInfo() {
        return info;
    }

    public void setInfo(InfoEntity info) {
        this.info = info;
    }

    public IntroduceEntity getIntroduce() {
        return introduce;
    }

    public void setIntroduce(IntroduceEntity introduce) {
        this.introduce = introduce;
    }

    public String getServer_layout() {
        return server_layout;
    }

    public void setServer_layout(String server_layout) {
        this.server_layout = server_layout;
    }

    public String getProduct_type() {
        return product_type;
    }

    public void setProduct_type(String product_type) {
        this.product_type = product_type;
    }


    public ShareEntity getShare() {
        return share;
    }

    public void setShare(ShareEntity share) {
        this.share = share;
    }

    public void setService_product_id(String service_product_id) {
        this.service_product_id = service_product_id;
    }

    public String getPetId() {
        return petId;
    }

    public void setPetId(String petId) {
        this.petId = petId;
    }

    public void setProduct_price(String product_price) {
        this.product_price = product_price;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public void setProduct_description(String product_description) {
        this.product_description = product_description;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setServer(String server) {
        this.server = server;
    }

    public void setPets(String pets) {
        this.pets = pets;
    }

    public void setPhoto(List<PhotoEntity> photo) {
        this.photo = photo;
    }

    public void setServer_line(List<PhotoEntity> server_line) {
        this.server_line = server_line;
    }

    public String getService_product_id() {
        return service_product_id;
    }

    public String getProduct_price() {
        return product_price;
    }

    public String getProduct_name() {
        return product_name;
    }

    public String getProduct_description() {
        return product_description;
    }

    public String getPrice() {
        return price;
    }

    public String getServer() {
        return server;
    }

    public String getPets() {
        return pets;
    }

    public List<PhotoEntity> getPhoto() {
        return photo;
    }

    public List<PhotoEntity> getServer_line() {
        return server_line;
    }


}
