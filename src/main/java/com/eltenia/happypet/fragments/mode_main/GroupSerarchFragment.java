/*
 * Fills the KeywordSerarchFragment hooks for group search: the layout, the history key and type,
 * and which hot-word list to show. search(word) sends the keyword through getMoccaApi and turns
 * the answer's array into a GroupAdapter on listView, showing no_data when the array is empty.
 * Unlike post search, no further pages are requested, so what the first answer holds is all that
 * is shown. Tapping a row sets Constants.ISMYGROUP and opens MyClubActivity with the group's name
 * and fid.
 */
package com.eltenia.happypet.fragments.mode_main;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.mode_main.MyClubActivity;
import com.eltenia.happypet.bean.Group;
import com.eltenia.happypet.bean.GroupListEntity;
import com.eltenia.happypet.bean.SearchAutoHotData;
import com.eltenia.happypet.utils.Constants;
import com.eltenia.happypet.utils.IRequest;

import java.util.List;

/**
 * 搜索圈子: the group history ("search_history_group", type 2 of SearchAutoAdapter) and the hot group words;
 * a found group opens its page (MyClubActivity).
 */
public class GroupSerarchFragment extends KeywordSerarchFragment {

    @Override
    protected int layoutId() {
        return R.layout.fragment_search_group;
    }

    /**
     * History entries are stored under this key, separate from the thread history key used by post
     * search.
     */
    @Override
    protected String historyKey() {
        return "search_history_group";
    }

    /**
     * Type 2 tells SearchAutoAdapter that these entries are groups; post search passes 0.
     */
    @Override
    protected int historyType() {
        return 2;
    }

    /**
     * Only the forum part of the hot-word answer is shown here; post search takes the thread part.
     */
    @Override
    protected List<String> hotWords(SearchAutoHotData.Response response) {
        return response.forum;
    }

    @Override
    protected void search(String word) {
        getMoccaApi().getGroupListEntityBykeyWord(word, new IRequest<GroupListEntity>() {
            @Override
            public void request(GroupListEntity entity) {
                // Called before any check, so the searching state ends on every path, including a
                // failed request.
                searchDone();
                // A null answer, a result other than "0", or a missing array all count as a
                // network error; in that case the list keeps its previous adapter.
                if (entity == null || !"0".equals(entity.result) || entity.array == null) {
                    showToastNetError();
                    return;
                }
                // The placeholder is shown exactly when the array is empty, for example 0 groups
                // gives VISIBLE and 3 groups gives GONE.
                no_data.setVisibility(entity.array.size() == 0 ? View.VISIBLE : View.GONE);
                if (entity.array.size() == 0) {
                    showToast("没有搜索到相关圈子");
                }
                // Set even for an empty array, so results from an earlier keyword are cleared.
                listView.setAdapter(new GroupAdapter(entity.array));
            }
        });
    }

    /** 圈子行: icon, name and member count; a tap opens the group. */
    class GroupAdapter extends BaseAdapter {
        /**
         * Holds the list it was given, so items are read from that list and not from a copy.
         */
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
            // The row position serves as the id, and no group id is used.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused as it is; every view in it is overwritten below, so nothing
            // from the previous group remains.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_group_search_fragment, parent, false);
            }
            final Group group = groups.get(position);
            ImageLoader.getInstance().displayImage(group.ico, (ImageView) convertView.findViewById(R.id.iv_icon));
            ((TextView) convertView.findViewById(R.id.tv_name)).setText(group.name);
            ((TextView) convertView.findViewById(R.id.tv_count)).setText(String.format("%s成员", group.membernum == null ? "0" : group.membernum));
            // A new listener is set on each bind so the click uses the group now shown in the row,
            // not the one the recycled view showed before.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // MyClubActivity reads the shared flag after it starts, so it is set first.
                    Constants.ISMYGROUP = "1".equals(group.isjoin);
                    // The activity receives the group name and fid; ISMYGROUP is true only when
                    // isjoin is exactly "1".
                    Intent intent = new Intent(mContext, MyClubActivity.class);
                    intent.putExtra("name", group.name);
                    intent.putExtra("fId", group.fid);
                    startActivity(intent);
                }
            });
            return convertView;
        }
    }
}
