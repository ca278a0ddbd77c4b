/*
 * Public-field record for one activity: titles, description, timing strings, cover, image list and
 * jump settings, all with no behaviour.
 */
package com.eltenia.happypet.social.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class ActivityInfo implements Serializable {
    public String tag_name;
    public String shaitu_id;
    public String img_desc;
    public String act_title;
    public String act_desc;
    public String act_id;
    /**
     * shaitu_img is the only list field, and it stays null unless assigned.
     */
    public ArrayList<String> shaitu_img;
    public String start_time;
    public String end_time;
    public String cover;
    public String act_status;//0未结束，-1预告，1已结束
    public String tagType;
    public String jump_value;
    public String jump_type;
    public String creater;
    public String new_mark;//是否有新鲜事动态，为1时显示
    public String toend;
    public String totime;
    public String tostart;
}
