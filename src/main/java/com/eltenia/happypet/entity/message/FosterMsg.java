package com.eltenia.happypet.entity.message;

/**
 * 寄养家庭状态变化的 EventBus 消息: "1" when the foster-home settings changed; null when the push says the
 * foster application succeeded.
 */
public class FosterMsg {

    /**
     * "1" means the foster-home settings changed. null, from the no-argument constructor, means
     * the foster application succeeded.
     */
    public String fosterState;

    public FosterMsg() {
    }

    public FosterMsg(String fosterState) {
        this.fosterState = fosterState;
    }
}
