/*
 * Holds a list of PostImgEntity items; getArray returns the same list reference setArray stored,
 * without copying it.
 */
package com.eltenia.happypet.entity;

import com.eltenia.happypet.model.BaseEntity;
import com.eltenia.happypet.social.entity.PostImgEntity;

import java.util.List;

public class PostImgsEntity extends BaseEntity{
    private List<PostImgEntity> array;

    public List<PostImgEntity> getArray() {
        return array;
    }

    public void setArray(List<PostImgEntity> array) {
        this.array = array;
    }


}
