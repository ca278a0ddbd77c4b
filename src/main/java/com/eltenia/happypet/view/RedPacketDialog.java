/*
 * Shows a red-packet notice dialog that is configured through chained setters before it is shown.
 * In onCreate the title and content strings fill two text views. The share button and the delete
 * icon each run an optional no-argument callback and then dismiss. Each constructor fills the
 * static screen width if it is still zero, because onCreate sizes the root layout from it.
 */
package com.eltenia.happypet.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltenia.happypet.R;
import com.eltenia.happypet.utils.CommonUtil;
import com.eltenia.happypet.utils.Constants;

/**
 *红包提示
 */
public class RedPacketDialog extends Dialog {

	private RelativeLayout rl_root;
	
	private TextView tv_title;	
	private TextView tv_redCount;
	private TextView tv_share;
	private ImageView iv_delect;
	
	private String title;
	private String content;
	private String positive;
	private String negative;

	private OnClickListener positiveClickListener;
	private OnClickListener negativeClickListener;

	public RedPacketDialog(Context context) {
		super(context);
		// The screen width is a shared static value, so only the first dialog built while it is
		// zero computes it.
		if (Constants.sScreenWidth == 0) {
			CommonUtil.initScreenWith(context);
		}
	}

	public RedPacketDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener listener) {
		super(context, cancelable, listener);
		if (Constants.sScreenWidth == 0) {
			CommonUtil.initScreenWith(context);
		}
	}

	public RedPacketDialog(Context context, int defStyle) {
		super(context, defStyle);
		if (Constants.sScreenWidth == 0) {
			CommonUtil.initScreenWith(context);
		}
	}

	/**
	 * The setters return this so calls can be chained; onCreate reads the fields once, so they
	 * must be set before the first show.
	 */
	public RedPacketDialog setDialogTitle(String title) {
		this.title = title;
		return this;
	}

	public RedPacketDialog setDialogContent(String content) {
		this.content = content;
		return this;
	}

	public RedPacketDialog setDialogPositiveButton(String positive) {
		this.positive = positive;
		return this;
	}

	public RedPacketDialog setDialogNegativeButton(String negative) {
		this.negative = negative;
		return this;
	}

	public RedPacketDialog setPostitveButton(OnClickListener onclickListener) {
		this.positiveClickListener = onclickListener;
		return this;
	}

	public RedPacketDialog setNegativeButton(OnClickListener onclickListener) {
		this.negativeClickListener = onclickListener;
		return this;
	}

	public RedPacketDialog setPostitveButton(String positive, OnClickListener onclickListener) {
		this.positive = positive;
		this.positiveClickListener = onclickListener;
		return this;
	}

	public RedPacketDialog setNegativeButton(String negative, OnClickListener onclickListener) {
		this.negative = negative;
		this.negativeClickListener = onclickListener;
		return this;
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.redpacket_dialogactivity);
		// The root fills the width, and its height is the screen width minus 200 px: on a 1080 px
		// wide screen this gives 880 px.
		RelativeLayout.LayoutParams rl=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, Constants.sScreenWidth-2*100);
		
		rl_root = (RelativeLayout) findViewById(R.id.rl_root);
		rl_root.setLayoutParams(rl);
		
		tv_redCount = (TextView) findViewById(R.id.tv_redCount);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_share = (TextView) findViewById(R.id.tv_share);
		iv_delect = (ImageView)findViewById(R.id.iv_delect);
		
		// A null or empty title or content leaves the layout's own text in place.
		if (!TextUtils.isEmpty(title)) {
			tv_title.setText(title);
		}

		if (!TextUtils.isEmpty(content)) {
			tv_redCount.setText(content);
		}
		tv_share.setOnClickListener(mOnClickListener);

		iv_delect.setOnClickListener(mOnClickListener);
	}

	/**
	 * This field is initialized during construction, so it already exists when onCreate attaches
	 * it to both views.
	 */
	private final View.OnClickListener mOnClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {

			case R.id.tv_share:
				// The callback runs before dismiss, while the dialog is still showing; with no
				// callback set, the click only dismisses.
				if (positiveClickListener != null) {
					positiveClickListener.onClick();
				}
				dismiss();
				break;

			case R.id.close:
			case R.id.iv_delect:
				if (negativeClickListener != null) {
					negativeClickListener.onClick();
				}
				dismiss();
				break;
			}
		}
	};

	/**
	 * A no-argument callback declared here, so OnClickListener in this class's setters means this
	 * type rather than DialogInterface's.
	 */
	public interface OnClickListener {
		void onClick();
	}
}
