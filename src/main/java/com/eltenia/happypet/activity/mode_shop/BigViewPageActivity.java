/*
 * Shows full-screen pages of banner images from the launching intent, one ImageView per entry,
 * starting at the page index passed as "current". The "list" extra is read as an ArrayList whose
 * first element is cast to the List<BigBanner> behind the pager; its size gives both the page
 * count and the "/N" total text. onCreate reads the extras before initView and initData, because
 * prepareViewPage needs both the views and mList. A page-change listener keeps the "current/total"
 * counter in step, and tapping any image closes the screen.
 */
package com.eltenia.happypet.activity.mode_shop;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.UMBaseActivity;
import com.eltenia.happypet.bean.BigBanner;

import java.util.ArrayList;
import java.util.List;

public class BigViewPageActivity extends UMBaseActivity {
    private ViewPager mViewpager;
    private TextView vp_size, vp_total;

    private Context mContext;
    /**
     * Zero-based start page from the intent; it is -1 when the extra is absent, which the counter
     * then shows as 0.
     */
    private int current = -1;
    private ArrayList list = new ArrayList();

    private List<BigBanner> mList = new ArrayList<BigBanner>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_big_viewpage);
        mContext = this;

        current = getIntent().getIntExtra("current", -1);
        list = getIntent().getStringArrayListExtra("list");
        // Only the first element of the extra list is used, and it must itself be a list of
        // banners or this cast fails.
        mList = (List<BigBanner>) list.get(0);

        initView();
        initData();
    }

    private void initView() {
        mViewpager = (ViewPager) findViewById(R.id.viewpager);
        vp_size = (TextView) findViewById(R.id.product_detail_size);
        vp_total = (TextView) findViewById(R.id.product_detail_size_total);

    }

    private void initData() {
        prepareViewPage();
    }

    public void prepareViewPage() {
        ViewPagerAdapter adapter = new ViewPagerAdapter();
        mViewpager.setAdapter(adapter);
        // The adapter is set first so that the requested index can be applied to pages that exist.
        mViewpager.setCurrentItem(current);
        mViewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int arg0) {
                // Positions are zero-based, so page 0 is shown as "1".
                vp_size.setText("" + (arg0 + 1));
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
        Log.e("---->", "" + (current + 1));
        vp_size.setText("" + (current + 1));
        // For example, 5 banners show "/5" next to the counter.
        vp_total.setText("/" + mList.size());
    }

    class ViewPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /**
         * 类似于ListView 当划出屏幕的时候 回收像片
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The object removed here is the ImageView that instantiateItem returned, which is why
            // isViewFromObject can compare it by identity.
            container.removeView((View) object);
        }

        /**
         * 类似于ListView 在即将划入屏幕的时候 显示像片
         */
        @Override
        @SuppressWarnings("deprecation")
        public Object instantiateItem(ViewGroup container, int position) {
            // Each page gets a new ImageView that ImageLoader fills from the banner url.
            ImageView iv = new ImageView(mContext);
            iv.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            String uri = mList.get(position).url;
            ImageLoader.getInstance().displayImage(uri, iv);
            container.addView(iv);
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            return iv;
        }

    }

}
