package com.eltenia.happypet.social.view.photoview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The zoomable, pannable image view of Chris Banes' PhotoView library (uk.co.senab.photoview,
 * served as com.github.chrisbanes.photoview:library), under the name the social screens use.
 */
public class PhotoView extends uk.co.senab.photoview.PhotoView {

	public PhotoView(Context context) {
		super(context);
	}

	/**
	 * The (Context, AttributeSet) form is the one layout inflation calls.
	 */
	public PhotoView(Context context, AttributeSet attr) {
		super(context, attr);
	}
}
