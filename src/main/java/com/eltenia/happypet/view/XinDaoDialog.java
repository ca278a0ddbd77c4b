/*
 * Shows a confirm dialog whose title, message and two button labels are kept in fields by the
 * setters and copied onto the views in onCreate. Dialog runs onCreate once, when the dialog is
 * first created or shown, so the setters must be called before that; later calls change only the
 * fields. Both buttons share one click handler that runs the matching callback, if one is set, and
 * then dismisses the dialog.
 */
package com.eltenia.happypet.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.eltenia.happypet.R;

public class XinDaoDialog extends Dialog {
    private String title;
    private String content;
    private String negative;
    private String positive;
    private TextView tv_hinttitle;
    private TextView tv_content;
    private TextView tv_cancel;
    private TextView tv_confirm;

    /**
     * Callbacks for the two buttons. Either may be null, and then a tap only dismisses.
     */
    private OnClickListener positiveClickListener;
    private OnClickListener negativeClickListener;

    public XinDaoDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public XinDaoDialog(Context context, int theme) {
        super(context, theme);
    }

    public XinDaoDialog(Context context) {
        super(context);
    }

    public void setDialogTitle(String title) {
        this.title = title;
    }

    public void setDialogContent(String content) {
        this.content = content;
    }

    /**
     * Changes only the label. A callback set earlier through setPostitveButton stays in place.
     */
    public void setDialogPositiveButton(String positive) {
        this.positive = positive;
    }

    public void setDialogNegativeButton(String negative) {
        this.negative = negative;
    }

    public void setPostitveButton(String positive, OnClickListener onclickListener) {
        this.positive = positive;
        positiveClickListener = onclickListener;
    }

    public void setNegativeButton(String negative, OnClickListener onclickListener) {
        this.negative = negative;
        negativeClickListener = onclickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_dialogactivity);
        // With this the back key and outside touches do not close the dialog, so only the buttons
        // dismiss it.
        setCancelable(false);

        tv_hinttitle = (TextView) findViewById(R.id.tv_hinttitle);
        tv_content = (TextView) findViewById(R.id.tv_content);
        tv_cancel = (TextView) findViewById(R.id.cancel);
        tv_confirm = (TextView) findViewById(R.id.confirm);

        // Null or empty values leave the text that the layout itself defines.
        if (!TextUtils.isEmpty(title)) {
            tv_hinttitle.setText(title);
        }
        if (!TextUtils.isEmpty(content)) {
            tv_content.setText(content);
        }
        if (!TextUtils.isEmpty(positive)) {
            tv_confirm.setText(positive);
        }
        if (!TextUtils.isEmpty(negative)) {
            tv_cancel.setText(negative);
        }

        tv_cancel.setOnClickListener(mOnClickListener);
        findViewById(R.id.confirm).setOnClickListener(mOnClickListener);

    }

    public interface OnClickListener {
        void onClick();
    }

    private final View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // The callback runs before dismiss, while the dialog is still showing.
                case R.id.confirm:
                    if (positiveClickListener != null) {
                        positiveClickListener.onClick();
                    }
                    dismiss();
                    break;

                // Cancel and close share the negative path: callback first, then dismiss.
                case R.id.cancel:
                case R.id.close:
                    if (negativeClickListener != null) {
                        negativeClickListener.onClick();
                    }
                    dismiss();
                    break;
            }
        }
    };
}
