/*
 * Shows a product's details in three tabbed panes: an HTML description in one web view, a list of
 * name/value attribute rows, and a second web view that opens a URL taken from the product data.
 * initViews finds the views and highlights the first tab. initEvents reads goods_id and the scroll
 * flag from the arguments and creates the user and model, which loadDatas needs to request the
 * product. The response comes back through GoodsDetailInfoHandler, whose success path calls
 * buildUI to fill all three panes. Tab clicks then swap which pane is visible.
 */
package com.eltenia.happypet.leepetmall.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.eltenia.happypet.baselibrary.BaseFragment;
import com.eltenia.happypet.leepetmall.R;
import com.eltenia.happypet.leepetmall.entity.GoodsInfo;
import com.eltenia.happypet.leepetmall.model.GoodsModel;
import com.eltenia.happypet.leepetmall.view.com.stone.verticalslide.CustWebView;
import com.eltenia.happypet.leepetmall.view.com.stone.verticalslide.GoodsDetailLayout;
import com.eltenia.happypet.model.ANetworkResult;
import com.eltenia.happypet.model.BaseEntity;
import com.eltenia.happypet.model.ResponseHandler;
import com.eltenia.happypet.usercenter.bean.User;
import com.eltenia.happypet.usercenter.utils.UserUtils;
import com.eltenia.happypet.utillibrary.BaseUtils;

/**
 * Tab clicks arrive through onClick because initEvents registers this fragment as the listener on
 * the three tab labels.
 */
public class Fragment_goods_detail_info extends BaseFragment implements View
        .OnClickListener {
    GoodsDetailLayout gdl_root;
    LinearLayout ll_introduce, ll_regular, ll_consult;
    TextView tv_introduce, tv_regular, tv_consult;
    CustWebView cwv_introduce, cwv_consult;
    ScrollView sv_regular;
    /**
     * Null when no user is logged in; loadDatas then sends uid "0".
     */
    User user;
    GoodsModel goodsModel;
    /**
     * Read once from the "goods_id" argument and passed unchanged to the request, so a missing
     * argument is sent as null.
     */
    String goods_id;
    View mView;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_goods_detail_info,
                container, false);
        return mView;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Screen width in density-independent pixels, sent to the server with the request; for
        // example a 1080-pixel-wide display at density 3.0 gives 360.
        screenWidth = (int) (mContext.getWindowManager().getDefaultDisplay()
                .getWidth() / mContext.getResources().getDisplayMetrics().density);
        gdl_root = (GoodsDetailLayout) mView.findViewById(R.id.gdl_root);
        tv_introduce = (TextView) mView.findViewById(R.id.tv_introduce);
        tv_regular = (TextView) mView.findViewById(R.id.tv_regular);
        tv_consult = (TextView) mView.findViewById(R.id.tv_consult);
        ll_introduce = (LinearLayout) mView.findViewById(R.id.ll_introduce);
        sv_regular = (ScrollView) mView.findViewById(R.id.sv_regular);
        ll_regular = (LinearLayout) mView.findViewById(R.id.ll_regular);
        ll_consult = (LinearLayout) mView.findViewById(R.id.ll_consult);
        cwv_introduce = (CustWebView) mView.findViewById(R.id.cwv_introduce);
        cwv_consult = (CustWebView) mView.findViewById(R.id.cwv_consult);
        // Marks the introduce tab as selected before any data is loaded, while the other two tabs
        // use the normal color.
        tv_introduce.setTextColor(getResources().getColor(R.color
                .color_goods_detail_tabs_selected));
        tv_regular.setTextColor(getResources().getColor(R.color
                .color_goods_detail_tabs_normal));
        tv_consult.setTextColor(getResources().getColor(R.color
                .color_goods_detail_tabs_normal));
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        // The fragment has to be created with an arguments bundle, because getArguments() is
        // dereferenced directly here.
        goods_id = getArguments().getString("goods_id");
        user = UserUtils.getUserInfo(mContext);
        goodsModel = new GoodsModel(mContext);
        // Defaults to true when the argument is absent. The same flag goes to the root layout and
        // to both web views, so they agree on horizontal scrolling.
        boolean isHorzontalScrollable = getArguments().getBoolean
                ("isHorzontalScrollable", true);
        gdl_root.setIsHorzontalScrollable(isHorzontalScrollable);
        cwv_introduce.setIsHorzontalScrollable(isHorzontalScrollable);
        cwv_consult.setIsHorzontalScrollable(isHorzontalScrollable);
        tv_introduce.setOnClickListener(this);
        tv_regular.setOnClickListener(this);
        tv_consult.setOnClickListener(this);
    }

    @Override
    protected void loadDatas() {
        super.loadDatas();
        // Falls back to uid "0" when no user is logged in, so the request is still sent.
        String uid = user == null ? "0" : user.uid;
        // Depends on initEvents having set goodsModel, goods_id and user. The reply is parsed as
        // GoodsInfo and routed to GoodsDetailInfoHandler with request code 1.
        goodsModel.getGoodsInfo(goods_id, String.valueOf(screenWidth), uid,
                new ResponseHandler(new GoodsDetailInfoHandler(mContext, 1),
                        GoodsInfo.class));
    }

    @Override
    public void onClick(View v) {
        // A tap that BaseUtils reports as a rapid repeat is dropped before any pane change.
        if (BaseUtils.isFastDoubleClick()) {
            return;
        }
        if (v.getId() == R.id.tv_introduce) {
            showIntroduceLayout();
        } else if (v.getId() == R.id.tv_regular) {
            showRegularLayout();
        } else if (v.getId() == R.id.tv_consult) {
            showConsultLayout();
        }
    }

    /**
     * Fills all three panes from one response, then shows the description pane; result.getData()
     * and its other_info list must be non-null.
     */
    private void buildUI(GoodsInfo result) {
        onDataArrived(true);
        String html = result.getData().getGoods_desc();
        WebSettings webSettings = cwv_introduce.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setAppCacheEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setFantasyFontFamily("fantasy");
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setDefaultTextEncodingName("UTF-8");
        cwv_introduce.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 在当前的webview中跳转到新的url
                view.loadUrl(url);
                // Returning true marks the navigation as handled by the loadUrl call above.
                return true;
            }
        });
        // An empty or null description loads nothing, so the web view keeps whatever it already
        // showed.
        if (!TextUtils.isEmpty(html)) {
            // Loading with a base URL passes the markup as is and decodes non-ASCII text as UTF-8.
            cwv_introduce.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
        }

        // Clears earlier rows so that a second buildUI call does not duplicate the attribute list.
        ll_regular.removeAllViews();
        for (GoodsInfo.DataBean.OtherInfoBean otherInfoBean : result.getData()
                .getOther_info()) {
            // Inflated without a parent, so layout_ attributes on the item's root are not applied;
            // addView then gives the row the container's default layout params.
            View itemView = mInflater.inflate(R.layout
                    .goods_detail_info_regular_item, null);
            TextView tv_regular_name = (TextView) itemView.findViewById(R.id
                    .tv_regular_name);
            TextView tv_regular_value = (TextView) itemView.findViewById(R.id
                    .tv_regular_value);
            tv_regular_name.setText(otherInfoBean.getAttr_name());
            tv_regular_value.setText(otherInfoBean.getAttr_value());
            ll_regular.addView(itemView);
        }
        // Here the introduce field is treated as a URL, not markup: the consult pane loads it with
        // loadUrl, and that pane is configured only when the value is non-empty.
        if (!TextUtils.isEmpty(result.getData().getIntroduce())) {
            webSettings = cwv_consult.getSettings();
            webSettings.setJavaScriptEnabled(true);
            webSettings.setBuiltInZoomControls(false);
            webSettings.setAppCacheEnabled(true);
            webSettings.setSupportZoom(true);
            webSettings.setFantasyFontFamily("fantasy");
            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
            webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
            webSettings.setDefaultTextEncodingName("UTF-8");
            cwv_consult.getSettings().setJavaScriptEnabled(true);
            cwv_consult.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view,
                                                        String url) {
                    // 在当前的webview中跳转到新的url
                    view.loadUrl(url);
                    return true;
                }
            });
            if (!TextUtils.isEmpty(result.getData().getIntroduce())) {
                cwv_consult.loadUrl(result.getData().getIntroduce());
            }
        }
        // Only switches when the description pane is not already showing, so an already visible
        // pane keeps its state.
        showIntroduceLayout();
    }

    /**
     * Each of the three show methods makes its own pane VISIBLE, hides the other two with GONE and
     * colors its own tab as selected. The isShown guard skips all of this when the pane is already
     * on screen; isShown is also false when the pane's parent is hidden.
     */
    private void showIntroduceLayout() {
        if (!ll_introduce.isShown()) {
            ll_introduce.setVisibility(View.VISIBLE);
            sv_regular.setVisibility(View.GONE);
            ll_consult.setVisibility(View.GONE);
            tv_introduce.setTextColor(getResources().getColor(R.color
                    .color_goods_detail_tabs_selected));
            tv_regular.setTextColor(getResources().getColor(R.color
                    .color_goods_detail_tabs_normal));
            tv_consult.setTextColor(getResources().getColor(R.color
                    .color_goods_detail_tabs_normal));
        }
    }

    private void showRegularLayout() {
        if (!sv_regular.isShown()) {
            ll_introduce.setVisibility(View.GONE);
            sv_regular.setVisibility(View.VISIBLE);
            ll_consult.setVisibility(View.GONE);
            tv_introduce.setTextColor(getResources().getColor(R.color
                    .color_goods_detail_tabs_normal));
            tv_regular.setTextColor(getResources().getColor(R.color
                    .color_goods_detail_tabs_selected));
            tv_consult.setTextColor(getResources().getColor(R.color
                    .color_goods_detail_tabs_normal));
        }
    }

    private void showConsultLayout() {
        if (!ll_consult.isShown()) {
            ll_introduce.setVisibility(View.GONE);
            sv_regular.setVisibility(View.GONE);
            ll_consult.setVisibility(View.VISIBLE);
            tv_introduce.setTextColor(getResources().getColor(R.color
                    .color_goods_detail_tabs_normal));
            tv_regular.setTextColor(getResources().getColor(R.color
                    .color_goods_detail_tabs_normal));
            tv_consult.setTextColor(getResources().getColor(R.color
                    .color_goods_detail_tabs_selected));
        }
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating: 10 dp at density 2.75 is 27.5 +
     * 0.5 = 28.
     */
    private int dp2px(int dpValue) {
        float scale = mContext.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Same rounding, but with scaledDensity, which includes the user's font-size setting: 14 sp at
     * 2.0 gives 28.
     */
    private int sp2px(int spValue) {
        float scale = mContext.getResources().getDisplayMetrics()
                .scaledDensity;
        return (int) (spValue * scale + 0.5f);
    }

    /**
     * Computed in initViews and read in loadDatas, so initViews must run before the request is
     * made.
     */
    int screenWidth;

    /**
     * Callback for the product request; request code 1 reaches ANetworkResult as the string "1".
     */
    class GoodsDetailInfoHandler extends ANetworkResult {
        public GoodsDetailInfoHandler(Context context, int requestCode) {
            super(context, String.valueOf(requestCode));
        }

        @Override
        public void onSuccess(BaseEntity entity) {
            // Entities of any other type build nothing.
            if (entity instanceof GoodsInfo) {
                buildUI((GoodsInfo) entity);
            }
        }

        @Override
        public void onFail(BaseEntity entity) {
            // A GoodsInfo failure carries the server's msg and is shown as an empty state with the
            // default goods icon; any other entity is shown as a plain failure.
            if (entity instanceof GoodsInfo) {
                onDataArrivedEmpty(entity.msg, R.drawable.icon_goods_default);
            } else {
                onDataArrived(false);
            }
        }

        @Override
        public void notNetwork() {
            // Having no network is reported the same way as a failure that is not a GoodsInfo.
            onDataArrived(false);
        }
    }
}
