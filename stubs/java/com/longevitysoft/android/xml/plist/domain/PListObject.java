/* Stand-in for the longevitysoft android-xml-plist parser (not served by any registry): only the members HappyPet calls. */
package com.longevitysoft.android.xml.plist.domain;

/** A value of a plist: Dict, Array or String (every other scalar element is read as a String). */
public interface PListObject {
}
