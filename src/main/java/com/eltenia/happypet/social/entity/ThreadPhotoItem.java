/*
 * Describes one picked image or video for a new post: path, thumbnail, selection, stickers, filter
 * and upload progress, all as public fields read and written directly. The constructors set select
 * and imageFilePath, then optionally name and thumbImage.
 */
package com.eltenia.happypet.social.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

/**
 * 图片资源实体类
 */
public class ThreadPhotoItem implements Serializable {
    public String name = "";
    public String imageFilePath;//图片路径
    public String thumbImage;//缩略图

    public boolean isVideo = false;//是否是视频

    public boolean select;

    public List<String> stickerList = new ArrayList<>();

    /**
     * GPUImageFilter is not Serializable, so this field is transient and is not kept when the
     * item is serialized.
     */
    public transient GPUImageFilter mGPUImageFilter;
    /**
     * Kept through serialization while mGPUImageFilter is not, so after deserialization the index
     * survives and the filter object is null.
     */
    public int filterIndex = 0;//滤镜位置

    public boolean uploaded = false;
    public int percent = 0;
    public String aid = "";
    public String fileName = "";

    public int imgTop = 0;
    public int imgLeft = 0;

    public ThreadPhotoItem() {

    }


    public ThreadPhotoItem(boolean select, String imageFilePath) {
        this.select = select;
        this.imageFilePath = imageFilePath;
    }

    /**
     * Passing null for name here replaces the empty-string default with null.
     */
    public ThreadPhotoItem(boolean select, String imageFilePath, String name) {
        this.select = select;
        this.imageFilePath = imageFilePath;
        this.name = name;
    }

    public ThreadPhotoItem(boolean select, String imageFilePath, String name, String thumbImage) {
        this.select = select;
        this.imageFilePath = imageFilePath;
        this.name = name;
        this.thumbImage = thumbImage;
    }
}
