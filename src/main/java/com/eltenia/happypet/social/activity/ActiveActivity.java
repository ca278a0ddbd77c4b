/*
 * Shows a list of activity entries fetched through ThreadModel, and opens a post, a web page or a
 * tag detail screen when a row is tapped. initViews builds the top bar and the list with its
 * adapter, and initEvents wires the back button and row taps. onLoadDatas requests the list, and
 * its callback stores a non-empty result in mActivityInfos and hands it to the adapter.
 * startSkipActivity reads that same stored list, so taps do nothing until a non-empty response has
 * arrived.
 */
package com.eltenia.happypet.social.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.eltenia.happypet.baselibrary.BaseActActivity;
import com.eltenia.happypet.baselibrary.SkipEntity;
import com.eltenia.happypet.model.IRequest;
import com.eltenia.happypet.model.ResponseHandler;
import com.eltenia.happypet.social.R;
import com.eltenia.happypet.social.adapter.ActiveTabAdapter;
import com.eltenia.happypet.social.entity.ActivityEntity;
import com.eltenia.happypet.social.entity.ActivityInfo;
import com.eltenia.happypet.social.model.ThreadModel;
import com.eltenia.happypet.viewlibrary.xlist.XListView;

import java.util.List;

/**
 * 活动页
 */
public class ActiveActivity extends BaseActActivity {
    private static final String TAG = "activeactivity";
    private XListView mXListView;
    private ActiveTabAdapter mAdapter;
    private TextView tv_nodata;
    private ImageLoader mImageLoader;
    /**
     * Last non-empty response, the same list given to the adapter, so tap positions map onto the
     * rows shown; it stays null until data arrives and keeps its old value when a later response
     * is empty.
     */
    private List<ActivityInfo> mActivityInfos;

    private ThreadModel threadModel;


    protected TextView title_post_text;
    protected ImageView top_bar_left_imageview;
    protected ImageView top_bar_right_imageview;

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_comment_listview;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // onLoadDatas calls this model, so it has to exist before any load is started.
        threadModel = new ThreadModel(mContext);
        mImageLoader = SocialApplication.initImageLoader(mContext);
        title_post_text = (TextView)findViewById(R.id.top_bar_title);
        top_bar_left_imageview = (ImageView)findViewById(R.id.top_bar_left_imageview);
        top_bar_left_imageview.setImageResource(R.drawable.back);
        top_bar_right_imageview = (ImageView)findViewById(R.id.top_bar_right_imageview);
        top_bar_right_imageview.setVisibility(View.GONE);
        mXListView = (XListView)findViewById(R.id.xlistview);
        // Needs mXListView found first, since it attaches the adapter that onLoadDatas later
        // fills.
        initXListViewData();
        tv_nodata = (TextView)findViewById(R.id.tv_nodata);
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        top_bar_left_imageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        title_post_text.setText("活动");
        mXListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.i(TAG,"skip------>"+position);
                startSkipActivity(position);
            }
        });
    }

    @Override
    protected void onLoadDatas() {
        super.onLoadDatas();
        threadModel.getActiveList(new ResponseHandler()
                .setClazz(ActivityEntity.class)
                .setiRequest(new IRequest<Object>() {
                    @Override
                    public void request(Object t) {
                        // The callback gets a plain Object; anything that is not an
                        // ActivityEntity, null included, leaves entity null and is reported as a
                        // failed load.
                        ActivityEntity entity = null;
                        if (t instanceof ActivityEntity) {
                            entity = (ActivityEntity) t;
                        }
                        if (null != entity) {
                            // A null or zero-size response counts as empty rather than failed, and
                            // the rows already shown are kept.
                            if (entity.response != null && entity.response.size() > 0) {
                                onDataArrived(true);
                                mActivityInfos = entity.response;
                                mAdapter.setList(entity.response);
                                // The adapter only redraws after this notification.
                                mAdapter.notifyDataSetChanged();
                            } else {
                                onDataArrivedEmpty();
                            }
                        } else {
                            onDataArrived(false);
                        }
                        // Runs on every branch so the pull-to-refresh state always ends, even on
                        // failure or an empty result.
                        mXListView.stopRefresh();
                    }
                }));
    }

    /**
     * 根据条目的跳转类型打开帖子详情、网页或标签详情
     *
     * @param position 列表中的位置（含头部，故减一取数据）
     */
    protected void startSkipActivity(int position) {
        // The thread branch replaces this Intent, while the tagdetail branch fills this one in.
        Intent intent = new Intent();
        // The list has a header row, so position 1 is item 0; a tap on the header (position 0),
        // the footer, or before any data arrives is ignored.
        if (mActivityInfos == null || position < 1 || position > mActivityInfos.size()) {
            return;
        }
        // The constant is on the left so a null jump_type matches no branch instead of throwing;
        // an unknown type also does nothing. With five items, positions 1 to 5 open items 0 to 4,
        // and position 6 is rejected by the check above.
        if ("thread".equals(mActivityInfos.get(position - 1).jump_type)) {
            intent = new Intent(mContext, PostDetailActivity.class);
            intent.putExtra("tid",
                    checkNull(mActivityInfos.get(position - 1).jump_value));
            intent.putExtra("type",
                    mActivityInfos.get(position - 1).new_mark);
            mContext.startActivity(intent);
        } else if ("web".equals(mActivityInfos.get(position - 1).jump_type)) {
            SkipEntity skip = new SkipEntity();
            skip.type = "web";
            skip.link = checkNull(mActivityInfos.get(position - 1).jump_value);
            // Web links go through the shared skip helper instead of an Intent built here.
            socialSkipUtil.socialSkip(null, skip);
        } else if ("tagdetail".equals(mActivityInfos.get(position - 1).jump_type)) {
            intent.setClass(mContext, ActiveDetailActivity.class);
            intent.putExtra("tagtype", checkNull(mActivityInfos.get(position - 1).tagType));
            intent.putExtra("tagid", checkNull(mActivityInfos.get(position - 1).jump_value));
            startActivity(intent);
        }
    }

    /**
     * 初始化XListView的适配器和加载设置
     */
    private void initXListViewData() {
        mAdapter = new ActiveTabAdapter(mContext);
        mXListView.setAdapter(mAdapter);
        mXListView.setPullLoadEnable(2);
        mXListView.setFooterReady(true);
        // A null divider draws no line between rows.
        mXListView.setDivider(null);
        mXListView.setPullRefreshEnable(true);
    }
}
