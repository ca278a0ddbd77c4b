/*
 * A RecyclerView whose three vertical scroll measurements never throw. Each override calls the
 * RecyclerView version; if that raises any exception, it prints the stack trace and returns 0, so
 * callers get 0 rather than an exception.
 */
package com.eltenia.happypet.leepetmall.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class MallHorRecycleView extends RecyclerView {
    public MallHorRecycleView(Context context) {
        super(context);
    }

    public MallHorRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MallHorRecycleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Only the exception path differs from RecyclerView; a normal result is passed through
     * unchanged.
     */
    @Override
    public int computeVerticalScrollRange() {
        int result = 0;
        try
        {
            result = super.computeVerticalScrollRange();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Same guard as the range: on failure the offset reads 0.
     */
    @Override
    public int computeVerticalScrollOffset() {
        int result = 0;
        try
        {
            result = super.computeVerticalScrollOffset();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public int computeVerticalScrollExtent() {
        int result = 0;
        try
        {
            result = super.computeVerticalScrollExtent();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return result;
    }
}
