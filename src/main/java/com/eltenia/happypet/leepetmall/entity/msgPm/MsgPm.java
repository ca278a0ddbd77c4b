/*
 * Holds a single mutable message count, totalMsg, which starts at zero.
 */
package com.eltenia.happypet.leepetmall.entity.msgPm;

/**
 * 消息内部存活
 */
public class MsgPm {

    public int totalMsg = 0;

}
