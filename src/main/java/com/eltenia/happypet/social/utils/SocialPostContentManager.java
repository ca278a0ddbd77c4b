/*
 * Decides which view each piece of a post's message becomes, asks PostContentManager to build it,
 * and appends the views to the container in message order. Text pieces get setPostArticle's tap
 * handler, which calls the listener stored by setOnClickReplyListence. The listener is read at tap
 * time, so it can be set after the views have been built.
 */
package com.eltenia.happypet.social.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eltenia.happypet.social.entity.PostLandlordMessageInfo;
import com.eltenia.happypet.utils.PostContentManager;

import java.util.ArrayList;

/**
 * Lays out the body of a post or floor: its pieces of text (faces shown as pictures), pictures,
 * videos, linked pages, goods and quoted posts, one under the other, each piece made by
 * utils.PostContentManager; a tap on a piece of text replies to the post.
 */
public class SocialPostContentManager {

	public interface OnClickReplyListence {
		void ReplyListence();
	}

	private final Context mContext;
	private final PostContentManager mContentManager;
	private OnClickReplyListence mReplyListence;

	/** tid is the post the body belongs to. */
	public SocialPostContentManager(Context context, String tid) {
		mContext = context;
		// Each instance owns one PostContentManager, so stopPlayback must be called on the same
		// instance that laid out the body.
		mContentManager = new PostContentManager(context, tid);
	}

	public void setOnClickReplyListence(OnClickReplyListence listence) {
		mReplyListence = listence;
	}

	/** Shows text (when given) with its faces; a tap on it replies to the post. */
	public void setPostArticle(TextView tv, String text) {
		// Empty or null text leaves whatever the TextView already shows. parsePostContainer relies
		// on this when it passes null to add only the tap handler.
		if (!TextUtils.isEmpty(text)) {
			tv.setText(BaseUtils.convetToHtml(text, mContext));
		}
		tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mReplyListence != null) {
					mReplyListence.ReplyListence();
				}
			}
		});
	}

	/** Adds a view for each piece of the message to container; position is the row of the floor. */
	public void parsePostContainer(ViewGroup container, ArrayList<PostLandlordMessageInfo> message, int position) {
		// A null message adds nothing.
		if (message == null) {
			return;
		}
		for (PostLandlordMessageInfo info : message) {
			View view;
			// type decides first, for images and videos. After that the first non-null data object
			// wins, in the order linked page, goods, quoted post. Any other piece is shown as
			// plain text.
			if ("image".equals(info.type)) {
				view = mContentManager.imageView(info.content, info.width, info.height);
			} else if ("video".equals(info.type)) {
				view = mContentManager.videoView(info.content);
			} else if (info.webvideodata != null) {
				view = mContentManager.linkView(info.webvideodata.title, info.webvideodata.url);
			} else if (info.goodsdata != null) {
				// Goods read as the name, two spaces, "¥" and the price exactly as sent.
				view = mContentManager.textView(info.goodsdata.goods_name + "  ¥" + info.goodsdata.shop_price);
			} else if (info.appquotethreaddata != null) {
				view = mContentManager.textView(info.appquotethreaddata.author + ": " + info.appquotethreaddata.subject);
			} else {
				TextView tv = mContentManager.textView(info.content);
				setPostArticle(tv, null);
				view = tv;
			}
			container.addView(view);
		}
	}

	/** Stops the videos this manager started. */
	public void stopPlayback() {
		mContentManager.stopPlayback();
	}
}
