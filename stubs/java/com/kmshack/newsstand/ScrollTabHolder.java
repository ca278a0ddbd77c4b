/* Stand-in for kmshack's Newsstand sample classes (not served by any registry): only the members HappyPet calls. */
package com.kmshack.newsstand;

import android.widget.AbsListView;

/** A page of a tabbed pager whose list scrolls under a shared header. */
public interface ScrollTabHolder {
	void adjustScroll(int scrollHeight);

	void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount, int pagePosition);
}
