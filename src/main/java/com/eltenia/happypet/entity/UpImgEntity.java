/*
 * Parses a picture upload answer into data with two text fields, the stored picture's id and url.
 * SuggestEntity reuses this shape without adding anything.
 */
package com.eltenia.happypet.entity;

import com.eltenia.happypet.model.BaseEntity;

/**
 * Answer to a picture upload: under data the stored picture's id and url.
 */
public class UpImgEntity extends BaseEntity {
    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    /**
     * Both fields stay null when the answer omits them, and data itself is null when the object is
     * missing.
     */
    public static class DataEntity {
        private String id;
        private String url;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
