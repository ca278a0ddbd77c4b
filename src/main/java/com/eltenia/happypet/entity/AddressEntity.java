/*
 * Wraps a list of AddDataEntity under one data property, and unlike the sibling entities it
 * extends the bean package's BaseEntity.
 */
package com.eltenia.happypet.entity;

import com.eltenia.happypet.bean.BaseEntity;

import java.io.Serializable;
import java.util.List;

/**
 * 地址列表的Entity
 */
public class AddressEntity extends BaseEntity implements Serializable{
    /**
     * Null until setData runs, and stored as the caller's own list, so later changes to that list
     * show through getData.
     */
    private List<AddDataEntity> data;

    public void setData(List<AddDataEntity> data) {
        this.data = data;
    }

    public List<AddDataEntity> getData() {
        return data;
    }

}
