/*
 * Hosts two child fragments, FosterUserFragment_bak and FosterFaimlyFragment_bak, in
 * R.id.container and swaps between them when one of two controls is tapped, changing the switch
 * background to match. Instances are cached by tab index. After recreation they are recovered from
 * the child fragment manager by their class-name tag, so switchTabBar reuses them rather than
 * adding duplicates.
 */
package com.eltenia.happypet.fragments.mode_foster;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.eltenia.happypet.R;
import com.eltenia.happypet.baselibrary.BaseFragment;

import java.util.HashMap;
import java.util.Map;

public class FosterMainFragment_bak extends BaseFragment implements
		View.OnClickListener {

	private boolean mIsShowFirstIndex = true;// 是否显示第一项

	private Map<Integer, Fragment> mFragmentMaps;// 界面集合
	/**
	 * Array position is the tab index shared with mFragmentMaps and mSwithBtn.
	 */
	private Class[] fosterFragments;// Fragment切换部分的类

	private final int[] mSwithBtn = { R.drawable.oto_jiyang, R.drawable.oto_family };// 切换按钮背景图
	/**
	 * -1 means no tab has been committed yet.
	 */
	private int mCurrentSelectedPosition = -1;

	/**
	 * 初始化相关信息的对象
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.fragment_fostermain, null);
		return mView;
	}

	/**
	 * 页面中各控件的初始化
	 */
	@Override
	protected void initViews() {
		super.initViews();

		// 切换fragment
		fosterFragments = new Class[] { FosterUserFragment_bak.class,
				FosterFaimlyFragment_bak.class };
		mFragmentMaps = new HashMap<>();
		for (int i = 0; i < fosterFragments.length; i++) {
			// Tags match the class names used in switchTabBar's add call.
			Fragment restored = getChildFragmentManager().findFragmentByTag(fosterFragments[i].getName());
			if (restored != null) {
				mFragmentMaps.put(i, restored);
			}
		}
		switchTabBar(0);
	}

	/**
	 * 各控件的点击事件
	 */
	@Override
	protected void initEvents() {
		super.initEvents();
		mView.findViewById(R.id.my_foster).setOnClickListener(this);
		mView.findViewById(R.id.my_family_foster).setOnClickListener(this);
	}


	/**
	 * 各控件对应的业务
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.my_foster:// 我要寄养
			switchTabBar(0);
			mIsShowFirstIndex = mIsShowFirstIndex ? false : true;
			break;
		case R.id.my_family_foster:// 寄养家庭
			switchTabBar(1);
			mIsShowFirstIndex = mIsShowFirstIndex ? false : true;
			break;
		}

	}

	/**
	 * The background changes even when index is already selected; only the transaction is skipped.
	 * On any exception the trace is printed and mCurrentSelectedPosition keeps its old value. For
	 * example, the first call with 0 and nothing restored hides nothing, creates
	 * FosterUserFragment_bak by reflection, adds it tagged with its class name and sets the
	 * position to 0.
	 */
	private void switchTabBar(int index) {
		mView.findViewById(R.id.switch_btn).setBackgroundDrawable(
				getResources().getDrawable(mSwithBtn[index]));
		if(mCurrentSelectedPosition == index){
			return;
		}
		try{
		FragmentTransaction beginTransaction = getChildFragmentManager().beginTransaction();
		Fragment fragment = mFragmentMaps.get(index);
		// -1 means nothing has been shown yet, so the first call hides only children restored by the manager.
		if(mCurrentSelectedPosition != -1){
			beginTransaction.hide(mFragmentMaps.get(mCurrentSelectedPosition));
		}else{
			for (Fragment restored : mFragmentMaps.values()) {
				beginTransaction.hide(restored);
			}
		}
		if(fragment == null){
			// Requires a public no-argument constructor, and an empty Bundle becomes its
			// arguments.
			fragment = (Fragment) fosterFragments[index].newInstance();
			final Bundle bundle = new Bundle();
			fragment.setArguments(bundle);
			mFragmentMaps.put(index, fragment);
			beginTransaction.show(fragment);
			beginTransaction.add(R.id.container, fragment, fosterFragments[index].getName()).commit();
		}else{
			beginTransaction.show(fragment);
			beginTransaction.commit();
		}
		mCurrentSelectedPosition = index;
		}catch(Exception e){
			e.printStackTrace();
		}
	}
}
