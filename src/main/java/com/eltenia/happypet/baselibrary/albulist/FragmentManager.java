/*
 * Holds navigation state for BaseFragmentActivity: a current tab index, -1 until something is
 * shown, and for each tab a stack whose top is the visible fragment. Each navigation call builds
 * one transaction that hides or removes the old top and adds or shows the new one, keeping every
 * stack in step with what is attached to the container. Tab roots are created up front by
 * reflection; without tab classes there is a single stack at index 0, used by startFragment.
 * Popping reveals the previous fragment and passes the popped fragment's bundle to it.
 */
package com.eltenia.happypet.baselibrary.albulist;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

import java.util.Stack;

/**
 * Keeps one back stack of ControllerFragments per tab, with mTabStacks[i] holding the Stack for tab
 * i, and adds them to containerId through support-library transactions.
 */
final class FragmentManager {
    private final int containerId;

    /**
     * Each slot holds a Stack<ControllerFragment> and is cast back on every use.
     */
    private final Object[] mTabStacks;
    /**
     * Root fragment for each tab, at the same index as its stack.
     */
    private final ControllerFragment[] mFragments;

    private final FragmentActivity mFragmentActivity;

    private int mCurrentTabId = -1;

    /**
     * Set through setClearStack; when true, leaving a tab pops everything above its root.
     */
    private boolean isClearStack;

    public FragmentManager(FragmentActivity fragmentActivity,
                           Class[] mTabFragments, int containerId) {
        this.containerId = containerId;
        mFragmentActivity = fragmentActivity;
        if (mTabFragments == null) {
            mTabStacks = new Object[1];
            for (int i = 0; i < 1; i++) {
                mTabStacks[i] = new Stack<ControllerFragment>();
            }
            mFragments = new ControllerFragment[1];
        } else {
            mTabStacks = new Object[mTabFragments.length];
            for (int i = 0; i < mTabFragments.length; i++) {
                mTabStacks[i] = new Stack<ControllerFragment>();
            }
            mFragments = new ControllerFragment[mTabFragments.length];
            for (int i = 0; i < mTabFragments.length; i++) {
                // newInstance needs a public no-argument constructor; a failure is only printed
                // and leaves that slot null.
                try {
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

    public void startTabFragment(final Class<? extends ControllerFragment> clzz) {
        final int tabId = getTabId(clzz);
        if (mCurrentTabId == tabId) {
            return;
        }

        final FragmentTransaction transaction = mFragmentActivity
                .getSupportFragmentManager().beginTransaction();

        if (mCurrentTabId != -1) {
            final Stack<ControllerFragment> oldStacks = (Stack<ControllerFragment>) mTabStacks[mCurrentTabId];
            if (isClearStack) {
                // Example: a stack [root, A, B] has size 3, so i runs 2 then 1, removing B and A;
                // the root stays and is hidden just below.
                for (int i = oldStacks.size() - 1; i > 0; i--) {
                    transaction.remove(oldStacks.pop());
                }
            }
            if (oldStacks.size() > 0) {
                transaction.hide(oldStacks.peek());
            }

        }

        mCurrentTabId = tabId;

        final Stack<ControllerFragment> stack = (Stack<ControllerFragment>) mTabStacks[tabId];
        // A non-empty stack means the tab was added before, so its current top is just shown again.
        if (stack.size() > 0) {
            transaction.show(stack.peek());
        } else {
            // On the first visit to a tab its root fragment is added and pushed.
            transaction.add(containerId, mFragments[tabId]);
            stack.add(mFragments[tabId]);
        }
        transaction.commit();
    }

    public void setClearStack(boolean isClearStack) {
        this.isClearStack = isClearStack;
    }


    private int getTabId(Class<? extends ControllerFragment> clzz) {
        for (int i = 0; i < mFragments.length; i++) {
            // Matches by simple class name only; a class not in the tab list throws.
            if (mFragments[i].getClass().getSimpleName().equals(clzz.getSimpleName())) {
                return i;
            }
        }
        throw new RuntimeException(
                "The fragment is not a tab!! please use startfragment(Fragment fragment)");
    }

    /**
     * 清空当前栈后启动新的 fragment
     */
    public void startFragmentAndClearStack(ControllerFragment fragment) {
        // -1 is treated as tab 0, as in startFragment.
        if (mCurrentTabId == -1) {
            mCurrentTabId = 0;
        }
        FragmentTransaction transaction = mFragmentActivity
                .getSupportFragmentManager().beginTransaction();
        Stack<ControllerFragment> oldStacks = (Stack<ControllerFragment>) mTabStacks[mCurrentTabId];
        // i >= 0 pops the root as well; this transaction is committed before startFragment opens
        // its own.
        for (int i = oldStacks.size() - 1; i >= 0; i--) {
            Fragment f = oldStacks.pop();
            transaction.hide(f);
            transaction.remove(f);
        }
        transaction.commit();
        startFragment(fragment);
    }

    /**
     * 获取当前的栈顶元素
     */
    public ControllerFragment getStackTopFragment() {
        // Index -1 and an empty stack both throw here and are caught, so either case gives null.
        try {
            Stack<ControllerFragment> stack = (Stack<ControllerFragment>) mTabStacks[mCurrentTabId];
            return stack.peek();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public void startFragment(ControllerFragment fragment) {
        FragmentTransaction transaction = mFragmentActivity
                .getSupportFragmentManager().beginTransaction();
        // The tab is defaulted before getStackSize, which reads mCurrentTabId.
        if (mCurrentTabId == -1) {
            mCurrentTabId = 0;
        }
        Stack<ControllerFragment> stack = (Stack<ControllerFragment>) mTabStacks[mCurrentTabId];
        if (getStackSize() > 0) {
            transaction.hide(stack.peek());
        }
        stack.add(fragment);
        transaction.add(containerId, fragment);
        transaction.commit();
    }

    public boolean isHasOtherOption() {
        Stack<ControllerFragment> stack = null;
        try {
            stack = (Stack<ControllerFragment>) mTabStacks[mCurrentTabId];
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (stack == null || stack.isEmpty()) {
            return false;
        }
        // Lets the visible fragment claim the back key; -1 or an empty stack gives false.
        return stack.peek().handleOptions();
    }

    public boolean backFragment() {
        // The root is never popped, so a one-entry stack returns false for the caller to handle.
        if (getStackSize() == 1) {
            return false;
        }
        Stack<ControllerFragment> stack = (Stack<ControllerFragment>) mTabStacks[mCurrentTabId];
        FragmentTransaction transaction = mFragmentActivity
                .getSupportFragmentManager().beginTransaction();
        ControllerFragment topFragment = stack.pop();
        Bundle bundle = topFragment.getBundle();
        transaction.remove(topFragment);
        if (!stack.isEmpty()) {
            final ControllerFragment fragment = stack.peek();
            transaction.show(fragment);
            transaction.commit();
            // commit() only schedules the transaction, so onFragmentResult runs before the
            // revealed fragment is actually shown.
            if (bundle != null) {
                fragment.onFragmentResult(bundle);
            }
        }
        return true;
    }

    private int getStackSize() {
        Stack<Fragment> stack = null;
        try {
            stack = (Stack<Fragment>) mTabStacks[mCurrentTabId];
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns 0 while no tab is current, since the failed index -1 lookup is caught.
        return stack == null ? 0 : stack.size();
    }
}
