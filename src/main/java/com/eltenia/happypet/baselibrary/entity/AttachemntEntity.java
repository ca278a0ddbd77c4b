/*
 * Plain holder of one attachment's path and id; it is Serializable, so it can be put in an Intent
 * or Bundle.
 */
package com.eltenia.happypet.baselibrary.entity;

import java.io.Serializable;

/** 一个附件(图片): 本地或网络路径, 上传后的 id */
public class AttachemntEntity implements Serializable {
    private String path;
    private String id;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
