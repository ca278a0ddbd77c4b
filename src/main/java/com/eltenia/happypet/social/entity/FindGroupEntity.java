/*
 * Holds two lists of GroupEntity, forumList and myForum, each paired with a count stored as a
 * String. Setters and getters pass the references straight through, so a caller changing a
 * returned list changes the one held here.
 */
package com.eltenia.happypet.social.entity;

import com.eltenia.happypet.model.BaseEntity;

import java.util.ArrayList;

public class FindGroupEntity extends BaseEntity{

    /**
     * forumCount : 89
     * forumList : [{"fid":"910","name":"猫咪健康交流0","membernum":"10","ico":null},{"fid":"914","name":"的说法是","membernum":"7","ico":"/attachment/common/d8/socialize_share_5.png"}]
     * myForumCount : 0
     * myForum : [{"fid":"","name":"","membernum":"","ico":null}]
     */

    private String forumCount;
    /**
     * GroupEntity never assigns a default, so an entry's ico can be null and code loading it must
     * allow for that.
     */
    private ArrayList<GroupEntity> forumList;
    /**
     * myForumCount is a String, so a value such as "0" must be parsed to 0 before it is compared
     * with a list size.
     */
    private String myForumCount;
    private ArrayList<GroupEntity> myForum;

    public String getForumCount() {
        return forumCount;
    }

    public void setForumCount(String forumCount) {
        this.forumCount = forumCount;
    }

    public ArrayList<GroupEntity> getForumList() {
        return forumList;
    }

    public void setForumList(ArrayList<GroupEntity> forumList) {
        this.forumList = forumList;
    }

    public String getMyForumCount() {
        return myForumCount;
    }

    public void setMyForumCount(String myForumCount) {
        this.myForumCount = myForumCount;
    }

    public ArrayList<GroupEntity> getMyForum() {
        return myForum;
    }

    public void setMyForum(ArrayList<GroupEntity> myForum) {
        this.myForum = myForum;
    }

}
