/*
 * Shows the photos in the shared static Constans.selectedList full-screen, one PicFragment per
 * page, with a "n/total" counter. It starts at the index given in the "num" extra, and the back
 * button closes the screen. The list is read by reference, so it must be filled before launch, and
 * any change made to it elsewhere shows up here.
 */
package com.eltenia.happypet.social.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import com.eltenia.happypet.social.Constants.Constans;
import com.eltenia.happypet.social.R;
import com.eltenia.happypet.social.entity.PhotoItem;
import com.eltenia.happypet.social.fragment.PicFragment;
import com.eltenia.happypet.social.utils.FileUtils;
import com.eltenia.happypet.social.view.MyViewPager;

import java.util.List;

public class ShowPicActivity extends FragmentActivity {
	List<PhotoItem> photoList;

	MyViewPager pager;

	PhotoAdapter photoAdapter;

	TextView pageNum;

	int localPosition;

	ImageButton back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, or requesting the window feature fails.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.picview);
		pageNum = (TextView) super.findViewById(R.id.pageNum);
		photoList=Constans.selectedList;
		photoAdapter=new PhotoAdapter(getSupportFragmentManager());
		pager=(MyViewPager) super.findViewById(R.id.pager);
		pager.setAdapter(photoAdapter);
		pager.setCurrentItem(getIntent().getIntExtra("num", 0));
		pager.setOnPageChangeListener(new MyOnPageChangeListener());
		localPosition = getIntent().getIntExtra("num", 0);
		// The addition runs left to right, so a "num" of 2 with five photos gives 2+1 = 3 and then
		// "3/5". The listener is attached after setCurrentItem, so this first text is set by hand.
		pageNum.setText(localPosition+1 + "/" + photoList.size());
		back = (ImageButton) findViewById(R.id.returnBtn);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

	/**
	 * The state adapter keeps only nearby fragments and saves the state of the rest, which fits
	 * long photo lists.
	 */
	class PhotoAdapter extends FragmentStatePagerAdapter {

		public PhotoAdapter(FragmentManager fm) {
			super(fm);

		}

		@Override
		public Fragment getItem(int position) {
			Fragment frament = PicFragment.getInstance();
			Bundle bundle = new Bundle();
			// Each page gets a new fragment with its PhotoItem under "photo", and putSerializable
			// needs PhotoItem to be Serializable.
			bundle.putSerializable("photo", photoList.get(position));
			frament.setArguments(bundle);
			return frament;
		}

		@Override
		public int getCount() {
			return photoList.size();
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int currentIndex) {
			localPosition = currentIndex;
			pageNum.setText(currentIndex+1 + "/" + photoList.size());
		}

	}
	@Override
	public void onBackPressed() {
		// Back closes the screen without setting a result.
		finish();
	}
	private String hashPath(String path) {
		// Builds a cache file name from the path's hashCode under "/source/" in the storage
		// directory. A negative hash gives names such as "-123.jpg", and two different paths can
		// map to the same file.
		return FileUtils.getStorageDirectory()+"/source/" + path.hashCode() + ".jpg";
	}
}
