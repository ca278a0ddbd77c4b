package com.eltenia.happypet.bean;

import java.io.Serializable;
import java.util.LinkedList;

public class ShopBrand extends BaseEntity implements Serializable{
	public Brands data;
	/**
	 * Not Serializable, so serializing a ShopBrand whose data is set fails.
	 */
	public class Brands{
		public LinkedList<Brand> info;
		public String count;
	}
}
