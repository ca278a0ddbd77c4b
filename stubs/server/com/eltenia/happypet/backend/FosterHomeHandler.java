/* Backend replacement (stand-in for the app's servers): foster homes between users: the list, a home's detail, booking and orders. */
package com.eltenia.happypet.backend;

public class FosterHomeHandler extends Handler {
	@Override
	protected void routes() {
	}
}
