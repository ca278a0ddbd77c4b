/* Stand-in for kmshack's Newsstand sample classes (not served by any registry): only the members HappyPet calls. */
package com.kmshack.newsstand;

import android.support.v4.app.Fragment;
import android.widget.AbsListView;

/** A pager fragment that reports its list's scrolling to the holder set on it. */
public abstract class ScrollTabHolderFragment extends Fragment implements ScrollTabHolder {
	protected ScrollTabHolder mScrollTabHolder;

	public void setScrollTabHolder(ScrollTabHolder scrollTabHolder) {
		mScrollTabHolder = scrollTabHolder;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount, int pagePosition) {
	}
}
