package com.eltenia.happypet.social.entity;

import java.io.Serializable;

/**
 * Every field is a string, so the numeric codes for status, tagType and isattention have to be
 * parsed before comparing them.
 */
public class Tag implements Serializable {
    public String tagid;        //标签ID

    public String tagname;        //标签名称

    public String description;        //标签描述');

    public String coverpath;        //标签图片
    /**
     * A second cover image field that sits beside coverpath.
     */
    public String coverpath_2;        //标签图片

    public String groupid;        //标签分组ID

    public String takepartin;        //参与人数');

    public String status;        //状态：0显示1隐藏');

    public String views;        //查看次数',

    public String itemid;        //标签内容ID，如铲屎用品ID，视频ID等

    public String tagType;        //类型：50文章，45铲屎用品
    public String group;

    public String attention;        //关注次数；

    public String isattention;        //是否关注 0 否 1是；

}
