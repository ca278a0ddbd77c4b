package com.eltenia.happypet.entity;

/**
 * Answer to the feedback picture upload (CDN.uploadFile, module FanKui): the same shape as any
 * picture upload, the stored picture's id and url under data.
 */
public class SuggestEntity extends UpImgEntity {
}
