/*
 * Conversation list UI hook that only hands its pointcut to IMConversationListUI and adds nothing.
 */
package com.eltenia.happypet.view.custom_im;

import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.aop.custom.IMConversationListUI;

/**
 * 自定义最近联系人列表界面
 */
public class RecentAddress extends IMConversationListUI {

    public RecentAddress(Pointcut pointcut) {
        super(pointcut);
    }
}
