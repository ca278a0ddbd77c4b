/* Backend replacement (stand-in for the app's servers): foster spaces and foster users: creating and editing a space, families nearby. */
package com.eltenia.happypet.backend;

public class FosterSpaceHandler extends Handler {
	@Override
	protected void routes() {
	}
}
