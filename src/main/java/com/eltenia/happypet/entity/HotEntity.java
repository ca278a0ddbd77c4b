package com.eltenia.happypet.entity;

import com.eltenia.happypet.model.BaseEntity;

import java.util.List;

/**
 * Answer to the hot search words request: data holds the words.
 */
public class HotEntity extends BaseEntity {
    /**
     * data stays null when the answer carries no words. Check it before looping.
     */
    private List<String> data;

    public List<String> getData() {
        return data;
    }

    public void setData(List<String> data) {
        this.data = data;
    }
}
