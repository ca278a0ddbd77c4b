package com.eltenia.happypet.model;

/**
 * The model-layer name of utils.MD5Util.
 */
public class MD5Util extends com.eltenia.happypet.utils.MD5Util {
}
