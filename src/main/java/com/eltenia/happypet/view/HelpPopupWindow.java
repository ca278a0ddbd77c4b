/*
 * Wraps a content view in a focusable popup that fills the whole window and has a transparent
 * background. init returns this, so setup can be chained before showing.
 */
package com.eltenia.happypet.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.eltenia.happypet.R;

public class HelpPopupWindow extends PopupWindow {

    private final Activity mContext;

    public HelpPopupWindow(final Activity context) {
        super(context);
        mContext = context;
    }

    public HelpPopupWindow init(final View helpView) {
        setContentView(helpView);
        setWidth(LayoutParams.MATCH_PARENT);
        setHeight(LayoutParams.MATCH_PARENT);
        setFocusable(true);
        // The colour resource is resolved through the activity passed to the constructor.
        setBackgroundDrawable(new ColorDrawable(mContext.getResources().getColor(R.color.transparent)));
        return this;
    }

}
