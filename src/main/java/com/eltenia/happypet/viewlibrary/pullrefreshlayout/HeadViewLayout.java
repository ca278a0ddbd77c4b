/*
 * Abstract LinearLayout base for pull-to-refresh indicators. Subclasses implement four state
 * callbacks: pulling with an angle, ready to release, refreshing, and refresh done. The
 * constructors only pass their arguments through.
 */
package com.eltenia.happypet.viewlibrary.pullrefreshlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public abstract class HeadViewLayout extends LinearLayout {
    public HeadViewLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public HeadViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HeadViewLayout(Context context) {
        super(context);
    }

    /**
     * 正在下拉
     * @param angle
     */
    public abstract void startPullDownIng(float angle);

    /**
     * 准备释放
     */
    public abstract void startPrepareRelease();

    /**
     * 开始刷新中
     */
    public abstract void startRefreshing();

    /**
     * 刷新完成
     */
    public abstract void onHeaderRefreshComplete();
}
