/*
 * Keeps one back stack of fragments per tab and shows them in a single container by hiding and
 * showing fragments rather than replacing them. A tab's root fragment is created by reflection
 * from the class array and is added the first time its tab is started. startFragment pushes onto
 * the current tab's stack and hides the fragment below it. backFragment pops the top, shows the
 * one beneath and passes back the popped fragment's bundle. mCurrentTabId is -1 until something is
 * started, and the fragment-start methods fall back to tab 0.
 */
package com.eltenia.happypet.fragmentmanager;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

import java.util.Stack;

/**
 * 基于FragmentActivity的FragmentManager管理类
 *
 */
final class FragmentManager {

    private final FragmentActivity mFragmentActivity;
    /**
     * Index i is tab i's stack, in the same order as mFragments; its top is the fragment shown
     * whenever that tab is current.
     */
    private final Object[] mTabStacks; // 支持多个tab模式，用于记录每个tab的隐藏顺序
    private final ControllerFragment[] mFragments;
    private final int containerId;
    /**
     * -1 means nothing has been started yet; stack lookups with it throw, and the exception is
     * caught in getStackSize, getStackTopFragment and isHasOtherOption.
     */
    private int mCurrentTabId = -1;
    private boolean isClearStack;

    public FragmentManager(FragmentActivity fragmentActivity,
                           Class[] mTabFragments, int containerId) {
        this.containerId = containerId;
        this.mFragmentActivity = fragmentActivity;
        // Without tab classes there is a single stack, used as tab 0 by startFragment, and
        // mFragments gets one empty slot.
        if (mTabFragments == null) {
            this.mTabStacks = new Object[1];
            for (int i = 0; i < 1; i++) {
                mTabStacks[i] = new Stack<ControllerFragment>();
            }
            this.mFragments = new ControllerFragment[1];
        } else {
            this.mTabStacks = new Object[mTabFragments.length];
            for (int i = 0; i < mTabFragments.length; i++) {
                mTabStacks[i] = new Stack<ControllerFragment>();
            }
            this.mFragments = new ControllerFragment[mTabFragments.length];
            for (int i = 0; i < mTabFragments.length; i++) {
                try {
                    // Needs an accessible no-argument constructor; when creation fails, the error
                    // is printed and the slot stays null.
                    mFragments[i] = (ControllerFragment) mTabFragments[i]
                            .newInstance();
                } catch (InstantiationException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 启动对应tab的Fragment
     */
    public void startTabFragment(Class<? extends ControllerFragment> clzz) {
        int tabId = getTabId(clzz);
        // Starting the current tab again does nothing, so its stack is left as it is.
        if (mCurrentTabId != tabId) { // 避免重复
            FragmentTransaction ft = mFragmentActivity
                    .getSupportFragmentManager().beginTransaction();
            if (mCurrentTabId != -1) {
                @SuppressWarnings("unchecked")
                Stack<ControllerFragment> oldStacks = (Stack<ControllerFragment>) mTabStacks[mCurrentTabId];
                if (isClearStack) {
                    // With clear-stack on, pops everything above the old tab's root. For a stack
                    // [root, A, B] the loop runs twice, removes B and A, and leaves root to be
                    // hidden.
                    for (int i = oldStacks.size() - 1; i > 0; i--) {
                        ft.remove(oldStacks.pop());
                    }
                }
                // Hiding rather than removing keeps the old tab's fragments and their state for
                // when the tab returns.
                if (oldStacks.size() > 0) {
                    ft.hide(oldStacks.peek());
                }
            }
            mCurrentTabId = tabId;
            @SuppressWarnings("unchecked")
            Stack<ControllerFragment> stack = (Stack<ControllerFragment>) mTabStacks[tabId];
            // A non-empty stack means the tab root was already added. The top of the stack is
            // shown, which may be a deeper fragment rather than the root.
            if (stack.size() > 0) {
                ft.show(stack.peek());
            } else {
                // First visit: the root instance from the constructor is added and becomes the
                // bottom of the tab's stack.
                ft.add(containerId, mFragments[tabId]);
                stack.add(mFragments[tabId]);
            }
            ft.commit();
        }
    }

    /**
     * Takes effect on the next tab switch, trimming the stack of the tab being left.
     */
    public void setClearStack(boolean isClearStack) {
        this.isClearStack = isClearStack;
    }

    /**
     * 获取对应fragment的tabid
     *
     * @return tabid
     */
    private int getTabId(Class<? extends ControllerFragment> clzz) {
        // Matches by simple class name, so tab classes with the same simple name in different
        // packages resolve to the first one.
        for (int i = 0; i < mFragments.length; i++) {
            if (mFragments[i].getClass().getSimpleName()
                    .equals(clzz.getSimpleName())) {
                return i;
            }
        }
        throw new RuntimeException(
                "The fragment is not a tab!! please use startfragment(Fragment fragment)");

    }

    public void startFragmentAndClearStack(ControllerFragment fragment) {
        if (mCurrentTabId == -1) { // 假如tab的fragment尚未加入
            mCurrentTabId = 0;
        }
        FragmentTransaction ft = mFragmentActivity.getSupportFragmentManager()
                .beginTransaction();
        @SuppressWarnings("unchecked")
        Stack<ControllerFragment> oldStacks = (Stack<ControllerFragment>) mTabStacks[mCurrentTabId];
        // Unlike the tab switch, this also pops the root. For [root, A] both are removed and the
        // transaction is committed, then startFragment pushes the new fragment as the only entry.
        for (int i = oldStacks.size() - 1; i >= 0; i--) {
            Fragment oldFragment = oldStacks.pop();
            ft.hide(oldFragment);
            ft.remove(oldFragment);
        }
        ft.commit();
        startFragment(fragment);
    }

    @SuppressWarnings("unchecked")
    public ControllerFragment getStackTopFragment() {
        ControllerFragment fragment = null;
        try {
            Stack<ControllerFragment> stack = (Stack<ControllerFragment>) mTabStacks[mCurrentTabId];
            fragment = stack.peek();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fragment;
    }

    /**
     * 启动fragment对应的Fragment
     */
    public void startFragment(ControllerFragment fragment) {
        FragmentTransaction ft = mFragmentActivity.getSupportFragmentManager()
                .beginTransaction();
        if (mCurrentTabId == -1) { // 假如tab的fragment尚未加入
            mCurrentTabId = 0;
        }
        @SuppressWarnings("unchecked")
        Stack<ControllerFragment> stack = (Stack<ControllerFragment>) mTabStacks[mCurrentTabId];
        // Hides the current top so only the new fragment is visible in the shared container.
        if (getStackSize() > 0) {
            ft.hide(stack.peek());
        }
        stack.add(fragment);
        ft.add(containerId, fragment);
        ft.commit();

    }

    /**
     * Lets the top fragment claim the back key through handleOptions; returns false when there is
     * no current stack or it is empty.
     */
    public boolean isHasOtherOption() {
        @SuppressWarnings("unchecked")
        Stack<ControllerFragment> stack = null;
        try {
            stack = (Stack<ControllerFragment>) mTabStacks[mCurrentTabId];
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (stack != null && !stack.isEmpty()) {
            ControllerFragment fragment = stack.peek();
            return fragment.handleOptions();
        }
        return false;
    }

    /**
     * 返回键退出Fragment
     */
    public boolean backFragment() {
        boolean result = true;
        // A single fragment is never popped, and false tells the caller to leave the activity
        // instead. For [root, A] with A holding bundle b: A is removed, root is shown,
        // root.onFragmentResult(b) is called, and true is returned.
        if (getStackSize() == 1) {
            result = false;
        } else {
            @SuppressWarnings("unchecked")
            Stack<ControllerFragment> stack = (Stack<ControllerFragment>) mTabStacks[mCurrentTabId];
            FragmentTransaction ft = mFragmentActivity.getSupportFragmentManager()
                    .beginTransaction();
            // remove the top fragment in the fragment stack
            ControllerFragment fragment = stack.pop();
            Bundle bundle = fragment.getBundle();
            ft.remove(fragment);
            if (!stack.isEmpty()) {
                fragment = stack.peek();
                ft.show(fragment);
                ft.commit();
                // commit only schedules the transaction, so the result callback can run before the
                // show has been applied.
                if (bundle != null) {
                    fragment.onFragmentResult(bundle);
                }
            }
        }
        return result;
    }

    /**
     * 获取当前tab的fragment堆栈大小
     */
    private int getStackSize() {
        @SuppressWarnings("unchecked")
        Stack<Fragment> stack = null;
        try {
            stack = (Stack<Fragment>) mTabStacks[mCurrentTabId];
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns 0 when no tab is current, because the -1 lookup throws and is caught.
        return stack == null ? 0 : stack.size();
    }

}
