/*
 * Hosts two tabs as fragments in one container: index 0 is FosterUserFragment_bak and index 1 is
 * FosterFaimlyFragment_bak, and mSwithBtn holds each tab's switch button background at the same
 * index. initViews collects any fragments the manager restored, found by class-name tag, and then
 * selects tab 0. Each tab click calls switchTabBar, which hides the current fragment and shows or
 * creates the chosen one, so fragments are kept and reused instead of replaced.
 */
package com.eltenia.happypet.activity.mode_foster;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.View.OnClickListener;

import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.BaseActivity;
import com.eltenia.happypet.fragments.mode_foster.FosterFaimlyFragment_bak;
import com.eltenia.happypet.fragments.mode_foster.FosterUserFragment_bak;

import java.util.HashMap;
import java.util.Map;

/**
 * 寄养模式
 */
public class FosterMainActivity_bak extends BaseActivity implements OnClickListener {
    private Class[] fosterFragments;
    private Map<Integer, Fragment> mFragmentMaps;
    private boolean mIsShowFirstIndex = true;
    /**
     * -1 means no fragment has been shown yet, so switchTabBar hides only restored children the first time.
     */
    private int mCurrentSelectedPosition = -1;
    private final int[] mSwithBtn = new int[] { R.drawable.oto_jiyang, R.drawable.oto_family };

    @Override
    protected int getContentViewResId() {
        return R.layout.fragment_fostermain;
    }

    @Override
    protected void initViews() {
        super.initViews();
        fosterFragments = new Class[] { FosterUserFragment_bak.class, FosterFaimlyFragment_bak.class };
        mFragmentMaps = new HashMap<Integer, Fragment>();
        for (int i = 0; i < fosterFragments.length; i++) {
            // The tag looked up here must match the one given in add, the class name, or a
            // restored fragment would be missed and a second copy added.
            Fragment restored = getSupportFragmentManager().findFragmentByTag(fosterFragments[i].getName());
            if (restored != null) {
                mFragmentMaps.put(i, restored);
            }
        }
        switchTabBar(0);
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        findViewById(R.id.my_foster).setOnClickListener(this);
        findViewById(R.id.my_family_foster).setOnClickListener(this);
        findViewById(R.id.top_bar_left_imageview).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.top_bar_left_imageview:
            finish();
            break;

        case R.id.my_foster:
            switchTabBar(0);
            mIsShowFirstIndex = !mIsShowFirstIndex;
            break;
        case R.id.my_family_foster:
            switchTabBar(1);
            mIsShowFirstIndex = !mIsShowFirstIndex;
            break;

        default:
            break;
        }
    }

    private void switchTabBar(int index) {
        // The background changes on every call, even for the tab already shown; only the
        // transaction is skipped then.
        findViewById(R.id.switch_btn).setBackgroundDrawable(getResources().getDrawable(mSwithBtn[index]));
        if (mCurrentSelectedPosition != index) {
            try {
                FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
                Fragment fragment = mFragmentMaps.get(index);
                if (mCurrentSelectedPosition != -1) {
                    beginTransaction.hide(mFragmentMaps.get(mCurrentSelectedPosition));
                } else {
                    // Nothing shown yet: children the manager restored after a recreation are hidden.
                    for (Fragment restored : mFragmentMaps.values()) {
                        beginTransaction.hide(restored);
                    }
                }
                // Example: the first call with index 0 and nothing restored hides nothing, creates
                // FosterUserFragment_bak by reflection, adds it under its class name and sets
                // position 0. Tapping the family tab then hides it and creates index 1, and
                // tapping back shows the cached index 0.
                if (fragment == null) {
                    Fragment newFragment = (Fragment) fosterFragments[index].newInstance();
                    Bundle bundle = new Bundle();
                    newFragment.setArguments(bundle);
                    mFragmentMaps.put(index, newFragment);
                    beginTransaction.show(newFragment);
                    beginTransaction.add(R.id.container, newFragment, fosterFragments[index].getName()).commit();
                } else {
                    // If the chosen fragment was restored, the loop above hid it, and this show in
                    // the same transaction leaves it visible.
                    beginTransaction.show(fragment);
                    beginTransaction.commit();
                }
                mCurrentSelectedPosition = index;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
