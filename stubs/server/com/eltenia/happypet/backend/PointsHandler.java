/* Backend replacement (stand-in for the app's servers): the points shop, find my pet and share. */
package com.eltenia.happypet.backend;

public class PointsHandler extends Handler {
	@Override
	protected void routes() {
	}
}
