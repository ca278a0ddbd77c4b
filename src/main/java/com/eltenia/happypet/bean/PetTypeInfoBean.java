/*
 * Holds a status and info with a note, a list of kinds, and a nested list of PetKindBean lists.
 */
package com.eltenia.happypet.bean;

import java.util.ArrayList;

public class PetTypeInfoBean {
	public String status;
	public PetDataInfo info;

	public class PetDataInfo {
		public String ps;
		public ArrayList<String> kind;
		public ArrayList<ArrayList<PetKindBean>> data;
	}
}
