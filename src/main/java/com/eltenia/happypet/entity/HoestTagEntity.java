package com.eltenia.happypet.entity;

import com.eltenia.happypet.model.BaseEntity;

import java.util.List;

/**
 * One page of hot tags (hotTaglistNew): data holds the tags, total the number of all of them.
 */
public class HoestTagEntity extends BaseEntity {
    private List<TagArrEntity> data;

    public List<TagArrEntity> getData() {
        return data;
    }

    public void setData(List<TagArrEntity> data) {
        this.data = data;
    }

    /**
     * total comes from BaseEntity as text. Compared with the number of tags loaded so far, it
     * tells whether another page remains.
     */
    public String getTotal() {
        return total;
    }
}
