/*
 * Holder for one cached category row: a Long id that can be null, the token, and the category JSON
 * as text.
 */
package com.eltenia.happypet.baselibrary.entity;

/**
 * 商品分类的本地缓存(表 CATERGROY 的一行): 分类数据的版本标记 token 和整份分类 JSON。
 */
public class CatergroyEntity {

    private Long id;
    private String token;
    private String catergroyValue;

    /**
     * Leaves all three fields null, to be filled through the setters.
     */
    public CatergroyEntity() {
    }

    public CatergroyEntity(Long id, String token, String catergroyValue) {
        this.id = id;
        this.token = token;
        this.catergroyValue = catergroyValue;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getCatergroyValue() {
        return catergroyValue;
    }

    public void setCatergroyValue(String catergroyValue) {
        this.catergroyValue = catergroyValue;
    }
}
