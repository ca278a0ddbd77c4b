/*
 * Loads and lists the comments for one goods item and one comment type, both read from the
 * fragment's arguments. The request goes through GoodsModel.getGoodsComment with the user's uid,
 * or "0" when there is no stored user. The reply reaches GoodsCommentListHandler, whose onSuccess
 * passes it to buildUI. buildUI sends the four totals to the optional OnTabTitleChangedListener
 * and fills the ListView with a new GoodsCommentsAdapter. Comments are fetched again each time the
 * fragment is shown after being hidden.
 */
package com.eltenia.happypet.leepetmall.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.eltenia.happypet.baselibrary.BaseFragment;
import com.eltenia.happypet.leepetmall.R;
import com.eltenia.happypet.leepetmall.adapter.GoodsCommentsAdapter;
import com.eltenia.happypet.leepetmall.entity.GoodsComment;
import com.eltenia.happypet.leepetmall.model.GoodsModel;
import com.eltenia.happypet.model.ANetworkResult;
import com.eltenia.happypet.model.BaseEntity;
import com.eltenia.happypet.model.ResponseHandler;
import com.eltenia.happypet.usercenter.bean.User;
import com.eltenia.happypet.usercenter.utils.UserUtils;

public class Fragment_goods_detail_comments_list extends BaseFragment{

    ListView lv_comments;

    String type;
    GoodsModel goodsModel;
    User user;
    String goods_id;
    /**
     * Optional; when it is null the totals are simply not reported.
     */
    OnTabTitleChangedListener onTabTitleChangedListener;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_goods_detail_comments_list, container, false);
        return mView;
    }

    @Override
    protected void initViews() {
        super.initViews();
        lv_comments= (ListView) mView.findViewById(R.id.lv_comments);
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        // Both keys are required in the arguments; the comments host supplies "type" and
        // "goods_id".
        goods_id=getArguments().getString("goods_id");
        type=getArguments().getString("type");
        user= UserUtils.getUserInfo(mContext);
        goodsModel=new GoodsModel(mContext);

    }

    @Override
    protected void loadDatas() {
        super.loadDatas();
        String id="0";
        // With no stored user, "0" is sent as the uid, so comments can still load without a login.
        if (user==null){
            id="0";
        }else {
            id=user.uid;
        }
        // loadDatas relies on initEvents having set user and goodsModel first.
        goodsModel.getGoodsComment(goods_id,id,type,new ResponseHandler(new GoodsCommentListHandler(mContext, 1), GoodsComment.class));
    }

    private void buildUI(GoodsComment goodsComment) {
        onDataArrived(true);
        if ((onTabTitleChangedListener != null)) {
            onTabTitleChangedListener.onTabTitleChanged(goodsComment.getData().getTotal(),
                    goodsComment.getData().getTotal_good(),
                    goodsComment.getData().getTotal_middle(),
                    goodsComment.getData().getTotal_bad());
        }
        // An empty or missing comment list passes the empty-state message and icon, but the
        // adapter below is still installed with that list.
        if (goodsComment.getData().getComment_info() == null || goodsComment.getData().getComment_info().size() == 0) {
            onDataArrivedEmpty("目前还没有评价", R.drawable.icon_pingjia_default);
        }
        GoodsCommentsAdapter goodsCommentsAdapter = new GoodsCommentsAdapter(mContext);
        goodsCommentsAdapter.setList(goodsComment.getData().getComment_info());
        lv_comments.setAdapter(goodsCommentsAdapter);
    }

    /**
     * 重新显示时刷新评论
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden){
            getGoodComments();
        }
    }

    /**
     * The tag passed to ANetworkResult is the string form of the int, so 1 becomes "1".
     */
    class GoodsCommentListHandler extends ANetworkResult {
        public GoodsCommentListHandler(Context context, int tag) {
            super(context, String.valueOf(tag));
        }

        @Override
        public void onFail(BaseEntity entity) {
            // A failure that still parses as GoodsComment passes the server's msg to the empty
            // state; any other failure reports onDataArrived(false).
            if (entity instanceof GoodsComment) {
                onDataArrivedEmpty(entity.msg,R.drawable.icon_pingjia_default);
            } else {
                onDataArrived(false);
            }
        }

        @Override
        public void onSuccess(BaseEntity entity) {
            if (entity instanceof GoodsComment) {
                buildUI((GoodsComment) entity);
            }
        }
        @Override
        public void notNetwork() {
            onDataArrived(false);
        }
    }

    /**
     * Same request as loadDatas, with a new handler each call.
     */
    private void getGoodComments() {
        String id;
        if (user==null){
            id="0";
        }else {
            id=user.uid;
        }
        goodsModel.getGoodsComment(goods_id,id,type,new ResponseHandler(new GoodsCommentListHandler(mContext, 1), GoodsComment.class));
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    private int dp2px(int dp) {
        final float scale = mContext.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel: 10 dp at density 2.75 gives
        // 27.5 + 0.5 = 28.0, so 28 px.
        return (int) (dp * scale + 0.5f);
    }

    /**
     * 根据手机的分辨率从 sp 的单位 转成为 px(像素)
     */

    private int sp2px(int sp) {
        final float scale = mContext.getResources().getDisplayMetrics().scaledDensity;
        // Uses scaledDensity, which includes the user's font scale, with the same rounding as
        // dp2px.
        return (int) (sp * scale + 0.5f);
    }

    public OnTabTitleChangedListener getOnTabTitleChangedListener() {
        return onTabTitleChangedListener;
    }

    public void setOnTabTitleChangedListener(OnTabTitleChangedListener onTabTitleChangedListener) {
        this.onTabTitleChangedListener = onTabTitleChangedListener;
    }

    /**
     * Receives the total, good, neutral and bad counts as strings from a successful load.
     */
    public interface OnTabTitleChangedListener {
        void onTabTitleChanged(String title_total,String title_good,String title_neutral,String title_bad);
    }
}
