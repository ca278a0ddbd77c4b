/*
 * Shows a list of tags as orange rounded labels laid out by XCFlowLayout. add() only stores a tag,
 * and nothing shows until drawTags() rebuilds every label from the whole list. Callers therefore
 * add tags first and then draw, and must draw again after a later add. The listener may be set
 * before or after drawing, because each tap reads the field when it happens.
 */
package com.eltenia.happypet.social.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.eltenia.happypet.social.entity.TagCloudEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * A cloud of linked tags: add() collects them, drawTags() shows each as a rounded label flowing
 * line by line, and a tap on one reports it with its position.
 */
public class TagCloudLinkView extends XCFlowLayout {

	private final List<TagCloudEntity> mTags = new ArrayList<TagCloudEntity>();
	private OnTagSelectListener mSelectListener;

	public TagCloudLinkView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void add(TagCloudEntity tag) {
		mTags.add(tag);
	}

	public void drawTags() {
		// Clears the old labels so that a second call does not duplicate them. The stored tags
		// stay, so each call redraws every tag added so far.
		removeAllViews();
		float density = getResources().getDisplayMetrics().density;
		for (int i = 0; i < mTags.size(); i++) {
			final TagCloudEntity tag = mTags.get(i);
			// The index is copied into a final local for the click callback and equals the tag's
			// place in mTags.
			final int position = i;
			TextView tv = new TextView(getContext());
			tv.setText(tag.getText());
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
			tv.setTextColor(Color.WHITE);
			tv.setGravity(Gravity.CENTER);
			// The sizes are in dp and are turned into pixels with the density. At density 2.0 this
			// gives 16 px of padding at the sides and 6 px at the top and bottom; the int casts
			// drop any fraction.
			tv.setPadding((int) (8 * density), (int) (3 * density), (int) (8 * density), (int) (3 * density));
			GradientDrawable bg = new GradientDrawable();
			bg.setColor(0xFFFF8A65);
			bg.setCornerRadius(10 * density);
			tv.setBackgroundDrawable(bg);
			tv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// When no listener is set, a tap does nothing.
					if (mSelectListener != null) {
						mSelectListener.onTagSelected(tag, position);
					}
				}
			});
			MarginLayoutParams lp = new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			lp.rightMargin = (int) (6 * density);
			lp.bottomMargin = (int) (4 * density);
			addView(tv, lp);
		}
	}

	public void setOnTagSelectListener(OnTagSelectListener listener) {
		mSelectListener = listener;
	}

	public interface OnTagSelectListener {
		void onTagSelected(TagCloudEntity tag, int position);
	}
}
