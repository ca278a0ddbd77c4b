/* Stand-in for the rockerhieu emojicon library (not served by any registry): only the members HappyPet calls. */
package com.rockerhieu.emojicon;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.EditText;

/** An EditText that shows emoji characters as the app's emoji images while typing. */
public class EmojiconEditText extends EditText {
	private int mEmojiconSize;

	public EmojiconEditText(Context context) {
		super(context);
		mEmojiconSize = (int) getTextSize();
	}

	public EmojiconEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(attrs);
	}

	public EmojiconEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(attrs);
	}

	private void init(AttributeSet attrs) {
		int attr = getResources().getIdentifier("emojiconSize", "attr", getContext().getPackageName());
		TypedArray a = getContext().obtainStyledAttributes(attrs, new int[] { attr });
		mEmojiconSize = (int) a.getDimension(0, getTextSize());
		a.recycle();
		setText(getText());
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
		EmojiconHandler.addEmojis(getContext(), getText(), mEmojiconSize);
	}
}
