/*
 * Footer variant of HeadViewLayout that inflates refresh_footer into itself and keeps references
 * to its hint text and progress bar. All four state callbacks are empty, so pull and refresh state
 * changes leave the footer as the layout draws it.
 */
package com.eltenia.happypet.viewlibrary.pullrefreshlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.RotateAnimation;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.eltenia.happypet.viewlibrary.R;

public class MallFooterViewLayout extends HeadViewLayout {
    private RotateAnimation mFlipAnimation;
    private TextView xlistview_footer_hint_textview;
    private ProgressBar mFooterProgressBar;
    Context mContext;

    public MallFooterViewLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // mContext has to be set before init, because init inflates with it. Each constructor
        // keeps this order.
        mContext = context;
        init();
    }

    public MallFooterViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public MallFooterViewLayout(Context context) {
        super(context);
        mContext = context;
        init();
    }

    /**
     * Left empty, as are the other three callbacks below.
     */
    @Override
    public void startPullDownIng(float angle) {

    }

    @Override
    public void startPrepareRelease() {

    }

    @Override
    public void startRefreshing() {

    }


    @Override
    public void onHeaderRefreshComplete() {

    }

    /**
     * 初始化一些组件
     *
     */
    void init() {
        inflate(mContext, R.layout.refresh_footer, this);
        xlistview_footer_hint_textview = (TextView) findViewById(R.id.xlistview_footer_hint_textview);
        mFooterProgressBar = (ProgressBar) findViewById(R.id.xlistview_footer_progressbar);


    }
}
