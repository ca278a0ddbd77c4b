package com.eltenia.happypet.social.entity.message;

/**
 * 分享帖子
 */
public class ShareThread {
}
