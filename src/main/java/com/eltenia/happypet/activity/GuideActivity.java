/*
 * Shows four guide layouts in a ViewPager; the start button on the last page stores the seen flag
 * and opens MainActivity.
 */
package com.eltenia.happypet.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.eltenia.happypet.R;
import com.eltenia.happypet.utils.CommonUtil;

/**
 * 引导页：第一次运行本版本时由SplashActivity打开，滑到最后一页点击进入主页面。
 */
public class GuideActivity extends Activity {
	/** The pages in the order they are shown; only the last one leads on. */
	private static final int[] PAGES = { R.layout.guide1, R.layout.guide2, R.layout.guide3, R.layout.guide4 };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide);
		// Each page is inflated once up front, and the adapter adds and removes these same View
		// objects, which is why isViewFromObject compares by identity.
		final View[] pages = new View[PAGES.length];
		for (int i = 0; i < PAGES.length; i++) {
			pages[i] = getLayoutInflater().inflate(PAGES[i], null);
		}
		// Only the last page gets a listener, so whichever layout ends PAGES must contain
		// R.id.layout_start.
		pages[PAGES.length - 1].findViewById(R.id.layout_start).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				enterMainPage();
			}
		});
		ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
		viewPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return pages.length;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				container.addView(pages[position]);
				return pages[position];
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
	}

	/** Records that this version's guide was seen (the key SplashActivity reads) and opens the main page. */
	private void enterMainPage() {
		// The key includes the version code, so the flag holds for this version only; commit
		// writes it before the screen closes.
		getSharedPreferences("userconfig", Context.MODE_PRIVATE).edit()
				.putBoolean("isfirst" + CommonUtil.getVersionCode(this), false).commit();
		startActivity(new Intent(this, MainActivity.class));
		// Finishing keeps the guide out of the back stack.
		finish();
	}
}
