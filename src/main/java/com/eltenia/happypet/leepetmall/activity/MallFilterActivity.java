/*
 * Shows a mall product list in a Fragment_Mall_list, set up from intent extras either as a list
 * page (plain top bar with a title) or as a search result page (a read-only search box).
 * dealPageEvent runs first from initViews and again from onNewIntent, replacing or reusing the
 * fragment and passing it keyword, cat_id and brand_id as arguments. Tapping the search box opens
 * SearchInputActivity with the current keyword and entry page. Closing finishes every activity
 * stored in the shared static map, then this one.
 */
package com.eltenia.happypet.leepetmall.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltenia.happypet.baselibrary.BaseActActivity;
import com.eltenia.happypet.baselibrary.contants.Pages;
import com.eltenia.happypet.leepetmall.R;
import com.eltenia.happypet.leepetmall.fragment.Fragment_Mall_list;
import com.eltenia.happypet.utillibrary.BaseUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class MallFilterActivity extends BaseActActivity implements OnClickListener {
    RelativeLayout top_bar_search;
    EditText search_content;
    ImageView iv_search_back, search_clean;
    RelativeLayout search_content_rl;
    TextView back;
    RelativeLayout top_bar;
    Fragment_Mall_list fragment;
    Pages mainEnterPage;
    String keyword;   //上个搜索页面传过来过来的搜索关键字
    String title;
    /**
     * Keyed by class name, so a later instance of the same class replaces the earlier entry and
     * each class has at most one entry; close() finishes every non-null entry.
     */
    public static Map<String, Activity> activityMap = new HashMap<String, Activity>();

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_mall_filter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initConfigs() {
        super.initConfigs();
    }

    @Override
    protected void initViews() {
        super.initViews();
        activityMap.put(getClass().getName(), this);//保存该类信息到activityMap里面
        search_content_rl = (RelativeLayout) findViewById(R.id.search_content_rl);
        top_bar_search = (RelativeLayout) findViewById(R.id.top_bar_search);
        top_bar = (RelativeLayout) findViewById(R.id.top_bar);
        search_clean = (ImageView) findViewById(R.id.search_clean);
        search_content = (EditText) findViewById(R.id.search_content);
        // The EditText works as a button: it cannot take focus and TYPE_NULL keeps the keyboard
        // away, so a tap reaches onClick and opens the search input screen instead of editing
        // text.
        search_content.setClickable(true);
        search_content.setFocusable(false);
        search_content.setInputType(InputType.TYPE_NULL);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) search_content.getLayoutParams();
        // Sets a 20 dp right margin, converted to pixels for the device density, on the search
        // box's existing layout params object.
        layoutParams.rightMargin = BaseUtils.dip2px(getApplicationContext(), 20);
        iv_search_back = (ImageView) findViewById(R.id.iv_search_back);
        iv_search_back.setVisibility(View.VISIBLE);
        back = (TextView) findViewById(R.id.back);
        back.setVisibility(View.GONE);
        // Must run after every findViewById above, because dealPageEvent toggles both top bars and
        // writes into search_content.
        dealPageEvent(getIntent());
    }

    @Override
    protected int getTopBarLeftImageViewRes() {
        return R.drawable.back;
    }

    @Override
    protected String getTopBarTitleStrRes() {
        // title is filled from the intent in dealPageEvent, so this is null until that has run.
        return title;
    }

    @Override
    protected OnClickListener getLeftViewClickListener() {
        return new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        };
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        search_content.setOnClickListener(this);
        iv_search_back.setOnClickListener(this);
        search_content_rl.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        // The fragment gets the first chance to handle back; only when it returns false are the
        // registered activities and this one closed.
        if (!fragment.onBackpressed()) {
            close();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Storing the new intent means later getIntent calls see the latest extras instead of the
        // launch intent.
        setIntent(intent);
        dealPageEvent(intent);

    }

    private void dealPageEvent(Intent intent) {
        if (intent != null) {
            // The previous keyword is kept before it is overwritten so the search branch can tell
            // whether the query changed.
            String oldkeyword = keyword;
            mainEnterPage = (Pages) intent.getSerializableExtra("mainEnterPage");
            keyword = intent.getStringExtra("keyword");
            // A missing extra reads as false, so the page opens in search result mode by default.
            boolean isListPage = intent.getBooleanExtra("isListPage", false);
            String cat_id = intent.getStringExtra("cat_id");
            String brand_id = intent.getStringExtra("brand_id");
            title = intent.getStringExtra("title");
            if (isListPage) {
                top_bar_search.setVisibility(View.GONE);
                top_bar.setVisibility(View.VISIBLE);
                setTopBarTitle(title);
            } else {
                top_bar.setVisibility(View.GONE);
                top_bar_search.setVisibility(View.VISIBLE);
            }
            // In list mode the fragment is always rebuilt, even if the keyword did not change.
            if (isListPage) {
                try {
                    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                    if (fragment != null) {
                        ft.remove(fragment);
                    }
                    // Reflective creation can throw InstantiationException or
                    // IllegalAccessException, which the catch below prints.
                    fragment = Fragment_Mall_list.class.newInstance();
                    Bundle bundle = new Bundle();
                    search_content.setText(keyword);
                    bundle.putString("keyword", keyword);
                    // An empty or null id is left out of the bundle, so the fragment does not
                    // receive that key at all.
                    if (!TextUtils.isEmpty(cat_id)) {
                        bundle.putString("cat_id", cat_id);
                    }
                    if (!TextUtils.isEmpty(brand_id)) {
                        bundle.putString("brand_id", brand_id);
                    }
                    fragment.setArguments(bundle);
                    // Removing the old fragment and adding the new one in a single transaction
                    // leaves one list in the container.
                    ft.add(R.id.container, fragment).commit();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // When a search delivers the same non-empty keyword as before, the existing
                // fragment is only shown instead of being recreated. Otherwise the previous
                // fragment is removed before a new one is added.
                if (!TextUtils.isEmpty(keyword) && TextUtils.equals(keyword, oldkeyword)) {
                    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                    if (fragment != null) {
                        ft.show(fragment).commit();
                    }
                } else {
                    try {
                        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                        if (fragment != null) {
                            ft.remove(fragment);
                        }
                        fragment = Fragment_Mall_list.class.newInstance();
                        Bundle bundle = new Bundle();
                        search_content.setText(keyword);
                        bundle.putString("keyword", keyword);
                        if (!TextUtils.isEmpty(cat_id)) {
                            bundle.putString("cat_id", cat_id);
                        }
                        if (!TextUtils.isEmpty(brand_id)) {
                            bundle.putString("brand_id", brand_id);
                        }
                        fragment.setArguments(bundle);
                        ft.add(R.id.container, fragment).commit();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // When BaseUtils.isFastDoubleClick returns true the tap is ignored, so a quick repeat does
        // not close the screen or start a second search screen.
        if (BaseUtils.isFastDoubleClick()) {
            return;
        }
        if (v.getId() == R.id.iv_search_back) {
            close();
        } else if (v.getId() == R.id.search_content || v.getId() == R.id.search_content_rl) {
            Intent intent = new Intent(this, SearchInputActivity.class);
            intent.putExtra("mainEnterPage", mainEnterPage);
            // Pages.SearchResult tells the search input screen that it was opened from this result
            // page, while mainEnterPage carries the original entry point through.
            intent.putExtra("fromWhich", Pages.SearchResult);
            // The current keyword is passed so the search input can start from the query now on
            // screen.
            intent.putExtra("keyword", keyword);
            startActivity(intent);
        }
    }

    private void close() {
        try {
            Set<String> set = activityMap.keySet();
            // Null values are skipped. This activity registered itself in initViews, so the loop
            // also calls finish on it before the direct finish below.
            for (String acy_name : set) {
                if (activityMap.get(acy_name) != null) {
                    activityMap.get(acy_name).finish();
                }
            }
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
