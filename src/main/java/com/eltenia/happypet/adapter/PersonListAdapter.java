package com.eltenia.happypet.adapter;

import android.content.Context;

import com.eltenia.happypet.bean.Person;

import java.util.List;

/**
 * The fans / followed-users list: the same rows and paging as MyAttentionAdapter; without the last
 * argument no group fid is given.
 */
public class PersonListAdapter extends MyAttentionAdapter {

	public PersonListAdapter(Context context, List<Person> iniData, int pageSize, int res, int loadingRes) {
		// Without a fid, null is passed as the group fid to MyAttentionAdapter.
		this(context, iniData, pageSize, res, loadingRes, null);
	}

	public PersonListAdapter(Context context, List<Person> iniData, int pageSize, int res, int loadingRes, String fid) {
		super(context, iniData, pageSize, res, loadingRes, fid);
	}
}
