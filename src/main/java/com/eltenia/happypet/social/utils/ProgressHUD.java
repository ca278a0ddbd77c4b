package com.eltenia.happypet.social.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.eltenia.happypet.social.R;

/** The small waiting dialog: a turning spinner over a short message, in the middle of the screen. */
public class ProgressHUD extends Dialog {

	public ProgressHUD(Context context, int theme) {
		super(context, theme);
	}

	/**
	 * Shows the dialog with message (none when empty). indeterminate is kept for the callers; the
	 * spinner always turns.
	 */
	public static ProgressHUD show(Context context, CharSequence message, boolean indeterminate,
			boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		// The dialog's look comes from the ProgressHUD style.
		ProgressHUD dialog = new ProgressHUD(context, R.style.ProgressHUD);
		dialog.show(message, cancelable, cancelListener);
		return dialog;
	}

	/** Shows this dialog with message (none when empty). */
	protected void show(CharSequence message, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		setTitle("");
		// The layout must be set before findViewById can find the message view.
		setContentView(R.layout.progress_hud);
		TextView txt = (TextView) findViewById(R.id.message);
		// A null or empty message hides the text, leaving the spinner alone.
		if (message == null || message.length() == 0) {
			txt.setVisibility(View.GONE);
		} else {
			txt.setText(message);
		}
		setCancelable(cancelable);
		setOnCancelListener(cancelListener);
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.gravity = Gravity.CENTER;
		// The screen behind is only lightly dimmed.
		lp.dimAmount = 0.2f;
		getWindow().setAttributes(lp);
		show();
	}
}
