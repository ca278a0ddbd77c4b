/*
 * Hands navigation requests to one listener registered process-wide. The listener is static, so
 * one setOnSkipListence call serves every instance, and it must happen before any socialSkip call.
 * Each instance adds only its own Context.
 */
package com.eltenia.happypet.baselibrary;

import android.content.Context;
import android.content.Intent;

public class SocialSkipUtil {
	private Context context;
	/**
	 * Static, so the latest registration replaces the previous one for all instances.
	 */
	private static OnSkipListence onSkipListence;

	public SocialSkipUtil() {

	}

	public SocialSkipUtil(Context context) {
		//不要持有fragment引用
		this.context = context;
	}

	public void setOnSkipListence(OnSkipListence onSkipListence){
		SocialSkipUtil.onSkipListence = onSkipListence;
	}

	public void socialSkip(Intent intent, SkipEntity skipEntity) {
		// Forwards this instance's Context unchanged; with the no-arg constructor that context is
		// null.
		onSkipListence.skipTo(context,intent,skipEntity);
	}

	public int socialSkip(SkipEntity skipEntity){
		// Returns whatever int the listener computes for the entry.
		return onSkipListence.skipInfo(context,skipEntity);
	}

	public interface OnSkipListence {
		public void skipTo(Context context,Intent intent, SkipEntity skipEntity);

		public int skipInfo(Context context, SkipEntity skipEntity);
	}
}
