package com.eltenia.happypet.utils;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

/**
 * 切换页面中的Fragment: adds a fragment to a container and switches between the added ones,
 * hiding the one shown instead of removing it.
 */
public class UIManager {

	private static UIManager sInstance;

	public static UIManager getInstance() {
		if (sInstance == null) {
			sInstance = new UIManager();
		}
		return sInstance;
	}

	public void addFragment(FragmentActivity activity, Fragment fragment, boolean addToBackStack, String tag, int containerId) {
		FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
		ft.add(containerId, fragment, tag);
		if (addToBackStack) {
			ft.addToBackStack(tag);
		}
		// commitAllowingStateLoss lets this run after onSaveInstanceState. The change may then be
		// lost when the activity is restored.
		ft.commitAllowingStateLoss();
	}

	/** Hides from and shows to, adding to to the container the first time. */
	public void switchContent(FragmentActivity activity, Fragment from, Fragment to, int containerId) {
		// Switching to the fragment already shown does nothing.
		if (from == to) {
			return;
		}
		FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
		// from is null on the first switch, when nothing is shown yet.
		if (from != null) {
			ft.hide(from);
		}
		// to is added only once. Later switches only show it, so it keeps its views and state.
		if (to.isAdded()) {
			ft.show(to);
		} else {
			ft.add(containerId, to);
		}
		ft.commitAllowingStateLoss();
	}
}
