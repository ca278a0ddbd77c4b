package com.eltenia.happypet.adapter;

import android.content.Context;

import com.eltenia.happypet.entity.HoestUserEntity;

/**
 * User results of the found-page search, and the hot users: the user list with its follow toggle, showing every user.
 */
public class SearchUserAdapter extends UserArrAdapter {
    public SearchUserAdapter(Context context) {
        super(context);
        // The adapter shows every user rather than a shortened list.
        setMore(true);
    }

    /** Shows the users of one page of hot users. */
    public void setData(HoestUserEntity data) {
        setList(data.getData());
    }
}
