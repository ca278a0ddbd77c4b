/*
 * Fragment for one group of search results (tags, posts or users), chosen by the "type" argument.
 * It holds no result data of its own: every read goes through the hosting SearchInfoActivity's
 * public field t, so the host must be that activity and t must be set before initData runs.
 * initData fills a list sized to at most three rows, hides the whole group when its list is empty,
 * and wires a "view all" link that opens SearchTypeActivity. Tapping a row opens the matching
 * detail screen and saves the current keyword through SearchTagDao in the local database.
 */
package com.eltenia.happypet.activity.mode_search;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.mode_personal.OtherActivity;
import com.eltenia.happypet.adapter.TagArrAdapter;
import com.eltenia.happypet.adapter.ThreadArrAdapter;
import com.eltenia.happypet.adapter.UserArrAdapter;
import com.eltenia.happypet.adapter.YasiteAdapter;
import com.eltenia.happypet.baselibrary.BaseFragment;
import com.eltenia.happypet.entity.ThreadArrEntity;
import com.eltenia.happypet.entity.UserArrEntity;
import com.eltenia.happypet.social.activity.ActiveDetailActivity;
import com.eltenia.happypet.social.activity.PostDetailActivity;
import com.eltenia.happypet.social.dao.DaoMaster;
import com.eltenia.happypet.social.dao.DaoSession;
import com.eltenia.happypet.social.dao.SearchTagDao;

/**
 * @description 搜索结果分组项（标签、帖子、用户）
 */
public class SearchContentFrg extends BaseFragment {

    TextView title;
    TextView loadMore;
    ListView rsList;
    /**
     * Root of the whole group; it is hidden when the chosen result list is empty.
     */
    LinearLayout search_view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.search_content_item, container, false);
        return mView;
    }

    /**
     * Group kind from the arguments: "tagType", "threadType" or "userType"; any other value makes
     * initData do nothing.
     */
    String type;
    /**
     * Latest search term. initData overwrites it, and the row click listeners read this field at
     * click time, so they save the most recent keyword.
     */
    String keyword;

    @Override
    protected void initViews() {
        super.initViews();
        type = getArguments().getString("type");
        keyword = getArguments().getString("keyword");
        title = (TextView) mView.findViewById(R.id.title);
        loadMore = (TextView) mView.findViewById(R.id.load_more);
        rsList = (ListView) mView.findViewById(R.id.rs_list);
        search_view = (LinearLayout) mView.findViewById(R.id.search_view);

        // Opens the local "leepet-db" database each time the views are set up; searchTagDao comes
        // from it and records the searches whose results get tapped.
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(getActivity(), "leepet-db", null);
        db = helper.getWritableDatabase();
        daoMaster = new DaoMaster(db);
        daoSession = daoMaster.newSession();
        searchTagDao = daoSession.getTagsDao();
        // On the first search the host sets t before adding this fragment, so the data is ready
        // here; while t is still null, the group waits for the host to call initData.
        if (((SearchInfoActivity) getActivity()).t != null) {
            initData(type, keyword);
        }

    }

    private SearchTagDao searchTagDao;
    private DaoMaster daoMaster;
    private DaoSession daoSession;
    private SQLiteDatabase db;
    /**
     * Holds whichever of the three adapters initData last created; each branch casts it back to
     * the concrete type to hand over its list.
     */
    YasiteAdapter adapter;

    /**
     * Must be called with t set on the host and after initViews has bound the views. The host
     * calls it again for each new result, which replaces the adapter, the click listeners and the
     * list height.
     */
    public void initData(String type, String searchKeyword) {
        keyword = searchKeyword;

        if (type.equals("tagType")) {
            if (((SearchInfoActivity) getActivity()).t.getData().getInfo().getTagArr().size() == 0) {
                search_view.setVisibility(View.GONE);
            } else {
                search_view.setVisibility(View.VISIBLE);
                title.setText("标签");
                loadMore.setText("查看全部标签");
                // A fresh listener captures type and keyword now, so the link opens
                // SearchTypeActivity for the search just shown.
                loadMore.setOnClickListener(new MoreClickListener(type, keyword));
                adapter = new TagArrAdapter(mContext);
                rsList.setAdapter(adapter);
                rsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Intent it = new Intent(mContext, ActiveDetailActivity.class);
                        // The position indexes the host's current tag list, the same list that is
                        // handed to the adapter below.
                        it.putExtra("tagtype", ((SearchInfoActivity) getActivity()).t.getData().getInfo().getTagArr().get(position).getTagType());
                        it.putExtra("tagid", ((SearchInfoActivity) getActivity()).t.getData().getInfo().getTagArr().get(position).getTagid());
                        startActivity(it);
                        // The search term is saved only when a result row is tapped, not when
                        // results arrive.
                        searchTagDao.insertTag(keyword);
                    }

                });
                ((TagArrAdapter) adapter).setList(((SearchInfoActivity) getActivity()).t.getData().getInfo().getTagArr());
                adapter.notifyDataSetChanged();
                // Passes the full list size; the helper limits the height to three rows.
                setListViewHeightBasedOnChildren(rsList, ((SearchInfoActivity) getActivity()).t.getData().getInfo().getTagArr().size());
            }

        } else if (type.equals("threadType")) {
            if (((SearchInfoActivity) getActivity()).t.getData().getInfo().getThreadArr().size() == 0) {
                search_view.setVisibility(View.GONE);
            } else {
                search_view.setVisibility(View.VISIBLE);
                title.setText("帖子");
                loadMore.setText("查看全部帖子");
                loadMore.setOnClickListener(new MoreClickListener(type, keyword));
                adapter = new ThreadArrAdapter(mContext);
                rsList.setAdapter(adapter);
                rsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        ThreadArrEntity t = ((SearchInfoActivity) getActivity()).t.getData().getInfo().getThreadArr().get(position);
                        Intent intent = new Intent(mContext, PostDetailActivity.class);
                        intent.putExtra("tid", t.getTid());
                        // The post's new_mark value travels under the extra name "type".
                        intent.putExtra("type", t.getNew_mark());
                        startActivity(intent);
                        searchTagDao.insertTag(keyword);
                    }

                });
                ((ThreadArrAdapter) adapter).setList(((SearchInfoActivity) getActivity()).t.getData().getInfo().getThreadArr());
                adapter.notifyDataSetChanged();
                setListViewHeightBasedOnChildren(rsList, ((SearchInfoActivity) getActivity()).t.getData().getInfo().getThreadArr().size());
            }
        } else if (type.equals("userType")) {
            if (((SearchInfoActivity) getActivity()).t.getData().getInfo().getUserArr().size() == 0) {
                search_view.setVisibility(View.GONE);
            } else {
                search_view.setVisibility(View.VISIBLE);
                title.setText("用户");
                loadMore.setText("查看全部用户");
                loadMore.setOnClickListener(new MoreClickListener(type, keyword));
                adapter = new UserArrAdapter(mContext);
                rsList.setAdapter(adapter);
                rsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Only the user branch checks getData() before reading; if the data is
                        // null, the tap does nothing.
                        if (((SearchInfoActivity) getActivity()).t.getData() != null) {
                            UserArrEntity t = ((SearchInfoActivity) getActivity()).t.getData().getInfo().getUserArr().get(position);
                            Intent it = new Intent(mContext, OtherActivity.class);
                            it.putExtra("uid", t.getUid());
                            it.putExtra("name", t.getUsername());
                            it.putExtra("face", t.getUserface());
                            startActivity(it);
                            searchTagDao.insertTag(keyword);

                        }

                    }

                });
                ((UserArrAdapter) adapter).setList(((SearchInfoActivity) getActivity()).t.getData().getInfo().getUserArr());
                adapter.notifyDataSetChanged();
                setListViewHeightBasedOnChildren(rsList, ((SearchInfoActivity) getActivity()).t.getData().getInfo().getUserArr().size());
            }
        }

    }

    /**
     * Keeps its own copies of type and keyword, fixed when the listener is built, instead of
     * reading the fragment's fields at click time.
     */
    class MoreClickListener implements View.OnClickListener {
        String keyword;
        String type;

        public MoreClickListener(String type, String keyword) {
            this.keyword = keyword;
            this.type = type;
        }

        @Override
        public void onClick(View v) {
            Intent it = new Intent(mContext, SearchTypeActivity.class);
            it.putExtra("type", type);
            it.putExtra("keyword", keyword);
            startActivity(it);

        }

    }

    /**
     * Sets a ListView's height to fit its first i rows, at most three. Each row is built through
     * the adapter and measured with measure(0, 0), an unspecified measure spec, so each row
     * reports its natural height.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView, int i) {
        // Example: 5 results with rows 100 px tall and a 2 px divider give i = 3 and a height of
        // 300 + 2 * 2 = 304 px.
        if (i > 3) {
            i = 3;
        }
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        // Without an adapter, the height is left unchanged.
        if (listAdapter == null) {
            return;
        }

        int totalHeight = 0;
        // Rows are built with a null convertView purely for measuring.
        for (int np = 0; np < i; np++) {
            View listItem = listAdapter.getView(np, null, listView);
            // 计算子项View 的宽高
            listItem.measure(0, 0);
            // 统计所有子项的总高度
            totalHeight += listItem.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers sit only between rows, hence i - 1 of them; initData calls this only with a
        // non-empty list, so i is at least 1.
        params.height = totalHeight + (listView.getDividerHeight() * (i - 1));
        // listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height为最多显示三项时ListView需要的高度
        listView.setLayoutParams(params);
    }
}
