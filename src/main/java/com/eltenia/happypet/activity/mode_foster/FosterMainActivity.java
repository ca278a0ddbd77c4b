/*
 * Hosts two foster pages, personal and family, in one container and switches between them with two
 * buttons. initViews rebuilds the position-to-fragment map from fragments the manager already
 * holds, tagged by class name, then shows page 0. switchTabBar hides the current page and shows
 * the chosen one, creating it on first use. Pages it creates are kept in the map and only hidden,
 * never removed.
 */
package com.eltenia.happypet.activity.mode_foster;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.BaseActivity;
import com.eltenia.happypet.fragments.mode_foster.FosterFaimlyFragment;
import com.eltenia.happypet.fragments.mode_foster.FosterUserFragment;

import java.util.HashMap;
import java.util.Map;

/**
 * 
 * O2O 主界面
 */
public class FosterMainActivity extends BaseActivity implements View.OnClickListener{
	//查看O2O类型 默认查看个人的
	// true 代表 个人
	// false 代表 家养
	private boolean mIsShowFirstIndex = true;
	//当前选中的页面所在索引
	private int mCurrentSelectedPosition = -1;
	//个人 家养 都是切换的页面
	private Class[] fosterFragments;
	//fragments 集合
	private Map<Integer,Fragment> mFragmentMaps;
	//切换的背景图片drawable
	private final int[] mSwithBtn = {R.drawable.oto_jiyang,R.drawable.oto_family};
	
	@Override
	protected int getContentViewResId() {
		return R.layout.fragment_fostermain;
	}
	@Override
	protected void initViews() {
		super.initViews();
		//all foster fragments
		fosterFragments = new Class[]{FosterUserFragment.class,FosterFaimlyFragment.class};
		mFragmentMaps = new HashMap<Integer, Fragment>();
		for (int i = 0; i < fosterFragments.length; i++) {
			// The lookup tag is the class name that switchTabBar uses when adding, so after a
			// recreation the existing fragments are reused instead of being added twice.
			Fragment restored = getSupportFragmentManager().findFragmentByTag(fosterFragments[i].getName());
			if (restored != null) {
				mFragmentMaps.put(i, restored);
			}
		}
		//default load user foster fragment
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
			mIsShowFirstIndex =  mIsShowFirstIndex ? false : true;
			break;
		case R.id.my_family_foster:
			switchTabBar(1);
			mIsShowFirstIndex =  mIsShowFirstIndex ? false : true;
			break;
		default:
			break;
		}
	}

	/**
	 * switch status
	 * @param position
	 */
	@SuppressWarnings("deprecation")
	private void switchTabBar(int position) {
		//set switch image
		findViewById(R.id.switch_btn).setBackgroundDrawable(getResources().getDrawable(mSwithBtn[position]));
		// Tapping the tab already shown only resets the background. For example, at position 0 a
		// tap on my_foster skips the transaction.
		if(mCurrentSelectedPosition!= position ){
			try{
				FragmentTransaction trs = getSupportFragmentManager().beginTransaction();
				Fragment fragment = mFragmentMaps.get(position);
				//hide old fragment
				if(mCurrentSelectedPosition!=-1){
					trs.hide(mFragmentMaps.get(mCurrentSelectedPosition));
				}else{
					// Nothing shown yet: children the manager restored after a recreation are hidden.
					for (Fragment restored : mFragmentMaps.values()) {
						trs.hide(restored);
					}
				}
				//new fragment
				if(fragment == null){
					// The page is built by reflection with an empty argument Bundle. A failure
					// here lands in the catch, which leaves mCurrentSelectedPosition unchanged.
					fragment = (Fragment) fosterFragments[position].newInstance();
					Bundle bundle = new Bundle();
					fragment.setArguments(bundle);
					mFragmentMaps.put(position, fragment);
					//show new fragment
					trs.show(fragment);
					// Trace: the first call with 0 hides any restored pages, adds a new
					// FosterUserFragment and sets the position to 0. A later switchTabBar(1) hides
					// it and adds FosterFaimlyFragment.
					trs.add(R.id.container, fragment, fosterFragments[position].getName()).commit();
				}else{
					//show old fragment
					trs.show(fragment);
					trs.commit();
				}
				mCurrentSelectedPosition = position;
			}catch(Exception ex){
				ex.printStackTrace();
			}
		}
	}
}
