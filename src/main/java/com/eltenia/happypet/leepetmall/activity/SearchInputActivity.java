/*
 * Search input screen. initViews reads the mainEnterPage and fromWhich extras and prefills the box
 * with any keyword extra. Both the search button and the keyboard's search action lead to
 * search(), which passes the trimmed keyword and mainEnterPage on to MallFilterActivity. When
 * fromWhich is SearchResult, it launches with flags that reuse a result page already in the task
 * and then finishes itself. For any other value, it records itself in
 * MallFilterActivity.activityMap and stays below the new result page.
 */
package com.eltenia.happypet.leepetmall.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.eltenia.happypet.baselibrary.BaseActActivity;
import com.eltenia.happypet.baselibrary.contants.Pages;
import com.eltenia.happypet.leepetmall.R;

/**
 * @Description: 商品搜索输入: 输入关键字后打开搜索结果 MallFilterActivity。从结果页(fromWhich 为 SearchResult)来时,
 * 回到那个结果页换上新的关键字。
 */
public class SearchInputActivity extends BaseActActivity implements View.OnClickListener {
    EditText search_content;
    /**
     * Handed on unchanged to every result page this screen opens; null when the extra is absent.
     */
    Pages mainEnterPage;
    /**
     * Picks the launch path in search(); a missing extra leaves it null, which takes the
     * non-SearchResult path.
     */
    Pages fromWhich;

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_mall_search_input;
    }

    @Override
    protected void initViews() {
        super.initViews();
        mainEnterPage = (Pages) getIntent().getSerializableExtra("mainEnterPage");
        fromWhich = (Pages) getIntent().getSerializableExtra("fromWhich");
        search_content = (EditText) findViewById(R.id.search_content);
        String keyword = getIntent().getStringExtra("keyword");
        if (!TextUtils.isEmpty(keyword)) {
            search_content.setText(keyword);
            // Places the cursor after the prefilled text; for example, a 6-letter keyword puts it
            // at index 6.
            search_content.setSelection(keyword.length());
        }
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        findViewById(R.id.iv_search_back).setOnClickListener(this);
        findViewById(R.id.tv_search).setOnClickListener(this);
        search_content.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is consumed with true; any other action returns false and
                // gets the editor's default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_search_back) {
            finish();
        } else if (v.getId() == R.id.tv_search) {
            search();
        }
    }

    /** 关键字为空时不搜索; 结果页关闭时(MallFilterActivity.activityMap)这个页面也一起关闭。 */
    private void search() {
        // Trimming makes input made only of spaces count as empty, so the hint toast shows instead
        // of a search.
        String keyword = search_content.getText().toString().trim();
        if (TextUtils.isEmpty(keyword)) {
            showToast(getString(R.string.mall_search_hint));
            return;
        }
        Intent intent = new Intent(this, MallFilterActivity.class);
        intent.putExtra("mainEnterPage", mainEnterPage);
        intent.putExtra("keyword", keyword);
        if (fromWhich == Pages.SearchResult) {
            // With CLEAR_TOP and SINGLE_TOP, if a MallFilterActivity is already in the task, the
            // activities above it are cleared and that instance receives this intent instead of a
            // new one being created; finishing here also drops this input page.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            finish();
        } else {
            // Keyed by this class's name; the registration happens before the result page is
            // started.
            MallFilterActivity.activityMap.put(getClass().getName(), this);
            startActivity(intent);
        }
    }
}
