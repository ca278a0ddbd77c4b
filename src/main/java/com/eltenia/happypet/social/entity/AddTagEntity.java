/*
 * Holds one nested TaginfoEntity with a tag id and name, reached only through getTaginfo and
 * setTaginfo.
 */
package com.eltenia.happypet.social.entity;

import com.eltenia.happypet.model.BaseEntity;

public class AddTagEntity extends BaseEntity{

    /**
     * tagid : 584fc8e51a2dda0d0e000006
     * tagname : 我是标签
     */

    private TaginfoEntity taginfo;

    public void setTaginfo(TaginfoEntity taginfo) {
        this.taginfo = taginfo;
    }

    public TaginfoEntity getTaginfo() {
        return taginfo;
    }

    /**
     * Static nested class, so it can be created without an enclosing AddTagEntity; both fields
     * stay null until their setters run.
     */
    public static class TaginfoEntity {
        private String tagid;
        private String tagname;

        public void setTagid(String tagid) {
            this.tagid = tagid;
        }

        public void setTagname(String tagname) {
            this.tagname = tagname;
        }

        public String getTagid() {
            return tagid;
        }

        public String getTagname() {
            return tagname;
        }
    }
}
