/*
 * Shows banner images in a pager of 100000 pages, each page mapped to an image by position modulo
 * the dot count, and keeps a title and a row of dot views in step with the selected page. The
 * caller constructs it with the dots, two dot resources and a click callback, sets titles and
 * paths, then calls startRoll, which installs the page listener and adapter only the first time.
 * When the handler gets a message it jumps to currentItem and calls startRoll. A TaskPager
 * advances currentItem and messages the handler. Touches on a page clear the handler's queue, and
 * scrollTo takes effect only while isCanScroll is true.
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
import com.eltenia.happypet.R;
import com.eltenia.happypet.utils.CommonParameter;

import java.util.List;

/**
 * 无限轮播控件， 1.通过构造方法传入点，调用setTitle设置描述
 * 2.然后调用setImageUrl进行图片路径设置 3.调用startRoll函数设置适配器
 */
public class RollViewPager2 extends ViewPager {
    private SharedPreferences sp;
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
    private List<View> dotList;
    public boolean hasSetAdapter = false;
    private Context ct;
    public int currentItem = 0;
    private TaskPager taskPager;
    private ViewPagerAdatper adapter;

    // 用户点击了某一个page的回调
    public MyOnTouchCllickCallBack onTouchCllickCallBack;

    private MyOnTouchListener myOnTouchListener;

    // 点击某一页的回调接口
    public interface MyOnTouchCllickCallBack {
        void OnTouchCllick(int index);
    }

    /**
     * currentItem is a cycle index, so it is used directly as a raw page: currentItem 2 selects
     * page 2.
     */
    public Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            setCurrentItem(currentItem);
            startRoll();
        };
    };

    public RollViewPager2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface OnPagerClickCallBack {
        void pagerClickCallBack(int pos);
    }

    /**
     * Only this constructor sets the dots, the resources, the callback and the touch listener. The
     * page listener is created later by startRoll.
     */
    public RollViewPager2(Context ct, List<View> dotViews, int dotfocus, int dotnormal,
            MyOnTouchCllickCallBack callBack) {
        super(ct);
        this.ct = ct;
        this.dotList = dotViews;
        this.dotFocus = dotfocus;
        this.dotNormal = dotnormal;
        bitmapUtils = new BitmapUtils(ct);
        bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.ARGB_4444);
        taskPager = new TaskPager();
        onTouchCllickCallBack = callBack;

        myOnTouchListener = new MyOnTouchListener();
    }

    private float mLastMotionX;
    private float mLastMotionY;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        float x = ev.getX();
        float y = ev.getY();
        // Down records the point. On move, a mostly vertical drag lets the parent intercept again,
        // while a horizontal one requests nothing. Up and cancel let the parent intercept.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastMotionX = x;
                mLastMotionY = y;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // not intercept false
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaX = x - mLastMotionX;
                float deltaY = y - mLastMotionY;
                if (Math.abs(deltaX) < Math.abs(deltaY)) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                    LogUtils.d("in listview");
                } else {
                    LogUtils.d("in viewpager");
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 标题
     * 
     * @param tv_description
     * @param lists
     */
    public void setTitle(TextView tv_description, List<String> lists) {
        this.tvDescription = tv_description;
        this.titleList = lists;
        if (tvDescription != null && titleList != null && titleList.size() > 0) {
            // The first title is shown at once because onPageSelected runs only on page changes.
            tv_description.setText(titleList.get(0));
        }
    }

    /**
     * 图片的路径
     * 
     * @param list
     */
    public void setImageUrl(List<String> list) {
        // Stored only; instantiateItem and TaskPager read it.
        this.imageUrlList = list;
    }

    /**
     * 设置监听器和适配器
     */
    public void startRoll() {
        // 设置当前view pager的page数目,onPageChangeListener,adapter
        if (!hasSetAdapter) {
            // After the first call, startRoll does nothing, because the flag skips the whole
            // block.
            hasSetAdapter = true;
            this.setOnPageChangeListener(new MyOnPageChangeListener());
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
            iv.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    CommonParameter.sScreenWidth * 248 / 640));
            // FIT_XY stretches the image to a box whose height is screen width × 248 / 640, e.g.
            // 248 on a 640-wide screen.
            iv.setScaleType(ImageView.ScaleType.FIT_XY);
            // While the global flag is false, every page shows the placeholder drawable. Otherwise
            // the path goes to ImageLoader unchanged, chosen by position modulo the dot count.
            if (CommonParameter.isLoadImg) {
                ImageLoader.getInstance().displayImage(
                        imageUrlList.get(position % dotList.size()), iv);

            } else {
                iv.setImageResource(R.drawable.picture_loading);
            }
            iv.setOnTouchListener(myOnTouchListener);
            container.addView(iv);
            return iv;
        }

        @Override
        public int getCount() {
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
            // Here the title count is the cycle length for currentItem, the title and the dots, so
            // titleList must be set and non-empty and dotList at least as long. With 4 titles,
            // page 6 gives item 2.
            currentItem = position % titleList.size();

            if (tvDescription != null)
                tvDescription.setText(titleList.get(position % titleList.size()));
            if (dotList != null && dotList.size() > 0) {
                // The selected page's dot gets dotNormal, and the previously selected page's dot
                // gets dotFocus.
                dotList.get(position % titleList.size()).setBackgroundResource(dotNormal);
                dotList.get(oldPositionItem % titleList.size()).setBackgroundResource(dotFocus);
            }
            oldPositionItem = position;

        }
    }

    public class TaskPager implements Runnable {

        @Override
        public void run() {
            // Wraps modulo the image count: with 3 images, 2 becomes 0.
            currentItem = (currentItem + 1) % imageUrlList.size();
            // 通知handler，viewpager切换
            handler.obtainMessage().sendToTarget();
        }
    }

    public class MyOnTouchListener implements OnTouchListener {

        private long satartCurrentTimeMillis;

        @Override
        public boolean onTouch(View arg0, MotionEvent event) {

            float currentX, currentY;

            currentX = event.getX();
            currentY = event.getY();

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    satartCurrentTimeMillis = System.currentTimeMillis();
                    // Clears every pending message and runnable on the handler for as long as the
                    // finger is down.
                    handler.removeCallbacksAndMessages(null);
                    break;
                case MotionEvent.ACTION_UP:

                    long pressMillis = System.currentTimeMillis() - satartCurrentTimeMillis;
                    float upX = event.getX();
                    // A release less than 500 ms after the down reports currentItem to the
                    // callback.
                    if (pressMillis < 500 && upX == currentX) {
                      
                            onTouchCllickCallBack.OnTouchCllick(currentItem);
                         

                    }
                    startRoll();
                    // 继续执行ACTION_CANCEL分支
                case MotionEvent.ACTION_CANCEL:
                    startRoll();
                    break;
                case MotionEvent.ACTION_MOVE:

                    // Moving keeps the queue clear, just as down does.
                    handler.removeCallbacksAndMessages(null);
                    break;

                default:
                    break;
            }

            // Consuming every event keeps the gesture on this image view.
            return true;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops pending messages so the handler does not act after detach.
        handler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }

    /**
     * Defaults to false, and this class never sets it.
     */
    boolean isCanScroll;

    // isCanScroll为false时禁止滚动
    @Override
    public void scrollTo(int x, int y) {
        // Every scrollTo call is dropped while the flag is false.
        if (isCanScroll) {
            super.scrollTo(x, y);
        }
    }
}
