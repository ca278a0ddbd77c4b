/*
 * Groups three TextView references, but the constructor fills only two of them.
 */
package com.eltenia.happypet.bean;

import android.widget.TextView;

import java.io.Serializable;

public class SwitchView implements Serializable {
	public TextView tv_tag;
	public TextView tv_week;
	public TextView tv_month;

	/**
	 * Does not set tv_tag, which stays null until it is assigned directly.
	 */
	public SwitchView(TextView tv_week, TextView tv_month) {
		super();
		this.tv_week = tv_week;
		this.tv_month = tv_month;
	}

}
