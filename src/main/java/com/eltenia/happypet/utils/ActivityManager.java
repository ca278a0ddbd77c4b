package com.eltenia.happypet.utils;

import android.app.Activity;

import java.util.Iterator;
import java.util.Stack;

/**
 * 页面栈: the screens of a multi-step flow register here so a later step can close earlier ones.
 */
public class ActivityManager {

	private static final ActivityManager sInstance = new ActivityManager();
	/**
	 * Screens stay here until one of the methods below removes them; a screen added twice is held
	 * twice.
	 */
	private final Stack<Activity> mStack = new Stack<Activity>();

	public static ActivityManager getInstance() {
		return sInstance;
	}

	public void addActivityToStack(Activity activity) {
		mStack.add(activity);
	}

	/** Forgets the screens of this class without closing them. */
	public void deleteActivityFromStack(Class<?> clazz) {
		// Matching uses the exact class, so subclasses of clazz stay in the stack.
		for (Iterator<Activity> it = mStack.iterator(); it.hasNext();)
			if (it.next().getClass().equals(clazz))
				it.remove();
	}

	/** Closes and forgets the screens of this class. */
	public void finishActivity(Class<?> clazz) {
		// Removing through the iterator lets the loop drop entries while it walks the stack.
		for (Iterator<Activity> it = mStack.iterator(); it.hasNext();) {
			Activity a = it.next();
			if (a.getClass().equals(clazz)) {
				it.remove();
				a.finish();
			}
		}
	}
}
