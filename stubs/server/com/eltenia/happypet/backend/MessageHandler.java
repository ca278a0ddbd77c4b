/* Backend replacement (stand-in for the app's servers): the message centre, message settings and private letters. */
package com.eltenia.happypet.backend;

public class MessageHandler extends Handler {
	@Override
	protected void routes() {
	}
}
