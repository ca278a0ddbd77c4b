/*
 * Lists groups for picking inside FIndGroupActivity. The "type" argument chooses either the host's
 * getMyForum list, with a count in the title, or its getForumList under a fixed title. Rows come
 * straight from the host's mFindFollow, so the host must be a FIndGroupActivity and have that
 * field set before initViews runs. Tapping a row ends the host with RESULT_OK and the chosen
 * GroupEntity under "item_data".
 */
package com.eltenia.happypet.social.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.eltenia.happypet.baselibrary.BaseFragment;
import com.eltenia.happypet.social.R;
import com.eltenia.happypet.social.activity.FIndGroupActivity;
import com.eltenia.happypet.social.adapter.FindGroupAdapter;
import com.eltenia.happypet.social.entity.GroupEntity;
import com.eltenia.happypet.social.utils.BaseUtils;
import com.eltenia.happypet.social.utils.ProgressHUD;

import java.util.ArrayList;
import java.util.List;

public class FindGroupFrg extends BaseFragment {

    List datalist = new ArrayList<>();
    public FindGroupAdapter adapter;
    /**
     * Static, so all instances share one ListView reference, and each initViews overwrites it with
     * its own view.
     */
    public static ListView rsList;
    public OnReUpdateUIListence mOnReUpDateUIListence;
    /**
     * 加载框
     */
    ProgressHUD mProgressHUD;
    TextView title;
    String type;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return mView = inflater.inflate(R.layout.item_find_group, container, false);
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Missing arguments throw NullPointerException here, and a missing "type" throws later at
        // type.equals.
        type = getArguments().getString("type");
        title = (TextView) mView.findViewById(R.id.title);
        rsList = (ListView) mView.findViewById(R.id.rs_list);
        // 填充数据
        initData(type);
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        rsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                GroupEntity entity = (GroupEntity) parent.getAdapter().getItem(position);
                Intent it = new Intent();
                // putExtra compiles here only because GroupEntity is Serializable or Parcelable.
                it.putExtra("item_data", entity);
                // The result goes to the activity that started the host for a result; finish
                // follows so that a pick closes the screen.
                getActivity().setResult(Activity.RESULT_OK, it);
                getActivity().finish();

            }
        });
    }

    public void initData(String type) {
        adapter = new FindGroupAdapter(mContext);
        // Any type other than the two handled values leaves the title unset and the list without
        // an adapter.
        if (type.equals("mygroup")) {
            if (((FIndGroupActivity) getActivity()).mFindFollow != null) {
                // Example: a count of 5 gives "我常用,关注的圈子(5)".
                title.setText("我常用,关注的圈子(" + ((FIndGroupActivity) getActivity()).mFindFollow.getMyForumCount() + ")");
                adapter.setType("mygroup");
                rsList.setAdapter(adapter);
                adapter.setList(((FIndGroupActivity) getActivity()).mFindFollow.getMyForum());
                adapter.notifyDataSetChanged();
                // Runs after the data change, so the height it sets is measured with the new rows.
                BaseUtils.setListViewHeightBasedOnChildren(rsList);

            }

        } else if (type.equals("hotgroup")) {
            if (((FIndGroupActivity) getActivity()).mFindFollow != null) {
                title.setText("全部圈子");
                adapter.setType("hotgroup");
                rsList.setAdapter(adapter);
                adapter.setList(((FIndGroupActivity) getActivity()).mFindFollow.getForumList());
                adapter.notifyDataSetChanged();
                BaseUtils.setListViewHeightBasedOnChildren(rsList);

            }

        }


    }

    public void setOnReUpDateUIListence(OnReUpdateUIListence mOnReUpDateUIListence) {
        this.mOnReUpDateUIListence = mOnReUpDateUIListence;
    }

    interface OnReUpdateUIListence {
        void reupdateUI();
    }

}
