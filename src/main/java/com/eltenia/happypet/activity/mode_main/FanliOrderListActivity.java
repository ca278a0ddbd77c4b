/*
 * Switches between two order-list fragments, FanliOrderListFragment and YiFanliOrderListFragment,
 * inside R.id.ll_container as the left and right header views are tapped. Each fragment is created
 * by reflection the first time its tab is chosen, then only hidden and shown, so it keeps its
 * state while the other tab is visible. mCurrentSelectedIndex records which one is on screen, and
 * the matching header view is marked selected.
 */
package com.eltenia.happypet.activity.mode_main;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.Toast;

import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.BaseActivity;
import com.eltenia.happypet.fragments.mode_shop.FanliOrderListFragment;
import com.eltenia.happypet.fragments.mode_shop.YiFanliOrderListFragment;

/**
 * 返利记录
 *
 */
public class FanliOrderListActivity extends BaseActivity implements OnClickListener{
	
	private ImageView top_bar_left_imageview;

	private View tv_fanli_left;

	private View tv_fanli_right;
	
	@SuppressWarnings("rawtypes")
	private final Class[] tabFragmentsClass = {FanliOrderListFragment.class,YiFanliOrderListFragment.class	};
	/**
	 * Parallel to tabFragmentsClass by index; an entry stays null until its tab is first selected.
	 */
	private final Fragment[] tabFragments = new Fragment[tabFragmentsClass.length];
	/**
	 * -1 means no fragment is shown yet, so the first selection has nothing to hide.
	 */
	private int mCurrentSelectedIndex = -1;
	/**
	 * Used as indices 0 and 1 into tabFragmentsClass and tabFragments, not as categories of any
	 * data.
	 */
	private static final int CATEGORY_DOG = 0;
	private static final int CATEGORY_CAT = 1;

	@Override
	protected int getContentViewResId() {
		return R.layout.activity_fanli_order_list;
	}

	@Override
	protected void initViews() {
		super.initViews();
		mContext = this;
		top_bar_left_imageview = (ImageView) findViewById(R.id.top_bar_left_imageview);
		top_bar_left_imageview.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tv_fanli_left = findViewById(R.id.tv_fanli_left);
		tv_fanli_right = findViewById(R.id.tv_fanli_right);
		// Selects index 0 during setup, so the first fragment is created and shown as soon as the
		// screen opens.
		selectedGoogsCategory(CATEGORY_DOG);
	}

	@Override
	protected void initEvents() {
		super.initEvents();
		tv_fanli_left.setOnClickListener(this);
		tv_fanli_right.setOnClickListener(this);
		findViewById(R.id.tv_right).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.tv_right:
			// Only shows a toast; no screen is opened.
			Toast.makeText(this, "返利说明", Toast.LENGTH_SHORT).show();
			break;
		case R.id.tv_fanli_left:
			selectedGoogsCategory(CATEGORY_DOG);
			break;
		case R.id.tv_fanli_right:
			selectedGoogsCategory(CATEGORY_CAT);
			break;
		}
	}


	@SuppressWarnings("unchecked")
	private void selectedGoogsCategory(int index) {
		
		// Tapping the tab that is already showing does nothing, so the same fragment is never
		// added or shown twice.
		if (mCurrentSelectedIndex == index) {
			
		} else {
			switch (index) {
			case CATEGORY_DOG:
				tv_fanli_left.setSelected(true);
				tv_fanli_right.setSelected(false);
				break;
			case CATEGORY_CAT:
				tv_fanli_left.setSelected(false);
				tv_fanli_right.setSelected(true);
				break;
			}
			Fragment showTabFragment = tabFragments[index];
			FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
			if (mCurrentSelectedIndex != -1) {
				beginTransaction.hide(tabFragments[mCurrentSelectedIndex]);
			}
			if (showTabFragment == null) {
				try {
					// newInstance needs a public no-argument constructor on the fragment class. If
					// it throws, the exception is printed and this transaction, including the
					// hide, is not committed.
					showTabFragment = (Fragment) tabFragmentsClass[index].newInstance();
					tabFragments[index] = showTabFragment;
					beginTransaction.add(R.id.ll_container, showTabFragment);
					beginTransaction.show(showTabFragment);
					beginTransaction.commit();
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {

				beginTransaction.show(showTabFragment);
				beginTransaction.commit();
			}
			mCurrentSelectedIndex = index;
		}
	}
}
