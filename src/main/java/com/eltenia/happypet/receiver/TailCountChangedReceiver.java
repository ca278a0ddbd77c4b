/*
 * Forwards a broadcast about a changed tail count to a listener supplied by whoever creates and
 * registers this receiver. onReceive ignores every action except
 * Constants.ACTION_WEIBA_COUNT_CHANGED, reads the count as a string extra and hands it to the
 * listener unchanged.
 */
package com.eltenia.happypet.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.eltenia.happypet.utils.Constants;
import com.eltenia.happypet.utils.LogUtils;

/**
 * 对 微吧数量 改变做出反应
 */
public class TailCountChangedReceiver extends BroadcastReceiver {
    private static final String TAG = TailCountChangedReceiver.class.getSimpleName();
    private final OnTailCountChangedListener mOnTailCountChangedListener;
    public static final String KEY_TAIL_COUNT = "tail_count";

    public TailCountChangedReceiver(OnTailCountChangedListener onTailCountChangedListener) {
        mOnTailCountChangedListener = onTailCountChangedListener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (Constants.ACTION_WEIBA_COUNT_CHANGED.equals(action)) {
            LogUtils.d(TAG, "received broadcast that tail count changed.");
            // The count arrives as a String under KEY_TAIL_COUNT; Intent.getStringExtra returns
            // null when the sender left it out, and that null is passed straight to the listener.
            String tailCount = intent.getStringExtra(KEY_TAIL_COUNT);
            if (mOnTailCountChangedListener != null) {
                mOnTailCountChangedListener.onTailCountChanged(tailCount);
            }
        }
    }

    public interface OnTailCountChangedListener {
        /**
         * 数量变化后，对外返回
         * @param tailCount 广播中带来的数量
         */
        void onTailCountChanged(String tailCount);
    }
}
