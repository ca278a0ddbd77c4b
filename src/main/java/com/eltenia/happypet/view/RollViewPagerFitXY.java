/*
 * An auto-rolling image banner, built with the dot-list constructor, that also lets the user swipe
 * and tap. The caller passes image URLs and optional titles, then calls startRoll, which installs
 * the adapter once and posts TaskPager four seconds later. TaskPager advances currentItem modulo
 * the URL count and sends a message; the handler moves the pager and posts the next tick, so each
 * tick schedules the next. Page selection updates currentItem, the title and the dots. Touching a
 * page pauses the ticks and a short tap reports currentItem to the callback; window attach and
 * detach clear the queue and restart it.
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

/**
 * 
 * 这是一个图片轮播的代码 ，现在根据需求改写成支持原接口并支持任意长图片，这里是通过FIT_XY实现的.
 * 
 * 如果需求需要能够将图片转换成原比例显示的画。这里只需要将下面img.setscaletype(FIT_XY)该成FIT_CENTER即可.
 *
 */
public class RollViewPagerFitXY extends ViewPager {

	private TextView tvDescription;
	private List<String> titleList;
	private List<String> imageUrlList;
	private SharedPreferences sp;

	public Handler handler = new Handler() { 
		public void handleMessage(Message msg) {
			// This runs on the thread that created the handler. It moves forward to the page showing
			// the image TaskPager chose, then schedules the next tick.
			setCurrentItem(RollViewPager.forwardPage(getCurrentItem(), dotList, currentItem));
			startRoll();
		};
	};

	/**
	 * Set by the first startRoll, and checked on reattach so rolling restarts only if it had
	 * started before.
	 */
	public boolean hasSetAdapter = false;
	/**
	 * Kept in 0 to size-1 of the lists; written by TaskPager and onPageSelected, read by the tap
	 * callback.
	 */
	public int currentItem = 0;
	private Context ct;

	private List<View> dotList;
	private int dotFocus;
	private int dotNormal;
	private BitmapUtils bitmapUtils;

	private TaskPager taskPager;

	public MyOnTouchCllickCallBack onTouchCllickCallBack;
	private MyOnTouchListener myOnTouchListener;
	/**
	 * Only the other constructor creates taskPager, the dots and the touch listener, and startRoll
	 * and the pages need them.
	 */
	public RollViewPagerFitXY(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	/**
	 * dotFocus and dotNormal are background resource ids applied to the dot views in
	 * onPageSelected.
	 */
	public RollViewPagerFitXY(Context ct, List<View> dotList, int dotFocus, int dotNormal,
			MyOnTouchCllickCallBack myOnTouchCllickCallBack) {
		super(ct);
		this.ct = ct;
		this.dotList = dotList;
		this.dotFocus = dotFocus;
		this.dotNormal = dotNormal;
		bitmapUtils = new BitmapUtils(ct);
		// ARGB_4444 uses two bytes per pixel, half of ARGB_8888.
		bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.ARGB_4444);
		taskPager = new TaskPager();
		this.onTouchCllickCallBack = myOnTouchCllickCallBack;
		this.myOnTouchListener = new MyOnTouchListener();
	}

	private float mLastMotionX;
	private float mLastMotionY;

	/**
	 * 通过重写此方法实现对ViewPager的滑动事件进行拦截处理
	 */
	public boolean dispatchTouchEvent(MotionEvent ev) {
		float x = ev.getX();
		float y = ev.getY();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// 通过requestDisallowInterceptTouchEvent来控制父类是否拦截事件
			getParent().requestDisallowInterceptTouchEvent(true);
			mLastMotionX = x;
			mLastMotionY = y;
			break;

		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Once the finger lifts or the gesture ends, the parent may intercept the next gesture
			// again.
			getParent().requestDisallowInterceptTouchEvent(false);
			break;

		case MotionEvent.ACTION_MOVE:
			// Movement is measured from the DOWN point. Mostly vertical drags are handed back to
			// the parent, and mostly horizontal ones stay with the pager.
			if (Math.abs(x - mLastMotionX) < Math.abs(y - mLastMotionY)) {

				getParent().requestDisallowInterceptTouchEvent(false);
				LogUtils.d("in listview");
			} else {

				getParent().requestDisallowInterceptTouchEvent(true);
				LogUtils.d("in viewpager");
			}

			break;
		}
		// Every event still goes to ViewPager; this method only switches the parent's interception
		// on or off.
		return super.dispatchTouchEvent(ev);
	}

	public void setTitle(TextView tvDescription, List<String> titleList) {
		this.tvDescription = tvDescription;
		this.titleList = titleList;
		// A null text view or an empty title list leaves the text as it is; the list is still
		// stored for onPageSelected.
		if (tvDescription != null) {
			if (titleList != null && titleList.size() > 0) {
				tvDescription.setText(titleList.get(0));
			}
		}
	}

	public void setImageUrl(List<String> imageUrlList) {
		// Only the reference is kept. It must be set before the first page is built or the first
		// tick runs, since both index into it.
		this.imageUrlList = imageUrlList;
	}

	public void startRoll() {
		// The adapter and page listener are installed only once. Later calls just schedule another
		// tick four seconds later.
		if (!hasSetAdapter) {
			hasSetAdapter = true;
			setOnPageChangeListener(new MyOnPageChangeListener());
			adapter = new ViewPagerAdatper();
			setAdapter(adapter);
		}
		// Each call adds one more pending post. The touch listener and onAttachedToWindow clear
		// the queue first, so a restart does not add to a chain already waiting.
		handler.postDelayed(taskPager, 4 * 1000);// 循环
	}

	/**
	 * Runs on the handler's thread through postDelayed and touches no view itself; the page change
	 * happens in handleMessage.
	 */
	public class TaskPager implements Runnable {

		@Override
		public void run() {
			// Advance and wrap, so with 3 URLs the index goes 0, 1, 2, 0. imageUrlList must be set
			// and non-empty before the first tick, or the modulo divides by zero.
			currentItem = (currentItem + 1) % imageUrlList.size();
			// 会交给主线程去处理
			handler.obtainMessage().sendToTarget();
		}
	}

	public class MyOnPageChangeListener implements OnPageChangeListener {

		/**
		 * Holds the raw adapter position of the last selection, starting at 0, so its dot can be
		 * reset next time.
		 */
		int oldPositionItem = 0;

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int position) {
			// Titles, dots and images are all indexed by the same reduced position, so the lists
			// are expected to have the same length.
			currentItem = position % titleList.size();

			if (tvDescription != null) {
				tvDescription.setText(titleList.get(position % titleList.size()));
			}

			// Without dots, only currentItem and the title change.
			if (dotList != null && dotList.size() > 0) {

				// The newly selected dot gets dotNormal and the previous one is reset to dotFocus.
				dotList.get(position % titleList.size()).setBackgroundResource(dotNormal);
				dotList.get(oldPositionItem % titleList.size()).setBackgroundResource(dotFocus);
			}

			// The raw position is stored and reduced again on the next selection.
			oldPositionItem = position;
		}
	}

	/**
	 * Created once in startRoll and kept for the pager's lifetime.
	 */
	private ViewPagerAdatper adapter;

	public class ViewPagerAdatper extends PagerAdapter {

		@Override
		public int getCount() {
			// This is a large fixed count so the user can keep swiping in either direction. Real
			// images are picked by modulo, e.g. position 7 with 3 images shows image 1.
			return 100000;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {

			// instantiateItem returns the ImageView itself as the page key, so identity is the
			// match.
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes the same ImageView that instantiateItem added for this position.
			container.removeView((View) object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {

			// A new view is built for every page the pager instantiates; pages are not reused.
			ImageView img = new ImageView(ct);
			// The height keeps a 640:248 ratio to the screen width. With a width of 1080 the
			// height is 1080 * 248 / 640 = 418 in integer math.
			RelativeLayout.LayoutParams l = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, CommonParameter.sScreenWidth * 248 / 640);
			img.setLayoutParams(l);
			// FIT_XY stretches the image to fill the fixed-ratio box, whatever its own aspect
			// ratio.
			img.setScaleType(ImageView.ScaleType.FIT_XY);
			// 这边使用universal-imageloader加载图片
			String imgUrl = imageUrlList.get(position % dotList.size());
			// A null or empty URL leaves the page blank but still adds it and its touch handling.
			if (!TextUtils.isEmpty(imgUrl)) {
				ImageLoader.getInstance().displayImage(imgUrl, img);
			}
			// One listener instance serves every page, so its recorded press time is shared across
			// pages.
			img.setOnTouchListener(myOnTouchListener);
			container.addView(img);
			return img;
		}

	}

	public class MyOnTouchListener implements OnTouchListener {
		/**
		 * The time of the last DOWN on any page; UP compares against it.
		 */
		private long satartCurrentTimeMillis;

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			float startX = event.getX();
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// Marks the press start for the 500 ms tap test on UP.
				satartCurrentTimeMillis = System.currentTimeMillis();
				// This clears every pending TaskPager post and queued tick, so auto-roll pauses
				// while a finger is down.
				handler.removeCallbacksAndMessages(null);
				break;
			case MotionEvent.ACTION_MOVE:
				handler.removeCallbacksAndMessages(null);
				break;
			case MotionEvent.ACTION_UP:
				// 在手指抬起一瞬间轮播图又开始轮播
				long endCurrentTimeMillis = System.currentTimeMillis();
				// 将手指抬起时的坐标得到
				float endX = event.getX();
				// 如果用户按下和抬起的时间差小于500毫秒且横坐标不变，那么程序就认为用户想要点击
				if ((endCurrentTimeMillis - satartCurrentTimeMillis < 500) && (endX == startX)) {
					// The page index passed out is currentItem, already reduced to the list range.
					onTouchCllickCallBack.OnTouchCllick(currentItem);
				}
				// Rolling resumes after every lift, whether or not it counted as a tap.
				startRoll();
				break;
			case MotionEvent.ACTION_CANCEL:
				// A cancelled gesture also resumes rolling, since DOWN or MOVE had cleared the
				// queue.
				startRoll();
				break;
			}
			// Returning true consumes DOWN, which is required to receive the later MOVE and UP
			// events.
			return true;// 在监听里设置为true，那么在该方法处理后就不会再向上传递事件，如果为false，那么就仅仅将事件继续向上传递
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (hasSetAdapter) {
			// Clears ticks still queued from before, so reattaching does not run two chains.
			handler.removeCallbacksAndMessages(null);
			startRoll();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// No ticks stay queued for a view that is off the window.
		handler.removeCallbacksAndMessages(null);
		super.onDetachedFromWindow();
	}

	public interface MyOnTouchCllickCallBack {
		public void OnTouchCllick(int currentItem);
	}

	public interface OnPagerClickCallBack {
		public void pagerClickCallBack(int pos);
	}

}
