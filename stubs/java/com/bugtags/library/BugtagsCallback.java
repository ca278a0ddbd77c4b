/* Stand-in for the Bugtags SDK (crash reports and feedback; not served by any registry): only the members HappyPet calls. */
package com.bugtags.library;

public interface BugtagsCallback {
	void run();
}
