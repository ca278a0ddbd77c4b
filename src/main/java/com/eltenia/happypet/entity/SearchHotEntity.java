/*
 * Carries the hot search words as a plain list of strings in data, which stays null until it is
 * set.
 */
package com.eltenia.happypet.entity;

import com.eltenia.happypet.model.BaseEntity;
import java.io.Serializable;
import java.util.List;

/** 热搜词 */
public class SearchHotEntity extends BaseEntity implements Serializable {
    private List<String> data;

    public List<String> getData() {
        return data;
    }

    public void setData(List<String> data) {
        this.data = data;
    }
}
