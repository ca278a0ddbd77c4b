/*
 * Provides a base for search screens: a text box, a list of recent searches stored as one
 * comma-joined preference string, and a list of hot words loaded from the server. Tapping the
 * search button saves the word to history, hides the search panel, and calls the subclass's search
 * while showing a progress dialog that searchDone dismisses. Tapping a history or hot entry fills
 * the box and clicks the search button, so all three paths run the same onClick code. initViews
 * must run before initEvents, because initEvents reads history and wires the lists found there.
 */
package com.eltenia.happypet.fragments.mode_main;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.eltenia.happypet.R;
import com.eltenia.happypet.adapter.SearchAutoAdapter;
import com.eltenia.happypet.adapter.SearchHotAdapter;
import com.eltenia.happypet.bean.SearchAutoData;
import com.eltenia.happypet.bean.SearchAutoHotData;
import com.eltenia.happypet.fragment.BaseFragment;
import com.eltenia.happypet.protocol.MoccaApiImpl;
import com.eltenia.happypet.utils.IRequest;
import com.eltenia.happypet.utils.ProgressHUD;
import com.eltenia.happypet.utils.SharePrefUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 关键字搜索 (PostSerarchFragment, GroupSerarchFragment): like UserSerarchFragment, a search box, the recent
 * searches kept under historyKey() (SearchAutoAdapter of historyType()) and the hot words; the subclass searches.
 */
public abstract class KeywordSerarchFragment extends BaseFragment implements View.OnClickListener {
    private EditText et_search;
    private TextView tv_search;
    private View layout_search, ll_search_history, ll_search_hot;
    protected View no_data;
    protected ListView listView;
    private ListView lv_search_history, lv_search_hot;
    private SearchAutoAdapter mSearchAutoAdapter;
    private SearchHotAdapter mSearchHotAdapter;
    /**
     * Hot words appended by each getSearchHot answer. The same list is handed to
     * mSearchHotAdapter, so notifying the adapter is enough to show new words.
     */
    private final ArrayList<String> mContents = new ArrayList<String>();
    private ProgressHUD mProgressDialog;
    /**
     * Passed to SearchAutoAdapter as its limit. saveSearchHistory itself keeps every entry in the
     * stored string.
     */
    private final int mMaxHistory = 8;
    private final int mMaxHot = 8;

    protected abstract int layoutId();

    /** The preference that keeps the recent searches. */
    protected abstract String historyKey();

    /** SearchAutoAdapter's type of the recent searches. */
    protected abstract int historyType();

    /** This screen's hot words in the hot-search answer, or null. */
    protected abstract List<String> hotWords(SearchAutoHotData.Response response);

    /** Searches word; the answer's callback calls searchDone() first. */
    protected abstract void search(String word);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept in mView so that initViews can look up the child views.
        mView = inflater.inflate(layoutId(), container, false);
        return mView;
    }

    @Override
    protected void initViews() {
        layout_search = mView.findViewById(R.id.layout_search);
        ll_search_history = mView.findViewById(R.id.ll_search_history);
        ll_search_hot = mView.findViewById(R.id.ll_search_hot);
        lv_search_history = (ListView) mView.findViewById(R.id.lv_search_history);
        lv_search_hot = (ListView) mView.findViewById(R.id.lv_search_hot);
        no_data = mView.findViewById(R.id.no_data);
        et_search = (EditText) mView.findViewById(R.id.et_search);
        tv_search = (TextView) mView.findViewById(R.id.tv_search);
        listView = (ListView) mView.findViewById(R.id.listView);
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        // This first call runs while mSearchAutoAdapter is still null, so it only sets visibility.
        // The adapter is created on the next line.
        refreshHistory();
        mSearchAutoAdapter = new SearchAutoAdapter(mContext, mMaxHistory, this, historyType());
        lv_search_history.setAdapter(mSearchAutoAdapter);
        lv_search_history.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                et_search.setText(((SearchAutoData) mSearchAutoAdapter.getItem(position)).getContent());
                // performClick goes through onClick, so a picked entry is saved to history and
                // searched just like typed text.
                tv_search.performClick();
            }
        });
        mSearchHotAdapter = new SearchHotAdapter(mContext, mMaxHot, mContents, this);
        lv_search_hot.setAdapter(mSearchHotAdapter);
        lv_search_hot.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                et_search.setText((String) mSearchHotAdapter.getItem(position));
                tv_search.performClick();
            }
        });
        mView.findViewById(R.id.tv_clean_history).setOnClickListener(this);
        tv_search.setOnClickListener(this);
        // Hot words are requested once for each initEvents call.
        getSearchHot();
    }

    private void getSearchData() {
        String word = et_search.getText().toString();
        // Only the empty string stops here. Whitespace-only text such as "  " is still searched,
        // even though saveSearchHistory skipped it after trimming.
        if (TextUtils.isEmpty(word)) {
            showToast(getResources().getString(R.string.empt_ykey));
            return;
        }
        // The dialog is cancelable, so it can already be gone by the time searchDone runs.
        mProgressDialog = ProgressHUD.show(mContext, "搜索中...", true, true, null);
        search(word);
    }

    /**
     * Does nothing when no dialog was shown or when it has already been dismissed.
     */
    protected void searchDone() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    private void refreshHistory() {
        String history = SharePrefUtil.getString(mContext, historyKey(), "");
        if (TextUtils.isEmpty(history)) {
            ll_search_history.setVisibility(View.GONE);
        } else {
            // Rebuilt so a cleared or grown history is read again.
            if (mSearchAutoAdapter != null) {
                mSearchAutoAdapter = new SearchAutoAdapter(mContext, mMaxHistory, this, historyType());
                lv_search_history.setAdapter(mSearchAutoAdapter);
            }
            ll_search_history.setVisibility(View.VISIBLE);
        }
        // Both panels are made visible again, so clearing the history brings back the search panel
        // that a search had hidden.
        layout_search.setVisibility(View.VISIBLE);
        ll_search_hot.setVisibility(View.VISIBLE);
    }

    private void getSearchHot() {
        new MoccaApiImpl().getSearchHot(new IRequest<SearchAutoHotData>() {
            @Override
            public void request(SearchAutoHotData t) {
                // hotWords is called twice on the same response, so it must return the same list
                // both times.
                if (t != null && "0".equals(t.result) && t.response != null && hotWords(t.response) != null) {
                    // addAll appends, so a second answer would add its words after the ones
                    // already shown.
                    mContents.addAll(hotWords(t.response));
                    mSearchHotAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /** 最近搜索: newest first, each word once, every entry followed by a comma. */
    private void saveSearchHistory() {
        String text = et_search.getText().toString().trim();
        if (text.length() < 1) {
            return;
        }
        String tmpHistory = SharePrefUtil.getString(mContext, historyKey(), "");
        // For example, a stored "b,a," with text "a" splits to [b, a] because split drops trailing
        // empty strings. It then becomes [b], then [a, b], and is saved as "a,b,". An empty store
        // splits to [""], which remove("") takes out.
        ArrayList<String> history = new ArrayList<String>(Arrays.asList(tmpHistory.split(",")));
        history.remove(text);
        history.remove("");
        history.add(0, text);
        StringBuilder sb = new StringBuilder();
        for (String h : history) {
            sb.append(h).append(",");
        }
        SharePrefUtil.saveString(mContext, historyKey(), sb.toString());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_search:
                saveSearchHistory();
                layout_search.setVisibility(View.GONE);
                hideKeyBoard();
                getSearchData();
                break;
            case R.id.tv_clean_history:
                // Stores an empty string rather than removing the key, and refreshHistory treats
                // that as no history.
                SharePrefUtil.saveString(mContext, historyKey(), "");
                refreshHistory();
                break;
        }
    }
}
