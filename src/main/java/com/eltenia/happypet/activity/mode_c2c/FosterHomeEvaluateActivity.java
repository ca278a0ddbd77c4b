/*
 * Shows a paged list of comments for the shop whose id arrives in the "shopId" extra. The
 * XListView is this activity's listener: a pull to refresh resets to page 1, and a load-more asks
 * for the next page. Both send their request through CustomerModel with the same CommentHandler
 * type. That handler replaces or appends adapter rows depending on the shared page counter num. It
 * then sets the footer mode from the size of the batch and stops both loading indicators.
 */
package com.eltenia.happypet.activity.mode_c2c;

import android.content.Context;
import android.view.View;

import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.BaseActivity;
import com.eltenia.happypet.adapter.FosterCommentAdapter;
import com.eltenia.happypet.bean.BeauticianListComment;
import com.eltenia.happypet.model.BaseEntity;
import com.eltenia.happypet.model.CustomerModel;
import com.eltenia.happypet.model.ResponseHandler;
import com.eltenia.happypet.model.RsNetworkResult;
import com.eltenia.happypet.viewlibrary.xlist.XListView;

/**
 * Acts as the list's refresh and load-more listener, so every request starts from onRefresh or
 * onLoadMore.
 */
public class FosterHomeEvaluateActivity extends BaseActivity implements XListView.OnXListViewListener{


    XListView xListView;
    FosterCommentAdapter adapter;
    CustomerModel customerModel;
    /**
     * Stays empty when the extra is missing, and the empty value is still sent with each request.
     */
    String shopId="";
    /**
     * 1-based page number shared by the request methods and CommentHandler, which reads it to
     * decide between replace and append.
     */
    int num=1;
    @Override
    protected int getContentViewResId() {
        return R.layout.activity_foster_home_evaluate;
    }

    @Override
    protected void initConfigs() {
        super.initConfigs();
        if(getIntent().getStringExtra("shopId")!=null){
            shopId=getIntent().getStringExtra("shopId");
        }

    }

    @Override
    protected void initViews() {
        super.initViews();
        xListView=(XListView)findViewById(R.id.listview);
        xListView.setXListViewListener(this);
        // Initial footer mode before any data arrives; the handler later switches it to 1 or 3.
        xListView.setPullLoadEnable(2);
        xListView.setFooterReady(true);
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        getImageView(R.id.top_bar_left_imageview).setImageResource(R.drawable.top_bar_back);
        getImageView(R.id.top_bar_left_imageview).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        adapter=new FosterCommentAdapter(mContext);
        xListView.setAdapter(adapter);
        customerModel=new CustomerModel(mContext);
    }

    @Override
    protected void onLoadDatas() {
        super.onLoadDatas();
        xListView.refresh(this);
    }

    @Override
    protected String getTopBarTitleStrRes() {
        return "寄养评价";
    }

    @Override
    public void onRefresh() {
        num=1;
        customerModel.getFosterCommentList(shopId,"USER",num+"",new ResponseHandler(new CommentHandler(mContext), BeauticianListComment.class));
    }

    @Override
    public void onLoadMore() {
        // The page is raised before the request, and the handler lowers it again if that
        // request fails.
        num++;
        customerModel.getFosterCommentList(shopId,"USER",num+"",new ResponseHandler(new CommentHandler(mContext), BeauticianListComment.class));
    }


    class CommentHandler extends RsNetworkResult{
        public CommentHandler(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(BaseEntity o) {
            if(o instanceof BeauticianListComment){
                BeauticianListComment beauticianListComment=(BeauticianListComment)o;
                // Page 1 replaces the adapter's list, and every later page adds to the end of it.
                if(num ==1){
                    adapter.setList(beauticianListComment.data.list);
                }else {
                    adapter.getList().addAll(beauticianListComment.data.list);
                }
                adapter.notifyDataSetChanged();

                // The empty-state text appears only when the first page is empty; an empty later
                // page still counts as data arrived.
                if (num ==1&& beauticianListComment.data.list.size()==0){
                    onDataArrivedEmpty("暂无评价");
                }else{
                    onDataArrived(true);
                }
                // A batch of fewer than 10 entries selects footer mode 3, and a full batch selects
                // mode 1; for example, 7 entries on page 2 give mode 3.
                if(beauticianListComment.data.list.size()<10){
                    xListView.setPullLoadEnable(3);
                }else{
                    xListView.setPullLoadEnable(1);
                }
            }

            // Both indicators are stopped whichever gesture started the request, and also when the
            // response is not a BeauticianListComment.
            xListView.stopRefresh();
            xListView.stopLoadMore();
        }

        @Override
        public void onFail(BaseEntity o) {
            // Undoes the raise from onLoadMore, so the next load-more asks for the same page
            // again; a failed refresh leaves num at 1.
            if(num>1){
                num--;
            }
            xListView.stopRefresh();
            xListView.stopLoadMore();
        }

        @Override
        public void notNetwork() {
            // Without network, the same rollback as onFail is applied.
            if(num>1){
                num--;
            }
            xListView.stopRefresh();
            xListView.stopLoadMore();
        }
    }
}
