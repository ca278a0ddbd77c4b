/*
 * Represents one image from the local album by its file path and a selection flag, serializable so
 * it can travel inside PhotoAibum lists.
 */
package com.eltenia.happypet.baselibrary.entity;

import java.io.Serializable;

/**
 * 本地相册中一张图片的实体类
 */
public class PhotoItem implements Serializable {
    private static final long serialVersionUID = 8682674788506891598L;

    /********** 用户图片是否被选中 **********/
    public boolean select;

    /********** 文件路径 **********/
    public String imageFilePath;

    public PhotoItem(boolean select, String imageFilePath) {
        super();
        this.select = select;
        this.imageFilePath = imageFilePath;
    }

}
