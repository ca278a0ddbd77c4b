/*
 * Full-width, content-high popup window set up in one call to init. init sets the content view, an
 * optional show animation, a background colour and focus, then returns the window so calls can be
 * chained.
 */
package com.eltenia.happypet.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.eltenia.happypet.R;

public class SelectBasePopupWindow extends PopupWindow {
	private final Context context; // 上下文对象

	/**
	 * Defaults to true, so the Activity-only constructor gets the animation.
	 */
	private boolean isStyle = true; // 用于判断是否有动画效果

	/**
	 * Zero means no colour was given; init then uses the transparent colour resource instead.
	 */
	private int colorRes;

	/**
	 * 构造
	 * 
	 */
	public SelectBasePopupWindow(boolean isStyle, Activity activity) {
		super(activity);
		this.isStyle = isStyle;
		this.context = activity;
	}

	/**
	 * 构造
	 * 
	 */
	public SelectBasePopupWindow(boolean isStyle, int colorRes,
			Activity activity) {
		super(activity);
		this.isStyle = isStyle;
		this.colorRes = colorRes;
		this.context = activity;
	}

	/**
	 * 构造
	 * 
	 */
	public SelectBasePopupWindow(Activity activity) {
		super(activity);
		this.context = activity;
	}

	/**
	 * 设置视图
	 * 
	 * @param view
	 *            内容视图
	 */
	public SelectBasePopupWindow init(View view) {
		setContentView(view);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT); // 宽
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT); // 高
		if (isStyle) { // 动画效果
			setAnimationStyle(R.style.PopupAnimation);
		}
		// 背景
		if (colorRes != 0) {
			setBackgroundDrawable(new ColorDrawable(context.getResources()
					.getColor(colorRes)));
		} else {
			setBackgroundDrawable(new ColorDrawable(context.getResources()
					.getColor(R.color.transparent)));
		}

		setFocusable(true); // 获取焦点并且设置点击非PopupWindow区域PopupWindow消失
		return this;
	}



}
