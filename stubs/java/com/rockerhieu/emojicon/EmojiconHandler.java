/* Stand-in for the rockerhieu emojicon library (not served by any registry): only the members HappyPet calls. */
package com.rockerhieu.emojicon;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.style.ImageSpan;

/**
 * Shows each emoji character of a text as the app's drawable emoji_&lt;hex code point&gt;, and
 * keeps the text it last handled as its emoji code (the emoji stay as Unicode characters).
 */
public final class EmojiconHandler {
	private static String sEmojiCode = "";

	private EmojiconHandler() {
	}

	/** The text last passed to addEmojis, e.g. by an EmojiconEditText after each edit. */
	public static String getMEmojiCode() {
		return sEmojiCode;
	}

	public static void addEmojis(Context context, Spannable text, int emojiSize) {
		sEmojiCode = text.toString();
		for (ImageSpan old : text.getSpans(0, text.length(), ImageSpan.class)) {
			if (old.getSource() != null && old.getSource().startsWith("emoji_")) text.removeSpan(old);
		}
		for (int i = 0; i < text.length();) {
			int cp = Character.codePointAt(text, i);
			int len = Character.charCount(cp);
			if (cp > 0x7f) {
				String name = "emoji_" + Integer.toHexString(cp);
				int id = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
				if (id != 0) {
					Drawable d = context.getResources().getDrawable(id);
					d.setBounds(0, 0, emojiSize, emojiSize);
					text.setSpan(new ImageSpan(d, name), i, i + len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
			}
			i += len;
		}
	}
}
