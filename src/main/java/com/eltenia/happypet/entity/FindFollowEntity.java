/*
 * Holds two lists of RecarrayEntity, recarray and mygrouparray, each paired with a String total.
 * They sit directly on the class instead of under a data wrapper as in the sibling entities. Java
 * serialization of an instance also needs the list implementations and their elements to be
 * serializable.
 */
package com.eltenia.happypet.entity;

import com.eltenia.happypet.model.BaseEntity;

import java.io.Serializable;
import java.util.List;

/**
 * 关注和发现的Entity
 */
public class FindFollowEntity extends BaseEntity implements Serializable {

    private List<RecarrayEntity> recarray;
    private List<RecarrayEntity> mygrouparray;
    /**
     * The totals are independent of the list sizes, and nothing here keeps them in step; they must
     * be parsed before any counting maths.
     */
    private String rectotal;
    private String mygrouptotal;

    public List<RecarrayEntity> getRecarray() {
        return recarray;
    }

    public void setRecarray(List<RecarrayEntity> recarray) {
        this.recarray = recarray;
    }

    public List<RecarrayEntity> getMygrouparray() {
        return mygrouparray;
    }

    public void setMygrouparray(List<RecarrayEntity> mygrouparray) {
        this.mygrouparray = mygrouparray;
    }

    public void setRectotal(String rectotal) {
        this.rectotal = rectotal;
    }

    public void setMygrouptotal(String mygrouptotal) {
        this.mygrouptotal = mygrouptotal;
    }

    public String getRectotal() {
        return rectotal;
    }

    public String getMygrouptotal() {
        return mygrouptotal;
    }
}
