package com.eltenia.happypet.social.entity.message;

/**
 * 发帖成功
 */
public class AddThreadMsg {
}
