package com.eltenia.happypet.entity;

import com.eltenia.happypet.model.BaseEntity;

import java.util.List;

/**
 * One page of hot users (hotUserListNew): data holds the users, total the number of all of them.
 */
public class HoestUserEntity extends BaseEntity {
    private List<UserNewEntity> data;

    public List<UserNewEntity> getData() {
        return data;
    }

    public void setData(List<UserNewEntity> data) {
        this.data = data;
    }

    /**
     * total comes from BaseEntity as text. Compared with the number of users loaded so far, it
     * tells whether another page remains.
     */
    public String getTotal() {
        return total;
    }
}
