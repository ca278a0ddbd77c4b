/*
 * Tab icon response extending BaseEntity, listing image and name pairs.
 */
package com.eltenia.happypet.bean;

import java.io.Serializable;
import java.util.List;

public class HomeTabIconEntity extends BaseEntity implements Serializable {

    public List<ImageInfo> data;

    public class ImageInfo implements Serializable {
        public String img;
        public String name;
    }

}
