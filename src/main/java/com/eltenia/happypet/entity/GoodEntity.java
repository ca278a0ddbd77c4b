/*
 * Wraps one GoodsEntity as data; it extends BaseEntity from the bean package rather than the model
 * package used by the other wrappers, and it is Serializable.
 */
package com.eltenia.happypet.entity;

import com.eltenia.happypet.bean.BaseEntity;

import java.io.Serializable;

public class GoodEntity extends BaseEntity implements Serializable{


    private GoodsEntity data;


    public GoodsEntity getData() {
        return data;
    }

    public void setData(GoodsEntity data) {
        this.data = data;
    }
}
