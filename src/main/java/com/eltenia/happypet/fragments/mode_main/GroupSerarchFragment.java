package com.eltenia.happypet.fragments.mode_main;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.eltenia.happypet.R;
import com.eltenia.happypet.adapter.SearchAutoAdapter;
import com.eltenia.happypet.adapter.SearchHotAdapter;
import com.eltenia.happypet.activity.mode_main.MyClubActivity;
import com.eltenia.happypet.bean.Group;
import com.eltenia.happypet.bean.GroupListEntity;
import com.eltenia.happypet.bean.SearchAutoData;
import com.eltenia.happypet.bean.SearchAutoHotData;
import com.eltenia.happypet.fragment.BaseFragment;
import com.eltenia.happypet.protocol.MoccaApiImpl;
import com.eltenia.happypet.utils.IRequest;
import com.eltenia.happypet.utils.Constants;
import com.eltenia.happypet.utils.ProgressHUD;
import com.eltenia.happypet.utils.SharePrefUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 搜索圈子: like UserSerarchFragment, with the group history ("search_history_group", type 2 of
 * SearchAutoAdapter) and the hot group words; a found group opens its page (MyClubActivity).
 */
public class GroupSerarchFragment extends BaseFragment implements View.OnClickListener {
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
        mView = inflater.inflate(R.layout.fragment_search_group, container, false);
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
        mSearchAutoAdapter = new SearchAutoAdapter(mContext, mMaxHistory, this, 2);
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
        getMoccaApi().getGroupListEntityBykeyWord(mWord, new IRequest<GroupListEntity>() {
            @Override
            public void request(GroupListEntity entity) {
                if (mProgressDialog != null && mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
                if (entity == null || !"0".equals(entity.result) || entity.array == null) {
                    showToastNetError();
                    return;
                }
                no_data.setVisibility(entity.array.size() == 0 ? View.VISIBLE : View.GONE);
                if (entity.array.size() == 0) {
                    showToast("没有搜索到相关圈子");
                }
                listView.setAdapter(new GroupAdapter(entity.array));
            }
        });
    }

    /** 圈子行: icon, name and member count; a tap opens the group. */
    class GroupAdapter extends BaseAdapter {
        private final List<Group> groups;

        GroupAdapter(List<Group> groups) {
            this.groups = groups;
        }

        @Override
        public int getCount() {
            return groups.size();
        }

        @Override
        public Object getItem(int position) {
            return groups.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_group_search_fragment, parent, false);
            }
            final Group group = groups.get(position);
            ImageLoader.getInstance().displayImage(group.ico, (ImageView) convertView.findViewById(R.id.iv_icon));
            ((TextView) convertView.findViewById(R.id.tv_name)).setText(group.name);
            ((TextView) convertView.findViewById(R.id.tv_count)).setText(String.format("%s成员", group.membernum == null ? "0" : group.membernum));
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // MyClubActivity reads the shared flag after it starts, so it is set first.
                    Constants.ISMYGROUP = "1".equals(group.isjoin);
                    Intent intent = new Intent(mContext, MyClubActivity.class);
                    intent.putExtra("name", group.name);
                    intent.putExtra("fId", group.fid);
                    startActivity(intent);
                }
            });
            return convertView;
        }
    }

    private void isHistory() {
        String history = SharePrefUtil.getString(mContext, "search_history_group", "");
        if (TextUtils.isEmpty(history)) {
            ll_search_history.setVisibility(View.GONE);
        } else {
            // Rebuilt so a cleared or grown history is read again.
            if (mSearchAutoAdapter != null) {
                mSearchAutoAdapter = new SearchAutoAdapter(mContext, mMaxHistory, this, 2);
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
                if (t != null && "0".equals(t.result) && t.response != null && t.response.forum != null) {
                    mContents.addAll(t.response.forum);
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
        String tmpHistory = SharePrefUtil.getString(mContext, "search_history_group", "");
        ArrayList<String> history = new ArrayList<String>(Arrays.asList(tmpHistory.split(",")));
        history.remove(text);
        history.remove("");
        history.add(0, text);
        StringBuilder sb = new StringBuilder();
        for (String h : history) {
            sb.append(h).append(",");
        }
        SharePrefUtil.saveString(mContext, "search_history_group", sb.toString());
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
                SharePrefUtil.saveString(mContext, "search_history_group", "");
                isHistory();
                break;
        }
    }
}
