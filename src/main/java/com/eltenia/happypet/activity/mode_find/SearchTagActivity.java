/*
 * Drives a search screen for tags, users and goods. initViews binds the views, sizes the tab
 * cursor to a third of the screen width and hides the result, history and hot-word panels.
 * initEvents wires the controls, and onLoadDatas then fetches hot words and reveals either the hot
 * list or the history panel. Pressing send or enter, or tapping a hot word, runs searchLoadData,
 * which stores the response in mSearchCommonEntity, builds the three result fragments once and
 * attaches a fresh pager adapter. That adapter also listens for page changes and calls changeTab,
 * which marks the selected tab and slides the cursor view tv_line1 between three positions.
 */
package com.eltenia.happypet.activity.mode_find;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.BaseActivity;
import com.eltenia.happypet.adapter.HoestTagAdatper;
import com.eltenia.happypet.model.ResponseHandler;
import com.eltenia.happypet.entity.HotEntity;
import com.eltenia.happypet.entity.SearchCommonEntity;
import com.eltenia.happypet.fragments.mode_find.SearchGoodsFragment;
import com.eltenia.happypet.fragments.mode_find.SearchTagFragment;
import com.eltenia.happypet.fragments.mode_find.SearchUserFragment;
import com.eltenia.happypet.model.FindModel;
import com.eltenia.happypet.social.utils.BaseUtils;
import com.eltenia.happypet.utils.IRequest;
import com.eltenia.happypet.view.AutoMeasureListView;

/**
 * 类描述：搜索标签、搜索用户、搜索商品界面
 */
public class SearchTagActivity extends BaseActivity {

    /**
     * Hidden by manageShowHide during initViews and made visible only after a search response
     * arrives.
     */
    private View rl_activity_content;// 搜索结果展示布局,默认是隐藏的
    private ViewPager viewPager;

    private ImageView top_bar_left_imageview;
    private ImageView top_bar_right_imageview;
    private EditText et_search_content;
    // 字数统计 以及 标签 用户 商品 三个 字段
    private TextView tv_char_cnt, tv_tag, tv_user, tv_goods;
    private TextView tv_line1;// 游标志
    private View tab0, tab1, tab2;// 标签栏
    private View lay1, lay2, lay3;
    private View include_search_hot;// 模糊搜索热门布局
    private AutoMeasureListView lv_search_hot;// 模糊搜索热门listview
    private View include_history;// 历史记录布局
    private AutoMeasureListView lv_search_history;// 历史搜索记录

    private HoestTagAdatper hotAdapter;


    private TextView top_bar_title;
    private TextView tv_clean_history;// 清楚搜索记录

    // 搜索页面3个碎片fragment
    private Fragment[] fragments;
    /**
     * Cleared by the first successful search right after the fragments array is built, so the
     * fragments are created once and reused by every later search.
     */
    private boolean isFirstCome = true;// 标识是否是第一次进入该界面

    private FindModel findModel;
    /**
     * Stays null until the text first changes or a hot word is tapped; searchLoadData sends
     * whatever value it holds at that moment.
     */
    private String keyContent;// 用户输入的关键字


    // 标签栏改变动画
    private float mBmpw;// 游标志的长度
    /**
     * initViews sets mOffset and mOne to one cursor width and mTwo to two, the cursor's left edge
     * for tab 1 and tab 2; tab 0 sits at 0.
     */
    private float mOffset = 0;// 游标志动画偏移值
    private float mOne;// 游标志动画偏移值
    private float mTwo;// 游标志动画偏移值
    /**
     * Index of the tab the cursor currently rests on; changeTab compares against it to pick the
     * animation start and then overwrites it.
     */
    private int mCurrIndex = 0;// 当前操作的TAB索引

    /**
     * 标签、用户、商品数据整体
     */
    public SearchCommonEntity mSearchCommonEntity;


    @Override
    protected int getContentViewResId() {

        return R.layout.activity_search_new;
    }


    @Override
    protected void initViews() {

        super.initViews();

        findModel = new FindModel(mContext);

        rl_activity_content = findViewById(R.id.rl_activity_content);

        viewPager = (ViewPager) findViewById(R.id.find_viewPager);

        top_bar_left_imageview = (ImageView) findViewById(R.id.top_bar_left_imageview);
        top_bar_title = (TextView) findViewById(R.id.top_bar_title);
        top_bar_right_imageview = (ImageView) findViewById(R.id.top_bar_right_imageview);
        et_search_content = (EditText) findViewById(R.id.et_search_content);
        tv_char_cnt = (TextView) findViewById(R.id.tv_char_cnt);
        tv_tag = (TextView) findViewById(R.id.tv_tag);
        tv_user = (TextView) findViewById(R.id.tv_user);
        tv_goods = (TextView) findViewById(R.id.tv_goods);
        tv_line1 = (TextView) findViewById(R.id.tv_line1);
        tab0 = findViewById(R.id.tab0);
        tab1 = findViewById(R.id.tab1);
        tab2 = findViewById(R.id.tab2);
        lay1 = findViewById(R.id.lay1);
        lay2 = findViewById(R.id.lay2);
        lay3 = findViewById(R.id.lay3);
        include_search_hot = findViewById(R.id.include_search_hot);
        lv_search_hot = (AutoMeasureListView) findViewById(R.id.lv_search_hot);
        hotAdapter = new HoestTagAdatper(mContext);
        lv_search_hot.setAdapter(hotAdapter);

        include_history = findViewById(R.id.include_history);
        lv_search_history = (AutoMeasureListView) findViewById(R.id.lv_search_history);
        tv_clean_history = (TextView) findViewById(R.id.tv_clean_history);


        // 获取游标动画需要的屏幕参数
        DisplayMetrics dm = new DisplayMetrics();
        mContext.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenW = dm.widthPixels;
        // Twice the width over six gives a third, one slot per tab; on a 1080-pixel-wide screen
        // mBmpw, mOffset and mOne are 360 and mTwo is 720.
        mBmpw = screenW * 2 / 6.0f;// 游标宽度 , 屏幕宽度的三分之一
        mOffset = mBmpw;
        mOne = mOffset;
        mTwo = mOne * 2f;


        // Starts with all three panels gone; onLoadDatas and searchLoadData decide which one to
        // show.
        manageShowHide();
    }


    @Override
    protected void initEvents() {

        super.initEvents();

        top_bar_left_imageview.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {

                finish();

            }
        });

        // The tabs and the lay views share one listener that maps each to a pager page.
        tab0.setOnClickListener(mOnClickListener);
        tab1.setOnClickListener(mOnClickListener);
        tab2.setOnClickListener(mOnClickListener);
        lay1.setOnClickListener(mOnClickListener);
        lay2.setOnClickListener(mOnClickListener);
        lay3.setOnClickListener(mOnClickListener);

        et_search_content.setOnEditorActionListener(new OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {

                // IME actions can arrive with a null KeyEvent, so the event is checked for null
                // before its key code is read; either the send action or an enter key starts a
                // search.
                if (actionId == EditorInfo.IME_ACTION_SEND ||
                        (keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    // 网络请求数据...

                    searchLoadData();

                    // Returning true consumes the action so the default handling for it does not
                    // run.
                    return true;
                }

                return false;
            }
        });


        // 实时获取输入内容
        et_search_content.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                // Shows the current length against 12, e.g. "5/12" after five characters; this
                // listener only displays the count and keeps keyContent in step with the text.
                tv_char_cnt.setText(editable.toString().length() + "/12");
                keyContent = editable.toString();

            }
        });


        // 模糊 搜索 热门标签点击
        lv_search_hot.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The cast assumes the hot adapter's items are strings; any other item type fails
                // here with a ClassCastException.
                keyContent = (String) parent.getItemAtPosition(position);
                // Setting the text fires afterTextChanged, which updates the counter and writes
                // the same value back to keyContent before the search starts.
                et_search_content.setText(keyContent);
                // 网络请求数据 ... 开始搜索
                searchLoadData();

            }
        });


    }


    @Override
    protected void onLoadDatas() {

        super.onLoadDatas();

        // 加载搜索热词
        findModel.getSearchHostContent(new ResponseHandler()
                .setClazz(HotEntity.class)
                .setiRequest(new IRequest<Object>() {

                    @Override
                    public void request(Object obj) {

                        // The response arrives as Object; anything that is not a HotEntity,
                        // including null, is treated as a failed load.
                        HotEntity t = null;
                        if (obj instanceof HotEntity) {
                            t = (HotEntity) obj;
                        }
                        if (t != null) {
                            // With exactly one hot word, or none, the hot list is skipped and the
                            // history panel is toggled instead, and onDataArrived is not called on
                            // that path.
                            if (t.getData() != null && t.getData().size() > 1) {// 至少有2条数据，才显示搜索数据列表
                                onDataArrived(true);// 网络连接数据成功，更改UI状态
                                // showHideHotSearch toggles rather than sets; because
                                // manageShowHide left the panel gone, the first call after loading
                                // makes it visible.
                                hotAdapter.setList(t.getData());
                                hotAdapter.notifyDataSetChanged();
                                // 隐藏或显示 模糊搜索布局
                                showHideHotSearch();
                            } else {// 隐藏或显示历史记录布局
                                // Toggles in the same way, so starting from gone this shows the
                                // history panel.
                                showHideHistory();
                            }

                        } else {
                            // Only a missing or wrong-typed response reaches here; it reports
                            // failure and shows a network error toast.
                            onDataArrived(false);// 网络数据异常
                            // Toast提示错误
                            showToastNetError();
                        }

                    }
                }));


    }


    /**
     * 加载搜索内容
     */
    protected void searchLoadData() {

        // Sends keyContent as the keyword; the callback gets the parsed SearchCommonEntity on
        // success and anything else is handled as a failure.
        findModel.getFoundSearchByKeyword(keyContent, new ResponseHandler()
                .setClazz(SearchCommonEntity.class)
                .setiRequest(new IRequest<Object>() {

                    @Override
                    public void request(Object obj) {

                        SearchCommonEntity t = null;
                        if (obj instanceof SearchCommonEntity) {
                            t = (SearchCommonEntity) obj;
                        }

                        if (t != null) {
                            onDataArrived(true);// 网络连接数据成功，更改UI状态
                            BaseUtils.hideInputMethod(mContext);// 隐藏键盘

                            // Replaced on each successful search, so only the latest result is
                            // kept.
                            mSearchCommonEntity = t;// 更新数据

                            // Fragments are created only on the first successful search; later
                            // searches keep the same three instances and only rebuild the adapter.
                            if (isFirstCome) {
                                fragments = new Fragment[3];
                                fragments[0] = new SearchTagFragment();
                                fragments[1] = new SearchUserFragment();
                                fragments[2] = new SearchGoodsFragment();
                                isFirstCome = false;
                            }

                            //初始化viewPager
                            initViewPager();

                            // The hot panel is hidden, but the history panel is left as it was.
                            include_search_hot.setVisibility(View.GONE);// 隐藏

                            rl_activity_content.setVisibility(View.VISIBLE);// 显示搜索结果

                        } else {
                            // Unlike the hot-word load, a failed search only calls
                            // onDataArrived(false) and shows no toast.
                            onDataArrived(false);// 网络数据异常
                        }


                    }
                }));


    }


    /**
     * viewpager适配器
     */
    private void initViewPager() {

        // searchLoadData clears isFirstCome before calling here, so from that path the else branch
        // is taken; both branches create a new adapter over the same fragments array and register
        // it as the page listener too.
        FindViewPagerAdapter fAdapter = null;
        if (isFirstCome) {
            fAdapter = new FindViewPagerAdapter(
                    getSupportFragmentManager(), fragments);

            viewPager.setAdapter(fAdapter);

            // Three pages with an offscreen limit of 3 keep every fragment alive while swiping.
            viewPager.setOffscreenPageLimit(3);

            viewPager.setOnPageChangeListener(fAdapter);
        } else {

            // switch (0) always selects case 0, so each search replaces the old adapter with a new
            // one.
            switch (0) {
                case 0:

                    fAdapter = new FindViewPagerAdapter(
                            getSupportFragmentManager(), fragments);

                    viewPager.setAdapter(fAdapter);

                    viewPager.setOffscreenPageLimit(3);

                    viewPager.setOnPageChangeListener(fAdapter);

                    break;
                default:
                    fAdapter.notifyDataSetChanged();
            }

        }
    }


    /**
     * Resets the three panels to gone; it is called only from initViews.
     */
    private void manageShowHide() {

        rl_activity_content.setVisibility(View.GONE);// 搜索结果
        include_history.setVisibility(View.GONE);// 历史记录
        include_search_hot.setVisibility(View.GONE);// 热门搜索

    }


    /**
     * 隐藏或显示 搜索结果布局
     */
    private void showHideContent() {

        // Flips the result panel between visible and gone based on its current state rather than
        // setting a fixed one.
        if (rl_activity_content.getVisibility() == View.VISIBLE) {
            rl_activity_content.setVisibility(View.GONE);
        } else {
            rl_activity_content.setVisibility(View.VISIBLE);
        }
    }


    /**
     * 隐藏或显示 模糊搜索布局
     */
    private void showHideHotSearch() {

        // Each call flips the hot panel, so two calls in a row bring it back to where it started.
        if (include_search_hot.getVisibility() == View.VISIBLE) {
            include_search_hot.setVisibility(View.GONE);
        } else {
            include_search_hot.setVisibility(View.VISIBLE);
        }
    }


    /**
     * 隐藏或显示 历史记录布局
     */
    private void showHideHistory() {

        // Same toggle as showHideHotSearch, applied to the history panel.
        if (include_history.getVisibility() == View.VISIBLE) {
            include_history.setVisibility(View.GONE);
        } else {
            include_history.setVisibility(View.VISIBLE);
        }
    }


    /**
     * 类描述：标签/用户/商品 ViewPager切换监听器
     */
    public class FindViewPagerAdapter extends FragmentPagerAdapter implements OnPageChangeListener {

        /**
         * Holds the activity's fragments array; getItem and getCount read it directly, so it must
         * hold three non-null fragments before the pager asks for pages.
         */
        Fragment[] fragments;

        public FindViewPagerAdapter(FragmentManager fm, Fragment[] fragments) {
            super(fm);
            this.fragments = fragments;
            // Resets the tab state to page 0 for the new adapter: on a repeat search made from
            // page 2 this selects tab0 and slides the cursor from mTwo back to 0, and when the
            // index is already 0 it does nothing.
            changeTab(0);
        }

        @Override
        public Fragment getItem(int pos) {
            // The pager asks only for positions 0 to getCount() minus one, here 0 to 2.
            return fragments[pos];
        }

        @Override
        public int getCount() {
            return fragments.length;
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int arg0) {
            // Runs when a page becomes selected, whether by a swipe or by setCurrentItem from the
            // tab listener.
            changeTab(arg0);
        }

    }


    /**
     * 改变tab的状态、标签栏动画
     *
     * @param position
     */
    private void changeTab(int position) {

        // Selecting the current tab again does nothing, so the cursor is not re-animated and the
        // tab selection stays unchanged.
        if (mCurrIndex != position) {
            iniTabSelectedSetting();

            Animation animation = null;

            // Each case selects its tab and slides from the old tab's offset to the new one; from
            // tab 1 to tab 2 the cursor moves from mOne to mTwo, 360 to 720 pixels on a 1080-pixel
            // screen.
            switch (position) {
                case 0:
                    tab0.setSelected(true);
                    if (mCurrIndex == 1) {
                        animation = new TranslateAnimation(mOne, 0, 0, 0);
                    } else if (mCurrIndex == 2) {
                        animation = new TranslateAnimation(mTwo, 0, 0, 0);
                    }
                    break;
                case 1:
                    tab1.setSelected(true);
                    if (mCurrIndex == 0) {
                        animation = new TranslateAnimation(0, mOne, 0, 0);
                    } else if (mCurrIndex == 2) {
                        animation = new TranslateAnimation(mTwo, mOne, 0, 0);
                    }
                    break;
                case 2:
                    tab2.setSelected(true);
                    if (mCurrIndex == 0) {
                        animation = new TranslateAnimation(0, mTwo, 0, 0);
                    } else if (mCurrIndex == 1) {
                        animation = new TranslateAnimation(mOne, mTwo, 0, 0);
                    }
                    break;
            }

            // Updated before the animation starts, so the next call measures from this position.
            mCurrIndex = position;

            if (animation != null) {
                // setFillAfter keeps the cursor at the end offset after the 150 ms slide; without
                // it the view would jump back to its laid-out position.
                animation.setFillAfter(true);
                animation.setDuration(150);
                tv_line1.startAnimation(animation);
            }

        }
    }


    /**
     * 标签栏 开始初始化状态
     */
    private void iniTabSelectedSetting() {

        // Clears all three tabs so that only the one changeTab picks ends up selected.
        tab0.setSelected(false);
        tab1.setSelected(false);
        tab2.setSelected(false);
    }


    private final OnClickListener mOnClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {

            // The lay views and the tab views map to the same pages; setCurrentItem then triggers
            // onPageSelected and changeTab.
            if (v.getId() == R.id.lay1) {
                viewPager.setCurrentItem(0);
            } else if (v.getId() == R.id.lay2) {
                viewPager.setCurrentItem(1);
            } else if (v.getId() == R.id.lay3) {
                viewPager.setCurrentItem(2);
            }

            switch (v.getId()) {
                case R.id.tab0:
                    viewPager.setCurrentItem(0);
                    break;
                case R.id.tab1:
                    viewPager.setCurrentItem(1);
                    break;
                case R.id.tab2:
                    viewPager.setCurrentItem(2);
                    break;
            }
        }
    };


    @Override
    protected OnClickListener getLeftViewClickListener() {

        // Returns a listener that closes the activity, the same action the left image view's own
        // listener performs.
        return new OnClickListener() {

            @Override
            public void onClick(View arg0) {

                SearchTagActivity.this.finish();

            }
        };
    }


}
