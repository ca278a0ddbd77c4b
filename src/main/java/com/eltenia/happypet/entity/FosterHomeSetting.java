/*
 * Wraps one FosterHomeData; getData returns null until setData runs.
 */
package com.eltenia.happypet.entity;

import com.eltenia.happypet.model.BaseEntity;

public class FosterHomeSetting extends BaseEntity {
    private FosterHomeData data;

    public FosterHomeData getData() {
        return data;
    }

    public void setData(FosterHomeData data) {
        this.data = data;
    }
}
