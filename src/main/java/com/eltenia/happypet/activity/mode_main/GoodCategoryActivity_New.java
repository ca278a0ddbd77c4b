/*
 * Hosts two category tabs, each backed by a fragment in fl_container, switched by hiding and
 * showing rather than replacing, so a hidden fragment keeps its views and state. Every fragment is
 * added with its class name as tag; after the activity is recreated the FragmentManager brings
 * those fragments back, and selectedGoogsCategory finds them by that tag instead of adding copies.
 * initEvents clicks the dog tab so a tab is shown when the screen opens.
 */
package com.eltenia.happypet.activity.mode_main;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.BaseActivity;
import com.eltenia.happypet.fragments.mode_shop.CategoryCatFragment;
import com.eltenia.happypet.fragments.mode_shop.CategoryDogFragment;

public class GoodCategoryActivity_New extends BaseActivity implements View.OnClickListener {

    private TextView tv_googs_category_left;
    private TextView tv_googs_category_right;
    private ImageView top_bar_left_imageview;
    /**
     * Index matches CATEGORY_DOG and CATEGORY_CAT; each class also gives the tag its fragment is
     * added under.
     */
    private final Class[] tabFragmentsClass = new Class[]{CategoryDogFragment.class, CategoryCatFragment.class};
    /**
     * Cache of fragments by tab index, filled lazily from the FragmentManager or by creating new
     * instances.
     */
    private final Fragment[] tabFragments = new Fragment[tabFragmentsClass.length];
    /**
     * -1 means no tab is shown yet. That lets the first selection hide only restored fragments.
     */
    private int mCurrentSelectedIndex = -1;
    private static final int CATEGORY_DOG = 0;
    private static final int CATEGORY_CAT = 1;
    @Override
    protected int getContentViewResId() {
        return R.layout.activity_goodscategory_new;
    }

    @Override
    protected void initViews() {
        super.initViews();
        mContext = this;
        top_bar_left_imageview = (ImageView) findViewById(R.id.top_bar_left_imageview);
        top_bar_left_imageview.setImageResource(R.drawable.back);
        top_bar_left_imageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        tv_googs_category_left = (TextView)findViewById(R.id.tv_tab_googs_category_dog);
        tv_googs_category_right = (TextView)findViewById(R.id.tv_tab_googs_category_cat);
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        tv_googs_category_left.setOnClickListener(this);
        tv_googs_category_right.setOnClickListener(this);
        // Goes through onClick so the first tab is set up by the same path as a user tap.
        tv_googs_category_left.performClick();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_tab_googs_category_dog:
                selectedGoogsCategory(CATEGORY_DOG);
                break;
            case R.id.tv_tab_googs_category_cat:
                selectedGoogsCategory(CATEGORY_CAT);
                break;
        }
    }

    private void selectedGoogsCategory(int index) {
        // Selecting the tab already shown does nothing, so no extra transaction is committed.
        if (mCurrentSelectedIndex != index) {
            switch (index) {
                case CATEGORY_DOG:
                    tv_googs_category_left.setSelected(true);
                    tv_googs_category_right.setSelected(false);
                    break;
                case CATEGORY_CAT:
                    tv_googs_category_right.setSelected(true);
                    tv_googs_category_left.setSelected(false);
                    break;
            }
            // A fragment restored by the system is not in the cache yet, so it is looked up by its
            // class-name tag before a new one would be made.
            Fragment showTabFragment = tabFragments[index];
            if (showTabFragment == null) {
                showTabFragment = getSupportFragmentManager().findFragmentByTag(tabFragmentsClass[index].getName());
                tabFragments[index] = showTabFragment;
            }

            // 屏幕内切换fragment
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            // After the first selection only the previously shown fragment can be visible, so
            // hiding it is enough.
            if (mCurrentSelectedIndex != -1) {
                ft.hide(tabFragments[mCurrentSelectedIndex]);// 隐藏当前的fragment
            } else {
                // On the first selection, fragments restored after recreation may all be visible
                // at once; each one other than the chosen tab is hidden and cached.
                for (int i = 0; i < tabFragmentsClass.length; i++) {
                    Fragment restored = getSupportFragmentManager().findFragmentByTag(tabFragmentsClass[i].getName());
                    if (i != index && restored != null) {
                        tabFragments[i] = restored;
                        ft.hide(restored);
                    }
                }
            }
            // No cached or restored fragment exists, so one is created through its no-argument
            // constructor and added under its class-name tag for later lookups.
            if (showTabFragment == null) {
                try {
                    showTabFragment = (Fragment) tabFragmentsClass[index].newInstance();
                    tabFragments[index] = showTabFragment;
                    ft.add(R.id.fl_container, showTabFragment, tabFragmentsClass[index].getName());// 添加要显示的fragment
                    ft.show(showTabFragment);
                    ft.commit();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                ft.show(showTabFragment);// 显示要显示的fragment
                ft.commit();
            }
            // Recorded after the transaction so the next switch knows which fragment to hide.
            mCurrentSelectedIndex = index;
        }
    }

}
