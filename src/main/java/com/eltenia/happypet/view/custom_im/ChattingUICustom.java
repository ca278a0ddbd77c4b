/*
 * Chat page UI hook that only hands its pointcut to IMChattingPageUI and keeps its default look.
 */
package com.eltenia.happypet.view.custom_im;

import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.aop.custom.IMChattingPageUI;

/**
 * 自定义聊天界面
 */
public class ChattingUICustom extends IMChattingPageUI {

    public ChattingUICustom(Pointcut pointcut) {
        super(pointcut);
    }
}
