package com.eltenia.happypet.fragment;

import com.eltenia.happypet.application.HappyPetApplication;
import com.eltenia.happypet.protocol.MoccaApi;

/**
 * app 的 fragment 基类: baselibrary 的 BaseFragment, 另有接口 getMoccaApi。
 */
public abstract class BaseFragment extends com.eltenia.happypet.baselibrary.BaseFragment {

    /**
     * Fetches the API from the application object on every call; this class keeps no copy.
     */
    protected MoccaApi getMoccaApi() {
        return HappyPetApplication.get().getMoccaApi();
    }
}
