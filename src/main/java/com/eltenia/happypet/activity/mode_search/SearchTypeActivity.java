/*
 * Shows paged search results for one category, tags, threads or users, chosen by the "type" intent
 * extra, starting from the "keyword" extra. initConfigs reads the extras and opens the history
 * DAO; initViews fills the search box; initEvents picks the adapter and response class;
 * onLoadDatas fetches page "1". SearchHandler handles first pages (initial load, pull-to-refresh,
 * Enter in the box): it replaces the list and resets the next page to 2. SearchMoreHandler appends
 * each later page and advances the counter. Tapping a result opens its detail screen and stores a
 * query string as search history.
 */
package com.eltenia.happypet.activity.mode_search;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;

import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.BaseActivity;
import com.eltenia.happypet.activity.mode_personal.OtherActivity;
import com.eltenia.happypet.adapter.TagArrAdapter;
import com.eltenia.happypet.adapter.ThreadArrAdapter;
import com.eltenia.happypet.adapter.UserArrAdapter;
import com.eltenia.happypet.adapter.YasiteAdapter;
import com.eltenia.happypet.entity.SearchMoreTagEntity;
import com.eltenia.happypet.entity.SearchMoreUserEntity;
import com.eltenia.happypet.entity.SerachMoreThreadEntity;
import com.eltenia.happypet.entity.TagArrEntity;
import com.eltenia.happypet.entity.ThreadArrEntity;
import com.eltenia.happypet.entity.UserArrEntity;
import com.eltenia.happypet.model.ANetworkResult;
import com.eltenia.happypet.model.BaseEntity;
import com.eltenia.happypet.model.ResponseHandler;
import com.eltenia.happypet.model.SearchModel;
import com.eltenia.happypet.social.activity.ActiveDetailActivity;
import com.eltenia.happypet.social.activity.PostDetailActivity;
import com.eltenia.happypet.social.dao.DaoMaster;
import com.eltenia.happypet.social.dao.DaoSession;
import com.eltenia.happypet.social.dao.SearchTagDao;
import com.eltenia.happypet.social.utils.ProgressHUD;
import com.eltenia.happypet.usercenter.utils.UserUtils;
import com.eltenia.happypet.viewlibrary.xlist.XListView;

import java.util.List;

public class SearchTypeActivity extends BaseActivity implements XListView.OnXListViewListener {
    XListView xListView;
    String uid = "";
    EditText searchContent;
    String type,keyword;
    ImageView back;
    SearchModel searchModel;
    /**
     * Declared as the common base type; the concrete subclass is fixed in initEvents, and every
     * cast in the handlers below depends on it matching type.
     */
    YasiteAdapter adapter;
    /**
     * Response class handed to each ResponseHandler; set alongside adapter so the parsed entity
     * matches the adapter's list type.
     */
    Class clazz;
    /**
     * Next page number to request by load-more. It starts at 2 because first-page requests always
     * send "1". Example: after page 1, load-more sends "2"; on success it becomes 3, so the next
     * load-more sends "3".
     */
    int number = 2;
    /**
     * Non-null while an Enter-key search is running. While set, further Enter key events,
     * including the key-up of the same press, start no new request.
     */
    ProgressHUD progressHUD;
    private DaoMaster daoMaster;
    private DaoSession daoSession;
    private SQLiteDatabase db;
    private SearchTagDao searchTagDao;

    @Override
    protected int getContentViewResId() {
        return R.layout.search_type;
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        // Three independent checks, of which at most one can match; the chosen adapter and clazz
        // must agree, or the instanceof branches in the handlers will not fire.
        if (type.equals("tagType")) {
            adapter = new TagArrAdapter(mContext);
            clazz = SearchMoreTagEntity.class;
        }
        if (type.equals("threadType")) {
            adapter = new ThreadArrAdapter(mContext);
            clazz = SerachMoreThreadEntity.class;
        }
        if (type.equals("userType")) {
            adapter = new UserArrAdapter(mContext);
            clazz = SearchMoreUserEntity.class;
        }
        searchModel = new SearchModel(mContext);
        searchContent.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter key
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    if (progressHUD == null) {
                        progressHUD = ProgressHUD.show(mContext, "正在搜索，请稍候", true, false, null);

                        // Hides the soft keyboard once the search is submitted, before the request
                        // goes out.
                        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                                InputMethodManager.HIDE_NOT_ALWAYS);
                        // A blank or whitespace-only query sends no request. The HUD shown just
                        // before is taken down again in that case.
                        if (searchContent.getText().toString().trim().length() > 0) {
                            // A new search uses SearchHandler with page "1", so results replace
                            // the current list and number is reset to 2.
                            searchModel.getSearchMore(searchContent.getText().toString(), uid, type, "1", new ResponseHandler(new SearchHandler(
                                    mContext), clazz));
                            // keyword is updated only here, after the request is sent. Load-more
                            // and thread-click history therefore use the last submitted text, not
                            // whatever is typed in the box.
                            keyword = searchContent.getText().toString();

                        } else {
                            progressHUD.cancel();
                            progressHUD = null;
                        }
                    }
                }

                // Returning false lets the EditText also handle the key normally.
                return false;
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The adapter chosen above is attached here, so the list shows the matching row type.
        xListView.setAdapter(adapter);
    }

    @Override
    protected void initConfigs() {
        super.initConfigs();
        // type and keyword are read here; initViews fills the box from keyword and initEvents
        // branches on type, so this must run before both.
        type = getIntent().getStringExtra("type");
        keyword = getIntent().getStringExtra("keyword");
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(this, "leepet-db", null);
        db = helper.getWritableDatabase();
        daoMaster = new DaoMaster(db);
        daoSession = daoMaster.newSession();
        searchTagDao = daoSession.getTagsDao();

        // For a signed-out user uid stays "", and that empty string is sent with every search.
        if (UserUtils.getUserInfo(mContext) != null) {
            uid = UserUtils.getUserInfo(mContext).uid;
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        xListView = (XListView) findViewById(R.id.data_list);
        xListView.setXListViewListener(this);
        // Each result handler later switches this code depending on whether a full page of 10
        // items came back.
        xListView.setPullLoadEnable(2);
        xListView.setFooterReady(true);
        searchContent = getEdit(R.id.search_content);
        back = getImageView(R.id.back);
        // Pre-fills the box with the keyword the screen was opened with.
        searchContent.setText(keyword);
    }

    @Override
    protected void onLoadDatas() {
        super.onLoadDatas();
        // The initial load and every refresh always ask for page "1".
        searchModel.getSearchMore(keyword, uid, type, "1", new ResponseHandler(new SearchHandler(mContext), clazz));
    }

    @Override
    public void onRefresh() {
        // A pull-to-refresh reloads page 1 through SearchHandler, which also resets the page
        // counter.
        onLoadDatas();
    }

    @Override
    public void onLoadMore() {
        // number is converted to the page string; SearchMoreHandler appends the results instead of
        // replacing them.
        searchModel.getSearchMore(keyword, uid, type, Integer.toString(number), new ResponseHandler(new SearchMoreHandler(
                mContext), clazz));
    }

    /**
     * Handles first-page results from the initial load, refresh and Enter-key searches.
     */
    class SearchHandler extends ANetworkResult {

        public SearchHandler(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(BaseEntity o) {
            if (progressHUD != null) {

                progressHUD.cancel();
                progressHUD = null;
            }
            // Reset so the next load-more after any fresh search asks for page 2 rather than
            // continuing an older paging run.
            number = 2;
            onDataArrived(true);
            xListView.stopRefresh();
            xListView.stopLoadMore();
            // Exactly one of the three type checks matches, given the response class chosen in
            // initEvents; the cast to the adapter subclass relies on that pairing.
            if (o instanceof SearchMoreTagEntity) {
                SearchMoreTagEntity t = (SearchMoreTagEntity) o;
                ((TagArrAdapter) adapter).setList(t.getData().getDataLst());
                ((TagArrAdapter) adapter).setMore(true);
                adapter.notifyDataSetChanged();
                // The click listener is rebuilt with each first page, so it indexes the list just
                // set.
                xListView.setOnItemClickListener(new TagListItemClick(((TagArrAdapter) adapter).getList()));
                // Ten items counts as a full page, so more may follow; fewer means the last page
                // was reached.
                if (t.getData().getDataLst().size() == 10) {
                    xListView.setPullLoadEnable(1);
                } else {
                    xListView.setPullLoadEnable(3);
                }
            }
            if (o instanceof SerachMoreThreadEntity) {
                SerachMoreThreadEntity t = (SerachMoreThreadEntity) o;
                ((ThreadArrAdapter) adapter).setList(t.getData().getDataLst());
                ((ThreadArrAdapter) adapter).setMore(true);
                adapter.notifyDataSetChanged();
                xListView.setOnItemClickListener(new ThreadListItemClick(((ThreadArrAdapter) adapter).getList()));
                if (t.getData().getDataLst().size() == 10) {
                    xListView.setPullLoadEnable(1);
                } else {
                    xListView.setPullLoadEnable(3);
                }
            }
            if (o instanceof SearchMoreUserEntity) {
                SearchMoreUserEntity t = (SearchMoreUserEntity) o;
                ((UserArrAdapter) adapter).setList(t.getData().getDataLst());
                ((UserArrAdapter) adapter).setMore(true);
                adapter.notifyDataSetChanged();
                xListView.setOnItemClickListener(new UserListItemClick(((UserArrAdapter) adapter).getList()));
                if (t.getData().getDataLst().size() == 10) {
                    xListView.setPullLoadEnable(1);
                } else {
                    xListView.setPullLoadEnable(2);
                }
            }
        }

        /**
         * The HUD is dropped on failure too, so the next Enter press can start a search again.
         */
        @Override
        public void onFail(BaseEntity o) {
            if (progressHUD != null) {
                progressHUD.cancel();
                progressHUD = null;
            }
            onDataArrived(false);
        }

        @Override
        public void notNetwork() {
            if (progressHUD != null) {
                progressHUD.cancel();
                progressHUD = null;
            }
            onDataArrived(false);
        }

    }

    /**
     * Handles load-more pages; it never touches the progress HUD, since only Enter-key searches
     * show one.
     */
    class SearchMoreHandler extends ANetworkResult {

        public SearchMoreHandler(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(BaseEntity o) {
            // Advanced only on success, so after a failed load-more the next attempt asks for the
            // same page again.
            number++;
            onDataArrived(true);
            xListView.stopRefresh();
            xListView.stopLoadMore();
            // Appends to the list the adapter already holds, and keeps the click listener set by
            // the first page.
            if (o instanceof SearchMoreTagEntity) {
                SearchMoreTagEntity t = (SearchMoreTagEntity) o;
                ((TagArrAdapter) adapter).getList().addAll(t.getData().getDataLst());
                ((TagArrAdapter) adapter).setMore(true);
                adapter.notifyDataSetChanged();
                if (t.getData().getDataLst().size() == 10) {
                    xListView.setPullLoadEnable(1);
                } else {
                    xListView.setPullLoadEnable(3);
                }
            }
            if (o instanceof SerachMoreThreadEntity) {
                SerachMoreThreadEntity t = (SerachMoreThreadEntity) o;
                ((ThreadArrAdapter) adapter).getList().addAll(t.getData().getDataLst());
                ((ThreadArrAdapter) adapter).setMore(true);
                adapter.notifyDataSetChanged();
                if (t.getData().getDataLst().size() == 10) {
                    xListView.setPullLoadEnable(1);
                } else {
                    xListView.setPullLoadEnable(3);
                }
            }
            if (o instanceof SearchMoreUserEntity) {
                SearchMoreUserEntity t = (SearchMoreUserEntity) o;
                ((UserArrAdapter) adapter).getList().addAll(t.getData().getDataLst());
                ((UserArrAdapter) adapter).setMore(true);
                adapter.notifyDataSetChanged();
                if (t.getData().getDataLst().size() == 10) {
                    xListView.setPullLoadEnable(1);
                } else {
                    xListView.setPullLoadEnable(3);
                }
            }
        }

        @Override
        public void onFail(BaseEntity o) {
            onDataArrived(false);
        }

        @Override
        public void notNetwork() {
            onDataArrived(false);
        }

    }

    /**
     * Opens the activity detail screen for the tapped tag and records the box text as search
     * history.
     */
    class TagListItemClick implements AdapterView.OnItemClickListener {
        List<TagArrEntity> list;

        public TagListItemClick(List<TagArrEntity> list) {
            this.list = list;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // position 0 is the list header
            if (position > 0) {
                Intent it = new Intent(mContext, ActiveDetailActivity.class);
                it.putExtra("tagtype", list.get(position - 1).getTagType());
                it.putExtra("tagid", list.get(position - 1).getTagid());
                startActivity(it);
                // History is written after the detail screen is started, using the box's current
                // text, which may have been edited without pressing Enter.
                searchTagDao.insertTag(searchContent.getText().toString());
            }
        }

    }
    /**
     * Opens the tapped user's profile with uid, name and face, then stores the box text as
     * history.
     */
    class UserListItemClick implements AdapterView.OnItemClickListener {
        List<UserArrEntity> list;

        public UserListItemClick(List<UserArrEntity> list) {
            this.list = list;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Position 0 is the list header, so data rows are offset by one: position 1 reads list
            // index 0.
            if (position > 0) {
                Intent it = new Intent(mContext, OtherActivity.class);
                it.putExtra("uid", list.get(position - 1).getUid());
                it.putExtra("name", list.get(position - 1).getUsername());
                it.putExtra("face", list.get(position - 1).getUserface());
                startActivity(it);
                searchTagDao.insertTag(searchContent.getText().toString());
            }
        }

    }

    /**
     * Opens the tapped thread's post detail, passing its tid and new-mark value as "type".
     */
    class ThreadListItemClick implements AdapterView.OnItemClickListener {
        List<ThreadArrEntity> list;

        public ThreadListItemClick(List<ThreadArrEntity> list) {
            this.list = list;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (position > 0) {
                Intent it = new Intent();
                it.setClass(mContext, PostDetailActivity.class);
                it.putExtra("tid", list.get(position - 1).getTid());
                it.putExtra("type", list.get(position - 1).getNew_mark());
                startActivity(it);
                // Unlike the tag and user clicks, this stores keyword, the last submitted search,
                // rather than the box's current text.
                searchTagDao.insertTag(keyword);
            }
        }

    }
}
