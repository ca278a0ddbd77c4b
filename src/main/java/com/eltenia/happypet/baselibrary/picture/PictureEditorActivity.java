/*
 * Shows a swipeable gallery of image paths or URLs passed in by intent, with an optional delete
 * button and an "n/total" counter, and returns the possibly shortened list to the caller.
 * initViews reads the list and flags and finds the views; onLoadDatas uses them to build the
 * adapter and set the starting page, so it must run after initViews. The page listener and the
 * delete handler keep the counter current. Tapping an image, pressing back, or deleting the last
 * image all finish with RESULT_OK and the list under PARAM_PHOTO_LIST.
 */
package com.eltenia.happypet.baselibrary.picture;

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
import com.eltenia.happypet.baselibrary.BaseActActivity;
import com.eltenia.happypet.baselibrary.R;

import java.util.ArrayList;

public class PictureEditorActivity extends BaseActActivity implements
        View.OnClickListener {
    public static final String PARAM_PHOTO_LIST = "photo_list";
    public static final String PARAM_PHOTO_POSITION = "photo_position";

    public static final String PARAM_FROM = "come_from";

    private ViewPager mViewPager;
    private TextView mPhotoPlan;

    /**
     * When false the page counter is shown; the intent default is true, which hides it.
     */
    private boolean come_from;
    private ArrayList<String> picurlList;
    private MyGalleryAdapter mAdapter;
    private View deletePic;

    @Override
    protected int getContentViewResId() {
        return R.layout.picture_editor;
    }

    @Override
    protected void initViews() {
        super.initViews();

        ImageLoader.getInstance().clearMemoryCache();
        // Callers must pass PARAM_PHOTO_LIST, since getCount and resetPlan call size() on this
        // list without a null check.
        picurlList = getIntent().getStringArrayListExtra(PARAM_PHOTO_LIST);
        come_from = getIntent().getBooleanExtra(PARAM_FROM, true);

        mPhotoPlan = (TextView) findViewById(R.id.bottom_title);
        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        deletePic =  findViewById(R.id.delete);
        deletePic.setOnClickListener(this);
        // The delete button is hidden unless the caller passes isShowDelete as true.
        if(getIntent().getBooleanExtra("isShowDelete", false)){
        	deletePic.setVisibility(View.VISIBLE);
        }else{
        	deletePic.setVisibility(View.GONE);
        }
       
    }

    @Override
    protected void onLoadDatas() {
        mAdapter = new MyGalleryAdapter();
        mViewPager.setAdapter(mAdapter);

        // The starting page comes from PARAM_PHOTO_POSITION, default 0. It is set before the
        // listener is attached, so no onPageSelected fires for it, and resetPlan below draws the
        // first counter instead.
        mViewPager.setCurrentItem(getIntent().getIntExtra(PARAM_PHOTO_POSITION,
                0));

        mViewPager.setOnPageChangeListener(mOnPageChangeListener);
        if (!come_from) {
            mPhotoPlan.setVisibility(View.VISIBLE);
            resetPlan();
        } else {
            mPhotoPlan.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the current page as one-based position over list size; for example, item 2 of 5 images
     * gives "3/5".
     */
    private void resetPlan() {
        mPhotoPlan.setText(String.format("%s/%s",
                mViewPager.getCurrentItem() + 1, picurlList.size()));
    }

    /**
     * Only page selection is handled; it refreshes the counter after every swipe.
     */
    private final ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int select) {
            resetPlan();
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }
    };

    class MyGalleryAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return picurlList.size();
        }

        @Override
        public int getItemPosition(final Object object) {
            // Returning POSITION_NONE makes notifyDataSetChanged destroy and rebuild every page,
            // so after a delete the later pages show their shifted images instead of stale views.
            return POSITION_NONE;
        }

        @Override
        public void destroyItem(ViewGroup container, int position,
                                Object objectid) {
            container.removeView((View) objectid);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View image = LayoutInflater.from(PictureEditorActivity.this)
                    .inflate(R.layout.pic_editor_item, null);
            if (picurlList != null
                    && !picurlList.get(position).contains("http://")
                    && !picurlList.get(position).contains("https://")) {

                ImageLoader.getInstance().displayImage(
                        "file://" + picurlList.get(position),
                        (ImageView) (image.findViewById(R.id.imageview)));
            } else {
                if (picurlList != null) {
                    ImageLoader.getInstance().displayImage(
                            picurlList.get(position),
                            (ImageView) (image.findViewById(R.id.imageview)));
                }

            }

            // Tapping any image closes the gallery through save, returning the current list.
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    save();
                }
            });

            container.addView(image);
            return image;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }
    }

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.delete){
		// Stops on an empty pager, where the current item would not name any list entry.
		if(mViewPager.getAdapter().getCount() == 0) return;
		// Removes the entry shown now, then notifies the adapter so pages are rebuilt around the
		// shortened list.
		picurlList.remove(mViewPager.getCurrentItem());
        mAdapter.notifyDataSetChanged();
        // Deleting the last image leaves nothing to show, so the activity returns the empty list
        // at once; otherwise the counter is redrawn with the new total.
        if (picurlList.size() == 0) {
            save();
        } else {
            resetPlan();
        }
		}
	}
	/**
	 * Returns the list under PARAM_PHOTO_LIST with RESULT_OK and closes; onKeyDown builds the same
	 * result for the back key.
	 */
	private void save() {
        Intent intent = new Intent();
        intent.putStringArrayListExtra(PARAM_PHOTO_LIST, picurlList);
        setResult(RESULT_OK, intent);
        this.finish();
    }
    /**
     * Back always counts as success: it sets the same result as save instead of Android's default
     * cancel, and returns true to consume the key.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            intent.putStringArrayListExtra(PARAM_PHOTO_LIST, picurlList);
            setResult(RESULT_OK, intent);
            this.finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
