/*
 * Contract for a touch detector that reports drag, fling and scale gestures to a listener.
 */
package com.eltenia.happypet.view.photoview.gestures;

import android.view.MotionEvent;

public interface GestureDetector {
	boolean isScaling();

	boolean onTouchEvent(MotionEvent ev);

	void setOnGestureListener(OnGestureListener listener);
}
