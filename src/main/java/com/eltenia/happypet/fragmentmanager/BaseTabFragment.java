/*
 * Tab root fragments: the shared top bar hides its back button and right text.
 */
package com.eltenia.happypet.fragmentmanager;

/**
 * tab fragment父类
 *
 */
public class BaseTabFragment extends ControllerFragment {

    @Override
    protected boolean showBackButton() {
        return false;
    }

    @Override
    protected boolean showRightView() {
        return false;
    }


}
