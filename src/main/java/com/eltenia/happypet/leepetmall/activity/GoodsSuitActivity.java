/*
 * Shows the discount bundles ("优惠套装") offered for one product, whose goods_id comes from the
 * launching intent. The bundle list is requested once through GoodsModel, and the response fills a
 * GoodsSuitAdapter, marks an empty result, or reports a failed load through the base class.
 */
package com.eltenia.happypet.leepetmall.activity;

import android.view.View;
import android.widget.ListView;

import com.eltenia.happypet.baselibrary.BaseActActivity;
import com.eltenia.happypet.leepetmall.R;
import com.eltenia.happypet.leepetmall.adapter.GoodsSuitAdapter;
import com.eltenia.happypet.leepetmall.entity.GoodsSuiteEntity;
import com.eltenia.happypet.leepetmall.model.GoodsModel;
import com.eltenia.happypet.model.ANetworkResult;
import com.eltenia.happypet.model.BaseEntity;
import com.eltenia.happypet.model.ResponseHandler;
import com.eltenia.happypet.utillibrary.BaseUtils;

public class GoodsSuitActivity extends BaseActActivity {
    GoodsSuitAdapter adapter;
    String goods_id;
    ListView listView;
    GoodsModel goodsModel;
    GoodsSuiteEntity goodsSuiteEntity;

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_goods_suit;
    }

    @Override
    protected void initConfigs() {
        super.initConfigs();
        goodsModel = new GoodsModel(mContext);
        goods_id = getIntent().getStringExtra("goods_id");
    }

    @Override
    protected void initViews() {
        super.initViews();
        listView = getListView(R.id.listview);
        // The gap between bundle rows is 5.6 dp, converted to pixels for this screen's density.
        listView.setDividerHeight(BaseUtils.dip2px(mContext, 5.6f));
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        // The adapter starts with no list; onLoadDatas fills it once the response arrives.
        adapter = new GoodsSuitAdapter(mContext);
        listView.setAdapter(adapter);
    }

    @Override
    protected void onLoadDatas() {
        super.onLoadDatas();
        // Any result type other than GoodsSuiteEntity is ignored, so the screen then gets no
        // arrived, empty or failed state.
        goodsModel.getGoodsSuit(goods_id, new ResponseHandler(new ANetworkResult(mContext, "1") {
            @Override
            public void onSuccess(BaseEntity baseModel) {
                if (baseModel instanceof GoodsSuiteEntity) {
                    goodsSuiteEntity = (GoodsSuiteEntity) baseModel;
                    if (goodsSuiteEntity.getData().size() == 0) {
                        onDataArrivedEmpty();
                    } else {
                        onDataArrived(true);
                        //默认选中第一条
                        goodsSuiteEntity.getData().get(0).setFlag(true);
                        adapter.setList(goodsSuiteEntity.getData());
                        adapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onFail(BaseEntity baseModel) {
                // A server failure and a lack of network are both reported as a failed load.
                onDataArrived(false);
            }

            @Override
            public void notNetwork() {
                onDataArrived(false);
            }
        }, GoodsSuiteEntity.class));
    }

    @Override
    protected String getTopBarTitleStrRes() {
        return "优惠套装";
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
                // The top-bar back icon goes through onBackPressed, matching the system back key.
                onBackPressed();
            }
        };
    }
}
