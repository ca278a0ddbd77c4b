/* Stand-in for the longevitysoft android-xml-plist parser (not served by any registry): only the members HappyPet calls. */
package com.longevitysoft.android.xml.plist.domain;

/** A plist scalar (&lt;string&gt;, &lt;integer&gt;, &lt;real&gt;, &lt;true/&gt;, ...) with its text. */
public class String implements PListObject {
	private java.lang.String value;

	public java.lang.String getValue() {
		return value;
	}

	public void setValue(java.lang.String value) {
		this.value = value;
	}
}
