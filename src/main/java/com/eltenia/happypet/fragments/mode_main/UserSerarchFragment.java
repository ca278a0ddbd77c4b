/*
 * Lists users matching a typed keyword, shows stored recent searches and server-provided hot
 * searches, and lets the user follow or unfollow each result. onCreateView inflates mView,
 * initViews binds widgets and the result adapter, and initEvents wires listeners and loads history
 * and hot terms. Tapping tv_search, directly or through a history or hot row that fills the box
 * and calls performClick, clears masterList, saves the term, hides the search panels and requests
 * matches that are appended to masterList. Follow buttons update the icon at once, then call the
 * API and write the outcome into the row's Master.
 */
package com.eltenia.happypet.fragments.mode_main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.mode_personal.OtherActivity;
import com.eltenia.happypet.adapter.SearchAutoAdapter;
import com.eltenia.happypet.adapter.SearchHotAdapter;
import com.eltenia.happypet.adapter.XinDaoBaseAdapter;
import com.eltenia.happypet.bean.BaseEntity;
import com.eltenia.happypet.bean.Master;
import com.eltenia.happypet.bean.SearchAutoData;
import com.eltenia.happypet.bean.SearchAutoHotData;
import com.eltenia.happypet.bean.UserListEntity;
import com.eltenia.happypet.fragment.BaseFragment;
import com.eltenia.happypet.protocol.MoccaApiImpl;
import com.eltenia.happypet.utils.IRequest;
import com.eltenia.happypet.utils.LogUtil;
import com.eltenia.happypet.utils.ProgressHUD;
import com.eltenia.happypet.utils.SharePrefUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Also acts as the click listener for tv_search, tv_clean_history and the result rows, and as the
 * owner passed to both search adapters.
 */
public class UserSerarchFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    private EditText et_search;
    private TextView tv_search;
    public View layout_search;
    private ListView listView;
    private MasterAdapter mAdapter;
    private List<Master> masterList;
    private RelativeLayout no_data;
    private ProgressHUD mProgressDialog;
    private TextView tv_nodata;
    private ImageView iv_back_top;
    /**
     * Holds the box text after each edit; only its empty check drives behaviour here.
     */
    private String mSearchKey = "";
    /**
     * Holds the untrimmed text that was sent to the keyword search.
     */
    private String mWord = "";
    private SearchAutoAdapter mSearchAutoAdapter;
    private ListView lv_search_history;
    private SearchHotAdapter mSearchHotAdapter;
    private ArrayList<String> mContents;
    public View ll_search_history, ll_search_hot;
    private ListView lv_search_hot;
    private TextView tv_clean_history;
    /**
     * Passed to SearchAutoAdapter both at first setup and whenever refreshHistory rebuilds it.
     */
    private final int mMaxHistory = 8;
    /**
     * Passed to SearchHotAdapter together with mContents.
     */
    private final int mMaxHot = 8;

    public static UserSerarchFragment Instance() {
        return new UserSerarchFragment();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // mView is kept so that initViews can look up every widget after inflation.
        mView = inflater.inflate(R.layout.fragment_search_user, container, false);

        return mView;
    }

    @Override
    protected void initViews() {
        layout_search = mView.findViewById(R.id.layout_search);
        ll_search_history = mView.findViewById(R.id.ll_search_history);
        ll_search_hot = mView.findViewById(R.id.ll_search_hot);
        lv_search_history = (ListView) mView.findViewById(R.id.lv_search_history);
        lv_search_hot = (ListView) mView.findViewById(R.id.lv_search_hot);
        tv_clean_history = (TextView) mView.findViewById(R.id.tv_clean_history);

        no_data = (RelativeLayout) mView.findViewById(R.id.no_data);
        tv_nodata = (TextView) mView.findViewById(R.id.tv_nodata);
        // masterList is the list handed to MasterAdapter; searches, clears and follow updates all
        // change it and then notify the adapter.
        masterList = new ArrayList<Master>();
        iv_back_top = (ImageView) mView.findViewById(R.id.iv_back_top);
        et_search = (EditText) mView.findViewById(R.id.et_search);
        tv_search = (TextView) mView.findViewById(R.id.tv_search);
        listView = (ListView) mView.findViewById(R.id.listView);
        // The page size of 10 matches the item count at which the back-to-top button appears.
        mAdapter = new MasterAdapter(mContext, masterList, 10, R.layout.item_fans_list, R.layout.item_loading);
        listView.setAdapter(mAdapter);
        mAdapter.mHasLeft = false;
        // Typing into the box is watched so that clearing it empties the results and brings
        // history back.
        et_search.addTextChangedListener(mWatcher);

    }


    @Override
    protected void initEvents() {
        super.initEvents();
        // Runs before mSearchAutoAdapter exists, so this first call only sets panel visibility and
        // skips rebuilding the adapter.
        refreshHistory();

        mSearchAutoAdapter = new SearchAutoAdapter(mContext, mMaxHistory, this, 1);
        lv_search_history.setAdapter(mSearchAutoAdapter);
        lv_search_history.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Puts the stored term into the box and reuses the tv_search click path, so a
                // history tap searches and also moves that term to the front of history.
                SearchAutoData data = (SearchAutoData) mSearchAutoAdapter.getItem(position);
                et_search.setText(data.getContent());
                tv_search.performClick();
            }
        });
        tv_clean_history.setOnClickListener(this);

        // mContents must be created before getSearchHot runs, because its callback appends into
        // this list.
        mContents = new ArrayList<String>();
        mSearchHotAdapter = new SearchHotAdapter(mContext, mMaxHot, mContents, this);
        lv_search_hot.setAdapter(mSearchHotAdapter);
        lv_search_hot.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The hot adapter yields plain strings, which go through the same fill-and-click
                // path as history rows.
                String content = (String) mSearchHotAdapter.getItem(position);
                et_search.setText(content);
                tv_search.performClick();
            }
        });
        getSearchHot();
        tv_search.setOnClickListener(this);
        listView.setOnItemClickListener(this);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Only a drag by the finger hides the keyboard; flings and idle states leave it
                // alone.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                    hideKeyBoard();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                // For example, firstVisibleItem 12 shows the button and 9 hides it.
                if (firstVisibleItem >= 10) {
                    iv_back_top.setVisibility(View.VISIBLE);
                } else {
                    iv_back_top.setVisibility(View.GONE);
                }

            }
        });
        iv_back_top.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Jumps straight to the first row without animation.
                listView.setSelection(0);
            }
        });


    }

    /**
     * Only tells MasterAdapter that masterList changed.
     */
    private void update() {

        mAdapter.notifyDataSetChanged();
    }

    private final TextWatcher mWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

            // Only an empty box triggers work; non-empty edits, including the setText from history
            // or hot rows, change nothing here.
            mSearchKey = et_search.getText().toString();
            if (mSearchKey.equals("")) {
                showToast("没有搜索到相关用户");
                // Clearing the box empties the results and rereads history so the recent-search
                // block can show again.
                masterList.clear();

                refreshHistory();
                update();
            }

        }
    };

    private void getSearchData() {
        // The text is not trimmed, so a box holding only spaces passes the empty check and is
        // searched, while saveSearchHistory skips it.
        mWord = et_search.getText().toString();

        if (TextUtils.isEmpty(mWord)) {
            showToast(getResources().getString(R.string.empt_ykey));
            return;
        } else {
            // The progress dialog is dismissed at the start of the callback, before the response
            // is checked.
            mProgressDialog = ProgressHUD.show(mContext, "搜索中...", true, true, null);
            getMoccaApi().getUserListBykeyWord(mWord, new IRequest<UserListEntity>() {

                @Override
                public void request(UserListEntity entity) {
                    if (mProgressDialog != null && mProgressDialog.isShowing()) {
                        mProgressDialog.dismiss();
                    }
                    // Only result "0" is handled; any other result or a null entity leaves the
                    // list and the empty-state view as they were.
                    if (entity != null && entity.result.equals("0")) {
                        if (entity.userlist.size() == 0) {
                            showToast("没有搜索到相关用户");
                            no_data.setVisibility(View.VISIBLE);
                        } else {
                            no_data.setVisibility(View.GONE);
                            // Results are appended, so callers must clear masterList first, as the
                            // tv_search click does.
                            masterList.addAll(entity.userlist);
                            update();

                        }


                    }
                }
            });
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getActivity(), OtherActivity.class);
        // The tapped user is read from masterList by row position, and its id, name and face URL
        // are passed to OtherActivity.
        Master user = masterList.get(position);
        intent.putExtra("uid", user.uid);
        intent.putExtra("name", user.username);
        intent.putExtra("face", user.userface);
        startActivity(intent);
    }


    /**
     * Caches the row's child views on the row via setTag so recycled rows skip the findViewById
     * lookups.
     */
    class ViewHolder {
        ImageView face;
        ImageView iv_sex;
        ImageView iv_master;
        TextView tv_master;
        TextView name;
        TextView tv_location;
        ImageView iv_attention;
        ImageView iv_pet1;
        ImageView iv_pet2;
        ImageView iv_pet3;
    }

    class MasterAdapter extends XinDaoBaseAdapter<Master> {


        public MasterAdapter(Context context, List<Master> iniData, int pageSize, int res, int loadingRes) {
            super(context, iniData, pageSize, res, loadingRes);
        }

        /**
         * Drops each incoming user already present in getResult(), matched by equals. The loop
         * runs from the end so that a removal never shifts an index still to be visited.
         */
        @Override
        protected List<Master> parseResult(List<Master> list) {
            for (int i = list.size() - 1; i >= 0; i--) {
                if (getResult().contains(list.get(i))) {
                    list.remove(list.get(i));
                }
            }

            return list;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent, final Master value) {
            // A recycled row carries its holder in the tag; a new row has none and gets one built
            // below.
            ViewHolder holder = (ViewHolder) convertView.getTag();
            if (holder == null) {
                holder = new ViewHolder();
                holder.face = (ImageView) convertView.findViewById(R.id.face);
                holder.name = (TextView) convertView.findViewById(R.id.name);
                holder.iv_sex = (ImageView) convertView.findViewById(R.id.iv_sex);
                holder.iv_master = (ImageView) convertView.findViewById(R.id.iv_master);
                holder.tv_master = (TextView) convertView.findViewById(R.id.tv_master);
                holder.iv_attention = (ImageView) convertView.findViewById(R.id.iv_attention);
                holder.tv_location = (TextView) convertView.findViewById(R.id.tv_location);
                holder.iv_pet1 = (ImageView) convertView.findViewById(R.id.iv_pet1);
                holder.iv_pet2 = (ImageView) convertView.findViewById(R.id.iv_pet2);
                holder.iv_pet3 = (ImageView) convertView.findViewById(R.id.iv_pet3);
                convertView.setTag(holder);
            }
            ImageLoader.getInstance().displayImage(value.userface, holder.face);
            holder.name.setText(value.username);
            // Gender "1" sets the sex icon to its selected state; any other value clears it.
            if ("1".equals(value.detailinfo.gender)) {
                holder.iv_sex.setSelected(true);
            } else {
                holder.iv_sex.setSelected(false);
            }
            // Daren "1" shows the badge and its nickname; otherwise only the badge is hidden.
            if ("1".equals(value.dareninfo.daren)) {
                holder.iv_master.setVisibility(View.VISIBLE);
                holder.tv_master.setText(value.dareninfo.darennickname);
            } else {
                holder.iv_master.setVisibility(View.GONE);
            }
            holder.tv_location.setText(value.detailinfo.city + " " + value.detailinfo.dist);
            // Draws the follow icon from followinfo and attaches its toggle listener for this
            // position.
            parseAttention(holder, position, value);

            if (value.petinfo != null) {
                // Up to three pet icons are shown: with two pets, iv_pet1 and iv_pet2 load icons 0
                // and 1 and iv_pet3 is hidden.
                if (value.petinfo.size() > 2) {
                    holder.iv_pet3.setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().displayImage(value.petinfo.get(2).icon, holder.iv_pet3);
                } else {
                    holder.iv_pet3.setVisibility(View.GONE);
                }
                if (value.petinfo.size() > 1) {
                    holder.iv_pet2.setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().displayImage(value.petinfo.get(1).icon, holder.iv_pet2);
                } else {
                    holder.iv_pet2.setVisibility(View.GONE);
                }
                if (value.petinfo.size() > 0) {
                    holder.iv_pet1.setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().displayImage(value.petinfo.get(0).icon, holder.iv_pet1);
                } else {
                    holder.iv_pet1.setVisibility(View.GONE);
                }
            }
            // Tapping the avatar opens the same profile screen as tapping the row, with the same
            // three extras.
            holder.face.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, OtherActivity.class);
                    intent.putExtra("uid", value.uid);
                    intent.putExtra("name", value.username);
                    intent.putExtra("face", value.userface);
                    mContext.startActivity(intent);
                }
            });

            return convertView;
        }
    }

    private void refreshHistory() {

        String tempshi = SharePrefUtil.getString(mContext, "search_history_user", "");
        // temp is only used in the log line below.
        int temp = tempshi.split(",").length;
        String tmeps = SharePrefUtil.getString(mContext, "search_history_user", "");
        LogUtil.info("temps------>" + tmeps.toString() + "temp---->" + temp);
        if (tmeps == null || tmeps.equals("")) {
            layout_search.setVisibility(View.VISIBLE);
            ll_search_history.setVisibility(View.GONE);
        } else {
            // Skipped on the first call from initEvents; later calls swap in a new
            // SearchAutoAdapter with the same arguments.
            if (mSearchAutoAdapter != null) {
                mSearchAutoAdapter = new SearchAutoAdapter(mContext, mMaxHistory, this, 1);
                lv_search_history.setAdapter(mSearchAutoAdapter);

            }

            layout_search.setVisibility(View.VISIBLE);
            ll_search_history.setVisibility(View.VISIBLE);
        }

        // The hot list is shown whether or not history exists.
        ll_search_hot.setVisibility(View.VISIBLE);
    }

    private void getSearchHot() {

        // Uses its own MoccaApiImpl instance instead of getMoccaApi().
        new MoccaApiImpl().getSearchHot(new IRequest<SearchAutoHotData>() {

            @Override
            public void request(SearchAutoHotData t) {

                if (t != null && "0".equals(t.result)) {
                    // The response's user terms are appended to mContents, the list given to
                    // SearchHotAdapter, and then the adapter is notified.
                    mContents.addAll(t.response.user);
                    LogUtil.info("mContent----->" + t.response.user.toString());
                    mSearchHotAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    private void saveSearchHistory() {

        // Trimmed text is stored, so "  cat " is saved as "cat".
        String text = et_search.getText().toString().trim();
        if (text.length() < 1) {
            return;
        }
        // 最近搜索
        String tmpHistory = SharePrefUtil.getString(mContext, "search_history_user", "");

        // History is stored as one comma-separated string with a trailing comma. Splitting
        // "cat,dog," gives [cat, dog], because Java's split drops trailing empty strings.
        ArrayList<String> history = new ArrayList<String>(Arrays.asList(tmpHistory.split(",")));
        if (history.size() > 0) {
            // Removes the first earlier copy of the term so it appears only once after moving to
            // the front.
            for (int i = 0; i < history.size(); i++) {
                if (text.equals(history.get(i))) {
                    history.remove(i);
                    break;
                }
            }
            // For example, searching "dog" with stored "cat,dog," gives [dog, cat], saved as
            // "dog,cat,".
            history.add(0, text);
        }
        if (history.size() > 0) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < history.size(); i++) {
                // Every entry is followed by a comma, keeping the trailing-comma format that split
                // expects. No entry limit is applied here.
                sb.append(history.get(i) + ",");
            }
            SharePrefUtil.saveString(mContext, "search_history_user", sb.toString());
        } else {
            SharePrefUtil.saveString(mContext, "search_history_user", text + ",");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_search:
                // Old results are cleared before fetching, because getSearchData appends.
                masterList.clear();
                update();
                // History is saved before the request, so a term is recorded even if the search
                // returns nothing.
                saveSearchHistory();
                // Hides the panel holding history and hot lists so the result list is visible.
                layout_search.setVisibility(View.GONE);
                hideKeyBoard();
                getSearchData();
                break;
            case R.id.tv_clean_history:
                // Clears only the "search_history_user" key. refreshHistory then rereads the key and
                // hides the history block.
                SharePrefUtil.saveString(mContext, "search_history_user", "");
                refreshHistory();
                break;
        }

    }

    private void switchAttention(ViewHolder holder, int index) {
        // Maps a relationship value to the follow icon: -1 uses the "no" drawable, 0 the "yes"
        // drawable and 1 the "both" drawable. Any other value leaves the background unchanged.
        switch (index) {
            case -1:
                holder.iv_attention.setBackgroundResource(R.drawable.otheract_attention_no);
                break;
            case 0:

                holder.iv_attention.setBackgroundResource(R.drawable.otheract_attention_yes);

                break;
            case 1:
                holder.iv_attention.setBackgroundResource(R.drawable.otheract_attention_both);
                break;

            default:
                break;
        }
    }

    private void parseAttention(final ViewHolder holder, final int position, final Master value) {

        // The icon reflects followinfo.relationship whenever the row is bound.
        switchAttention(holder, value.followinfo.relationship);
        holder.iv_attention.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Relationship 0 or 1 counts as followed, so a tap unfollows; any other value
                // follows. The icon is switched before the request returns.
                if (value.followinfo.relationship == 0 || value.followinfo.relationship == 1) {
                    switchAttention(holder, -1);
                    deleteGuanZhu(holder, value.uid, position);

                } else {
                    switchAttention(holder, 0);

                    addGuanZhu(holder, value.uid, value.username, position);
                }
            }

        });
    }

    private void deleteGuanZhu(final ViewHolder holder, String uid2, final int position) {
        // The Master is taken by position before the request, so the callback updates that object
        // even if masterList changes meanwhile.
        final Master master = masterList.get(position);

        getMoccaApi().getGuanZhuDelete(uid2, new IRequest<BaseEntity>() {

            @Override
            public void request(BaseEntity t) {

                // On success the model is set to -1 and the list redrawn; on failure a toast shows
                // the server message or a fallback text.
                if (t != null) {
                    if ("0".equals(t.result)) {
                        switchAttention(holder, -1);
                        showToast("取消关注成功");
                        master.followinfo.relationship = -1;
                        mAdapter.notifyDataSetChanged();

                    } else {
                        if (!TextUtils.isEmpty(t.msg)) {
                            showToast(t.msg);
                        } else {
                            showToast("取消关注失败");
                        }
                    }
                } else {
                    showToast("取消关注失败");
                }

            }
        });
    }

    private void addGuanZhu(final ViewHolder holder, String followUid, String followUserName, final int position) {
        // As in deleteGuanZhu, the row's Master is captured up front for the callback to update.
        final Master master = masterList.get(position);

        getMoccaApi().getGuanZhuOhter(followUid, followUserName, new IRequest<BaseEntity>() {

            @Override
            public void request(BaseEntity t) {
                if (t != null) {
                    int state;
                    // Result "0" means followed. Result "5" is also treated as followed but still
                    // shows the server message. Any other result reverts to -1.
                    if ("0".equals(t.result)) {
                        showToast("关注成功");

                        state = 0;
                        switchAttention(holder, 0);

                    } else if ("5".equals(t.result)) {
                        state = 0;
                        switchAttention(holder, 0);
                        showToast(TextUtils.isEmpty(t.msg) ? "关注失败" : t.msg);
                    } else {
                        state = -1;
                        showToast(TextUtils.isEmpty(t.msg) ? "关注失败" : t.msg);
                        switchAttention(holder, -1);
                    }
                    // Writes the outcome back into the model so that a recycled row bound to this
                    // user redraws with the new state after notifyDataSetChanged.
                    master.followinfo.relationship = state;
                    mAdapter.notifyDataSetChanged();
                } else {
                    // A null response shows the followed icon and a toast but leaves
                    // followinfo.relationship unchanged, so the next redraw uses the old value.
                    switchAttention(holder, 0);
                    showToast("已关注");

                }

            }
        });

    }


}
