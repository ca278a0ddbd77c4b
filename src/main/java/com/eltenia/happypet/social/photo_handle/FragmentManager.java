/*
 * Keeps one back stack of ControllerFragment instances per tab and shows, hides, adds and removes
 * them inside the container through support-library FragmentTransactions. startTabFragment
 * switches tabs by hiding the old tab's top fragment and showing the new tab's top, or adding its
 * root on the first visit. startFragment pushes onto the current tab's stack, and backFragment
 * pops it and hands the popped fragment's Bundle to the newly shown top. All methods share
 * mCurrentTabId; while it is -1 the push methods fall back to tab 0.
 */
package com.eltenia.happypet.social.photo_handle;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

import java.util.Stack;

/**
 * 根据返回栈弹出推栈的Fragment
 * 
 * Fragment管理类
 * 
 */
final class FragmentManager {
    /**
     * 存放不同Fragment的容器的ID
     */
    private final int containerId;
    /**
     * 管理Fragment容器的Activity
     */
    private final FragmentActivity mFragmentActivity;
    /**
     * 存储不同选项卡Fragment的返回栈
     */
    private final Object[] mTabStacks;
    /**
     * 所有tab的选项卡，选项卡必须上一级为{@link ControllerFragment}
     */
    private final ControllerFragment[] mFragments;
    /**
     * 当前选项卡的ID
     */
    private int mCurrentTabId = -1;
    /**
     * 是否清空以前的返回栈,即回退到根
     */
    private boolean isClearStack;

    /**
     * 构造方法，tabfragments如果有多个，且只有一个可见的Fragment时，请设置为null
     * 
     * @param fActivity
     *            管理Fragment容器的Activity
     * @param tabFragments
     *            所有的选项卡Fragment，如果有多个，且只有一个可见的Fragment时，请设置为null
     * @param layoutResId
     *            主容器
     */
    public FragmentManager(FragmentActivity fActivity,
            Class[] tabFragments, int layoutResId) {
        this.containerId = layoutResId;
        this.mFragmentActivity = fActivity;
        // Without tab classes there is one stack and the single mFragments slot stays null, so
        // this mode relies on startFragment, which falls back to tab 0.
        if (tabFragments == null) {
            mTabStacks = new Object[1];
            for (int i = 0; i < 1; i++) {
                mTabStacks[i] = new Stack<ControllerFragment>();
            }
            mFragments = new ControllerFragment[1];
        } else {
            // One stack per tab, index-aligned with mFragments, so a tab's position in
            // tabFragments is its tab id.
            mTabStacks = new Object[tabFragments.length];
            for (int i = 0; i < tabFragments.length; i++) {
                mTabStacks[i] = new Stack<ControllerFragment>();
            }
            mFragments = new ControllerFragment[tabFragments.length];
            for (int i = 0; i < tabFragments.length; i++) {
                try {
                    // newInstance needs an accessible no-argument constructor; if it fails, the
                    // stack trace is printed and that slot stays null.
                    mFragments[i] = (ControllerFragment) tabFragments[i]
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
     * 启动选项卡Fragment
     * 
     * @param clzz
     *            目标Framgnet的类
     */
    public void startTabFragment(Class<? extends ControllerFragment> clzz) {
        /* 取得选项卡的ID */
        int tabId = getTabId(clzz);

        /* 存在不同选项卡间的切换 */
        if (mCurrentTabId != tabId) {
            // All steps of the switch go into this one transaction and take effect together at
            // commit.
            FragmentTransaction ft = mFragmentActivity
                    .getSupportFragmentManager().beginTransaction();

            /* 从前台选项卡切换至后台选项卡 */
            if (mCurrentTabId != -1) {
                @SuppressWarnings("unchecked")
                Stack<ControllerFragment> oldStacks = (Stack<ControllerFragment>) mTabStacks[mCurrentTabId];
                // Example: with stack [root, A, B] and isClearStack true, the loop runs for i = 2
                // and i = 1, popping B and then A, leaving [root], which is then hidden.
                if (isClearStack) {
                    /* 删除当前返回栈内除根以外的所有Fragment */
                    for (int i = oldStacks.size() - 1; i > 0; i--) {
                        ft.remove(oldStacks.pop());
                    }
                }
                /* 隐藏当前返回栈最上层的Fragment */
                if (oldStacks.size() > 0) {
                    // The old top is hidden rather than removed, so returning to this tab shows it
                    // again with its state.
                    ft.hide(oldStacks.peek());
                }
            }
            /* 目标选项卡切换至前台 */
            mCurrentTabId = tabId;
            @SuppressWarnings("unchecked")
            Stack<ControllerFragment> stack = (Stack<ControllerFragment>) mTabStacks[tabId];
            // A non-empty stack means the tab was added before, so its current top is shown again
            // rather than added twice.
            if (stack.size() > 0) {
                ft.show(stack.peek());
            } else {
                // The root instance created in the constructor is added on the first visit and
                // becomes the stack's bottom entry.
                ft.add(containerId, mFragments[tabId]);
                stack.add(mFragments[tabId]);
            }
            ft.commit();
        }

    }

    /**
     * 设置是否清空以前的返回栈,即回退到根
     * 
     * @param isClearStack
     */
    public void setClearStack(boolean isClearStack) {
        // The flag is read on every later tab switch until it is set again.
        this.isClearStack = isClearStack;
    }

    /**
     * @param clzz
     *            tab的类
     * @return tab的id
     */
    private int getTabId(Class<? extends ControllerFragment> clzz) {
        // Tabs are matched by simple class name, and the first match wins; a class not among the
        // tabs throws.
        for (int i = 0; i < mFragments.length; i++) {
            if (mFragments[i].getClass().getSimpleName()
                    .equals(clzz.getSimpleName())) {
                return i;
            }
        }
        throw new RuntimeException(
                "The fragment is not a tab!! please use startfragment(Fragment fragment)");
    }

    /**
     * clear the fragment
     * 
     * @param fragment
     */
    public void startFragmentAndClearStack(ControllerFragment fragment) {
        if (mCurrentTabId == -1) {
            mCurrentTabId = 0;
        }
        FragmentTransaction ft = mFragmentActivity.getSupportFragmentManager()
                .beginTransaction();
        @SuppressWarnings("unchecked")
        Stack<ControllerFragment> oldStacks = (Stack<ControllerFragment>) mTabStacks[mCurrentTabId];
        // Unlike tab switching, i runs down to 0, so the root is popped too and the stack ends
        // empty.
        for (int i = oldStacks.size() - 1; i >= 0; i--) {
            Fragment f = oldStacks.pop();
            ft.hide(f);
            ft.remove(f);
        }
        ft.commit();
        // This runs after the first commit with the stack empty, so nothing is hidden and fragment
        // becomes the tab's only entry; a later backFragment then returns false.
        startFragment(fragment);
    }

	/**
	 * 获取当前返回栈顶的Fragment
	 * @return 栈顶的Fragment，取不到时为null
	 */
    public ControllerFragment getStackTopFragment() {
        ControllerFragment fragment = null;
        // A tab id of -1 or an empty stack throws here; both are caught and give null.
        try {
            @SuppressWarnings("unchecked")
            Stack<ControllerFragment> stack = (Stack<ControllerFragment>) mTabStacks[mCurrentTabId];
            fragment = stack.peek();

        } catch (Exception e) {
            e.printStackTrace();
            fragment = null;
        }
        return fragment;
    }
    
    /**
     * 启动选项卡内的非根Fragment
     * 
     * @param fragment
     *            目标Fragment的实例
     */
    public void startFragment(ControllerFragment fragment) {
        FragmentTransaction ft = mFragmentActivity.getSupportFragmentManager()
                .beginTransaction();
        if (mCurrentTabId == -1) {
            mCurrentTabId = 0;
        }

        /* 从返回栈内取得当前Fragment集合 */
        @SuppressWarnings("unchecked")
        Stack<ControllerFragment> stack = (Stack<ControllerFragment>) mTabStacks[mCurrentTabId];

        /* 隐藏当前Fragment */
        if (getStackSize() > 0) {
            ft.hide(stack.peek());
        }

        /* 将目标Fragment压入返回栈 */
        stack.add(fragment);
        // The fragment goes onto the stack and into the container together, keeping the stack top
        // and the visible fragment in step.
        ft.add(containerId, fragment);
        ft.commit();
    }

    /**
     * 判断显示的Fragment是否有其他的选项
     * 
     * @return 栈顶的Fragment是否处理了其他选项
     */
    public boolean isHasOtherOption() {
        Stack<ControllerFragment> fragmentStack = null;

        try {
            fragmentStack = (Stack<ControllerFragment>) mTabStacks[mCurrentTabId];
        } catch (Exception e) {
            e.printStackTrace();
        }

        // True only when there is a top fragment and its handleOptions returns true.
        if (fragmentStack != null && !fragmentStack.isEmpty()
                && fragmentStack.peek().handleOptions()) {
            return true;
        }
        return false;
    }

    /**
     * 退得前一个Fragment
     * 
     * @return 如果再无可退的Fragment返回false来结束程序
     */
    public boolean backFragment() {
        boolean result = true;

        /* 判断返回栈内还有几个Fragment未退出 */
        if (getStackSize() == 1) {
            result = false;
        } else {
            @SuppressWarnings("unchecked")
            Stack<ControllerFragment> stack = (Stack<ControllerFragment>) mTabStacks[mCurrentTabId];

            FragmentTransaction ft = mFragmentActivity
                    .getSupportFragmentManager().beginTransaction();
            /* 移出当前栈顶的Fragment */
            ControllerFragment topFragment = stack.pop();
            // The Bundle is read before removal so the result can be passed down to the fragment
            // below.
            Bundle bundle = topFragment.getBundle();
            ft.remove(topFragment);
            if (!stack.isEmpty()) {
                /* 显示当前返回栈顶的Framgnet */
                ControllerFragment fragment = stack.peek();
                ft.show(fragment);
                ft.commit();
                /* 接受传递过来的Bundle */
                if (bundle != null) {
                    // The result is delivered after the commit, once the new top has been shown.
                    fragment.onFragmentResult(bundle);
                }

            }
        }

        return result;
    }

    /**
     * 获取当前选项卡的返回栈大小
     * 
     * @return 返回栈的大小
     */
    private int getStackSize() {
        Stack<Fragment> stack = null;
        try {
            // When no tab has been started, index -1 throws; it is caught and the size is reported
            // as 0.
            stack = (Stack<Fragment>) mTabStacks[mCurrentTabId];

        } catch (Exception e) {
            e.printStackTrace();
        }
        return stack != null ? stack.size() : 0;
    }
}
