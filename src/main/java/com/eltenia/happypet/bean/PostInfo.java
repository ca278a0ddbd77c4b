/*
 * Serializable state of a post being sent: forum id, title, text, tags, video data, start time,
 * and images split between a pair of finished lists and a sending list. Strings start empty and
 * lists start as new empty instances, so a default-built object holds no null references.
 */
package com.eltenia.happypet.bean;

import com.eltenia.happypet.utils.KeyValuePair;

import java.io.Serializable;
import java.util.ArrayList;

public class PostInfo implements Serializable
{
    private static final long serialVersionUID = 5015180628653253505L;
    public String fid = "";
    public String title = "";
    public String content = "";
    public String tid = "";
    public String pid = "";
    public String taglist = "";
    /**
     * A pair of two string-pair lists, both created empty here; the unchecked warning from the
     * generic construction is suppressed.
     */
    @SuppressWarnings("unchecked")
    public KeyValuePair<ArrayList<KeyValuePair<String, String>>, ArrayList<KeyValuePair<String, String>>> successArray = new KeyValuePair<ArrayList<KeyValuePair<String, String>>, ArrayList<KeyValuePair<String, String>>>(new ArrayList<KeyValuePair<String, String>>(), new ArrayList<KeyValuePair<String, String>>());
    public ArrayList<KeyValuePair<String, Integer>> sendingArray = new ArrayList<KeyValuePair<String, Integer>>();
    public String videoCover = "";
    public String webvideodata = "";
    public int isSendShare = 0;
    public boolean isPostMessage;// 帖子是否发送消息
    public String tags = "";//send_post_10时用到的助宠标签id，多个是用逗号分开
    public long postTime;// 发帖开始时间，取消用到
    
    public PostInfo()
    {
        super();
    }
    
    /**
     * Replaces the default lists with the caller's, so passing null leaves them null; tid, pid,
     * taglist, webvideodata and tags keep their empty defaults.
     */
    @SuppressWarnings("unchecked")
    public PostInfo(String fid, String title, String content, KeyValuePair<ArrayList<KeyValuePair<String, String>>, ArrayList<KeyValuePair<String, String>>> successArray, ArrayList<KeyValuePair<String, Integer>> sendingArray, String videoCover,long postTime)
    {
        super();
        this.fid = fid;
        this.title = title;
        this.content = content;
        this.successArray = successArray;
        this.sendingArray = sendingArray;
        this.videoCover = videoCover;
        this.postTime = postTime;
    }
}
