/*
 * Wraps a list of Post items; getData returns the very list given to setData, or null before any
 * call.
 */
package com.eltenia.happypet.entity;

import com.eltenia.happypet.model.BaseEntity;
import com.eltenia.happypet.social.entity.Post;

import java.util.List;

public class PerDayEntity extends BaseEntity {

    private List<Post> data;

    public void setData(List<Post> data) {
        this.data = data;
    }


    public List<Post> getData(){
        return this.data;
    }

}
