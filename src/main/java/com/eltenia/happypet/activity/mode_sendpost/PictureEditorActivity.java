/*
 * Shows a list of picture paths or URLs, received in the "photo_list" extra, as swipeable pages,
 * with an optional delete button and page counter, and returns the possibly shortened list to the
 * caller. initViews reads the extras and finds the views; onLoadDatas then builds the adapter,
 * jumps to the start page and sets up the counter. Deleting removes the current entry from
 * picurlList, which the adapter reads directly, so the list and the pages stay in step. Tapping a
 * page, pressing back, or deleting the last picture each put the list in a RESULT_OK result and
 * close the screen.
 */
package com.eltenia.happypet.activity.mode_sendpost;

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

import java.util.ArrayList;

/**
 * 图片编辑界面
 */
public class PictureEditorActivity extends BaseActivity implements View.OnClickListener {

    private TextView mPhotoPlan;

    private ViewPager mViewPager;
    private MyGalleryAdapter mAdapter;

    private ArrayList<String> picurlList;

    private View deletePic;

    /**
     * When false, the page counter is shown; a missing extra defaults to true, which hides the
     * counter.
     */
    private boolean come_from;

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_pictre_editor;
    }

    @Override
    protected void initViews() {
        super.initViews();
        ImageLoader.getInstance().clearMemoryCache();
        // The same list object is later shortened by delete and handed back by save and onKeyDown.
        picurlList = getIntent().getStringArrayListExtra("photo_list");
        come_from = getIntent().getBooleanExtra("come_from", true);
        mPhotoPlan = (TextView) findViewById(R.id.bottom_title);
        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        deletePic = findViewById(R.id.delete);
        deletePic.setOnClickListener(this);

        if (getIntent().getBooleanExtra("isShowDelete", false))
            deletePic.setVisibility(View.VISIBLE);
        else {
            deletePic.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onLoadDatas() {
        mAdapter = new MyGalleryAdapter();
        mViewPager.setAdapter(mAdapter);
        // Runs after setAdapter because the pager ignores a current-item request while it has no
        // adapter.
        mViewPager.setCurrentItem(getIntent().getIntExtra("photo_position", 0));
        // The listener is attached after the initial jump, so that jump does not call resetPlan;
        // the counter is set explicitly below instead.
        mViewPager.setOnPageChangeListener(mOnPageChangeListener);
        if (!come_from) {
            mPhotoPlan.setVisibility(View.VISIBLE);
            resetPlan();
        } else {
            mPhotoPlan.setVisibility(View.GONE);
        }
    }

    /**
     * 更新页码显示（当前/总数）
     */
    private void resetPlan() {
        // Adds one to the zero-based page index; on the third of five pictures the index is 2, so
        // the text reads "3/5".
        mPhotoPlan.setText(String.format("%s/%s",mViewPager.getCurrentItem()+1,picurlList.size()));
    }

    private final ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int index) {
            resetPlan();
        }
    };

    class MyGalleryAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return picurlList.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes notifyDataSetChanged destroy and rebuild every page, so after a
            // delete the remaining pages rebind to their shifted positions.
            return POSITION_NONE;
        };

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = LayoutInflater.from(PictureEditorActivity.this).inflate(R.layout.picture_edit_item, null);
            if (picurlList != null && !picurlList.get(position).contains("http://")
                    && !picurlList.get(position).contains("https://")) {
                ImageLoader.getInstance().displayImage("file://" + picurlList.get(position),
                        (ImageView) view.findViewById(R.id.imageview));
            } else if (picurlList != null) {
                ImageLoader.getInstance().displayImage(picurlList.get(position),
                        (ImageView) view.findViewById(R.id.imageview));
            }
            // Tapping a picture ends the screen the same way as back, returning the current list.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    save();
                }
            });
            container.addView(view);
            return view;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return (view == object);
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.delete:
            // Skips the delete when no pages are left.
            if (mViewPager.getAdapter().getCount() != 0) {
                // Removes by index, which is the page currently on screen.
                picurlList.remove(mViewPager.getCurrentItem());
                mAdapter.notifyDataSetChanged();
                // Deleting the only remaining picture returns the empty list and closes, because
                // there would be no page left to show.
                if (picurlList.size() == 0) {
                    save();
                } else {
                    resetPlan();
                }
            }
            break;
        }
    }

    private void save() {
        Intent intent = new Intent();
        intent.putStringArrayListExtra("photo_list", picurlList);
        PictureEditorActivity.this.setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Back returns the current list with RESULT_OK, the same as save, so the caller also receives
     * the deletions when the user leaves by back; all other keys get the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            intent.putStringArrayListExtra("photo_list", picurlList);
            PictureEditorActivity.this.setResult(RESULT_OK, intent);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
