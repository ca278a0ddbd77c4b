/*
 * PopupWindow tied to an Activity. Its init sets the content view, full width, content height,
 * focus, the animation style and a transparent background, then returns the window itself for
 * chaining.
 */
package com.eltenia.happypet.viewlibrary.popuwindow;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.eltenia.happypet.viewlibrary.R;

public class BasePopupWindow extends PopupWindow {
    private final Activity context;
    /**
     * -1 means unset, and getStyle then falls back to R.style.PopupAnimation. setStyle must be
     * called before init, which reads the style only once.
     */
    private int Style = -1;

    public BasePopupWindow(Activity context) {
        super(context);
        this.context = context;
    }

    public BasePopupWindow init(View view) {
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setAnimationStyle(getStyle());
        setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.transparent)));
        setFocusable(true);
        return this;
    }

    public int getStyle() {
        return Style != -1 ? Style : R.style.PopupAnimation;
    }

    public void setStyle(int style) {
        Style = style;
    }
}
