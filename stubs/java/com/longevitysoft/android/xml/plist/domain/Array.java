/* Stand-in for the longevitysoft android-xml-plist parser (not served by any registry): only the members HappyPet calls. */
package com.longevitysoft.android.xml.plist.domain;

import java.util.ArrayList;

/** A plist &lt;array&gt;: its values in document order. */
public class Array extends ArrayList<PListObject> implements PListObject {
}
