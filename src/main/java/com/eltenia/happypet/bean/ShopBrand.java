package com.eltenia.happypet.bean;

import java.io.Serializable;
import java.util.LinkedList;

public class ShopBrand extends BaseEntity implements Serializable{
	public Brands data;
	/**
	 * Serializable, so a ShopBrand whose data is set can be serialized.
	 */
	public class Brands implements Serializable{
		public LinkedList<Brand> info;
		public String count;
	}
}
