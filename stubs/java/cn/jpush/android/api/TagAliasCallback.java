/* Stand-in for the JPush SDK (push; not served by any registry): only the members HappyPet calls. */
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
	void gotResult(int code, String alias, Set<String> tags);
}
