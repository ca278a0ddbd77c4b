/*
 * Foster space list response extending BaseEntity. Each entry carries ids, title, picture, pet
 * type, review status and error messages.
 */
package com.eltenia.happypet.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 饭团空间
 */

public class FosterSpaceBean extends BaseEntity{

    public List<FosterSpace> data;

    public class FosterSpace implements Serializable{

        public String mid;//饭团家庭ID
        public String zoneid;//空间id
        public String title;//空间名
        public String picture;//图片
        public String pettype;//宠物类型
        public String status;//审核状态
        public ArrayList<ErrorBean> error;//里面的 message来判断审核失败的原因
        /**
         * An int flag, unlike the string status above.
         */
        public int isauth;
    }

}
