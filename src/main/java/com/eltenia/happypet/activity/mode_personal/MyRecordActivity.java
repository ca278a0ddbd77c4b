/*
 * Shows the user's avatar, name and tail count above a two-page ViewPager holding
 * TailDetailFragment and ExchangeDetailFragment, switched by tapping tab views or swiping. The
 * count comes from the "tailCount" extra at start and is replaced whenever a
 * TailCountChangedReceiver broadcast arrives, after which iniUserInfo redraws the header. The
 * exchange button either opens TailShopActivity or just closes this screen, depending on the
 * "isPsersonal" extra. The receiver registered in initViews must stay paired with the unregister
 * in onDestroy.
 */
package com.eltenia.happypet.activity.mode_personal;

import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.BaseActivity;
import com.eltenia.happypet.activity.mode_integral.TailShopActivity;
import com.eltenia.happypet.activity.mode_main.ProgressBarWebViewActivity;
import com.eltenia.happypet.adapter.CommonViewPagerAdapter;
import com.eltenia.happypet.fragments.mode_integral.ExchangeDetailFragment;
import com.eltenia.happypet.fragments.mode_integral.TailDetailFragment;
import com.eltenia.happypet.receiver.TailCountChangedReceiver;
import com.eltenia.happypet.utils.CommonParameter;
import com.eltenia.happypet.utils.Constants;
import com.eltenia.happypet.utils.LogUtils;

/**
 * 我的记录页面
 */

public class MyRecordActivity extends BaseActivity {

	private ImageView vPhoto;
	private TextView vName, vJinbi, vDuihuan;
	private ViewPager vViewPager;
	/**
	 * Kept as text because it passes straight from the intent or broadcast into the formatted
	 * label and on to TailShopActivity; it stays null if the extra is missing.
	 */
	private String mTailCount;
	private TextView weiba_today;
	private static final String TAG = MyRecordActivity.class.getSimpleName();

	private TailCountChangedReceiver mWeiBaCountChangedReceiver;
	private boolean isFromPersonal;// 判断是否从 个人中心进入，是true，否则为false

	@Override
	protected int getContentViewResId() {
		return R.layout.activity_myrecord;
	}

	@Override
	protected void initViews() {

		mWeiBaCountChangedReceiver = new TailCountChangedReceiver(new TailCountChangedReceiver.OnTailCountChangedListener() {

			@Override
			public void onTailCountChanged(String tailCount) {
				LogUtils.d(TAG, "execute onTailCountChanged()");
				mTailCount = tailCount;
				iniUserInfo();
			}
		});

		// Broadcasts are delivered on the main thread, so the callback cannot run before the view
		// lookups below have finished.
		registerReceiver(mWeiBaCountChangedReceiver, new IntentFilter(Constants.ACTION_WEIBA_COUNT_CHANGED));

		isFromPersonal = getIntent().getBooleanExtra("isPsersonal", false);
		mTailCount = getIntent().getStringExtra("tailCount");
		vPhoto = (ImageView) findViewById(R.id.pic);
		vDuihuan = (TextView) findViewById(R.id.duihuan);
		vName = (TextView) findViewById(R.id.name);
		vJinbi = (TextView) findViewById(R.id.jinbi);
		weiba_today = (TextView) findViewById(R.id.weiba_today);
		vViewPager = (ViewPager) findViewById(R.id.viewpager);
		Fragment[] fragments = new Fragment[] { TailDetailFragment.newInstance(), ExchangeDetailFragment.newInstance() };
		// Tabs, indicator views, icons and fragments are matched by index, so all four arrays must
		// keep the same length and order.
		View[] tx_tab = { findViewById(R.id.tab_1), findViewById(R.id.tab_2) };
		View[] tabViews = new View[] { findViewById(R.id.tab1_view), findViewById(R.id.tab2_view) };
		View[] icon = new  View[]{findViewById(R.id.niuniubi_img),findViewById(R.id.duihuan_img)};
		
		CommonViewPagerAdapter adapter = new CommonViewPagerAdapter(getSupportFragmentManager(), fragments, tabViews,icon);
		for (int i = 0; i < tabViews.length; i++) {
			// Each listener needs its own final copy of the loop index; tab i selects page i.
			final int temp = i;
			tx_tab[i].setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					vViewPager.setCurrentItem(temp);
				}
			});
		}
		vViewPager.setAdapter(adapter);
		// With two pages, a limit of 2 keeps both fragments alive, so switching tabs does not
		// recreate them.
		vViewPager.setOffscreenPageLimit(2);
		// The adapter holds the indicator and icon views and also listens for page changes;
		// setCurrentItem from a tab tap reaches it the same way a swipe does.
		vViewPager.setOnPageChangeListener(adapter);
		iniUserInfo();

		getTextView(R.id.top_bar_right_textview).setTextColor(getResources().getColor(R.color.main_title));
	}

	/**
	 * Re-reads the avatar and name from UserState on every call and formats mTailCount into the
	 * weibatext string; an empty avatar or name leaves what is already shown.
	 */
	private void iniUserInfo() {
		String jinbi_text = getResources().getString(R.string.weibatext);
		if (!TextUtils.isEmpty(CommonParameter.UserState.getUser().userface)) {
			ImageLoader.getInstance().displayImage(CommonParameter.UserState.getUser().userface, vPhoto);
		}
		if (!TextUtils.isEmpty(CommonParameter.UserState.getUser().username)) {
			vName.setText(CommonParameter.UserState.getUser().username);
		}
		vJinbi.setText(String.format(jinbi_text, mTailCount));
		// The listener is replaced on each redraw and reads isFromPersonal and mTailCount only
		// when tapped, so it always uses the latest count.
		vDuihuan.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (isFromPersonal) {
					Intent intent = new Intent(MyRecordActivity.this, TailShopActivity.class);
					intent.putExtra("tailCount", mTailCount);
					startActivity(intent);
				} else {
					// When not opened from the personal center, closing returns to the screen that
					// started this one.
					MyRecordActivity.this.finish();
				}
			}
		});
	}

	@Override
	protected void initEvents() {
	}

	@Override
	protected void onLoadDatas() {

	}

	@Override
	protected View.OnClickListener getLeftViewClickListener() {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		};
	}

	@Override
	protected int getTopBarLeftImageViewRes() {
		return R.drawable.back;
	}

	@Override
	protected String getTopBarTitleStrRes() {
		return "我的乐宠币";
	}

	@Override
	protected View.OnClickListener getRightViewClickListener() {
		return new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Opens the rules page in ProgressBarWebViewActivity with a fixed title and
				// address.
				Intent intent = new Intent(MyRecordActivity.this.getApplicationContext(), ProgressBarWebViewActivity.class);
				intent.putExtra("key_top_bar_title", "奖励规则");
				intent.putExtra("key_video_url", "http://m.rewards.example/index.php?m=Home&c=Index&a=integral_exchange");
				startActivity(intent);
			}
		};
	}

	@Override
	protected int getTopBarRightTextViewRes() {
		return R.string.title_guize;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mWeiBaCountChangedReceiver);
	}

}
