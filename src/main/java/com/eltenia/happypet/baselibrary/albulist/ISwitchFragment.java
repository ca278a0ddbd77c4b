/*
 * Navigation contract shared by the host activity and its fragments; fragments forward each call
 * to the activity, which drives the FragmentManager stacks.
 */
package com.eltenia.happypet.baselibrary.albulist;

import android.os.Bundle;

public interface ISwitchFragment {

    void startTabFragment(Class<? extends ControllerFragment> clzz);

    void startFragment(ControllerFragment fragment);

    void startFragment(ControllerFragment fragment, Bundle bundle);
    void startFragmentAndClearStack(ControllerFragment fragment, Bundle bundle);


    boolean backFragment();
}
