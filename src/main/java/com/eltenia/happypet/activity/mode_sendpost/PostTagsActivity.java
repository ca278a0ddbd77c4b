/*
 * Shows one list of post tags and returns the tapped tag to the calling activity. onLoadDatas
 * first shows any tags cached in shared preferences under the class's simple name. It then asks
 * the API for fresh tags, which are cached and shown when they arrive. initData flattens each
 * response into allTagInfos: a title row, the activity tags, a second title row, then the other
 * tags. TagsAdapter draws title rows as non-clickable headings and tag rows as clickable items,
 * and a scroll listener moves and retitles vTagTitle so it acts as a floating section heading.
 */
package com.eltenia.happypet.activity.mode_sendpost;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.BaseActivity;
import com.eltenia.happypet.adapter.XinDaoBaseAdapter;
import com.eltenia.happypet.bean.TagInfo;
import com.eltenia.happypet.bean.TagInfos;
import com.eltenia.happypet.utils.IRequest;
import com.eltenia.happypet.utils.SharePrefUtil;

import java.util.ArrayList;
import java.util.List;

public class PostTagsActivity extends BaseActivity {

    /**
     * Offset computed on the last scroll callback whose first visible row was a title. 0 means no
     * offset is stored yet, and in that case the next title row falls back to the first title's
     * name.
     */
    private int position = 0;
    private int chooseCount;
    private PullToRefreshListView pulllistview;
    private TagsAdapter tagsAdapter;
    private boolean isLoadCache;
    private List<TagInfo> allTagInfos;
    private TextView vTagTitle;
    @Override
    protected int getContentViewResId() {
        return R.layout.activity_common_pulllistview;
    }

    @Override
    protected void initViews() {
        super.initViews();
        allTagInfos = new ArrayList<TagInfo>();
        pulllistview = (PullToRefreshListView) findViewById(R.id.pulllistview);
        // Pull-to-refresh is turned off; rows only come from initData.
        pulllistview.setMode(PullToRefreshBase.Mode.DISABLED);
        vTagTitle = (TextView) findViewById(R.id.tv_tag_title);
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        pulllistview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Runs only when the first visible position indexes into allTagInfos, so nothing
                // moves before data has arrived.
                if(firstVisibleItem < allTagInfos.size() && visibleItemCount>0) {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) vTagTitle.getLayoutParams();
                    View itemView = view.getChildAt(1);
                    int top = 0;
                    if(allTagInfos.get(firstVisibleItem).isTitle) {
                        // Offset of the second visible child above its own height. Example: top 30
                        // and height 50 give -20, so the heading below is shifted up 20 pixels.
                        top = itemView.getTop() - itemView.getHeight();
                        // The heading takes the section name at firstVisibleItem only when an
                        // earlier offset exists and the new one is smaller. Example: position -10
                        // and top -20 give 10 > 0. Otherwise it shows the first title's name.
                        if(position != 0 && position - top > 0) {
                            vTagTitle.setText(allTagInfos.get(firstVisibleItem).tagname);
                        }else {
                            vTagTitle.setText(allTagInfos.get(0).tagname);
                        }
                        position = top;
                        System.out.println("top:"+top);
                    }
                    // When the first visible row is not a title, top stays 0 and the heading
                    // returns to its resting margin.
                    params.setMargins(0, top, 0, 0);
                    vTagTitle.setLayoutParams(params);
                }
            }
        });
    }


    @Override
    protected void onLoadDatas() {
        super.onLoadDatas();
        // Cached tags from the last successful response are shown at once, before the network
        // request below, and the fresh response then replaces them.
        TagInfos taginfos = (TagInfos) SharePrefUtil.getObj(mContext, PostTagsActivity.class.getSimpleName());
        if(taginfos != null) {
            onDataArrived(true);
            isLoadCache = true;
            initData(taginfos);
        }
        getMoccaApi().getMyTags(new IRequest<TagInfos>(){
            @Override
            public void request(TagInfos t) {
                if(t!=null) {
                    onDataArrived(true);
                    // Only non-null responses are cached, so a failed request leaves the previous
                    // cache in place.
                    SharePrefUtil.saveObj(mContext, PostTagsActivity.class.getSimpleName(), t);
                    initData(t);
                }else {
                    onDataArrived(false);
                }
            }
        });
    }

    /**
     * Rebuilds allTagInfos in place; TagsAdapter's tagList refers to this same list object on
     * first creation. The title rows are new TagInfo objects marked isTitle, and they are not part
     * of the response.
     */
    private void initData(TagInfos t) {
        allTagInfos.clear();
        TagInfo activityTitle = new TagInfo();
        activityTitle.isTitle = true;
        activityTitle.tagname = "活动标签";
        allTagInfos.add(activityTitle);
        for(TagInfo activitytag : t.activitytags) {
            allTagInfos.add(activitytag);
        }
        TagInfo otherTitle = new TagInfo();
        otherTitle.isTitle = true;
        otherTitle.tagname = "精选标签";
        allTagInfos.add(otherTitle);
        for(TagInfo tagInfo : t.othertags) {
            allTagInfos.add(tagInfo);
        }
        // The adapter is created on the first load only. Later loads, such as the network result
        // arriving after a cached one, swap its list and notify it instead.
        if(tagsAdapter == null) {
            tagsAdapter = new TagsAdapter(this, allTagInfos, 10, R.layout.item_textview, R.layout.item_loading);
            pulllistview.setAdapter(tagsAdapter);
            tagsAdapter.mHasLeft = false;
            // Index 0 is always the first title row, so the floating heading starts with its name.
            vTagTitle.setText(allTagInfos.get(0).tagname);
        }else {
            tagsAdapter.setdata(allTagInfos);
            tagsAdapter.mHasLeft = false;
            tagsAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Returns the tapped tag through the "tags" extra: entry 0 of the caller's list is kept, and
     * index 1 is replaced or appended. Example: [a] becomes [a, tag], [a, b] becomes [a, tag], [a,
     * b, c] becomes [a, tag, c], and an empty list becomes [tag].
     */
    private void onclickListener(View convertView, final ViewHolder holder, final TagInfo value) {
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                ArrayList<TagInfo> tagsinfo = (ArrayList<TagInfo>) getIntent().getSerializableExtra("tags");
                if(tagsinfo.size()>1) {
                    tagsinfo.set(1, value);
                }else {
                    tagsinfo.add(value);
                }
                data.putExtra("tags", tagsinfo);
                setResult(Activity.RESULT_OK,data);
                finish();
            }
        });
    }

    @Override
    protected String getTopBarTitleStrRes() {
        return "标签";
    }


    @Override
    protected int getTopBarLeftImageViewRes() {
        return R.drawable.back;
    }
    @Override
    protected View.OnClickListener getLeftViewClickListener() {
        return  new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        };
    }

    /**
     * Draws title and tag rows in one list. Text is read from tagList by position, while styling
     * and clickability follow the row's isTitle flag.
     */
    class TagsAdapter extends XinDaoBaseAdapter<TagInfo> {
        private ViewHolder holder;
        private List<TagInfo> tagList;

        public TagsAdapter(Context context, List<TagInfo> iniData, int pageSize, int res, int loadingRes) {
            super(context, iniData, pageSize, res, loadingRes);
            tagList = iniData;
        }

        public void setdata(List<TagInfo> allTagInfos) {
            tagList = allTagInfos;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent, TagInfo value) {
            // Views are recycled, so the holder is built and stored on a view only the first time
            // that view is seen.
            holder = (ViewHolder) convertView.getTag();
            if (holder == null) {
                holder = new ViewHolder();
                holder.tv_tag = (TextView) convertView.findViewById(R.id.tv_tag);
                convertView.setTag(holder);
            }
            holder.tv_tag.setText(tagList.get(position).tagname);
            // Both branches set background, text colour, gravity and padding, so a recycled view
            // never keeps a heading's style when it is reused as a tag, or the reverse.
            if(value.isTitle) {
                holder.tv_tag.setBackgroundColor(mContext.getResources().getColor(R.color.bg_color_found));
                holder.tv_tag.setTextColor(Color.RED);
                holder.tv_tag.setGravity(Gravity.LEFT);
                // Left padding is set in code, the vertical padding is kept from the layout, and
                // the right padding is zeroed.
                holder.tv_tag.setPadding((int) getResources().getDimension(R.dimen.dimen_20dip), holder.tv_tag.getPaddingTop(), 0, holder.tv_tag.getPaddingBottom());
                convertView.setOnClickListener(null);
                convertView.setClickable(false);
            }else {
                holder.tv_tag.setBackgroundColor(Color.WHITE);
                holder.tv_tag.setTextColor(Color.BLACK);
                holder.tv_tag.setGravity(Gravity.LEFT);
                holder.tv_tag.setPadding((int) getResources().getDimension(R.dimen.dimen_20dip), holder.tv_tag.getPaddingTop(), 0, holder.tv_tag.getPaddingBottom());
                // Only tag rows get a click listener. A recycled view that is now a header has its
                // listener cleared above.
                onclickListener(convertView, holder ,value);
            }
            return convertView;
        }
    }

    class ViewHolder {
        TextView tv_tag;
    }
}
