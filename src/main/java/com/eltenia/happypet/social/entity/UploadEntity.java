/*
 * Extends BaseEntity with two Strings, aid and attachname, each stored as given by its setter and
 * null until set; no other logic is here.
 */
package com.eltenia.happypet.social.entity;

import com.eltenia.happypet.model.BaseEntity;

public class UploadEntity extends BaseEntity {

    private String aid;
    private String attachname;

    public void setAid(String aid) {
        this.aid = aid;
    }

    public void setAttachname(String attachname) {
        this.attachname = attachname;
    }

    public String getAid() {
        return aid;
    }

    public String getAttachname() {
        return attachname;
    }
}
