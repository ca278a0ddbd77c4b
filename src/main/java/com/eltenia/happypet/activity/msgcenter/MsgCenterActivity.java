package com.eltenia.happypet.activity.msgcenter;

import com.eltenia.happypet.activity.mode_personal.MessageCenterActivity;

/**
 * 消息中心: the name the personal centre, the push receiver and the skip util open it under;
 * the screen is MessageCenterActivity (chat, replies, @ and system messages).
 */
public class MsgCenterActivity extends MessageCenterActivity {
}
