package com.eltenia.happypet.social.utils;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;

/**
 * Marks up the texts of the pet circle: the names in a comment line and the topics before a
 * post's text, each part calling back with its own code when tapped.
 */
public class InputRegularNew {

	/** The colour of names in comment lines. */
	private static final int NAME_COLOR = 0xFF4A90C2;

	private final Context mContext;

	public InputRegularNew(Context context) {
		mContext = context;
	}

	/**
	 * The line "name goReply toNam comment" with the author's name tapping code 1, the target's
	 * name code 2, and the rest code 0.
	 */
	public SpannableStringBuilder parseComment2(String name, String goReply, String toNam, String comment,
			String commentLine, IPutQuest quest) {
		return markComment(new SpannableStringBuilder(commentLine), name, goReply, toNam, quest);
	}

	/** As parseComment2, the faces of the line shown as pictures. */
	public SpannableStringBuilder parseComment3(String name, String goReply, String toNam, String comment,
			String commentLine, IPutQuest quest) {
		return markComment(BaseUtils.convetToHtml(commentLine, mContext), name, goReply, toNam, quest);
	}

	private SpannableStringBuilder markComment(SpannableStringBuilder text, String name, String goReply,
			String toNam, IPutQuest quest) {
		// The ranges assume the line starts with name, then goReply, then toNam, and each end is
		// clamped to the line's length. For example, name "Tom", goReply " 回复 " and toNam "Ann"
		// give nameEnd 3, toStart 7 and toEnd 10. That marks 0..3 as code 1, 7..10 as code 2 and
		// 10 to the end as code 0, while the reply word at 3..7 gets no span.
		int nameEnd = Math.min(BaseUtils.checkNull(name).length(), text.length());
		int toStart = Math.min(nameEnd + BaseUtils.checkNull(goReply).length(), text.length());
		int toEnd = Math.min(toStart + BaseUtils.checkNull(toNam).length(), text.length());
		// setClick skips empty ranges, so an empty target name, or a line that ends at the names,
		// adds no span for that part.
		setClick(text, toEnd, text.length(), 0, 0, quest);
		setClick(text, 0, nameEnd, NAME_COLOR, 1, quest);
		setClick(text, toStart, toEnd, NAME_COLOR, 2, quest);
		return text;
	}

	/**
	 * The topics ("#topic#" each, joined in topicText) before the content, each topic in its colour
	 * and size and tapping its index in topics; the content after them in its own colour and size.
	 */
	public SpannableStringBuilder parsePostContent(String[] topics, int topicColor, int topicSize, String content,
			int contentColor, int contentSize, String topicText, IPutQuest quest) {
		SpannableStringBuilder ssb = new SpannableStringBuilder(topicText);
		int start = 0;
		for (int i = 0; i < topics.length; i++) {
			// An empty topic is skipped because indexOf("") would match at once and give an empty
			// range.
			if (topics[i].length() == 0) {
				continue;
			}
			// Each search starts after the previous match, so a repeated topic marks its next
			// occurrence. A topic that is not found is skipped, yet i still counts it, so each
			// code stays equal to the topic's index in the array.
			int at = topicText.indexOf(topics[i], start);
			if (at < 0) {
				continue;
			}
			setClick(ssb, at, at + topics[i].length(), topicColor, i, quest);
			ssb.setSpan(new AbsoluteSizeSpan(topicSize), at, at + topics[i].length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			start = at + topics[i].length();
		}
		// Only the content goes through convetToHtml to turn faces into pictures; topicText keeps
		// plain text. The content's colour and size spans cover exactly the appended part.
		SpannableStringBuilder body = BaseUtils.convetToHtml(content, mContext);
		body.setSpan(new ForegroundColorSpan(contentColor), 0, body.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		body.setSpan(new AbsoluteSizeSpan(contentSize), 0, body.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		ssb.append(body);
		return ssb;
	}

	/** A tap on start..end calls quest with code; color 0 leaves the text's own colour. */
	private void setClick(SpannableStringBuilder text, int start, int end, final int color, final int code,
			final IPutQuest quest) {
		// Empty or reversed ranges add nothing. Passing a reversed range to setSpan would throw.
		if (start >= end) {
			return;
		}
		text.setSpan(new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				quest.putResult(code);
			}

			@Override
			public void updateDrawState(TextPaint ds) {
				if (color != 0) {
					ds.setColor(color);
				}
				// Every tappable part is drawn without an underline, whether or not a colour is
				// given.
				ds.setUnderlineText(false);
			}
		}, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
	}
}
