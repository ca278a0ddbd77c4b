package com.eltenia.happypet.social.entity;

/**
 * A recorded video of a draft post: the video file and its cover image, both local paths. Kept
 * as JSON in the draft's videolist column.
 */
public class VideoEntity {

    /**
     * The getter and setter names give the JSON keys stored in videolist. Renaming them breaks the
     * reading of drafts already saved.
     */
    private String videoPath;
    private String videoThumbPath;

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public String getVideoThumbPath() {
        return videoThumbPath;
    }

    public void setVideoThumbPath(String videoThumbPath) {
        this.videoThumbPath = videoThumbPath;
    }
}
