/*
 * Shows a goods detail page as two vertically dragged screens inside a DragLayout. The first
 * screen's fragment is added to R.id.first as soon as the views are set up. The second screen's
 * fragment is added to R.id.second only the first time the user drags to it. Dragging between
 * screens switches the hosting GoodsDetailActivity's title and shows or hides a scroll-to-top
 * button, and a click on that button returns everything to the first screen. initEvents relies on
 * initViews having already found iv_scroll2top.
 */
package com.eltenia.happypet.leepetmall.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.eltenia.happypet.baselibrary.BaseFragment;
import com.eltenia.happypet.leepetmall.R;
import com.eltenia.happypet.leepetmall.activity.GoodsDetailActivity;
import com.eltenia.happypet.leepetmall.model.GoodsModel;
import com.eltenia.happypet.leepetmall.view.com.stone.verticalslide.DragLayout;

public class Fragment_goods_detail extends BaseFragment implements View.OnClickListener {

    View mView;
    DragLayout draglayout;
    Fragment_goods_detail_main fragment_goods_detail_main;
    Fragment_goods_detail_info fragment_goods_detail_info;

    String goodid;


    GoodsModel goodsModel;
    /**
     * Shown only while the second screen is active; a click on it scrolls both the drag layout and
     * the first screen back to the top.
     */
    ImageView iv_scroll2top;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_goods_detail, container, false);
        return mView;
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        // iv_scroll2top is assigned in initViews, so that method must have run before this one.
        iv_scroll2top.setOnClickListener(this);
    }

    @Override
    protected void initViews() {
        super.initViews();
        iv_scroll2top = (ImageView) mView.findViewById(R.id.iv_scroll2top);
        fragment_goods_detail_main = new Fragment_goods_detail_main();
        fragment_goods_detail_info = new Fragment_goods_detail_info();

        // 第一屏
        Bundle bundle = new Bundle();
        // Both child fragments get the same goods_id copied from this fragment's own arguments, so
        // those arguments must carry it.
        bundle.putString("goods_id", getArguments().getString("goods_id"));
        fragment_goods_detail_main.setArguments(bundle);
        getActivity().getSupportFragmentManager().beginTransaction()
                .add(R.id.first, fragment_goods_detail_main, "fragment_goods_detail_main")
                .commit();

        // 第二屏
        Bundle bundle1 = new Bundle();
        bundle1.putString("goods_id", getArguments().getString("goods_id"));
        // Tells the second-screen fragment to turn off horizontal scrolling while it sits inside
        // the vertical drag layout.
        bundle1.putBoolean("isHorzontalScrollable", false);

        fragment_goods_detail_info.setArguments(bundle1);

        // The casts below need the host activity to be a GoodsDetailActivity, otherwise they throw
        // ClassCastException.
        DragLayout.ShowPageNotifier nextIntf = new DragLayout.ShowPageNotifier() {
            @Override
            public void onDragPre() {
                ((GoodsDetailActivity) getActivity()).changTitle(0);
                iv_scroll2top.setVisibility(View.GONE);
            }

            @Override
            public void onDragNext() {
                // 第二屏页面加载
                if (!fragment_goods_detail_info.isAdded()){
                    // The isAdded check keeps repeated drags to the second screen from adding the
                    // same fragment instance twice, so it is added and loaded once.
                    getActivity()
                            .getSupportFragmentManager()
                            .beginTransaction()
                            .add(R.id.second, fragment_goods_detail_info)
                            .commit();
                }
                // 第二屏顶部悬浮
                ((GoodsDetailActivity) getActivity()).changTitle(1);
                iv_scroll2top.setVisibility(View.VISIBLE);
            }
        };
        draglayout = (DragLayout) mView.findViewById(R.id.draglayout);
        draglayout.setShowPageNotifier(nextIntf);
    }


    @Override
    public void onClick(View v) {
        // Undoes what onDragNext did: title back to 0, button hidden, layout scrolled up, and the
        // first screen's custScrollView reset to the origin.
        if (v.getId() == R.id.iv_scroll2top) {
            GoodsDetailActivity gda=(GoodsDetailActivity)getActivity();
            gda.changTitle(0);
            iv_scroll2top.setVisibility(View.GONE);
            draglayout.scroll2Top();
            fragment_goods_detail_main.custScrollView.smoothScrollTo(0,0);
        }
    }
}
