package com.eltenia.happypet.leepetmall.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * GridView for use inside scrolling containers: it measures all its rows, so it is as tall as its
 * content and never scrolls by itself.
 */
public class ConditionGridView extends GridView {

    public ConditionGridView(Context context) {
        super(context);
    }

    public ConditionGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ConditionGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A MeasureSpec keeps its mode in the top two bits, so the size must fit in the remaining
        // 30 bits. AT_MOST with that near-maximum size makes GridView measure every row.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
