/*
 * Holds a topic's id, text and tagType as three Strings set and read through plain accessors; each
 * is null until its setter runs, and nothing checks them.
 */
package com.eltenia.happypet.social.entity;

public class TopicEntity {

    private String topicid;
    private String topic;
    private String tagType;

    public void setTopicid(String topicid) {
        this.topicid = topicid;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public void setTagType(String tagType) {
        this.tagType = tagType;
    }

    public String getTopicid() {
        return topicid;
    }

    public String getTopic() {
        return topic;
    }

    public String getTagType() {
        return tagType;
    }
}
