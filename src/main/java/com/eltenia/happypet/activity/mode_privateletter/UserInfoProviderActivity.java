/*
 * As soon as it is created, fetches the list of users related to the current user through the
 * application's API object. The callback treats a null list as a failed request and calls
 * getRongIMUserList again, at most once, because mRetried is set before the retry and never
 * cleared.
 */
package com.eltenia.happypet.activity.mode_privateletter;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.eltenia.happypet.application.HappyPetApplication;
import com.eltenia.happypet.usercenter.bean.User;
import com.eltenia.happypet.utils.IRequest;

import java.util.ArrayList;

public class UserInfoProviderActivity extends FragmentActivity {
    /**
     * Stays false until the first null result.
     */
    private boolean mRetried;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getRongIMUserList();
    }

    /**
     * 获取与我相关的用户列表，失败时重新请求
     */
    private void getRongIMUserList() {
        HappyPetApplication.get().getMoccaApi().getRelationWithMe(new IRequest<ArrayList<User>>() {
            @Override
            public void request(ArrayList<User> bean) {
                if (bean != null) {
                    if (bean.size() > 0) {

                    }
                } else if (!mRetried) {//请求失败，重试
                    // A null result retries once, so a request that keeps failing does not keep
                    // re-requesting.
                    mRetried = true;
                    getRongIMUserList();
                }
            }
        });
    }

}
