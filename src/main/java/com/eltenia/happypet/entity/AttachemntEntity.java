package com.eltenia.happypet.entity;

import java.io.Serializable;

/**
 * 评价的一张图片: its local path (or an http address) and, once uploaded, the attachment id the server gave it.
 */
public class AttachemntEntity implements Serializable {
    private String path;
    /**
     * id stays null until the upload returns one, so a null id marks a picture not yet sent.
     */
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
