package com.eltenia.happypet.usercenter.utils;

/**
 * The user-center name of utils.SharePrefUtil: the same preference file and methods.
 */
public class SharePrefUtil extends com.eltenia.happypet.utils.SharePrefUtil {
}
