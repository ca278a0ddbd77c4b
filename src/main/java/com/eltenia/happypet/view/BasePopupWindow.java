/*
 * Builds a full-width, content-height, focusable popup over an activity with a transparent
 * background. Callers construct it, optionally call setStyle, and then call init with the content
 * view, because init reads the animation style only once.
 */
package com.eltenia.happypet.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.eltenia.happypet.R;

public class BasePopupWindow extends PopupWindow {
    private final Activity context;
    /**
     * The value -1 means no custom style was set, so getStyle falls back to
     * R.style.PopupAnimation.
     */
    private int Style = -1;

    public BasePopupWindow(Activity context) {
        super(context);
        this.context = context;
    }

    public BasePopupWindow init(View view) {
        setContentView(view);
        setWidth(LayoutParams.MATCH_PARENT);
        setHeight(LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        // The style is read here, so a setStyle call made after init does not affect this popup's
        // animation.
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
