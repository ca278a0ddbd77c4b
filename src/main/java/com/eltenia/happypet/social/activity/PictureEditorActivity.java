/*
 * Shows the image paths or URLs passed in the launching intent as swipeable pages, and can let the
 * user delete the current one. The edited list is always handed back with RESULT_OK, whether the
 * user taps a page, presses back or deletes the last image. initViews reads the extras and wires
 * the delete button. onLoadDatas then attaches the adapter to the pager that initViews found. The
 * adapter reads picurlList directly, so every removal changes the list that is returned.
 */
package com.eltenia.happypet.social.activity;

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
import com.eltenia.happypet.social.R;

import java.util.ArrayList;

public class PictureEditorActivity extends BaseActActivity implements View.OnClickListener {

	private TextView mPhotoPlan;
	private ViewPager mViewPager;
	private ArrayList<String> picurlList;
	private MyGalleryAdapter mAdapter;
	private boolean come_from;
	private View deletePic;
	@Override
	protected int getContentViewResId() {
		return R.layout.activity_pictre_editor_new;
	}

	@Override
	protected void initViews() {
		super.initViews();
		// Empties the memory cache of the app-wide ImageLoader singleton, so images cached by
		// other screens are dropped too.
		ImageLoader.getInstance().clearMemoryCache();
		// This list object is both the pager's data and the result payload, and deletions change
		// it in place.
		picurlList = getIntent().getStringArrayListExtra("photo_list");
		// Defaults to true when the extra is absent, and true hides the "n/total" counter.
		come_from=getIntent().getBooleanExtra("come_from",true);
		mPhotoPlan = (TextView) findViewById(R.id.bottom_title);
		mViewPager = (ViewPager) findViewById(R.id.viewpager);
		deletePic = findViewById(R.id.delete);
		deletePic.setOnClickListener(this);
		if(getIntent().getBooleanExtra("isShowDelete", false)){
			deletePic.setVisibility(View.VISIBLE);
		}else{
			deletePic.setVisibility(View.GONE);
		}
		deletePic.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no pages there is nothing to remove, so the tap is ignored.
				if(mViewPager.getAdapter().getCount()!=0){
					// Removes the entry at the visible index, for example index 1 of three
					// entries, which leaves two.
					picurlList.remove(mViewPager.getCurrentItem());
					mAdapter.notifyDataSetChanged();
					// Deleting the last image closes the screen at once and returns an empty list.
					if(picurlList.size()==0){
						save();
					}else{
						resetPlan();
					}
				}
			}
		});
	}

	@Override
	protected void onLoadDatas() {
		mAdapter = new MyGalleryAdapter();
		mViewPager.setAdapter(mAdapter);
		mViewPager.setCurrentItem(getIntent().getIntExtra("photo_position", 0));
		// The listener is attached after setCurrentItem, so the initial jump does not reach
		// onPageSelected, and the counter is set by hand below.
		mViewPager.setOnPageChangeListener(mOnPageChangeListener);
		if(!come_from){
			mPhotoPlan.setVisibility(View.VISIBLE);
			resetPlan();
		}else{
			mPhotoPlan.setVisibility(View.GONE);
		}

	}

	private final ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {

		public void onPageScrollStateChanged(int arg0) {

		}

		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		public void onPageSelected(int arg0) {
			resetPlan();
		}
	};

	private void resetPlan() {
		// Shows a one-based position, for example current item 1 of 4 entries gives "2/4".
		mPhotoPlan.setText(String.format("%s/%s", mViewPager.getCurrentItem() + 1, picurlList.size()));
	}

	public void onClick(View arg0) {

	}

	class MyGalleryAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return picurlList.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// Each page's key object is the inflated view itself, as returned by instantiateItem.
			return arg0 == arg1;
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes the pager drop and rebuild every page after
			// notifyDataSetChanged, so no removed image stays on screen.
			return POSITION_NONE;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			View view = LayoutInflater.from(PictureEditorActivity.this).inflate(R.layout.picture_edit_item_new, null);
			if (picurlList != null && !picurlList.get(position).contains("http://")
					&& !picurlList.get(position).contains("https://")) {
				ImageLoader.getInstance().displayImage("file://" + picurlList.get(position),
						(ImageView) view.findViewById(R.id.imageview));
			} else {
				if (picurlList != null) {
					ImageLoader.getInstance().displayImage(picurlList.get(position),
							(ImageView) view.findViewById(R.id.imageview));
				}
			}
			// Tapping an image ends the screen through save, returning the current list.
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					save();
				}
			});
			container.addView(view);
			return view;
		}
	}
	private void save(){
		Intent it = new Intent();
		it.putStringArrayListExtra("photo_list",picurlList);
		setResult(RESULT_OK, it);
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back returns the same result as save, so leaving the screen still delivers any
		// deletions.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			Intent it = new Intent();
			it.putStringArrayListExtra("photo_list",picurlList);
			setResult(RESULT_OK, it);
			finish();
			return true;
		}else{
			return super.onKeyDown(keyCode, event);
		}
	}
}
