package com.eltenia.happypet.bean;

import java.io.Serializable;

/**
 * One brand of the shop's brand list.
 */
public class Brand implements Serializable {
	/**
	 * The class is Serializable, so renaming or retyping a field changes its serial form.
	 */
	public String brand_id;
	public String brand_name;
	public String brand_logo;
	public String brand_logo_big;
}
