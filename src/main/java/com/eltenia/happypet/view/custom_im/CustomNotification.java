/*
 * Hooks the IM new-message reminder. Each time the SDK asks whether to silence an incoming
 * message, it posts a MsgPm event on the default EventBus and answers with the application-wide
 * im_status flag.
 */
package com.eltenia.happypet.view.custom_im;

import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.aop.custom.IMNotification;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWMessage;
import com.eltenia.happypet.application.HappyPetApplication;
import com.eltenia.happypet.leepetmall.entity.msgPm.MsgPm;

import de.greenrobot.event.EventBus;

/**
 * 自定义新消息提醒
 *
 */

public class CustomNotification extends IMNotification {

    public CustomNotification(Pointcut pointcut) {
        super(pointcut);
    }

    /**
     * 是否禁止新消息提醒
     *
     * @param conversation
     * @param ywMessage
     * @return true禁止 false 开启
     */
    @Override
    public boolean needQuiet(YWConversation conversation, YWMessage ywMessage) {
        // 通知有新消息
        MsgPm msgPm = new MsgPm();
        // A count of 1 stands for the single message being checked, so subscribers get one event
        // per call.
        msgPm.totalMsg = 1;
        EventBus.getDefault().post(msgPm);
        return HappyPetApplication.im_status;
    }
}
