/*
 * Group list response extending BaseEntity. The list is set directly or left null by the
 * no-argument constructor.
 */
package com.eltenia.happypet.bean;

import java.io.Serializable;
import java.util.List;

public class GroupListEntity extends BaseEntity implements Serializable {

    public List<Group> array;

    public GroupListEntity() {
        super();
    }

    public GroupListEntity(List<Group> array) {
        super();
        this.array = array;
    }


}
