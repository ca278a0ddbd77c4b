package com.eltenia.happypet.fragmentmanager;

import android.os.Bundle;

/**
 * Navigation contract shared by the host activity and its fragments. Fragments forward these calls
 * to the activity, which applies them to its single FragmentManager.
 */
public interface ISwitchFragment {

    /**
     * 申请tabid中的一个tab进行显示
     *
     * @param clzz
     */
    public void startTabFragment(Class<? extends ControllerFragment> clzz);

    /**
     * 切换至另一fragment并附加一个Bundle
     *
     * @param fragment
     * @param bundle
     */
    public void startFragment(ControllerFragment fragment, Bundle bundle);

    /**
     * 切换至另一fragment
     *
     * @param fragment
     */
    public void startFragment(ControllerFragment fragment);

    /**
     * 退回上一个fragment
     */
    public boolean backFragment();

    /**
     * 清空fragment stack后切换至另一fragment
     *
     * @param fragment
     * @param bundle
     */
    public void startFragmentAndClearStack(ControllerFragment fragment, Bundle bundle);

}
