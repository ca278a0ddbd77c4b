/*
 * Shows the search entry screen. It holds two tag clouds: hot-search words fetched from the
 * network, and past searches read from a local SQLite table through searchTagDao. Tapping the
 * search box or any tag opens SearchInfoActivity; a tag also passes its text as the "keyword"
 * extra. History is reloaded in onResume, so entries stored while another screen was on top appear
 * on return. The clear button deletes the stored rows and empties hAdapter, which onResume and the
 * delete listener share.
 */
package com.eltenia.happypet.activity.mode_search;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.BaseActivity;
import com.eltenia.happypet.adapter.Search_Hot_Adapter;
import com.eltenia.happypet.entity.SearchHotEntity;
import com.eltenia.happypet.model.ANetworkResult;
import com.eltenia.happypet.model.BaseEntity;
import com.eltenia.happypet.model.ResponseHandler;
import com.eltenia.happypet.model.SearchModel;
import com.eltenia.happypet.social.dao.DaoMaster;
import com.eltenia.happypet.social.dao.DaoSession;
import com.eltenia.happypet.social.dao.SearchTagDao;
import com.eltenia.happypet.social.entity.params.TagsEntity;
import com.eltenia.happypet.viewlibrary.tagcloud.TagCloudLayout;

import java.util.ArrayList;
import java.util.List;

public class SearchInputActivity extends BaseActivity {
    TextView searchContent;
    TagCloudLayout flowLayout;
    Search_Hot_Adapter mAdapter;
    SearchModel searchModel;
    ImageView back;
    /**
     * 历史记录列表
     */
    TagCloudLayout history_search;
    /**
     * 暂无搜索记录
     */
    TextView history_notice;
    /**
     * 清空
     */
    ImageView del_history;
    /**
     * Same adapter class as the hot list, reused here to render the history tags; it is created in
     * initEvents, so that must run before onResume or the delete listener touches it.
     */
    Search_Hot_Adapter hAdapter;
    private DaoMaster daoMaster;
    private DaoSession daoSession;
    private SQLiteDatabase db;
    private SearchTagDao searchTagDao;
    /**
     * Replaced on every onResume by whatever the DAO returns; may be null, which the resume code
     * treats like an empty list.
     */
    List<TagsEntity> tagList = new ArrayList<>();

    @Override
    protected int getContentViewResId() {
        return R.layout.search_input;
    }

    @Override
    protected void initConfigs() {
        super.initConfigs();
        // Opens (or creates) the "leepet-db" database and derives the DAO from a new session.
        // searchTagDao is null until this runs, and onResume and the clear handler both
        // dereference it.
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(this, "leepet-db", null);
        db = helper.getWritableDatabase();
        daoMaster = new DaoMaster(db);
        daoSession = daoMaster.newSession();
        searchTagDao = daoSession.getTagsDao();
    }

    @Override
    protected void initViews() {
        searchContent = getTextView(R.id.search_content);
        flowLayout = (TagCloudLayout) findViewById(R.id.hot_search);
        history_search = (TagCloudLayout) findViewById(R.id.history_search);
        mAdapter = new Search_Hot_Adapter(SearchInputActivity.this);
        flowLayout.setAdapter(mAdapter);
        back = getImageView(R.id.back);
        history_notice = getTextView(R.id.history_notice);
        del_history = getImageView(R.id.del_history);
    }

    @Override
    protected void initEvents() {
        searchModel = new SearchModel(mContext);
        hAdapter = new Search_Hot_Adapter(SearchInputActivity.this);

        searchContent.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The plain search box starts SearchInfoActivity with no "keyword" extra, unlike
                // the tag clicks below.
                Intent it = new Intent(mContext, SearchInfoActivity.class);
                startActivity(it);
            }
        });
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        del_history.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The confirmation dialog appears only when the history adapter holds at least one
                // entry; with an empty history the tap does nothing.
                if (hAdapter.getmList().size() > 0)

                    new AlertDialog.Builder(mContext).setMessage("是否要清空搜索记录")
                            .setPositiveButton("是", new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Storage is cleared first, then the in-memory list, so the
                                    // hidden tag cloud and the table both end up empty; the notice
                                    // view replaces the cloud.
                                    searchTagDao.delSearchTag();
                                    hAdapter.getmList().clear();
                                    hAdapter.notifyDataSetChanged();
                                    history_search.setVisibility(View.GONE);
                                    dialog.dismiss();
                                    history_notice.setVisibility(View.VISIBLE);
                                }
                            }).setNegativeButton("取消", null).setCancelable(false).show();
            }
        });
    }

    @Override
    protected void onLoadDatas() {
        super.onLoadDatas();
        // 请求热搜
        searchModel.getHotWord(new ResponseHandler(new HotTagHandler(mContext), SearchHotEntity.class));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-read on each resume rather than once, so searches recorded elsewhere are shown. A
        // null or empty result falls to the else branch and shows the notice instead of the cloud.
        tagList = searchTagDao.getSearchList();
        if (tagList != null && tagList.size() > 0) {
            List<String> history = new ArrayList<>();
            // Only the tag names are kept; the adapter is fed plain strings.
            for (TagsEntity e : tagList) {
                history.add(e.getTagname());
            }
            history_notice.setVisibility(View.GONE);
            history_search.setVisibility(View.VISIBLE);
            // 历史记录列表
            history_search.setAdapter(hAdapter);
            hAdapter.setmList(history);
            hAdapter.notifyDataSetChanged();
            // The listener is installed again on every resume; position indexes hAdapter, so the
            // text sent as "keyword" is the tapped history entry.
            history_search.setItemClickListener(new TagCloudLayout.TagItemClickListener() {
                @Override
                public void itemClick(int position) {
                    Intent it = new Intent(mContext, SearchInfoActivity.class);
                    it.putExtra("keyword", hAdapter.getItem(position));
                    startActivity(it);
                }
            });

        } else {
            history_notice.setVisibility(View.VISIBLE);
            history_search.setVisibility(View.GONE);
        }
    }

    /**
     * Receives the hot-word response; only onSuccess acts, and a failure or missing network leaves
     * the hot cloud empty.
     */
    class HotTagHandler extends ANetworkResult {

        public HotTagHandler(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(BaseEntity o) {
            // Any other BaseEntity subtype is ignored, leaving the hot list untouched.
            if (o instanceof SearchHotEntity) {
                SearchHotEntity t = (SearchHotEntity) o;
                mAdapter.setmList(t.getData());
                mAdapter.notifyDataSetChanged();
                // The click listener is attached only once data has arrived, so taps before that
                // do nothing. Each tap also records a "hot_search" analytics event before opening
                // the result screen with the tapped word.
                flowLayout.setItemClickListener(new TagCloudLayout.TagItemClickListener() {
                    @Override
                    public void itemClick(int position) {
                        Intent it = new Intent(mContext, SearchInfoActivity.class);
                        it.putExtra("keyword", mAdapter.getItem(position));
                        MobclickAgent.onEvent(mContext, "hot_search");
                        startActivity(it);
                    }
                });
            }

        }

        @Override
        public void onFail(BaseEntity o) {

        }

        @Override
        public void notNetwork() {

        }

    }

}
