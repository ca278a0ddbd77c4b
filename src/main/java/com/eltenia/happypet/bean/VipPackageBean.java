/*
 * Holds a status, a message and a data block with the user's balance and a list of VIP package
 * details, with each level nested as an inner class.
 */
package com.eltenia.happypet.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class VipPackageBean implements Serializable {

    public String status;
    public String msg;
    public VipPackageInfo data;

    public class VipPackageInfo implements Serializable {

        public String hotline;//自客服热线接口
        public String user_balance;//用户自己的余额
        public ArrayList<VipPackageDetail> package_list;//VIP套餐列表

        public class VipPackageDetail implements Serializable {

            public String package_id;//套餐id
            public String description;//套餐描述
            public String recharge_money;//套餐价格
            public String discount;//套餐折扣信息
            public String mark_name;//套餐标志
            public String mark_url;//套餐标识图片
            /**
             * The only field name here that starts with a capital letter; reflection and name
             * lookups see it exactly as Identity_mark.
             */
            public String Identity_mark;//套餐说明说明或活动套餐标签
        }
    }
}
