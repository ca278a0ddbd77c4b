/*
 * Shows a list of PhotoEntity objects, received through the intent, as swipeable pages with an
 * "n/total" counter. It also offers a button that makes the shown photo the cover and an optional
 * delete button. photoEntities is the one list that the adapter, the counter, the cover button and
 * the delete handler all read. save returns that list to the caller as the "photo_list_object"
 * extra with RESULT_OK and ends the activity. onLoadDatas depends on the list and views that
 * initViews sets up; back or a tap on a page finishes without setting a result.
 */
package com.eltenia.happypet.activity.mode_c2c;

import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.BaseActivity;
import com.eltenia.happypet.entity.PhotoEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片编辑
 */
public class FosterSettingPictureEditorActivity extends BaseActivity implements View.OnClickListener {
    private ViewPager mViewPager;
    private TextView mPhotoPlan, tv_set_cover;
    private ArrayList<String> picurlList;
    private List<PhotoEntity> photoEntities;
    private MyGalleryAdapter mAdapter;
    private boolean come_from;

    private View deletePic;

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_foster_pictre_editor;
    }

    @Override
    protected void initViews() {
        super.initViews();
        ImageLoader.getInstance().clearMemoryCache();
        picurlList = getIntent().getStringArrayListExtra("photo_list");
        // Only this extra fills photoEntities, which every page, the counter and the cover and
        // delete actions read.
        if (getIntent().hasExtra("photo_list_object")) {
            photoEntities = (List) getIntent().getSerializableExtra("photo_list_object");
        }

        come_from = getIntent().getBooleanExtra("come_from", true);
        mPhotoPlan = (TextView) findViewById(R.id.bottom_title);
        tv_set_cover = (TextView) findViewById(R.id.tv_set_cover);
        tv_set_cover.setOnClickListener(this);
        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        deletePic = findViewById(R.id.delete);
        deletePic.setOnClickListener(this);

        // The delete button shows only when the caller passes isShowDelete as true; it is hidden
        // by default.
        if (getIntent().getBooleanExtra("isShowDelete", false)) {
            deletePic.setVisibility(View.VISIBLE);
        } else {
            deletePic.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onLoadDatas() {
        mAdapter = new MyGalleryAdapter();
        mViewPager.setAdapter(mAdapter);
        // The start page comes from "photo_position" and defaults to the first photo. It is set
        // before the listener is attached, so resetPlan is called directly below to fill the
        // counter.
        mViewPager.setCurrentItem(getIntent().getIntExtra("photo_position", 0));
        mViewPager.setOnPageChangeListener(mOnPageChangeListener);
        mPhotoPlan.setVisibility(View.VISIBLE);
        resetPlan();
        // This replaces the listener set in initViews. Clearing every isCover to "0" first leaves
        // the shown photo as the only cover in the returned list.
        tv_set_cover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetData();
                photoEntities.get(mViewPager.getCurrentItem()).isCover = "1";
                save();
            }
        });

    }


    private final ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            resetPlan();
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    /**
     * The counter is 1-based, so current item 2 of 5 photos shows "3/5". When the shown photo's
     * isCover is "1", the cover button is hidden and disabled so the current cover cannot be
     * chosen again.
     */
    private void resetPlan() {
        mPhotoPlan.setText(String.format("%s/%s", mViewPager.getCurrentItem() + 1, photoEntities.size()));
        if ("1".equals(photoEntities.get(mViewPager.getCurrentItem()).isCover)) {
            tv_set_cover.setVisibility(View.INVISIBLE);
            tv_set_cover.setEnabled(false);
            tv_set_cover.setClickable(false);
        } else {
            tv_set_cover.setEnabled(true);
            tv_set_cover.setClickable(true);
            tv_set_cover.setVisibility(View.VISIBLE);
        }
    }

    private void resetData() {
        for (int i = 0; i < photoEntities.size(); i++) {
            photoEntities.get(i).isCover = "0";
        }
    }

    class MyGalleryAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return photoEntities.size();
        }

        /**
         * POSITION_NONE makes notifyDataSetChanged drop and rebuild every page, so after a removal
         * each remaining page shows the photo now at its index.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = LayoutInflater.from(FosterSettingPictureEditorActivity.this).inflate(R.layout.picture_edit_item, null);
            if (photoEntities != null) {
                if (!photoEntities.get(position).getCover_path().contains("http://")
                        && !photoEntities.get(position).getCover_path().contains("https://"))
                    ImageLoader.getInstance().displayImage("file://" + photoEntities.get(position).getCover_path(),
                            (ImageView) view.findViewById(R.id.imageview));
                else if (photoEntities != null) {
                    ImageLoader.getInstance().displayImage(photoEntities.get(position).getCover_path(),
                            (ImageView) view.findViewById(R.id.imageview));
                }
            }
            // Tapping a page finishes the activity without setting a result, just as the back key
            // does.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FosterSettingPictureEditorActivity.this.finish();
                }
            });
            container.addView(view);
            return view;
        }

        /**
         * Each page object is its own inflated view, so an identity comparison is enough.
         */
        @Override
        public boolean isViewFromObject(View view, Object obj) {
            return view == obj;
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.delete:
                // The adapter counts photoEntities, and the removal is applied to photoEntities.
                if (mViewPager.getAdapter().getCount() != 0) {
                    photoEntities.remove(mViewPager.getCurrentItem());
                    // The rebuild keeps the pager's current index inside the shorter list.
                    // Deleting the last of 3 photos at index 2 leaves index 1, and resetPlan then
                    // shows "2/2".
                    mAdapter.notifyDataSetChanged();
                    // Once photoEntities is empty the activity ends with the photo list as its
                    // result, and no page is refreshed.
                    if (photoEntities.size() == 0) {
                        save();
                    } else {
                        resetPlan(); // 删除当前图片，刷新索引
                    }
                }
                break;

            default:
                break;
        }
    }

    /**
     * Sends back the whole edited list, including cover flags and removals, as one Serializable
     * extra, then closes.
     */
    private void save() {
        Intent intent = new Intent();
        intent.putExtra("photo_list_object", (Serializable) photoEntities);
        setResult(RESULT_OK, intent);
        finish();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes without calling setResult, so the caller gets RESULT_CANCELED and does not
        // receive the deletions made here.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            finish();
            return true;
        } else
            return super.onKeyDown(keyCode, event);
    }

}
