package com.eltenia.happypet.entity;

import java.io.Serializable;

/** 一张图片的地址和缩略图地址 */
public class PhotoEntity implements Serializable {
    private String path;
    private String thumb;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }
}
