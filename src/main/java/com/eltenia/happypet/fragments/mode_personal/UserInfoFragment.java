/*
 * Declares an empty fragment that adds nothing to the base library's BaseFragment.
 */
package com.eltenia.happypet.fragments.mode_personal;

import com.eltenia.happypet.baselibrary.BaseFragment;

public class UserInfoFragment extends BaseFragment {
}
