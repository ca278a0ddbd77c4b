/*
 * Search results page: it searches for the keyword passed in the intent, and again whenever Enter
 * is pressed in the search box. It shows each result in three SearchContentFrg groups, for tags,
 * posts and users. Every response lands in SearchHandler, which stores it in the public field t
 * that the fragments read. The first response adds the three fragments under the tags "tag",
 * "thread" and "user" in the transaction begun in initConfigs; later responses find them by tag
 * and call initData on each instead. A progress dialog marks a search started from the keyboard.
 */
package com.eltenia.happypet.activity.mode_search;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.BaseActivity;
import com.eltenia.happypet.entity.Search_Info_Content_Entity;
import com.eltenia.happypet.model.ANetworkResult;
import com.eltenia.happypet.model.BaseEntity;
import com.eltenia.happypet.model.ResponseHandler;
import com.eltenia.happypet.model.SearchModel;
import com.eltenia.happypet.social.utils.ProgressHUD;
import com.eltenia.happypet.usercenter.utils.UserUtils;

/**
 * @description 搜索列表页
 */
public class SearchInfoActivity extends BaseActivity{

    EditText searchContent;
    ImageView back;
    String keyword;
    private SQLiteDatabase db;

    LinearLayout frg_list;
    FragmentManager frm;
    /**
     * Begun once in initConfigs and committed only when the fragments are first added.
     */
    FragmentTransaction frmt;

    /**
     * Latest search response, read directly by SearchContentFrg; it stays null until the first
     * successful search.
     */
    public Search_Info_Content_Entity t;
    ProgressHUD progressHUD;
    SearchModel searchModel;
    /**
     * Empty when no user info is stored, and sent as it is with every search.
     */
    String uid = "";


    @Override
    protected int getContentViewResId() {
        return R.layout.search_rs;
    }

    @Override
    protected void initConfigs() {
        super.initConfigs();
        keyword = getIntent().getStringExtra("keyword");
        frm = getSupportFragmentManager();
        frmt = frm.beginTransaction();

        if (UserUtils.getUserInfo(mContext) != null) {
            uid = UserUtils.getUserInfo(mContext).uid;
        }

    }

    @Override
    protected void initViews() {
        searchContent = getEdit(R.id.search_content);
        back = getImageView(R.id.back);
        frg_list = getLinearLayout(R.id.frg_list);
    }

    @Override
    protected void initEvents() {
        searchModel = new SearchModel(mContext);

        searchContent.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // if keyCode is the Enter Key
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    // Enter delivers both a key-down and a key-up. The first starts the search and
                    // shows progressHUD, and the second then finds progressHUD set and starts
                    // nothing.
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus()
                                    .getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);

                    // Blank or whitespace-only text starts no search, though the keyboard is still
                    // hidden.
                    if (searchContent.getText().toString().trim().length() > 0) {
                        // progressHUD doubles as the in-flight flag: each of the three handler
                        // callbacks clears it, so a new keyboard search can start only after the
                        // last one has been answered.
                        if (progressHUD == null) {
                            progressHUD = ProgressHUD.show(mContext,
                                    "正在搜索，请稍候", true, false,
                                    null);
                            searchModel.getSearchContent(
                                    searchContent.getText().toString(), uid,
                                    new ResponseHandler(new SearchHandler(mContext), Search_Info_Content_Entity.class));
                            // keyword is updated after the request is sent; SearchHandler reads it
                            // when the response arrives and passes it to the fragments.
                            keyword = searchContent.getText().toString();
                        }
                    }
                }
                // Returning false leaves the key event to the EditText's own handling.
                return false;
            }
        });

        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Fills the box with the intent's keyword, which onLoadDatas then reads as the search
        // text.
        searchContent.setText(keyword);
    }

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
            onDataArrived(true);
            if (o instanceof Search_Info_Content_Entity) {
                onDataArrived(true);
                // t is assigned before the fragments are added, so each new fragment finds it set
                // in initViews and fills itself.
                t = (Search_Info_Content_Entity) o;
                // The "tag" fragment stands for all three, since they are only ever added together
                // in one transaction.
                if (frm.findFragmentByTag("tag")==null){
                    SearchContentFrg tag = new SearchContentFrg();
                    Bundle bundle = new Bundle();
                    bundle.putString("type", "tagType");
                    bundle.putString("keyword", keyword);
                    tag.setArguments(bundle);
                    frmt.add(R.id.frg_list, tag, "tag");
                    SearchContentFrg thread = new SearchContentFrg();
                    Bundle thread_bundle = new Bundle();
                    thread_bundle.putString("type", "threadType");
                    thread_bundle.putString("keyword", keyword);
                    thread.setArguments(thread_bundle);
                    frmt.add(R.id.frg_list, thread, "thread");
                    SearchContentFrg user = new SearchContentFrg();
                    Bundle user_bundle = new Bundle();
                    user_bundle.putString("type", "userType");
                    user_bundle.putString("keyword", keyword);
                    user.setArguments(user_bundle);
                    frmt.add(R.id.frg_list, user, "user");
                    frmt.commitAllowingStateLoss();

                }else {
                    ((SearchContentFrg)getSupportFragmentManager().findFragmentByTag("tag")).initData("tagType", keyword);
                    ((SearchContentFrg)getSupportFragmentManager().findFragmentByTag("thread")).initData("threadType", keyword);
                    ((SearchContentFrg)getSupportFragmentManager().findFragmentByTag("user")).initData("userType", keyword);
                }

            }
        }

        @Override
        public void onFail(BaseEntity o) {
            if (progressHUD != null) {
                progressHUD.cancel();
                progressHUD = null;
            }
            // A failure leaves t and the shown groups as they were.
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


    @Override
    protected void onLoadDatas() {
        super.onLoadDatas();
        // Without an intent keyword, no search is made and the page is reported as loaded.
        if (keyword == null) {
            onDataArrived(true);
        } else {
            // Depends on initEvents having created searchModel and put the keyword into
            // searchContent.
            searchModel.getSearchContent(
                    searchContent.getText().toString(), uid,
                    new ResponseHandler(new SearchHandler(mContext), Search_Info_Content_Entity.class));
            keyword = searchContent.getText().toString();
        }
    }
}
