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
import com.eltenia.happypet.adapter.MainTabAdapter;
import com.eltenia.happypet.adapter.SearchAutoAdapter;
import com.eltenia.happypet.adapter.SearchHotAdapter;
import com.eltenia.happypet.adapter.XinDaoBaseAdapter;
import com.eltenia.happypet.bean.Post;
import com.eltenia.happypet.bean.PostEntity;
import com.eltenia.happypet.bean.SearchAutoData;
import com.eltenia.happypet.bean.SearchAutoHotData;
import com.eltenia.happypet.fragment.BaseFragment;
import com.eltenia.happypet.protocol.MoccaApiImpl;
import com.eltenia.happypet.utils.IRequest;
import com.eltenia.happypet.utils.LoadNextPageListener;
import com.eltenia.happypet.utils.ProgressHUD;
import com.eltenia.happypet.utils.SharePrefUtil;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 搜索帖子: like UserSerarchFragment, with the thread history ("search_history_thread", type 0 of
 * SearchAutoAdapter) and the hot thread words; results are listed ten a page and open the post.
 */
public class PostSerarchFragment extends BaseFragment implements View.OnClickListener {
    private EditText et_search;
    private TextView tv_search;
    private View layout_search, ll_search_history, ll_search_hot, no_data;
    private ListView listView, lv_search_history, lv_search_hot;
    private SearchAutoAdapter mSearchAutoAdapter;
    private SearchHotAdapter mSearchHotAdapter;
    private final ArrayList<String> mContents = new ArrayList<String>();
    private ProgressHUD mProgressDialog;
    private String mWord = "";
    private final int mMaxHistory = 8;
    private final int mMaxHot = 8;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_search_post, container, false);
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
        isHistory();
        mSearchAutoAdapter = new SearchAutoAdapter(mContext, mMaxHistory, this, 0);
        lv_search_history.setAdapter(mSearchAutoAdapter);
        lv_search_history.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                et_search.setText(((SearchAutoData) mSearchAutoAdapter.getItem(position)).getContent());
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
        getSearchHot();
    }

    private void getSearchData() {
        mWord = et_search.getText().toString();
        if (TextUtils.isEmpty(mWord)) {
            showToast(getResources().getString(R.string.empt_ykey));
            return;
        }
        mProgressDialog = ProgressHUD.show(mContext, "搜索中...", true, true, null);
        getMoccaApi().getPostEntityBykeyWord(mWord, 1, new IRequest<PostEntity>() {
            @Override
            public void request(PostEntity entity) {
                if (mProgressDialog != null && mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
                if (entity == null || !"0".equals(entity.result) || entity.array == null) {
                    showToastNetError();
                    return;
                }
                if (entity.array.size() == 0) {
                    showToast("没有搜索到相关帖子");
                    no_data.setVisibility(View.VISIBLE);
                    listView.setAdapter(null);
                    return;
                }
                no_data.setVisibility(View.GONE);
                final String word = mWord;
                MainTabAdapter adapter = new MainTabAdapter(mContext, entity.array, 10, R.layout.item_maintabfragment, R.layout.item_loading);
                adapter.setLoadNextPageListener(new LoadNextPageListener<Post>() {
                    @Override
                    public void nextPage(int start, int size, final XinDaoBaseAdapter.ILoadNextPageData<Post> iLoadNextPageData) {
                        getMoccaApi().getPostEntityBykeyWord(word, start, new IRequest<PostEntity>() {
                            @Override
                            public void request(PostEntity t) {
                                iLoadNextPageData.loadNextPageData(t == null ? null : t.array);
                            }
                        });
                    }
                });
                listView.setAdapter(adapter);
            }
        });
    }

    private void isHistory() {
        String history = SharePrefUtil.getString(mContext, "search_history_thread", "");
        if (TextUtils.isEmpty(history)) {
            ll_search_history.setVisibility(View.GONE);
        } else {
            // Rebuilt so a cleared or grown history is read again.
            if (mSearchAutoAdapter != null) {
                mSearchAutoAdapter = new SearchAutoAdapter(mContext, mMaxHistory, this, 0);
                lv_search_history.setAdapter(mSearchAutoAdapter);
            }
            ll_search_history.setVisibility(View.VISIBLE);
        }
        layout_search.setVisibility(View.VISIBLE);
        ll_search_hot.setVisibility(View.VISIBLE);
    }

    private void getSearchHot() {
        new MoccaApiImpl().getSearchHot(new IRequest<SearchAutoHotData>() {
            @Override
            public void request(SearchAutoHotData t) {
                if (t != null && "0".equals(t.result) && t.response != null && t.response.thread != null) {
                    mContents.addAll(t.response.thread);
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
        String tmpHistory = SharePrefUtil.getString(mContext, "search_history_thread", "");
        ArrayList<String> history = new ArrayList<String>(Arrays.asList(tmpHistory.split(",")));
        history.remove(text);
        history.remove("");
        history.add(0, text);
        StringBuilder sb = new StringBuilder();
        for (String h : history) {
            sb.append(h).append(",");
        }
        SharePrefUtil.saveString(mContext, "search_history_thread", sb.toString());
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
                SharePrefUtil.saveString(mContext, "search_history_thread", "");
                isHistory();
                break;
        }
    }
}
