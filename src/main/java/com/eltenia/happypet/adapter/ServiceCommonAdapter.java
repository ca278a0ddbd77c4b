package com.eltenia.happypet.adapter;

import android.content.Context;

/**
 * The saved-address list under the name CheckLocationActivity uses; the adapter itself is
 * CommonAddAdapter (the row of addrId, or the flagged one, shows the select mark).
 */
public class ServiceCommonAdapter extends CommonAddAdapter {
	public ServiceCommonAdapter(Context context, String addrId) {
		// addrId names the row that shows the select mark.
		super(context, addrId);
	}
}
