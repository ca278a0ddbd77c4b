/*
 * Dialog that asks for a page number and, when it lies between 1 and the total page count, passes
 * it to the IRequest callback and closes. The page-based constructors store the current and total
 * page. onCreate builds an 80%-wide layout, shows "current/total", and wires up the cancel and
 * confirm buttons.
 */
package com.eltenia.happypet.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.eltenia.happypet.R;
import com.eltenia.happypet.utils.IRequest;

public class SkipPageDialog extends Dialog {

	int currentPage;
	int totalPage;
	IRequest<Integer> iRequest;
	Activity context;

	/**
	 * This constructor leaves the pages, callback and Activity unset, so totalPage stays 0 and no
	 * typed page passes the range check.
	 */
	public SkipPageDialog(Context context, boolean cancelable,
						  DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);

	}

	public SkipPageDialog(Activity context, int currentPage, int totalPage, IRequest<Integer> iRequest) {
		super(context);
		this.context = context;
		this.iRequest = iRequest;
		this.currentPage = currentPage;
		this.totalPage = totalPage;

	}

	public SkipPageDialog(Activity context, int theme, int currentPage, int totalPage, IRequest<Integer> iRequest) {
		super(context, theme);
		this.context = context;
		this.iRequest = iRequest;
		this.currentPage = currentPage;
		// A total of zero becomes one so that page 1 is still accepted; the constructor without a
		// theme keeps zero as given.
		this.totalPage = totalPage == 0 ? 1 : totalPage;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_skip_page);

		Window window = getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		Display d = window.getWindowManager().getDefaultDisplay();

		// The width is 80% of the display width, truncated, e.g. 1080 px gives 864 px.
		lp.width = (int) (d.getWidth() * 0.8f);
		window.setAttributes(lp);

		TextView content = (TextView) findViewById(R.id.page);
		content.setText(String.format("当前%s/%s页", currentPage, totalPage));
		final EditText count = (EditText) findViewById(R.id.content);

		count.setFocusable(true);// 设置成true
		findViewById(R.id.cancel).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dismiss();
					}
				});

		findViewById(R.id.confirm).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						try {
							// Empty or non-numeric text throws NumberFormatException, which is
							// caught below and shows the same message as an out-of-range number.
							int number = Integer
									.parseInt(count.getText().toString());
							if (1 <= number
									&& number <= totalPage) {
								// The callback runs before dismiss. If it throws, the catch shows
								// the error toast and the dialog stays open.
								iRequest.request(number);
								currentPage = number;
								dismiss();
							} else {
								Toast.makeText(getContext(), "该页不存在，请重新输入!",
										Toast.LENGTH_SHORT).show();
							}

						} catch (Exception e) {
							Toast.makeText(getContext(), "该页不存在，请重新输入!",
									Toast.LENGTH_SHORT).show();

						}

					}
				});
	}


	/**
	 * 显示键盘
	 */
	protected final void showKeyBoard() {
		// Uses the Activity field, which only the page-based constructors set.
		InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		inputManager.showSoftInputFromInputMethod(getWindow().getDecorView().getWindowToken(), InputMethodManager.SHOW_IMPLICIT);
	}

	/**
	 * 切换键盘显示状态
	 */

	private void showInputMethod() {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}
}
