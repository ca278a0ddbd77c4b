package com.eltenia.happypet.adapter;

import android.content.Context;

/**
 * Tag results of the found-page search: the tag list, showing every tag.
 */
public class SearchTagAdapter extends TagArrAdapter {
    public SearchTagAdapter(Context context) {
        super(context);
        // The adapter shows every tag rather than a shortened list.
        setMore(true);
    }
}
