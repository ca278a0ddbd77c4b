/* Stand-in for the longevitysoft android-xml-plist parser (not served by any registry): only the members HappyPet calls. */
package com.longevitysoft.android.xml.plist;

import com.longevitysoft.android.xml.plist.domain.Array;
import com.longevitysoft.android.xml.plist.domain.Dict;
import com.longevitysoft.android.xml.plist.domain.PList;
import com.longevitysoft.android.xml.plist.domain.PListObject;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

import java.io.StringReader;
import java.util.ArrayDeque;
import java.util.Deque;

/** SAX handler that builds a PList from plist XML. */
public class PListXMLHandler extends DefaultHandler {
	private PList plist;
	private final Deque<PListObject> stack = new ArrayDeque<PListObject>();
	private final Deque<java.lang.String> keys = new ArrayDeque<java.lang.String>();
	private final StringBuilder text = new StringBuilder();

	public PList getPlist() {
		return plist;
	}

	@Override
	public void startDocument() {
		plist = new PList();
		stack.clear();
		keys.clear();
	}

	/** The plist DTD is not fetched; the documents are read without it. */
	@Override
	public InputSource resolveEntity(java.lang.String publicId, java.lang.String systemId) {
		return new InputSource(new StringReader(""));
	}

	@Override
	public void startElement(java.lang.String uri, java.lang.String localName, java.lang.String qName, Attributes attributes) {
		text.setLength(0);
		java.lang.String name = qName.length() > 0 ? qName : localName;
		if (name.equals("dict")) {
			stack.push(new Dict());
		} else if (name.equals("array")) {
			stack.push(new Array());
		}
	}

	@Override
	public void characters(char[] ch, int start, int length) {
		text.append(ch, start, length);
	}

	@Override
	public void endElement(java.lang.String uri, java.lang.String localName, java.lang.String qName) {
		java.lang.String name = qName.length() > 0 ? qName : localName;
		if (name.equals("plist")) return;
		if (name.equals("key")) {
			keys.push(text.toString());
			return;
		}
		PListObject value;
		if (name.equals("dict") || name.equals("array")) {
			value = stack.pop();
		} else {
			// Every scalar element here, including integer, real, date and data, becomes this
			// String type, and true or false keeps its element name as the text; the library
			// builds typed objects such as Integer, Real, True and False instead.
			com.longevitysoft.android.xml.plist.domain.String s = new com.longevitysoft.android.xml.plist.domain.String();
			s.setValue(name.equals("true") || name.equals("false") ? name : text.toString());
			value = s;
		}
		text.setLength(0);
		PListObject parent = stack.peek();
		if (parent instanceof Dict) {
			((Dict) parent).getConfigMap().put(keys.pop(), value);
		} else if (parent instanceof Array) {
			((Array) parent).add(value);
		} else {
			plist.setRootElement(value);
		}
	}
}
