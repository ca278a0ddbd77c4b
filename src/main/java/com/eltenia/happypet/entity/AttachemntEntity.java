package com.eltenia.happypet.entity;

/**
 * A picture picked for a comment: its local path, and the id the server gave it once uploaded.
 */
public class AttachemntEntity {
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
