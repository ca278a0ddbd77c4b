/*
 * Extends BaseEntity with two Strings, videoid and videocovername, stored as given by their
 * setters and returned unchanged; each stays null until its setter is called.
 */
package com.eltenia.happypet.social.entity;

import com.eltenia.happypet.model.BaseEntity;

public class UploadVideoEntity extends BaseEntity {

    private String videoid;
    private String videocovername;

    public void setVideoid(String videoid) {
        this.videoid = videoid;
    }

    public void setVideocovername(String videocovername) {
        this.videocovername = videocovername;
    }

    public String getVideoid() {
        return videoid;
    }

    public String getVideocovername() {
        return videocovername;
    }
}
