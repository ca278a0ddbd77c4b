package com.eltenia.happypet.utils;

import com.eltenia.happypet.application.HappyPetApplication;
import com.eltenia.happypet.usercenter.bean.User;

/**
 * 用户检测工具类
 */
public class UserUtils {


    /** 测试用户登录状态*/
    public boolean getUserLogin(){
        // Only delegates to the application-wide login status, so this instance holds no state of
        // its own.
        return HappyPetApplication.getLoginStatus();
    }

    /** 获取登录用户信息 */
    public User getUserInfo(){
        // Returns whatever the application currently stores. Callers should expect null when
        // nobody is logged in.
        return HappyPetApplication.getUserInfo();
    }

}
