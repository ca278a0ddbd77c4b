/*
 * Shows a pull-to-refresh list of user comments, loaded from one of two API calls depending on the
 * "comeForm" intent extra. initViews reads the extras and wires the pull gesture to onLoadDatas.
 * onLoadDatas requests the first page of 10. parseData then builds a CommonAdapter, whose nextPage
 * fetches later pages through the same branch. The fields comeForm and mID are shared by both
 * fetch paths, so they must be read before any load runs.
 */
package com.eltenia.happypet.activity.mode_foster_user;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.BaseActivity;
import com.eltenia.happypet.adapter.XinDaoBaseAdapter;
import com.eltenia.happypet.bean.CommonBean;
import com.eltenia.happypet.utils.IRequest;
import com.eltenia.happypet.utils.NumberUtil;

import java.util.List;

public class FamilyCommentActivity_bak extends BaseActivity {

    private PullToRefreshListView pulllistview;
    /**
     * Chooses the data source. Only the exact value "UserFosterOrderDetailActivity" selects
     * commentList keyed by mID. Any other value, including null, selects getComment keyed by the
     * "zoneID" extra.
     */
    private String comeForm;
    private String mID;

    @Override
    protected int getContentViewResId() {
        return R.layout.common_pulllistview;
    }

    @Override
    protected void initViews() {
        super.initViews();
        comeForm = getIntent().getStringExtra("comeForm");
        mID = getIntent().getStringExtra("mid");
        pulllistview = (PullToRefreshListView) findViewById(R.id.pulllistview);
        // Only pull-down is enabled, and it reruns onLoadDatas from the first page. Later pages
        // are requested by the adapter's nextPage, not by a pull-up gesture.
        pulllistview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        pulllistview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                onLoadDatas();
            }
        });
    }

    @Override
    protected void onLoadDatas() {
        super.onLoadDatas();
        if ("UserFosterOrderDetailActivity".equals(comeForm)) {//我的养宠订单进入
            setTopBarTitle("评论列表");
            // Starts at row 1 with 10 rows. The 10 matches the pageSize given to the adapter in
            // parseData, so its paging continues from where this request ends.
            getMoccaApi().commentList(mID, 1, 10, new IRequest<CommonBean>() {
                @Override
                public void request(CommonBean data) {
                    parseData(data);
                }
            });
        } else {
            setTopBarTitle("其他用户评论");
            // The zone id is read from the intent on every call rather than stored in a field,
            // unlike mID.
            getMoccaApi().getComment(getIntent().getStringExtra("zoneID"), 1, 10, new IRequest<CommonBean>() {
                @Override
                public void request(CommonBean data) {
                    parseData(data);
                }
            });
        }

    }

    /**
     * A null response is treated as a network failure and shows a toast. With a non-null response
     * whose status is not "1", the data is reported as arrived but the list is left unchanged. A
     * non-null response with status "1" and a missing or empty list triggers the empty state.
     */
    private void parseData(CommonBean responseData) {
        if (responseData != null) {
            onDataArrived(true);
            if ("1".equals(responseData.status)) {
                if (responseData.data != null && responseData.data.list != null && responseData.data.list.size() > 0) {
                    // A new adapter is built on every successful refresh and replaces the old one.
                    // This drops any pages the previous adapter had loaded and restarts paging
                    // from these rows.
                    CommonAdapter adapter = new CommonAdapter(mContext, responseData.data.list, 10, R.layout.item_common, R.layout.item_loading);
                    pulllistview.getRefreshableView().setAdapter(adapter);
                } else {
                    onDataArrivedEmpty();
                }
            }
        } else {
            onDataArrived(false);
            showToastNetError();
        }
        // Reached on every path, so the refresh indicator always stops, including after errors.
        pulllistview.onRefreshComplete();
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


    /**
     * Binds each comment to an item_common row through the getView overload that receives the
     * row's data. It fetches further pages on request through nextPage.
     */
    public class CommonAdapter extends XinDaoBaseAdapter<CommonBean.Data.Common> {
        public CommonAdapter(Context context, List<CommonBean.Data.Common> iniData, int pageSize, int res, int loadingRes) {
            super(context, iniData, pageSize, res, loadingRes);
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent, CommonBean.Data.Common data) {
            // The tag is null the first time a row view is used. The five child lookups then run
            // once and are cached on the view for later reuse.
            ViewHolder holder = (ViewHolder) convertView.getTag();
            if (holder == null) {
                holder = new ViewHolder();
                holder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
                holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
                holder.rb_star = (RatingBar) convertView.findViewById(R.id.rb_star);
                holder.tv_comment = (TextView) convertView.findViewById(R.id.tv_comment);
                holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
                convertView.setTag(holder);
            }
            ImageLoader.getInstance().displayImage(data.photo, holder.iv_icon);
            holder.tv_title.setText(data.uname);
            // A null, empty or non-numeric score shows as zero stars; a fractional score such as
            // "4.5" is kept as it is.
            float score = NumberUtil.toFloat(data.score);
            holder.rb_star.setRating(score);
            holder.tv_comment.setText(data.comment);
            holder.tv_date.setText(data.createtime);
            return convertView;
        }

        @Override
        public void nextPage(int startRow, int pageSize, final ILoadNextPageData<CommonBean.Data.Common> iLoadNextPageData) {
            if ("UserFosterOrderDetailActivity".equals(comeForm)) {//我的养宠订单进入
                getMoccaApi().commentList(mID, startRow, pageSize, new IRequest<CommonBean>() {
                    @Override
                    public void request(CommonBean data) {
                        if (data != null && data.data != null) {
                            iLoadNextPageData.loadNextPageData(data.data.list);
                        } else {
                            iLoadNextPageData.loadNextPageData(null);
                        }
                    }
                });
            } else {
                getMoccaApi().getComment(getIntent().getStringExtra("zoneID"), startRow, pageSize, new IRequest<CommonBean>() {
                    @Override
                    public void request(CommonBean data) {
                        if (data != null && data.data != null) {
                            iLoadNextPageData.loadNextPageData(data.data.list);
                        } else {
                            iLoadNextPageData.loadNextPageData(null);
                        }
                    }
                });
            }


        }
    }

    /**
     * Holds the five child views of one row, so scrolling does not repeat findViewById for each
     * bind.
     */
    class ViewHolder {
        ImageView iv_icon;
        TextView tv_title;
        RatingBar rb_star;
        TextView tv_comment;
        TextView tv_date;
    }
}
