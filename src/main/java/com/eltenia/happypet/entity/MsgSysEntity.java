package com.eltenia.happypet.entity;

import com.eltenia.happypet.bean.MyInformMessage;
import com.eltenia.happypet.model.BaseEntity;

import java.util.List;

/**
 * One page of a message list of the message centre (getPostMsgList, getGroupMsgList, getAtMsgList, ...):
 * array holds the messages.
 */
public class MsgSysEntity extends BaseEntity {
    /**
     * The messages sit under array, not data. The field stays null until the answer fills it.
     */
    private List<MyInformMessage> array;

    public List<MyInformMessage> getArray() {
        return array;
    }

    public void setArray(List<MyInformMessage> array) {
        this.array = array;
    }
}
