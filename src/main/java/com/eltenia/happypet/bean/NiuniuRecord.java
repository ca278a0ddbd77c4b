/*
 * Holds a todayniuniu value plus a list of records, each with a time, a type and an extcredits2
 * value.
 */
package com.eltenia.happypet.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class NiuniuRecord implements Serializable{
	public String todayniuniu;
	public ArrayList<Niuniu> array;
	public class Niuniu implements Serializable{
		public String addtime;
		public String type;
		public String extcredits2;
	}
}
