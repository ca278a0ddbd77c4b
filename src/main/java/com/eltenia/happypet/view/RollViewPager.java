/*
 * Shows banner images in a pager that looks endless and advances itself every 4000 ms, keeping a
 * row of dot views and an optional title in step with the page shown. The caller builds it with
 * the dots, two dot resources and a click callback, then calls setTitle and setImageUrl, then
 * startRoll for auto-advance or startViewPager for manual paging only; either one installs the
 * adapter and page listener once, guarded by hasSetAdapter. A TaskPager bumps currentItem and
 * messages the handler, which moves forward to that item's page and calls startRoll again, so each
 * tick posts the next one. A touch on a page clears the handler's queue to pause the roll, and
 * releasing it restarts the roll.
 */
package com.eltenia.happypet.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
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
import com.eltenia.happypet.utils.CommonUtil;
import com.eltenia.happypet.utils.LogUtil;

import java.util.List;

/**
 * 无限轮询控件， 1.通过构造方法传入点，调用setTitle设置描述
 * 2.然后调用setImageUrl进行图片路径设置 3.调用startRoll函数开始轮询
 */

public class RollViewPager extends ViewPager {
    @SuppressWarnings("unused")
    private SharedPreferences sp;
    /**
     * Set by setTitle; while null, page changes update no text.
     */
    private TextView tvDescription;
    private BitmapUtils bitmapUtils;
    // 宣传图List
    private List<String> imageUrlList;
    // 宣传图标题
    private List<String> titleList;
    // 焦点图
    private int dotFocus;
    // 普通图
    private int dotNormal;
    /**
     * Its size is the cycle length used by the adapter, the page listener and forwardPage, so
     * imageUrlList needs at least this many entries.
     */
    private List<View> dotList;
    /**
     * Set true by the first startRoll or startViewPager so the adapter and listener are installed
     * only once.
     */
    public boolean hasSetAdapter = false;
    private Context ct;
    /**
     * Index into the dot cycle, from 0 to size minus 1. The page listener and TaskPager write it;
     * the handler and the click callback read it.
     */
    public int currentItem = 0;
    /**
     * Holds the most recently posted roll task. A touch down sets its isCanceled, which stops that
     * task, and the next page selection then messages the handler to resume.
     */
    private TaskPager taskPager;
    private ViewPagerAdatper adapter;

    // 用户点击了某一个page的回调
    public MyOnTouchCllickCallBack onTouchCllickCallBack;

    /**
     * One instance is shared by every page image the adapter creates.
     */
    private MyOnTouchListener myOnTouchListener;

    // 点击某一页的回调接口
    public interface MyOnTouchCllickCallBack {
        void OnTouchCllick(int index);
    }

    /**
     * The first raw page at or after raw that shows item, in an endless list that repeats the
     * dots' pages.
     */
    static int forwardPage(int raw, List<?> dots, int item) {
        // Null or empty dots fall back to a size of 1, so the modulo below never divides by zero.
        int size = (dots == null || dots.size() == 0) ? 1 : dots.size();
        // Rounds raw down to the start of its cycle and adds item. With 3 dots, raw 7 and item 2
        // give 6 + 2 = 8; raw 8 and item 0 give 6, which is behind raw, so the next line returns
        // 9.
        int target = raw - raw % size + item;
        return target < raw ? target + size : target;
    }

    /**
     * Runs on the thread whose looper created this view. Each message moves forward to the page
     * showing currentItem and calls startRoll, which posts a fresh TaskPager after 4000 ms, so
     * every tick schedules the next one.
     */
    public Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            // Moves forward from the current raw page rather than jumping to currentItem as a raw
            // index, so the pager stays near its position among the 100000 pages.
            setCurrentItem(forwardPage(getCurrentItem(), dotList, currentItem));

            startRoll();
        };
    };
    // 是否打断轮询
    private boolean stopRollViewPage;

    public RollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface OnPagerClickCallBack {
        void pagerClickCallBack(int pos);
    }

    /**
     * Only this constructor sets the dots, the dot resources, the callback, the first TaskPager
     * and both listeners; the attrs constructor leaves all of them null.
     */
    public RollViewPager(Context ct, List<View> dotViews, int dotfocus, int dotnormal,
            MyOnTouchCllickCallBack callBack) {
        super(ct);
        this.ct = ct;
        this.dotList = dotViews;
        this.dotFocus = dotfocus;
        this.dotNormal = dotnormal;
        bitmapUtils = new BitmapUtils(ct);
        // ARGB_4444 stores 2 bytes per pixel instead of the 4 that ARGB_8888 uses.
        bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.ARGB_4444);
        taskPager = new TaskPager();
        onTouchCllickCallBack = callBack;

        myOnTouchListener = new MyOnTouchListener();
        onPageChangeListener = new MyOnPageChangeListener();
    }

    private float mLastMotionX;
    private float mLastMotionY;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        float x = ev.getX();
        float y = ev.getY();
        // Down claims the gesture from the parent. On move, the axis with the larger travel since
        // down decides: with dx 30 and dy 10 the pager keeps the gesture, with dx 10 and dy 30 the
        // parent may take it. Up and cancel hand it back.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (taskPager != null) {
                    // A canceled task's run does nothing. The page listener also checks this flag
                    // to restart rolling after the user swipes.
                    taskPager.isCanceled = true;
                }
                getParent().requestDisallowInterceptTouchEvent(true);
           
                mLastMotionX = x;
                mLastMotionY = y;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaX = x - mLastMotionX;
                float deltaY = y - mLastMotionY;
                if (Math.abs(deltaX) < Math.abs(deltaY)) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                    LogUtils.d("in listview");
                } else {
                    getParent().requestDisallowInterceptTouchEvent(true);
                    LogUtils.d("in viewpager");
                }
                break;
        }
        // Every event still reaches ViewPager, so paging and the page images' touch listener keep
        // working.
        return super.dispatchTouchEvent(ev);
    }
    /**
     * 标题
     * 
     * @param tvDescription
     * @param titleList
     */
    public void setTitle(TextView tvDescription, List<String> titleList) {
        this.tvDescription = tvDescription;
        this.titleList = titleList;
        if (tvDescription != null && titleList != null && titleList.size() > 0) {
            // The first title is set here because onPageSelected fires only when the page changes.
            tvDescription.setText(titleList.get(0));
        }
    }

    /**
     * 图片的路径
     * 
     * @param imageUrlList
     */
    public void setImageUrl(List<String> imageUrlList) {
        this.imageUrlList = imageUrlList;
        // Logs each path. A null list throws at size().
        for (int i = 0; i < this.imageUrlList.size(); i++) {
            LogUtil.info(this.imageUrlList.get(i));
        }
    }

    /**
     * 开始轮询
     */
    public void startRoll() {
        // 设置当前view pager的page数目,onPageChangeListener,adapter
        if (!hasSetAdapter) {
            LogUtil.info("setfuck here");
            hasSetAdapter = true;
            // Clearing first keeps the listener from being registered twice.
            clearOnPageChangeListeners();
            addOnPageChangeListener(onPageChangeListener);
            adapter = new ViewPagerAdatper();
            this.setAdapter(adapter);
        }
        // Each call replaces taskPager and posts another delayed run without removing earlier
        // ones. Repeated calls leave more than one roll task pending.
        taskPager = new TaskPager();

        // The task fires once; the handler's call back into startRoll is what keeps the roll
        // going.
        handler.postDelayed(taskPager, 4000);
    }

    // 用于无轮询的图片轮播
    public void startViewPager() {
        if (!hasSetAdapter) {
            hasSetAdapter = true;
            // With this flag set, releasing a touch skips startRoll, so this mode never
            // auto-advances.
            stopRollViewPage = true;
            clearOnPageChangeListeners();
            addOnPageChangeListener(onPageChangeListener);
            adapter = new ViewPagerAdatper();
            this.setAdapter(adapter);
        }
    }

    public class ViewPagerAdatper extends PagerAdapter {
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView iv = new ImageView(ct);
            // The height is screen width × 248 / 640, in integer arithmetic: a 640-wide screen
            // gives 248, and a 1080-wide one gives 418.
            iv.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    CommonParameter.sScreenWidth * 248 / 640));
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // With no dots the image is left empty. Otherwise the raw position is mapped to an
            // entry modulo the dot count, e.g. position 7 with 3 dots loads entry 1.
            if (dotList.size() > 0) {
                // Web paths load as they are, all-digit strings load as a drawable resource, and
                // anything else loads as a local file path.
                if (imageUrlList.get(position % dotList.size()).contains("http://")
                        || imageUrlList.get(position % dotList.size()).contains("https://")) {
                    ImageLoader.getInstance().displayImage(
                            imageUrlList.get(position % dotList.size()), iv);
                } else if (CommonUtil.isNumeric(imageUrlList.get(position % dotList.size()))) {
                    ImageLoader.getInstance().displayImage(
                            "drawable://" + imageUrlList.get(position % dotList.size()), iv);
                } else {
                    ImageLoader.getInstance().displayImage(
                            "file://" + imageUrlList.get(position % dotList.size()), iv);
                }
                 
            }
            iv.setOnTouchListener(myOnTouchListener);
            container.addView(iv);
            return iv;
        }

        @Override
        public int getCount() {
            // A fixed 100000 pages, each mapped back to an image by modulo, make the loop look
            // endless.
            return 100000;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

    }

    public class MyOnPageChangeListener implements OnPageChangeListener {
        int oldPositionItem = 0;

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int position) {
            if (dotList != null && dotList.size() > 0) {
                currentItem = position % dotList.size();
                if (tvDescription != null) {
                    tvDescription.setText(titleList.get(position % titleList.size()));
                }
                // 改变小点
                dotList.get(position % dotList.size()).setBackgroundResource(dotNormal);
                dotList.get(oldPositionItem % dotList.size()).setBackgroundResource(dotFocus);
                oldPositionItem = position;

                // After a touch has canceled the task, any page change sends a message. The
                // handler then stays on the current page, because forwardPage returns raw for
                // raw's own item, and calls startRoll to restart the 4000 ms chain.
                if (taskPager != null && taskPager.isCanceled == true) {
                    handler.obtainMessage().sendToTarget();
                }
            }
        }
    }

    public class TaskPager implements Runnable {
        public boolean isCanceled = false;

        @Override
        public void run() {
            if (isCanceled == false) {
                // Wraps modulo the image count: with 3 images, 2 becomes 0. An empty list gives
                // modulo 1, so the value stays 0.
                currentItem = (currentItem + 1)
                        % (imageUrlList.size() == 0 ? 1 : imageUrlList.size());
                // 通知handler，viewpager切换
                handler.obtainMessage().sendToTarget();
            }
        }
    }

    public class MyOnTouchListener implements OnTouchListener {

        private long satartCurrentTimeMillis;

        /**
         * A release less than 500 ms after the down reports currentItem to the callback. Rolling
         * resumes on up or cancel unless startViewPager set stopRollViewPage.
         */
        @Override
        public boolean onTouch(View arg0, MotionEvent event) {

            float currentX, currentY;

            currentX = event.getX();
            currentY = event.getY();

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    satartCurrentTimeMillis = System.currentTimeMillis();
                    // 拦截轮询播放消息
                    handler.removeCallbacksAndMessages(null);
                    break;
                case MotionEvent.ACTION_UP:

                    long pressMillis = System.currentTimeMillis() - satartCurrentTimeMillis;
                    float upX = event.getX();
                    // 短按且未移动视为点击
                    if (pressMillis < 500 && upX == currentX) {
                        onTouchCllickCallBack.OnTouchCllick(currentItem);
                    }
                    if (!stopRollViewPage)
                        startRoll();
                    // 已恢复轮询，不再执行ACTION_CANCEL分支
                    break;
                case MotionEvent.ACTION_CANCEL:
                    if (!stopRollViewPage)
                        startRoll();
                    break;
                case MotionEvent.ACTION_MOVE:

                    // 拦截轮询播放消息
                    handler.removeCallbacksAndMessages(null);

                    break;
                default:

                    break;
            }

            // Consuming every event keeps the gesture on this image view.
            return true;
        }
    }

    /**
     * Assigned only in the five-argument constructor.
     */
    MyOnPageChangeListener onPageChangeListener;

    @Override
    protected void onDetachedFromWindow() {
        // Drops all pending roll tasks and messages so the handler does not act on a detached
        // view.
        handler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }

}
