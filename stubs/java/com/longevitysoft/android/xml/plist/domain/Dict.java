/* Stand-in for the longevitysoft android-xml-plist parser (not served by any registry): only the members HappyPet calls. */
package com.longevitysoft.android.xml.plist.domain;

import java.util.Map;
import java.util.TreeMap;

/** A plist &lt;dict&gt;: its keys, sorted, mapped to their values. */
public class Dict implements PListObject {
	private final Map<java.lang.String, PListObject> configMap = new TreeMap<java.lang.String, PListObject>();

	public Map<java.lang.String, PListObject> getConfigMap() {
		return configMap;
	}
}
