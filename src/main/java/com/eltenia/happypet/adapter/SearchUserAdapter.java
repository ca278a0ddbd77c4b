package com.eltenia.happypet.adapter;

import android.content.Context;

/**
 * User results of the found-page search: the user list with its follow toggle, showing every user.
 */
public class SearchUserAdapter extends UserArrAdapter {
    public SearchUserAdapter(Context context) {
        super(context);
        setMore(true);
    }
}
