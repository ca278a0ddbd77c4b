/*
 * Auto-rolling image banner built on a ViewPager. The adapter reports a very large page count and
 * maps each page to an image by position modulo the dot count, so paging forward never runs out.
 * startRoll attaches the adapter and page listener on its first call and posts TaskPager, which
 * advances currentItem and messages the handler. The handler moves the pager and calls startRoll
 * again, so the roll repeats every four seconds. Touching an image pauses the roll, and releasing
 * it restarts the roll and reports short presses to the click callback. Image URLs and titles must
 * be set before startRoll, because the adapter and page listener index those lists.
 */
package com.eltenia.happypet.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.util.LogUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.eltenia.happypet.utils.CommonParameter;

import java.util.List;

public class RollViewPagerShopBanner extends ViewPager {
	/**
	 * 装点点的View集合
	 */
	private List<View> dotList;

	// 选中点点的背景资源
	private int dotFocus;

	private int dotNormal;// 普通点点的背景资源

	// 负责轮播的任务
	private TaskPager taskPager;

	// 上下文
	private Context ct;

	// 当前显示的位置
	public int currentItem = 0;

	// 图片Url列表
	private List<String> imageUrlList;

	// 图片标题集合
	private List<String> titleList;
	// 用来显示文字部分的TextView
	private TextView tvDescription;

	public boolean hasSetAdapter = false;

	// 存储SharedPreferences
	private SharedPreferences sp;

	private BitmapUtils bitmapUtils;

	private ViewPagerAdatper adapter;

	public MyOnTouchCllickCallBack onTouchCllickCallBack;

	private float mLastMotionX;

	private float mLastMotionY;

	public RollViewPagerShopBanner(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Constructor for the rolling banner: the dot views, the two dot backgrounds and the click
	 * callback are kept for the page listener and the touch listener. The other constructor leaves
	 * all of them unset.
	 */
	public RollViewPagerShopBanner(Context context, List<View> dotList,
								   int dotFocus, int dotNormal,
								   MyOnTouchCllickCallBack callBack) {
		super(context);
		this.ct = context;
		this.dotList = dotList;

		this.dotFocus = dotFocus;
		this.dotNormal = dotNormal;
		bitmapUtils = new BitmapUtils(ct);
		// ARGB_4444 stores two bytes per pixel instead of the four of ARGB_8888, halving decoded
		// bitmap memory at the cost of colour depth.
		bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.ARGB_4444);
		taskPager = new TaskPager();
		onTouchCllickCallBack = callBack;
		myOnTouchListener = new MyOnTouchListener();

	}

	/**
	 * Decides per gesture whether the parent may take the touch. DOWN blocks the parent. Each MOVE
	 * releases it when the motion is more vertical than horizontal (for example dx 5, dy 20), so a
	 * scrolling parent list moves, and blocks it again otherwise. UP and CANCEL release it. The
	 * event is always passed on to ViewPager afterwards.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {

		float x = ev.getX();

		float y = ev.getY();

		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				getParent().requestDisallowInterceptTouchEvent(true);
				mLastMotionX = x;
				mLastMotionY = y;
				break;

			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				getParent().requestDisallowInterceptTouchEvent(false);
				break;
			case MotionEvent.ACTION_MOVE:

				final float deltaX = Math.abs(x - mLastMotionX);

				final float deltaY = Math.abs(y - mLastMotionY);

				if (deltaX < deltaY) {// 这种情况可以让listview滚动

					getParent().requestDisallowInterceptTouchEvent(false);
					LogUtils.d("in listview");
				} else {// 这种情况让viewpagr滚条
					// 不让父容器拦截触摸事件

					getParent().requestDisallowInterceptTouchEvent(true);
					LogUtils.d("in viewpager");

				}
				break;
		}
		return super.dispatchTouchEvent(ev);

	}

	public void setTitle(TextView tvDescription, List<String> titleList) {
		this.tvDescription = tvDescription;
		this.titleList = titleList;
		if (this.tvDescription != null && this.titleList != null
				&& this.titleList.size() > 0) {
			this.tvDescription.setText(this.titleList.get(0));
		}
	}

	public void setImageUrl(List<String> imageUrlList) {
		this.imageUrlList = imageUrlList;
	}

	/**
	 * 开始轮播图切换
	 */
	public void startRoll() {
		// The adapter and page listener are attached only once. Every call schedules the next roll
		// tick four seconds later.
		if (!hasSetAdapter) {
			hasSetAdapter = true;
			setOnPageChangeListener(new MyOnPageChangeListener());
			adapter = new ViewPagerAdatper();
			setAdapter(adapter);
		}
		// Each call posts one more TaskPager callback; the touch listener and onDetachedFromWindow
		// remove pending ones.
		handler.postDelayed(taskPager, 4000);
	}
	/**
	 * 填充ViewPager适配器
	 */
	public class ViewPagerAdatper extends PagerAdapter {
		@Override
		public int getCount() {
			// A very large fixed count lets setCurrentItem keep moving forward, while
			// instantiateItem folds the position back onto the image list.
			return 100000;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@SuppressWarnings("deprecation")
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView iv = new ImageView(ct);
			// Height keeps a 640:248 ratio to the screen width, e.g. a width of 1080 gives
			// 1080*248/640 = 418 after integer division.
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.FILL_PARENT,
					CommonParameter.sScreenWidth * 248 / 640);
			iv.setLayoutParams(params);
			// The position is reduced modulo the dot count, e.g. page 7 with 3 dots loads image 1,
			// so imageUrlList needs at least as many entries as dotList. An empty URL leaves the
			// ImageView blank.
			String path = imageUrlList.get(position % dotList.size());
			if (!TextUtils.isEmpty(path)) {
				ImageLoader.getInstance().displayImage(path, iv);
			}
			// All pages share one touch listener, which pauses and resumes the roll.
			iv.setOnTouchListener(myOnTouchListener);
			container.addView(iv);
			return iv;
		}

	}

	/**
	 * 监听轮播图，改变位置
	 */
	public class MyOnPageChangeListener implements OnPageChangeListener {
		int oldPositionItem = 0;

		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
								   int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int position) {
			// currentItem holds the image index, not the pager page. It needs a non-empty
			// titleList, so setTitle must come before startRoll.
			currentItem = position % titleList.size();
			if (tvDescription != null) {
				tvDescription.setText(titleList.get(position
						% (titleList.size())));
			}

			if (dotList != null && dotList.size() > 0) {
				// 把集合中pos位置的点点设置成dotNormal背景
				dotList.get(position % (titleList.size()))
						.setBackgroundResource(dotNormal);

				// 让上一个位置的点点变成dotFocus背景
				dotList.get(oldPositionItem % (titleList.size()))
						.setBackgroundResource(dotFocus);
			}
			// The raw page number is kept and reduced modulo only when the previous dot is
			// restyled.
			oldPositionItem = position;

		}
	}

	/**
	 * 通知ViewPager切换
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Moves forward to the page showing the image TaskPager chose, then schedules the next
			// tick.
			setCurrentItem(RollViewPager.forwardPage(getCurrentItem(), dotList, currentItem));
			startRoll();
		}
	};

	@Override
	protected void onDetachedFromWindow() {
		// Clearing every pending callback and message stops the TaskPager ticks once the view
		// leaves the window.
		handler.removeCallbacksAndMessages(null);
		super.onDetachedFromWindow();
	}

	public interface OnPagerClickCallBack {
		void pagerClickCallBack(int pos);
	}

	/**
	 * 负责轮播的Task
	 *
	 */
	public class TaskPager implements Runnable {



		@Override
		public void run() {
			// Wraps around the image count, e.g. 2 with 3 images becomes 0; an empty imageUrlList
			// throws an ArithmeticException here.
			currentItem = (currentItem + 1) % imageUrlList.size();
			// The page change itself runs in handleMessage on the handler's thread.
			handler.obtainMessage().sendToTarget();
		}
	}

	private MyOnTouchListener myOnTouchListener;

	/**
	 * 处理Viewpager的触摸事件
	 *
	 */
	public class MyOnTouchListener implements OnTouchListener {

		private long satartCurrentTimeMillis;

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			float DownX = event.getX();
			float DownY = event.getY();
			switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					// The press time is kept so the tap length can be measured on UP.
					satartCurrentTimeMillis = System.currentTimeMillis();
					// 当用户按下图片的时候，停止图片的轮播
					handler.removeCallbacksAndMessages(null);
					break;
				case MotionEvent.ACTION_MOVE:
					handler.removeCallbacksAndMessages(null);
					break;
				// A cancelled gesture resumes the roll without reporting a click.
				case MotionEvent.ACTION_CANCEL:
					startRoll();
					break;
				case MotionEvent.ACTION_UP:
					long subCurrentTimeMillis = System.currentTimeMillis()
							- satartCurrentTimeMillis;

					float moveX = event.getX();

					// A release within 500 ms of DOWN counts as a tap and reports the current
					// image index to the callback.
					if (subCurrentTimeMillis < 500 && moveX == DownX) {
						onTouchCllickCallBack.OnTouchCllick(currentItem);

					}
					startRoll();

					break;

			}
			// Returning true consumes the events, so the MOVE, UP and CANCEL of the same gesture
			// keep reaching this listener.
			return true;
		}
	}

	public interface MyOnTouchCllickCallBack {
		void OnTouchCllick(int pos);
	}
}
