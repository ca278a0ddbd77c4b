package com.eltenia.happypet.social.adapter;

import android.content.Context;

import com.eltenia.happypet.adapter.FaceViewAdapter;

/**
 * Pages of the face picker of the social screens: FaceViewAdapter's pages, six a row, each ending in a
 * delete cell reported as ":delete:".
 */
public class SocialFaceViewAdapter extends FaceViewAdapter {

	public SocialFaceViewAdapter(Context context, FaceAdapterSelected selected) {
		super(context, selected, 6, true);
	}

	/**
	 * Adds no method. The constructor takes only this subtype, so a listener must implement it,
	 * not just the base interface.
	 */
	public interface FaceAdapterSelected extends FaceViewAdapter.FaceAdapterSelected {
	}
}
