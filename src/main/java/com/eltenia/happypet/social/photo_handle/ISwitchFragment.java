package com.eltenia.happypet.social.photo_handle;

import android.os.Bundle;

/**
 * Fragment的转换
 */
public interface ISwitchFragment
{

    /**
     * 启动选项卡Fragment
     * 
     * @param clzz
     *              目标Framgnet的类
     */
    void startTabFragment(Class<? extends ControllerFragment> clzz);

    /**
     * 启动选项卡内的非根Fragment
     * 
     * @param targetFragment
     *              目标Fragmnet的实例
     */
    void startFragment(ControllerFragment targetFragment);
    /**
     * 启动选项卡内的非根Fragment,并清除以前的栈
     * 
     * @param fragment
     *              目标Fragmnet的实例
     * @param bundle
     */
    public void startFragmentAndClearStack(ControllerFragment fragment,Bundle bundle);
    /**
     * 回退至前一个Fragment
     * 
     * @return 如果再无可退回的Fragment，则返回false来结束程序
     */
    public boolean backFragment();
	
    /**
     * 可以传Bundle的启动Fragment方法.
     * @param fragment
     * @param bundle
     */
    void startFragment(ControllerFragment fragment, Bundle bundle);
 
}
