/*
 * Fills the KeywordSerarchFragment hooks for thread search: the layout, the history key, history
 * type 0, and the thread part of the hot words. search(word) asks for page 1 and, when the answer
 * has threads, shows them in a MainTabAdapter holding 10 per page. Later pages are fetched through
 * that adapter's LoadNextPageListener with the same keyword.
 */
package com.eltenia.happypet.fragments.mode_main;

import android.view.View;

import com.eltenia.happypet.R;
import com.eltenia.happypet.adapter.MainTabAdapter;
import com.eltenia.happypet.adapter.XinDaoBaseAdapter;
import com.eltenia.happypet.bean.Post;
import com.eltenia.happypet.bean.PostEntity;
import com.eltenia.happypet.bean.SearchAutoHotData;
import com.eltenia.happypet.utils.IRequest;
import com.eltenia.happypet.utils.LoadNextPageListener;

import java.util.List;

/**
 * 搜索帖子: the thread history ("search_history_thread", type 0 of SearchAutoAdapter) and the hot thread words;
 * results are listed ten a page and open the post.
 */
public class PostSerarchFragment extends KeywordSerarchFragment {

    @Override
    protected int layoutId() {
        return R.layout.fragment_search_post;
    }

    @Override
    protected String historyKey() {
        return "search_history_thread";
    }

    @Override
    protected int historyType() {
        return 0;
    }

    @Override
    protected List<String> hotWords(SearchAutoHotData.Response response) {
        return response.thread;
    }

    @Override
    protected void search(final String word) {
        // The first request starts at 1; later starts come from the adapter.
        getMoccaApi().getPostEntityBykeyWord(word, 1, new IRequest<PostEntity>() {
            @Override
            public void request(PostEntity entity) {
                searchDone();
                // Failure leaves the previous adapter in place and only shows the error toast.
                if (entity == null || !"0".equals(entity.result) || entity.array == null) {
                    showToastNetError();
                    return;
                }
                if (entity.array.size() == 0) {
                    showToast("没有搜索到相关帖子");
                    no_data.setVisibility(View.VISIBLE);
                    // A null adapter clears old results; group search sets an empty adapter
                    // instead.
                    listView.setAdapter(null);
                    return;
                }
                no_data.setVisibility(View.GONE);
                // Page size is 10, with item_loading as the row shown while the next page is
                // fetched.
                MainTabAdapter adapter = new MainTabAdapter(mContext, entity.array, 10, R.layout.item_maintabfragment, R.layout.item_loading);
                adapter.setLoadNextPageListener(new LoadNextPageListener<Post>() {
                    @Override
                    public void nextPage(int start, int size, final XinDaoBaseAdapter.ILoadNextPageData<Post> iLoadNextPageData) {
                        // word is final and captured, so every later page repeats the original
                        // keyword even if the search box has changed since.
                        getMoccaApi().getPostEntityBykeyWord(word, start, new IRequest<PostEntity>() {
                            @Override
                            public void request(PostEntity t) {
                                // A failed request passes null, leaving the adapter to decide how
                                // to end or retry loading.
                                iLoadNextPageData.loadNextPageData(t == null ? null : t.array);
                            }
                        });
                    }
                });
                listView.setAdapter(adapter);
            }
        });
    }
}
