/*
 * Shows a post's pictures in a ViewPager. initConfigs reads the two extras, and initViews wires
 * the pager and the page label. onLoadDatas then fetches the picture list by tid and refills
 * mPics. The adapter reads mPics directly, so the list is filled before a new adapter is set.
 * After the pager is moved to the tapped picture, resetPlan writes the "current/total" label, and
 * each later page change writes it again.
 */
package com.eltenia.happypet.activity.mode_seepost;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.BaseActivity;
import com.eltenia.happypet.bean.Pic;
import com.eltenia.happypet.bean.PicListEntity;
import com.eltenia.happypet.utils.IRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 帖子的图片浏览: the pictures of the post "key_post_tid", one a page, opened at the picture whose
 * aid is "photo_position". A tap on a picture closes the screen.
 */
public class PostDetailImgsActivity extends BaseActivity {

	private ViewPager mViewPager;
	private TextView mPhotoPlan;
	/**
	 * Shared by the adapter and resetPlan; it is cleared and refilled only in the load callback.
	 */
	private final List<Pic> mPics = new ArrayList<Pic>();
	/**
	 * The aid of the picture to open first; it is matched against Pic.aid once the list arrives.
	 */
	private String mAid;
	private String mTid;

	@Override
	protected int getContentViewResId() {
		return R.layout.activity_post_detail_imgs;
	}

	@Override
	protected void initConfigs() {
		mAid = getIntent().getStringExtra("photo_position");
		mTid = getIntent().getStringExtra("key_post_tid");
	}

	@Override
	protected void initViews() {
		mViewPager = (ViewPager) findViewById(R.id.viewpager);
		mPhotoPlan = (TextView) findViewById(R.id.bottom_title);
		mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				resetPlan();
			}
		});
	}

	@Override
	protected void onLoadDatas() {
		getMoccaApi().getPicListEntity(checkNull(mTid), new IRequest<PicListEntity>() {
			@Override
			public void request(PicListEntity t) {
				// A missing entity or a missing array counts as a network failure, and the pager
				// keeps whatever adapter it had.
				if (t == null || t.array == null) {
					onDataArrived(false);
					showToastNetError();
					return;
				}
				onDataArrived(true);
				mPics.clear();
				mPics.addAll(t.array);
				// A fresh adapter is set after mPics holds the new list, because getCount and
				// instantiateItem read mPics.
				mViewPager.setAdapter(new ImgsAdapter());
				// The picture tapped in the list is found by its aid; an unknown aid opens the first.
				for (int i = 0; i < mPics.size(); i++) {
					if (mPics.get(i).aid != null && mPics.get(i).aid.equals(mAid)) {
						mViewPager.setCurrentItem(i);
						break;
					}
				}
				// Written here as well as in onPageSelected: when the match is at index 0, or
				// nothing matches, the current item does not change, so no page-change event
				// fires.
				resetPlan();
			}
		});
	}

	/** 页码(当前/总数) */
	private void resetPlan() {
		// With 12 pictures and position 2 current, the label reads "3/12"; an empty list clears
		// it.
		mPhotoPlan.setText(mPics.isEmpty() ? "" : String.format("%s/%s", mViewPager.getCurrentItem() + 1, mPics.size()));
	}

	class ImgsAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return mPics.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Each page's key object is its own ImageView, because instantiateItem returns the
			// view it adds.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// A new ImageView is built for each page with no recycling; destroyItem removes it
			// when the pager drops the page.
			ImageView view = new ImageView(mContext);
			view.setScaleType(ImageView.ScaleType.FIT_CENTER);
			ImageLoader.getInstance().displayImage(mPics.get(position).url, view);
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
			// The page fills the pager in both directions; FIT_CENTER keeps the whole picture
			// visible inside it.
			container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
