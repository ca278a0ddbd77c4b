/*
 * Holds a context for order requests but defines no request methods of its own.
 */
package com.eltenia.happypet.leepetmall.model;

import android.content.Context;

import com.eltenia.happypet.model.NetworkBaseModel;

public class OrderModel extends NetworkBaseModel{

	public OrderModel(Context context) {
		this.context = context;
	}

}
