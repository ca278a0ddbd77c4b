/*
 * Public save fields; the three text fields start as empty strings, while mobile_status and server
 * start null.
 */
package com.eltenia.happypet.entity;

import java.util.List;

public class FosterHomeSaveEntity {
    public String cover = "";  //封面
    public String photo = ""; //店铺图片
    public String personal_introduce = ""; //个人简介,商家介绍
    public String mobile_status;

    public List<FosterHomeSettingServer> server;
}
