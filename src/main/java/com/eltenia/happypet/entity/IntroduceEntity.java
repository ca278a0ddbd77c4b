/*
 * Pairs one text with a list of PhotoEntity pictures. The entity can be serialized whole only if
 * the list implementation it holds is serializable.
 */
package com.eltenia.happypet.entity;

import java.io.Serializable;
import java.util.List;

/** 介绍: 文字和图片 */
public class IntroduceEntity implements Serializable {
    private String content;
    private List<PhotoEntity> photo;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<PhotoEntity> getPhoto() {
        return photo;
    }

    public void setPhoto(List<PhotoEntity> photo) {
        this.photo = photo;
    }
}
