/*
 * Builds a horizontal stepper in code from four text views: minus, count, a hidden second count
 * and plus. The limits and the starting count come from styled attributes. onClick turns a tap
 * into a wanted count, then either reports onLimitReached or commits the count through
 * changeQuantity. setQuantity commits a count directly. Outside the constructor, changeQuantity is
 * where mQuantity changes, both count texts refresh and the listener hears of it.
 */
package com.eltenia.happypet.viewlibrary.quantityview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltenia.happypet.viewlibrary.R;

/**
 * 数量选择: [-] 数量 [+]。数量限制在 min..max 之间, 超出时回调 onLimitReached(想要的数量);
 * 数量变化时回调 onQuantityChanged(新数量, 是否由代码设置)。tx_middle 是可以代替数量显示的
 * 另一个文字(默认隐藏), 也显示当前数量。
 */
public class QuantityView extends LinearLayout implements View.OnClickListener {

	private final TextView mButtonRemove;
	private final TextView mButtonAdd;
	private final TextView mTextViewQuantity;
	private final TextView tx_middle;
	private int mQuantity;
	private final int mDefaultQuantity;
	private int mMaxQuantity;
	private int mMinQuantity;
	private OnQuantityChangeListener mOnQuantityChangeListener;

	public QuantityView(Context context) {
		this(context, null);
	}

	public QuantityView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.QuantityView);
		// Min is read first because the starting count falls back to it. With no attributes, the
		// view starts at 1 and has Integer.MAX_VALUE as its upper bound.
		mMinQuantity = a.getInt(R.styleable.QuantityView_qv_minQuantity, 1);
		mMaxQuantity = a.getInt(R.styleable.QuantityView_qv_maxQuantity, Integer.MAX_VALUE);
		mDefaultQuantity = a.getInt(R.styleable.QuantityView_qv_quantity, mMinQuantity);
		a.recycle();
		mButtonRemove = addText("-");
		mTextViewQuantity = addText("");
		tx_middle = addText("");
		// Hidden until a caller shows it through getTx_middle; showQuantity keeps its text equal
		// to the count.
		tx_middle.setVisibility(GONE);
		mButtonAdd = addText("+");
		mButtonRemove.setOnClickListener(this);
		mButtonAdd.setOnClickListener(this);
		// Assigned directly rather than through changeQuantity, because no listener can have been
		// set yet.
		mQuantity = mDefaultQuantity;
		showQuantity();
	}

	private TextView addText(String text) {
		TextView textView = new TextView(getContext());
		// 8dp of side padding converted to pixels, for example 16px at density 2.
		int padding = Math.round(8 * getResources().getDisplayMetrics().density);
		textView.setPadding(padding, 0, padding, 0);
		textView.setGravity(Gravity.CENTER);
		textView.setText(text);
		addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		return textView;
	}

	@Override
	public void onClick(View v) {
		// Any view other than the plus button counts as minus; only the two buttons register this
		// listener.
		int wanted = v == mButtonAdd ? mQuantity + 1 : mQuantity - 1;
		// Both bounds are inclusive. With min 1 and count 1, a minus tap wants 0, which is
		// reported to the listener while the count stays at 1.
		if (wanted > mMaxQuantity || wanted < mMinQuantity) {
			if (mOnQuantityChangeListener != null) {
				mOnQuantityChangeListener.onLimitReached(wanted);
			}
			return;
		}
		changeQuantity(wanted, false);
	}

	private void changeQuantity(int quantity, boolean programmatically) {
		mQuantity = quantity;
		showQuantity();
		if (mOnQuantityChangeListener != null) {
			// programmatically is false for taps and true for setQuantity calls, so listeners can
			// tell the two apart.
			mOnQuantityChangeListener.onQuantityChanged(quantity, programmatically);
		}
	}

	private void showQuantity() {
		mTextViewQuantity.setText(String.valueOf(mQuantity));
		tx_middle.setText(String.valueOf(mQuantity));
	}

	public int getQuantity() {
		return mQuantity;
	}

	public void setQuantity(int quantity) {
		changeQuantity(quantity, true);
	}

	/** 回到默认数量 */
	public void setQuantity() {
		// Goes back to the count read from qv_quantity (or min) at construction, and reports it as
		// programmatic.
		changeQuantity(mDefaultQuantity, true);
	}

	public int getMaxQuantity() {
		return mMaxQuantity;
	}

	public void setMaxQuantity(int maxQuantity) {
		mMaxQuantity = maxQuantity;
	}

	public int getMinQuantity() {
		return mMinQuantity;
	}

	public OnQuantityChangeListener getOnQuantityChangeListener() {
		return mOnQuantityChangeListener;
	}

	public void setOnQuantityChangeListener(OnQuantityChangeListener listener) {
		mOnQuantityChangeListener = listener;
	}

	public TextView getmTextViewQuantity() {
		return mTextViewQuantity;
	}

	public TextView getTx_middle() {
		return tx_middle;
	}

	public interface OnQuantityChangeListener {
		void onQuantityChanged(int newQuantity, boolean programmatically);

		void onLimitReached(int quantity);
	}
}
