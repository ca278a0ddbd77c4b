/*
 * Chat page operation hook for the IM SDK that keeps the base IMChattingPageOperateion behaviour
 * and only passes its pointcut on.
 */
package com.eltenia.happypet.view.custom_im;

import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.aop.custom.IMChattingPageOperateion;

/**
 * 自定义聊天界面操作
 */
public class ChattingOperationCustom extends IMChattingPageOperateion {

    public ChattingOperationCustom(Pointcut pointcut) {
        super(pointcut);
    }
}
