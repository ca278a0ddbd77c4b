/*
 * Describes a picture in two ways: path and thumb for an image that is shown, or cover_path,
 * img_id and isCover for a foster-home album entry built through the constructors.
 */
package com.eltenia.happypet.entity;

import java.io.Serializable;

/** 一张图片的地址和缩略图地址；寄养家庭相册里还有图片id、是否封面、是否已上传 */
public class PhotoEntity implements Serializable {
    private String path;
    private String thumb;
    private String cover_path;
    private String img_id;
    /** "1" 封面 */
    public String isCover;
    /** 本地选的图片上传后为 true */
    public boolean uploaded;

    /**
     * Leaves every string null and uploaded false.
     */
    public PhotoEntity() {
    }

    /**
     * Sets only cover_path and isCover; path, thumb and img_id stay null and uploaded stays false.
     */
    public PhotoEntity(String cover_path, String isCover) {
        this.cover_path = cover_path;
        this.isCover = isCover;
    }

    /**
     * Delegates to the two-argument constructor first, then adds img_id, so all three album values
     * end up set.
     */
    public PhotoEntity(String cover_path, String isCover, String img_id) {
        this(cover_path, isCover);
        this.img_id = img_id;
    }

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

    public String getCover_path() {
        return cover_path;
    }

    public void setCover_path(String cover_path) {
        this.cover_path = cover_path;
    }

    public String getImg_id() {
        return img_id;
    }

    public void setImg_id(String img_id) {
        this.img_id = img_id;
    }
}
