/*
 * Html.TagHandler that turns the text inside topic tags into a clickable span; a click on it calls
 * the ClickSkipTo set through setClickSkipTo.
 */
package com.eltenia.happypet.view;

import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.style.ClickableSpan;
import android.view.View;

import org.xml.sax.XMLReader;

public class TopicTagHandler implements Html.TagHandler {

	private ClickSkipTo skip;
	private int startIndex = 0;
	private int stopIndex = 0;

	@Override
	public void handleTag(boolean opening, String tag, Editable output,
			XMLReader xmlReader) {
		
		// Tag names are compared case-insensitively, and all other unknown tags are ignored.
		if(tag.toLowerCase().equals("topic")) {
			if(opening) {
				startTopic(tag, output , xmlReader);
			} else {
				endTopic(tag, output , xmlReader);
			}
		}
	}
	
	public void startTopic(String tag, Editable output, XMLReader xmlReader) {
		// Only one start offset is held, so a nested topic tag overwrites the outer one.
		startIndex = output.length();
	}
	
	public void endTopic(String tag, Editable output, XMLReader xmlReader) {
		stopIndex = output.length();
		// The span runs from the text length at the opening tag to the length now, which is the
		// text appended between the tags. Exclusive flags keep text inserted later at either end
		// outside the span.
		output.setSpan(new TopicSpan(), startIndex, stopIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	}
	
	private class TopicSpan extends ClickableSpan implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// skip is null until setClickSkipTo is called.
			skip.skipTo();
		}
		
	}
	
	public void setClickSkipTo(ClickSkipTo skip) {
		this.skip = skip;
	}

	interface ClickSkipTo {
		void skipTo();
	}
}
