package com.eltenia.happypet.usercenter.utils;

import com.eltenia.happypet.application.HappyPetApplication;
import com.eltenia.happypet.usercenter.bean.User;
import com.eltenia.happypet.utils.CommonParameter;

import android.content.Context;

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

    /** 登录状态 (the login flag kept in preferences) */
    public static boolean isLogin(Context context) {
        return CommonParameter.UserState.isLogged();
    }

    /** 登录用户信息: the user in memory (UserState reads the saved one once), null when nobody is signed in. */
    public static User getUserInfo(Context context) {
        return CommonParameter.UserState.getUser();
    }

    /** 更新保存的用户信息 */
    public static void updateUser(Context context, User user) {
        CommonParameter.UserState.setUser(user);
    }

}
