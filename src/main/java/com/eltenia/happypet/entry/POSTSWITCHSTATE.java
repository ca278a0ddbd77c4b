/*
 * Picking existing photos, taking a photo with the camera, or recording video.
 */
package com.eltenia.happypet.entry;

/**
 * 发帖时选择的附件方式
 */
public enum POSTSWITCHSTATE {
	PHOTO, CAMERA, RECORDVIDEO
}
