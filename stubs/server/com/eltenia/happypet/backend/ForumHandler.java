/* Backend replacement (stand-in for the app's servers): the forum's feeds, posts, search, groups and activities. */
package com.eltenia.happypet.backend;

public class ForumHandler extends Handler {
	@Override
	protected void routes() {
	}
}
