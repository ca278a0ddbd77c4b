/*
 * Beautician list response; data splits entries into free and list, both holding BMemberInfo.
 */
package com.eltenia.happypet.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class BeauticianBean extends BaseEntity{

	public DadaBean data;
	
	/**
	 * Non-static inner class; serializing it also writes the enclosing bean.
	 */
	public class DadaBean implements Serializable {
		
		private int count;

		public ArrayList<BMemberInfo> free;
		public ArrayList<BMemberInfo> list;
		
	}

}
