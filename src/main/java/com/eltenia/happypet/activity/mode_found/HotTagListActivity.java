/*
 * Shows a pull-to-refresh list of hot tags from the server and opens the tapped tag in
 * TagDetailActivity. initViews wires pulls from the top to onLoadDatas, and initEvents adds the
 * click handler to the list that initViews found. onLoadDatas fetches the first ten tags, then
 * puts in a new TagInfoAdapter or reports an empty or failed result.
 */
package com.eltenia.happypet.activity.mode_found;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.BaseActivity;
import com.eltenia.happypet.activity.mode_main.TagDetailActivity;
import com.eltenia.happypet.adapter.TagInfoAdapter;
import com.eltenia.happypet.bean.HotTags;
import com.eltenia.happypet.bean.TagInfo;
import com.eltenia.happypet.utils.IRequest;

public class HotTagListActivity extends BaseActivity  {

    private PullToRefreshListView vPulllistview;


    private TagInfoAdapter tagInfoAdapter;

    private String uid;
    @Override
    protected int getContentViewResId() {
        return R.layout.common_pulllistview;
    }

    @Override
    protected void initViews() {
        super.initViews();
        setTopBarTitle("话题");
        vPulllistview = (PullToRefreshListView) findViewById(R.id.pulllistview);
        vPulllistview.setBackgroundColor(getResources().getColor(
                R.color.bg_color_found));
        // Pulls are allowed only from the top, and each one reloads page one.
        vPulllistview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        vPulllistview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                onLoadDatas();
            }
        });


    }
    @Override
    protected void initEvents() {
        super.initEvents();
        vPulllistview.getRefreshableView().setOnItemClickListener(
                new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        // A position with no data item gives null, and such a click does nothing.
                        TagInfo taginfo = (TagInfo) parent.getAdapter()
                                .getItem(position);
                        if (taginfo != null) {
                            // The tag id goes under key tagId and the tag text under key name.
                            mContext.startActivity(new Intent(mContext, TagDetailActivity.class)

                                    .putExtra("tagId",taginfo.tagid).putExtra("name",taginfo.tag));
                        }
                    }
                });
    }
    @Override
    protected void onLoadDatas() {
        super.onLoadDatas();
        // Page 1 with size 10: every refresh asks for the same first ten tags.
        getMoccaApi().getHottaglist(1, 10, new IRequest<HotTags>() {
            @Override
            public void request(HotTags t) {
                // A null reply is a failure; a null or empty list goes to onDataArrivedEmpty;
                // otherwise a new adapter replaces any earlier one.
                if (t != null) {
                    if (t.response != null && t.response.size() > 0) {
                        // The 10 given to the adapter matches the page size requested above.
                        tagInfoAdapter = new TagInfoAdapter(
                                mContext, t.response, 10,
                                R.layout.item_taglist, R.layout.layout_loading);
                        vPulllistview.getRefreshableView()
                                .setAdapter(tagInfoAdapter);
                        onDataArrived(true);
                    } else {
                        onDataArrivedEmpty();
                    }
                } else {
                    onDataArrived(false);
                }
                // Runs after success, empty and failure alike, so the refresh indicator always
                // stops.
                vPulllistview.onRefreshComplete();
            }
        });

    }
    @Override
    protected int getTopBarLeftImageViewRes() {
        return R.drawable.back;
    }

    @Override
    protected View.OnClickListener getLeftViewClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        };
    }

}
