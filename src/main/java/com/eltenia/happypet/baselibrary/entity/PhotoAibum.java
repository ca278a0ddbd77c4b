/*
 * Holds one local photo album as a serializable value: its name, cover thumbnail of the first
 * photo, image count, path and list of PhotoItem entries. Constructors set count directly and
 * never derive it from bitList, so the two can differ.
 */
package com.eltenia.happypet.baselibrary.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class PhotoAibum implements Serializable {
    private static final long serialVersionUID = 1L;
    public String id;
    /**
     * 图称名字
     */
    public String name;
    /**
     * 图称第一张照片缩略图地址
     */
    public String thumbImage;
    /**
     * 图片数量
     */
    public int count;
    /**
     * 图片路径
     */
    public String imageFilePath;
    /**
     * Starts empty, so an album built by the no-argument or three-argument constructor has a
     * non-null list; the four-argument constructor replaces it with whatever list the caller
     * passes.
     */
    public ArrayList<PhotoItem> bitList = new ArrayList<PhotoItem>();

    public PhotoAibum() {

    }

    public PhotoAibum(String name, int count, String imageFilePath) {
        this.name = name;
        this.count = count;
        this.imageFilePath = imageFilePath;
    }

    public PhotoAibum(String name, int count, String imageFilePath,
            ArrayList<PhotoItem> bitList) {
        this.name = name;
        this.count = count;
        this.imageFilePath = imageFilePath;
        this.bitList = bitList;
    }

}
