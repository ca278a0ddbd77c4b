/*
 * Conversation list operation hook that only passes its pointcut to IMConversationListOperation
 * and changes none of its behaviour.
 */
package com.eltenia.happypet.view.custom_im;

import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.aop.custom.IMConversationListOperation;

/**
 * 自定义最近联系人列表操作
 */
public class RecentAddressOperation extends IMConversationListOperation {

    public RecentAddressOperation(Pointcut pointcut) {
        super(pointcut);
    }
}
